/*
 * Base for multipart content parts that carries a required content type; Args.notNull throws
 * IllegalArgumentException on null before the field is set.
 */
package content;

import org.apache.http.entity.ContentType;
import org.apache.http.util.Args;


public abstract class ContentBody implements ContentPart {
    public final ContentType contentType;

    public ContentBody(final ContentType contentType) {
        Args.notNull(contentType, "Content type");
        this.contentType = contentType;
    }

}
