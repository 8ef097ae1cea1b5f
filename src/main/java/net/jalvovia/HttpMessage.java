/*
 * Message with headers that can be looked up by name, added, replaced or iterated, plus its
 * protocol version and deprecated parameter access.
 */
package net.jalvovia;

import org.apache.http.ProtocolVersion;
import org.apache.http.params.HttpParams;

public interface HttpMessage
{


    ProtocolVersion getProtocolVersion();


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
    HttpParams getParams();


    @Deprecated
    void setParams(HttpParams params);

} // interface HttpMessage
