/*
 * Uploads a message's file in the background and then, for photos and videos (types 2 and 3), its
 * thumbnail, each as a multipart POST to the file upload endpoint with the client's access token.
 * The first upload reports progress through CodelessEventProcessor and UploadProgressAdapter,
 * which divides by totalBytes. Each reply's filename, read when r is 0, fills one slot of a
 * two-entry result. On the main thread, onPostExecute either fails the request through its status
 * listener or stores the new URLs and sends the message with ChatRequests.sendMessage.
 */
package app.messaging;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import android.os.AsyncTask;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;
import com.milatro.messaging.Message;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import app.database.ChatDatabase;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadTask extends AsyncTask<Message, Integer, String[]> {
    /**
     * Byte count of the main upload body, which UploadProgressAdapter treats as the 100% mark.
     */
    public long totalBytes = 0;
    public MilatroClient client;
    public int requestId;
    public Message message;
    public HttpClient httpClient;
    public HttpPost uploadRequest;

    public FileUploadTask(MilatroClient client, int requestId, Message message) {
        this.client = client;
        this.requestId = requestId;
        this.message = message;
    }

    @Override
    public String[] doInBackground(Message... params) {
        String responseMetadata = null;
        String responseContent = null;
        String filename = "";

        // An IOException skips the remaining uploads, leaving the response strings null and the
        // result slots empty.
        try {
            httpClient = new DefaultHttpClient();
            uploadRequest = new HttpPost(ApiConfig.getInstance().baseUrl
                    + "/v1/file/upload?uploadType=multipart");
            uploadRequest.setHeader("X-MILATRO-AUTH", client.getAccessToken());

            // The listener is only looked up, not removed, so it can receive progress now and the
            // outcome later.
            StatusListener statusListener = ListenerRegistry.statusListeners.get(requestId);
            MultipartEntity entity = new CodelessEventProcessor(new UploadProgressAdapter(this, statusListener));

            File file = new File(message.getFilePath());
            FileBody filePart = new FileBody(file);
            entity.addPart("file", filePart);
            uploadRequest.setEntity(entity);
            // Must be set before execute, because progress callbacks fire while the body is
            // written and divide by this value.
            totalBytes = entity.getContentLength();
            HttpResponse response = httpClient.execute(uploadRequest);
            HttpEntity resEntity = response.getEntity();
            int statusCode = response.getStatusLine().getStatusCode();
            // A non-200 body is consumed so the connection can be released, and the error text
            // stored instead is not JSON, so parsing below leaves ret[0] empty.
            if (statusCode == 200) {
                responseMetadata = EntityUtils.toString(resEntity);
            } else {
                EntityUtils.consume(resEntity);
                responseMetadata = "Error occurred! Http Status Code: " + statusCode;
            }

            int type = message.getType();
            if (type == 3 || type == 2) {
                file = new File(message.getThumbnail());
                // The same HttpPost is reused with a plain MultipartEntity, so the thumbnail
                // upload reports no progress.
                MultipartEntity entity2 = new MultipartEntity();
                FileBody thumbnailPart = new FileBody(file);
                entity2.addPart("file", thumbnailPart);
                uploadRequest.setEntity(entity2);
                response = httpClient.execute(uploadRequest);
                resEntity = response.getEntity();
                if (response.getStatusLine().getStatusCode() == 200) {
                    responseContent = EntityUtils.toString(resEntity);
                } else {
                    EntityUtils.consume(resEntity);
                    responseContent = "Error occurred! Http Status Code: " + statusCode;
                }
            }
        } catch (IOException e1) {
        } finally {
            // The client is created for each task, so shutting down its connection manager
            // releases all of its connections.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }

        // Slot 0 holds the uploaded file's name and slot 1 the thumbnail's; a slot stays empty on
        // any failure, which onPostExecute treats as an upload error.
        String[] ret = new String[] { "", "" };
        if (responseMetadata != null) {
            try {
                JSONObject obj = new JSONObject(responseMetadata);
                if (obj.getInt("r") == 0) {
                    filename = obj.getString("filename");
                    ret[0] = filename;
                }
            } catch (JSONException e) {
            }
        }

        if (responseContent != null) {
            try {
                JSONObject obj = new JSONObject(responseContent);
                if (obj.getInt("r") == 0) {
                    filename = obj.getString("filename");
                    ret[1] = filename;
                }
            } catch (JSONException e) {
            }
        }
        return ret;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onProgressUpdate(Integer... progress) {

    }

    @Override
    public void onPostExecute(String[] ret) {
        // doInBackground always returns two entries. A file (or a photo's or video's thumbnail)
        // that did not upload fails the send; otherwise the message is saved with its new URLs
        // before it is sent.
        if (ret != null && ret.length > 0) {
            if (ret[0].isEmpty() || ((message.getType() == 3 || message.getType() == 2) && ret[1].isEmpty())) {
                // Removing the listener means it hears of the failure once and is no longer kept
                // in the registry.
                StatusListener listener = ListenerRegistry.statusListeners.remove(requestId);
                if (listener != null) {
                    listener.onError(new MilatroError(-1, "Failed to upload the file."));
                }
                return;
            }
            message.setFileUrl(ret[0]);
            if (ret.length > 1) {
                message.setThumbnailUrl(ret[1]);
            }

            ChatDatabase.getInstance(client.getContext()).updateMessage(message);
            ChatRequests.sendMessage(client, requestId, message);
        }
    }
}
