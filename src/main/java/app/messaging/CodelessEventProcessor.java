package app.messaging;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart entity that reports the running count of bytes written while it is sent.
 */
public class CodelessEventProcessor extends MultipartEntity {
    public final ProgressListener listener;

    public CodelessEventProcessor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(new FilterOutputStream(out) {
            long transferred = 0;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                transferred += len;
                listener.reportProgress(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                transferred++;
                listener.reportProgress(transferred);
            }
        });
    }

    public interface ProgressListener {
        void reportProgress(long value);
    }
}
