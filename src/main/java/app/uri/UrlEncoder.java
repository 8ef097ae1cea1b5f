/*
 * Percent-encodes and decodes URI components byte by byte on the charset encoding of the text. The
 * static block builds, for each component kind, a BitSet of bytes that may stay unescaped. encode
 * copies allowed bytes and writes every other byte as %XX. encodeComponent and encodeQuery use the
 * narrower unreservedPlus set and write spaces as '+', and decode reverses both forms. UriBuilder
 * uses separators and decode to split a query and uses the safe sets to re-encode user info, path
 * and fragment.
 */
package app.uri;

import org.apache.http.Consts;
import org.apache.http.NameValuePair;


import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.BitSet;

public class UrlEncoder {

    /**
     * Both '&' and ';' end a query pair when UriBuilder parses a query.
     */
    public static final char[] separators = new char[] {'&', ';' };

    /**
     * Each set is indexed by byte value 0..255, and a set bit means that byte is written
     * unescaped.
     */
    public static final BitSet unreserved = new BitSet(256);
    public static final BitSet subDelims = new BitSet(256);
    public static final BitSet userInfoSafe = new BitSet(256);
    public static final BitSet pathSafe = new BitSet(256);
    public static final BitSet fragmentSafe = new BitSet(256);
    public static final BitSet querySafe = new BitSet(256);
    public static final BitSet unreservedPlus = new BitSet(256);

    static {
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(new String(separators)).append("]");
        
        // unreserved = ALPHA / DIGIT and the marks below
        for (int i = 'a'; i <= 'z'; i++) {
            unreserved.set(i);
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            unreserved.set(i);
        }
        for (int i = '0'; i <= '9'; i++) {
            unreserved.set(i);
        }
        unreserved.set('_'); /*    _  */
        unreserved.set('-'); /*    -  */
        unreserved.set('.'); /*    .  */
        unreserved.set('*'); /*    *  */
        // This copy is taken before the marks below are added, so unreservedPlus holds only
        // letters, digits and '_', '-', '.', '*'. encodeComponent therefore writes '!' as '%21',
        // while the other sets keep it.
        unreservedPlus.or(unreserved);
        unreserved.set('!'); /*    !  */
        unreserved.set('~'); /*    ~  */
        unreserved.set('\''); /*   '  */
        unreserved.set('('); /*    (  */
        unreserved.set(')'); /*    )  */

        // punctuation allowed next to unreserved characters in user info
        subDelims.set(','); /*   ,  */
        subDelims.set(';'); /*   ;  */
        subDelims.set(':'); /*   :  */
        subDelims.set('$'); /*   $  */
        subDelims.set('&'); /*   &  */
        subDelims.set('+'); /*   +  */
        subDelims.set('='); /*   =  */

        // User info may also keep the subDelims punctuation, so 'a:b' keeps its colon.
        userInfoSafe.or(unreserved);
        userInfoSafe.or(subDelims);

        pathSafe.or(unreserved);
        pathSafe.set('/'); /*    /  */
        pathSafe.set(';'); /*    ;  */
        pathSafe.set(':'); /*    :  */
        pathSafe.set('@'); /*    @  */
        pathSafe.set('&'); /*    &  */
        pathSafe.set('='); /*    =  */
        pathSafe.set('+'); /*    +  */
        pathSafe.set('$'); /*    $  */
        pathSafe.set(','); /*    ,  */

        querySafe.set(';'); /*   ;  */
        querySafe.set('/'); /*   /  */
        querySafe.set('?'); /*   ?  */
        querySafe.set(':'); /*   :  */
        querySafe.set('@'); /*   @  */
        querySafe.set('&'); /*   &  */
        querySafe.set('='); /*   =  */
        querySafe.set('+'); /*   +  */
        querySafe.set('$'); /*   $  */
        querySafe.set(','); /*   ,  */
        querySafe.set('['); /*   [  */
        querySafe.set(']'); /*   ]  */

        // querySafe on its own holds only punctuation, so fragments gain letters and digits from
        // unreserved.
        fragmentSafe.or(querySafe);
        fragmentSafe.or(unreserved);
    }

