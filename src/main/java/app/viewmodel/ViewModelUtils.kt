/*
 * Gathers unrelated one-line helpers: view-model creation through a factory, a zero check that
 * throws, ParserException building, StringBuilder appends, and a status-code name lookup.
 */
package app.viewmodel

import W.a_2
import androidx.lifecycle.E_2
import androidx.lifecycle.G_2
import app.text.TextProvider
import com.google.android.exoplayer2.ParserException

object ViewModelUtils {

    // The extras are ignored; the model is created from its class alone.
    fun <T : E_2> createViewModel(
        factory: G_2.b,
        modelClass: Class<T>,
        extras: a_2
    ): E_2 {
        return factory.a(modelClass)
    }

    /**
     * Throws only when arg is 0. The exception text is message.toString(), which reads "null" when
     * message is null.
     */
    fun checkNotNull(arg: Int, message: Any?) {
        if (arg == 0) throw NullPointerException(message.toString())
    }

    /**
     * The number is appended straight after prefix, so "size " and 3 give "size 3".
     */
    fun newParserException(prefix: String, number: Int, cause: Throwable): ParserException =
        ParserException.a(prefix + number, cause)

    /**
     * Mutates sb, then returns its entire contents, not just the appended text.
     */
    fun appendText(provider: TextProvider, sb: StringBuilder): String {
        sb.append(provider.text())
        return sb.toString()
    }

    fun appendAll(
        sb: StringBuilder,
        prefix: String,
        part: String,
        part2: String,
        suffix: String
    ) {
        sb.append(prefix)
        sb.append(part)
        sb.append(part2)
        sb.append(suffix)
    }

    /**
     * 1 and 2 map to names, and every other code yields the string "null".
     */
    fun statusName(arg: Int): String = when (arg) {
        1 -> "OK"
        2 -> "BAD_CONFIG"
        else -> "${null}"
    }
}
