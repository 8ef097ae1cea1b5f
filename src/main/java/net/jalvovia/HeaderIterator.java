package net.jalvovia;

import java.util.Iterator;

/**
 * Iterates headers. Use nextHeader to get each one as a Header without casting.
 */
public interface HeaderIterator extends Iterator<Object>
{
    /**
     * Indicates whether there is another header in this iteration.
     *
     * @return {@code true} if there is another header,
     * {@code false} otherwise
     */
    @Override
    boolean hasNext();

    /**
     * Obtains the next header from this iteration.
     */
    Header nextHeader();

} // interface HeaderIterator
