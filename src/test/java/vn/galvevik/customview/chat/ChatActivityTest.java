package vn.galvevik.customview.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.messaging.ServerList;
import app.session.SessionManager;

import chat.DriverChannel;

import com.google.gson.JsonObject;
import com.milatro.MilatroClient;
import com.milatro.common.SocketAddress;
import com.milatro.listener.StatusListener;
import com.milatro.messaging.Conversation;
import com.milatro.messaging.ConversationOptions;
import com.milatro.messaging.Message;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.User;
import com.milatro.messaging.listeners.CallbackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import messaging.ChatManager;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.call.ui.InCallActivityTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.SignalServer;

import vn.galvevik.common.objects.DriverInfoData;

/** The passenger's chat with the driver: from the chat sheet to the driver's app, and the reply into the chat screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class ChatActivityTest {

    @Test
    public void messageFromTheSheetReachesTheDriverAndTheReplyShowsInTheChat() throws Exception {
        new CarBookingTest().signIn();
        FastMamaApplication app = FastMamaApplication.getInstance();
        SignalServer server = new SignalServer();
        ServerList.servers.add(new SocketAddress("127.0.0.1", server.port(), "127.0.0.1"));
        SessionManager.getInstance().setCallToken(InCallActivityTest.token("v1"));
        List<Message> driverGot = new CopyOnWriteArrayList<>();
        MilatroClient driverApp = new MilatroClient(app);
        driverApp.setChangeEventListenter(change -> {
            if (change.getType() == MilatroChange.Type.INSERT && change.getObject() instanceof Message) {
                driverGot.add((Message) change.getObject());
            }
        });
        driverApp.connect(InCallActivityTest.token("7"));

        // the booking screen, once driver 7 took request REQ-1
        DriverChannel.getInstance().connect(app, "7", "REQ-1");
        CarBookingTest.await(() -> server.chats.conversations.size() == 1);

        JsonObject json = new JsonObject();
        json.addProperty("id", 7);
        json.addProperty("name", "Tran Van Binh");
        json.addProperty("mobile", "0911000777");
        DriverInfoData driver = DriverInfoData.fromBKBD(json);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChatBottomSheet sheet = ChatBottomSheet.newInstance(driver);
        sheet.show(host, host.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) sheet.getView().findViewById(R.id.chat_edit_text)).setText("I am by the red door");
        CarBookingTest.tap(sheet.getView().findViewById(R.id.path));
        CarBookingTest.await(() -> !driverGot.isEmpty());
        assertEquals("I am by the red door", driverGot.get(0).getText());
        assertEquals("v1", driverGot.get(0).getSenderId());
        CarBookingTest.await(() -> CarBookingTest.shows(sheet.getView(), "I am by the red door"));
        sheet.dismiss();

        // the chat screen, as the taxi map opens it, then the driver answers in the same conversation
        Intent open = new Intent(app, ChatActivity.class).putExtra("data", driver);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, open).setup();
        ChatActivity screen = chat.get();
        List<User> passenger = new ArrayList<>();
        passenger.add(new User("v1"));
        ConversationOptions options = new ConversationOptions();
        options.setName("REQ-1");
        options.setDistinct(true);
        Conversation[] driverSide = new Conversation[1];
        driverApp.createConversation(passenger, options, new CallbackListener<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                driverSide[0] = conversation;
                Message reply = new Message();
                reply.setType(1);
                reply.setText("Coming, two minutes");
                conversation.sendMessage(driverApp, reply, new StatusListener() {
                    @Override
                    public void onSuccess() {
                    }
                });
            }
        });
        View list = screen.findViewById(R.id.recyclerview);
        CarBookingTest.await(() -> CarBookingTest.shows(list, "Coming, two minutes"));
        assertEquals(1, server.chats.conversations.size());
        assertEquals(2, ChatManager.getInstance().getMessages().size());

        // once the chat screen is closed, a later message no longer reaches it
        RecyclerView.Adapter<?> shown = ((RecyclerView) list).getAdapter();
        chat.pause().stop().destroy();
        int[] updates = {0};
        shown.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updates[0]++;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updates[0]++;
            }
        });
        Message more = new Message();
        more.setType(1);
        more.setText("At the corner now");
        driverSide[0].sendMessage(driverApp, more, new StatusListener() {
            @Override
            public void onSuccess() {
            }
        });
        CarBookingTest.await(() -> ChatManager.getInstance().getMessages().size() == 3);
        assertEquals(0, updates[0]);
        driverApp.disconnect();
        DriverChannel.getInstance().disconnect(app);
        server.close();
    }
}
