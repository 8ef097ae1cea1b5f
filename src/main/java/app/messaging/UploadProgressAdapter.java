/*
 * Converts an upload progress value into a percentage of the task's totalBytes for the status
 * listener, e.g. 512 of 2048 gives 25; nothing is reported when the listener is null.
 */
package app.messaging;

import com.milatro.listener.StatusListener;

public class UploadProgressAdapter implements CodelessEventProcessor.ProgressListener {
    public final FileUploadTask task;
    public final StatusListener listener;

    public UploadProgressAdapter(FileUploadTask task, StatusListener listener) {
        this.task = task;
        this.listener = listener;
    }

    public void reportProgress(long value) {
        if (this.listener != null) {
            this.listener.onProgress((int)(100.0f * ((float) value / this.task.totalBytes)));
        }
    }
}
