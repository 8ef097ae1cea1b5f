package net.jalvovia;

/**
 * Headers and a protocol version shared by requests and responses. The params accessors are
 * deprecated.
 */
public interface HttpMessage
{


    u_2 getProtocolVersion();


    boolean containsHeader(String name);


    Header[] getHeaders(String name);


    Header getFirstHeader(String name);


    Header[] getAllHeaders();


    void addHeader(Header header);


    void addHeader(String name, String value);


    void setHeader(String name, String value);

    void setHeaders(Header[] headers);


    HeaderIterator headerIterator();


    HeaderIterator headerIterator(String name);


    @Deprecated
    la.d_2 getParams();


    @Deprecated
    void setParams(la.d_2 params);

} // interface HttpMessage
