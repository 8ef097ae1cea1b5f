package messages;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milatro.messaging.Message;

import java.util.Date;

import messaging.ChatManager;
import vn.galvevik.common.objects.DriverInfoData;

/**
 * The messages of the chat with one driver, as ChatManager holds them (oldest first). Each row
 * shows the text and, under it, the sender and time; the driver's messages sit on the left, the
 * passenger's own on the right. Rows use the framework's two-line list item.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MessageViewHolder> {

    private final Context context;
    private final DriverInfoData driver;

    public ChatMessageAdapter(Context context, DriverInfoData driver) {
        this.context = context;
        this.driver = driver;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        Message message = ChatManager.getInstance().getMessages().get(position);
        // msgType 1 marks a message received from the other side, the driver.
        boolean fromDriver = message.getMsgType() == 1;
        int gravity = fromDriver ? Gravity.START : Gravity.END;
        String time = DateFormat.getTimeFormat(context).format(new Date(message.getCreatedAt()));
        String sender = fromDriver && driver != null ? driver.getFullName() + " · " : "";
        holder.text.setGravity(gravity);
        holder.text.setText(message.getText());
        holder.info.setGravity(gravity);
        holder.info.setText(sender + time);
    }

    @Override
    public int getItemCount() {
        return ChatManager.getInstance().getMessages().size();
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView info;

        MessageViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
            info = itemView.findViewById(android.R.id.text2);
        }
    }
}
