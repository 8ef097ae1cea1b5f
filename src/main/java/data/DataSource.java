package data;

/**
 * The payload the deprecated wrapper classes (wrapper.LegacyTaskHolder/Wrapper) carry; their callers
 * use no members of it.
 */
public interface DataSource {
}
