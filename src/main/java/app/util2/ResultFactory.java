/*
 * Builds a PacketHandler from the given ViewRequest, with null and 2 as fixed arguments.
 */
package app.util2;

import function.ViewRequest;

public final class ResultFactory extends ResultFactoryBase {

    public static CodelessEventProcessor create(ViewRequest clazz) {
        return new PacketHandler<>(clazz, null, 2);
    }
}
