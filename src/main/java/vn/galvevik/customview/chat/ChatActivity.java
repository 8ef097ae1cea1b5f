package vn.galvevik.customview.chat;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;

import vn.galvevik.common.objects.DriverInfoData;
import vn.galvevik.sytario.R;

import messages.ChatMessageAdapter;
import messaging.ChatManager;

/**
 * Full-screen chat with the driver passed as the "data" extra. It registers with the ChatManager
 * singleton for message changes, shows messages through ChatMessageAdapter, sends trimmed input
 * through chatManager.sendMessage, and tells the manager when it is visible or hidden. It closes
 * itself on a local broadcast or when its state is saved, and its menu dials the driver. Message
 * callbacks that arrive before onCreate has built the adapter are ignored.
 */
public class ChatActivity extends BaseActivity
        implements ChatManager.MessageListener {

    public static final int DEFAULT_FLAG = 0;

    private DriverInfoData driver;

    @BindView(2131362550)
    RecyclerView mRecyclerView;
    @BindView(2131362156)
    EditText mEditText;
    @BindView(2131362026)
    View mButtonViewLast;
    @BindView(2131362813)
    Toolbar mToolbar;

    private ChatMessageAdapter messageAdapter;
    private ChatManager chatManager;
    LinearLayoutManager layoutManager;
    /**
     * Read by onNewMessage to choose between scrolling to new messages and showing the
     * jump-to-last button; it starts as false.
     */
    boolean autoScroll;

    private void onNewMessage() {
        if (messageAdapter != null) {
            // A single-row list is refreshed in full; with two or more rows, the last row is
            // reported as inserted.
            if (messageAdapter.getItemCount() > 1) {
                messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
            }
            else {
                messageAdapter.notifyDataSetChanged();
            }
            // Scrolls only when autoScroll is on and the last row is not yet visible. In every
            // other case the jump-to-last button is shown and the phone vibrates for 100 ms.
            if (autoScroll && ((layoutManager.findLastVisibleItemPosition()) < messageAdapter.getItemCount() - 1)) {
                scrollToBottom();
            }
            else {
                mButtonViewLast.setVisibility(View.VISIBLE);
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
            }
        }
    }

    public static void scrollListToLast(final ChatActivity activity) {
        try {
            // Needs more than one row, so a list with 0 or 1 items is not scrolled. It is static
            // and takes the activity so the posted lambda in scrollToBottom can call it.
            if (activity.messageAdapter.getItemCount() > 1) {
                activity.mRecyclerView.smoothScrollToPosition(activity.messageAdapter.getItemCount() - 1);
            }
        }
        catch (Exception ignored){}
    }

    final void scrollToBottom() {
        try {
            // Posting defers the scroll until after the pending layout pass, when the list has
            // taken in newly notified rows.
            mRecyclerView.post(() -> scrollListToLast(this));
        }
        catch (Exception ignored){}
    }

    @OnClick(2131362024)
    public void onClickSend() {
        scrollToBottom();
        // Whitespace-only input trims to empty and sends nothing.
        String text = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            // The field is cleared at once, without waiting for the send callback. A failed text
            // is put back unless something new was typed.
            mEditText.setText("");
            chatManager.sendMessage(text, new ChatManager.SendCallback() {

                @Override
                public void onSuccess() {
                    // A full refresh, since the callback does not say which rows changed.
                    messageAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure() {
                    if (TextUtils.isEmpty(mEditText.getText())) {
                        mEditText.setText(text);
                    }
                }
            });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // The driver arrives serialized under the "data" extra; the title, subtitle, adapter and
        // call menu all read it.
        driver = (DriverInfoData) getIntent().getSerializableExtra("data");

        // Must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        chatManager = ChatManager.getInstance();
        // The listener is added before the adapter exists; onNewMessage does nothing while
        // messageAdapter is null.
        chatManager.addListener(this);

        try {
            setSupportActionBar(mToolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(driver.getFullName());
            getSupportActionBar().setSubtitle(driver.getMobile());

            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);

            messageAdapter = new ChatMessageAdapter(this, driver);
            mRecyclerView.setAdapter(messageAdapter);

            // Opens the list at its newest message.
            mRecyclerView.scrollToPosition(messageAdapter.getItemCount()-1);

            mRecyclerView.addOnLayoutChangeListener(new ChatLayoutChangeListener(this));

            mRecyclerView.addOnScrollListener(new ChatScrollListener(this));

            mButtonViewLast.setOnClickListener(new LastButtonClickListener(this));
        }
        catch (Exception e) {
        }
        // Any "mobi.sytario.fcb.FREE" local broadcast closes this screen. It is unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("mobi.sytario.fcb.FREE"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate, so neither the manager nor the broadcast
        // manager keeps a reference to a destroyed activity.
        chatManager.removeListener(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menuCallDriver) {
            try {
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather
                // than placing the call. The item is reported as handled even when no app takes
                // the intent.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + driver.getMobile()));
                startActivity(intent);
            }
            catch (Exception ignored){

            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // markHidden here and markVisible in onResume tell ChatManager when the screen leaves and
        // enters the foreground.
        chatManager.markHidden(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        chatManager.markVisible(this);
        try {
            NotificationManager notificationManager =
                    (NotificationManager) FastMamaApplication.getInstance().getSystemService(NOTIFICATION_SERVICE);
            // Removes the posted notification with id 54001, the same id that ChatBottomSheet
            // cancels.
            notificationManager.cancel(54001);
        }
        catch (Exception e) {
        }
    }

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                finish();
            }
            catch (Exception e) {
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Finishing here closes the chat whenever the system saves its state, so the screen is not
        // kept for later restoration.
        finish();
    }

    @Override
    public void onMessagesChanged() {
        try {
            // Called by ChatManager when its messages change; failures during the update are
            // swallowed.
            onNewMessage();
        }
        catch (Exception e) {
        }
    }
}
