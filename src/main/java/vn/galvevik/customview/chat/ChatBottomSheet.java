/*
 * Shows the driver chat inside a bottom sheet dialog fragment with send, close and call buttons.
 * newInstance stores the driver. onCreateView binds the views, registers with the ChatManager
 * singleton, builds the ChatMessageAdapter and expands the sheet, and onDestroyView unregisters.
 * Visibility is reported to the manager on create, show and resume and withdrawn on pause and
 * dismiss. Each message change refreshes the list and scrolls to the end when the last row is off
 * screen.
 */
package vn.galvevik.customview.chat;

import app.session.UserProfile;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import vn.galvevik.common.objects.DriverInfoData;
import vn.galvevik.sytario.CallDriverDialog;
import vn.galvevik.sytario.R;

import messages.ChatMessageAdapter;
import messaging.ChatManager;

public class ChatBottomSheet extends BottomSheetDialogFragment implements ChatManager.MessageListener {

    @BindView(2131362550)
    RecyclerView mRecyclerView;
    @BindView(2131362156)
    EditText mEditText;
    @BindView(2131362709)
    TextView mTextViewDriverName;
    @BindView(2131362710)
    TextView mTextViewDriverPhone;

    private ChatMessageAdapter messageAdapter;
    private ChatManager chatManager;
    private DriverInfoData driver;
    /**
     * Kept so expandSheet can reach the bottom sheet container, which is its parent once the
     * dialog shows it.
     */
    private View rootView;
    private LinearLayoutManager layoutManager;

    public static void scrollListToLast(final ChatBottomSheet sheet) {
        try {
            // Any non-empty list scrolls to its last row; an empty one is left alone.
            if (sheet.messageAdapter.getItemCount() > 0) {
                sheet.mRecyclerView.smoothScrollToPosition(sheet.messageAdapter.getItemCount() - 1);
            }
        }
        catch (Exception ignored){}
    }

    public static void expandSheet(final ChatBottomSheet sheet) {
        try {
            // BottomSheetBehavior.from throws when the parent carries no behavior; the catch then
            // leaves the sheet as it is.
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) sheet.rootView.getParent());
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        catch (Exception ignored){}
    }

    public static ChatBottomSheet newInstance(DriverInfoData driver) {
        // The driver goes into a plain field rather than fragment arguments, so it is set only
        // through this factory.
        BottomSheetDialogFragment f = new ChatBottomSheet();
        ((ChatBottomSheet) f).driver = driver;
        return (ChatBottomSheet) f;
    }

    @OnClick(2131362012)
    public void onClickClose() {

        dismiss();
    }

    @OnClick(2131362008)
    public void onClickCall() {

        try {
            // The in-app CallDriverDialog is used only when both the current user and the driver
            // have the flag at 1 and the driver has a voice id; otherwise the dialer opens with
            // the driver's number. Example: user flag 1, driver flag 1 and an empty voice id fall
            // back to the dialer.
            boolean canMilatro = UserProfile.getCurrent().getMilatroEnabled() == 1 &&
                    driver.getMilatroEnabled() == 1 &&
                    !TextUtils.isEmpty(driver.getVoiceId());

            if (canMilatro) {
                CallDriverDialog.newInstance(driver.getMobile(),
                                             driver.getVoiceId(),
                                             driver.getAvatarUrl(),
                                             driver.getFullName())
                        .showDialog(getChildFragmentManager());
            }
            else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + driver.getMobile()));
                startActivity(intent);
            }
        }
        catch (Exception ignored){

        }
    }

    private void scrollToBottom() {
        try {
            mRecyclerView.post(() -> scrollListToLast(this));
        }
        catch (Exception ignored){}
    }

    @OnClick(2131362024)
    public void onClickSend() {
        scrollToBottom();
        String text = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            mEditText.setText("");
            chatManager.sendMessage(text, new ChatManager.SendCallback() {

                @Override
                public void onSuccess() {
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

    private void refreshMessages() {

        messageAdapter.notifyDataSetChanged();
        // Scrolls only when the last row is off screen, so a reader already at the end is not
        // moved.
        if (layoutManager.findLastVisibleItemPosition() < messageAdapter.getItemCount() - 1) {
            scrollToBottom();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before onCreateDialog builds the dialog with
        // getTheme().
        setStyle(STYLE_NORMAL, R.style.ChatBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.chat_bottom_sheet, container, false);

        ButterKnife.bind(this, rootView);
        chatManager = ChatManager.getInstance();
        chatManager.addListener(this);

        // Posted because the view has no parent until the dialog attaches it.
        rootView.post(() -> expandSheet(this));

        try {
            getActivity();
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(layoutManager);
            messageAdapter = new ChatMessageAdapter(getActivity(), driver);
            mRecyclerView.setAdapter(messageAdapter);
            mRecyclerView.scrollToPosition(messageAdapter.getItemCount()-1);

            mTextViewDriverName.setText(driver.getFullName());
            mTextViewDriverPhone.setText(driver.getMobile());
        }
        catch (Exception e) {
        }

        // Marks the chat visible as soon as the view exists; onResume does so again.
        chatManager.markVisible(getActivity());

        return rootView;
    }

    @Override
    public void dismiss() {
        // Reports hidden first, since dismiss can be called from onClickClose while the fragment
        // is still resumed.
        chatManager.markHidden(getActivity());
        super.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        chatManager.markHidden(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addListener in onCreateView, so callbacks stop once the views they touch are
        // gone.
        chatManager.removeListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog d = new BottomSheetDialog(getContext(), getTheme());
        if (d.getWindow() != null) {
            // ADJUST_RESIZE shrinks the window when the keyboard opens, keeping the input field
            // above it.
            d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return d;
    }

    @Override
    public void onResume() {
        super.onResume();
        chatManager.markVisible(getActivity());

        // Refreshes the list, and scrolls to the end if needed, each time the sheet returns to the
        // front.
        refreshMessages();
        Context context = getContext();

        try {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels the same notification id that ChatActivity cancels.
            notificationManager.cancel(54001);
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    public void show(Context context, FragmentManager fragmentManager) {
        // show commits its transaction asynchronously, so on a fresh instance the view and
        // messageAdapter do not exist yet and the block below is skipped. It runs only when this
        // instance already has its view.
        show(fragmentManager, "ChatBottomSheet");

        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
            scrollToBottom();
            chatManager.markVisible(getActivity());
        }

        try {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(54001);
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onMessagesChanged() {
        try {
            refreshMessages();
        }
        catch (Exception e) {
        }
    }

}
