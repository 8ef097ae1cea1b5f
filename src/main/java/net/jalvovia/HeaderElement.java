/*
 * One parsed header element with named parameters.
 */
package net.jalvovia;

public interface HeaderElement
{

    String getName();

    String getValue();

    NameValuePair[] getParameters();

    NameValuePair getParameterByName(String name);

} // interface HeaderElement