    /**
     * Method for decoding
     * @param content input
     * @param charset charset
     * @return Decoding string
     */
    public static String decode(final String content, final Charset charset) {
        // Null passes through as null, and a null charset falls back to UTF-8.
        if (content == null) {
            return null;
        }
        Charset cs = charset != null ? charset : Consts.UTF_8;
        // One byte per input char is enough, because each branch below writes no more bytes than
        // the chars it consumes.
        ByteBuffer bb = ByteBuffer.allocate(content.length());
        CharBuffer cb = CharBuffer.wrap(content);
        while (cb.hasRemaining()) {
            char c = cb.get();
            // An escape needs two more chars; a '%' in the last two positions falls to the final
            // branch and stays a literal '%'.
            if (c == '%' && cb.remaining() >= 2) {
                char uc = cb.get();
                char lc = cb.get();
                int u = Character.digit(uc, 16);
                int l = Character.digit(lc, 16);
                // '%41' gives (4<<4)+1 = 65, the byte for 'A'. If either char is not a hex digit,
                // all three are kept, so '%zz' stays '%zz'.
                if (u != -1 && l != -1) {
                    bb.put((byte) ((u << 4) + l));
                } else {
                    bb.put((byte) '%');
                    bb.put((byte) uc);
                    bb.put((byte) lc);
                }
            } else if (c == '+') {
                bb.put((byte) ' ');
            } else {
                bb.put((byte) c);
            }
        }
        ((Buffer) bb).flip();
        return cs.decode(bb).toString();
    }

    /**
     * Encodes a single query component, spaces as '+'
     * @param value input
     * @param charset charset
     * @return string value
     */
    public static String encodeComponent(final String value, final Charset charset) {
        if (value == null) {
            return null;
        } else {
            return encode(value, charset != null ? charset :
                            Consts.UTF_8,
                    unreservedPlus, true);
        }
    }

    /**
     * Pairs are joined with '&'. A null value writes the bare name, so a=1 and b without a value
     * give 'a=1&b'. An empty iterable gives an empty string.
     */
    public static String encodeQuery(final Iterable<? extends NameValuePair> parameters,
            final Charset charset) {
        final StringBuilder result = new StringBuilder();
        for (final NameValuePair parameter : parameters) {
            final String encodedName = encodeComponent(parameter.getName(), charset);
            final String encodedValue = encodeComponent(parameter.getValue(), charset);
            if (result.length() > 0) {
                result.append('&');
            }
            result.append(encodedName);
            if (encodedValue != null) {
                result.append("=");
                result.append(encodedValue);
            }
        }
        return result.toString();
    }

    /**
     * Method for encoding
     * @param content input
     * @param charset charset
     * @param safechars safe char
     * @param blankAsPlus plus
     * @return output
     */
    public static String encode(
            final String content,
            final Charset charset,
            final BitSet safechars,
            final boolean blankAsPlus) {
        if (content == null) {
            return null;
        }

        final StringBuilder buf = new StringBuilder();
        // Encoding works on bytes, so a non-ASCII character becomes several escapes: in UTF-8, 'é'
        // is C3 A9 and is written '%C3%A9'.
        final ByteBuffer bb = charset.encode(content);
        while (bb.hasRemaining()) {
            // Masking turns the signed byte into 0..255 so it can index the BitSet.
            final int b = bb.get() & 0xff;

            // The safe set is checked first. A space outside it becomes '+' with blankAsPlus and
            // '%20' without it.
            if (safechars.get(b)) {
                buf.append((char) b);
            } else if (blankAsPlus && b == ' ') {
                buf.append('+');
            } else {
                buf.append("%");
                // Byte 0x2F gives high nibble 2 and low nibble F, written '%2F'.
                final char hex1 = Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16));
                final char hex2 = Character.toUpperCase(Character.forDigit(b & 0xF, 16));
                buf.append(hex1);
                buf.append(hex2);
            }
        }
        return buf.toString();
    }
}
