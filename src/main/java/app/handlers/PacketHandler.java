package app.handlers;

/**
 * Base of the handlers registered in SignalingHandler.handlers; each receives the client and the
 * packet in handle(MilatroClient, Packet).
 */
public abstract class PacketHandler extends SignalingHandler {
}
