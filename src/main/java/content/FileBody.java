package content;

import org.apache.http.entity.ContentType;


import java.io.File;

public class FileBody extends ContentBody {
    public final File file;
    public final String fileName;

    /**
     * The content type is always ContentType.APPLICATION_OCTET_STREAM. fileName is read from file once, here.
     */
    public FileBody(final File file) {
        super(ContentType.APPLICATION_OCTET_STREAM);
        final String filename = file.getName();
        this.file = file;
        this.fileName = filename;
    }
}
