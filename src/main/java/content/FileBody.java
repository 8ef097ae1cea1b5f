package content;

import Z9.e_2;

import java.io.File;

public class FileBody extends ContentBody {
    public final File file;
    public final String fileName;

    /**
     * The content type is always e_2.d. fileName is read from file once, here.
     */
    public FileBody(final File file) {
        super(e_2.d);
        final String filename = file.getName();
        this.file = file;
        this.fileName = filename;
    }
}
