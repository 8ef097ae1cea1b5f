/*
 * A name paired with a value, as used for header element parameters.
 */
package net.jalvovia;

public interface NameValuePair
{
    String getName();

    String getValue();

} // interface NameValuePair
