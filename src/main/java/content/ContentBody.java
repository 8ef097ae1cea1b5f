package content;

import Z9.e_2;

import debug.DebugLog;

public abstract class ContentBody implements ContentPart {
    public final e_2 contentType;

    /**
     * Rejected when null, so every subclass carries a content type.
     */
    public ContentBody(final e_2 contentType) {
        DebugLog.checkNotNull(contentType, "Content type");
        this.contentType = contentType;
    }

}
