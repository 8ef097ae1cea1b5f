package app.events;

/**
 * The codeless-events listener kept as a view tag (TextFormat's Hacks.setViewTag); no member of
 * it is called.
 */
public class CodelessEventProcessor {
}
