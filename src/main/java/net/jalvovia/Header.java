/*
 * Read-only header: name, value and parsed elements.
 */
package net.jalvovia;

public interface Header
{

    String getName();

    String getValue();

    HeaderElement[] getElements();

} // interface Header
