package app.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;
import com.milatro.messaging.Message;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUploadTaskTest {

    @Test
    public void fileIsUploadedAsMultipartWithProgress() throws Exception {
        MilatroClient client = new MilatroClient(RuntimeEnvironment.getApplication());
        client.setAccessToken("tok");
        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "hello upload".getBytes("UTF-8"));
        Message message = new Message();
        message.setType(5);
        message.setFilePath(file.getPath());
        List<Integer> progress = new ArrayList<>();
        ListenerRegistry.statusListeners.put(7, new StatusListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int percent) {
                progress.add(percent);
            }
        });
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"r\":0,\"filename\":\"f1.txt\"}"));
            ApiConfig.getInstance().baseUrl = server.url("/").toString().replaceAll("/$", "");

            String[] names = new FileUploadTask(client, 7, message).doInBackground();

            assertEquals("f1.txt", names[0]);
            RecordedRequest request = server.takeRequest(60, TimeUnit.SECONDS);
            assertEquals("/v1/file/upload?uploadType=multipart", request.getPath());
            assertEquals("tok", request.getHeader("X-MILATRO-AUTH"));
            assertTrue(request.getBody().readUtf8().contains("hello upload"));
            assertEquals(100, (int) progress.get(progress.size() - 1));
        }
    }

    @Test
    public void aFailedUploadFailsTheSendInsteadOfSendingWithoutTheFile() throws Exception {
        MilatroClient client = new MilatroClient(RuntimeEnvironment.getApplication());
        File file = File.createTempFile("upload", ".txt");
        Message message = new Message();
        message.setType(5);
        message.setFilePath(file.getPath());
        List<MilatroError> errors = new ArrayList<>();
        ListenerRegistry.statusListeners.put(8, new StatusListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(MilatroError error) {
                errors.add(error);
            }
        });
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(500));
            ApiConfig.getInstance().baseUrl = server.url("/").toString().replaceAll("/$", "");

            FileUploadTask task = new FileUploadTask(client, 8, message);
            task.onPostExecute(task.doInBackground());

            assertEquals(1, errors.size());
            assertNull(message.getFileUrl());
        }
    }
}
