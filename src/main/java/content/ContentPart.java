package content;

/**
 * A part of a multipart body (ContentBody's type); its callers use no members of it.
 */
public interface ContentPart {
}
