package com.milatro.stringeesdk;

/**
 * Holder class with only a private constructor, so it never has instances.
 */
public final class ResourceIds {
    /**
     * This shouldn't be instantiated
     */
    private ResourceIds() {
    }
}
