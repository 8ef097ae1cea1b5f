/*
 * Shows a vertical list of notifications, each row giving a title and description and reacting to
 * taps through a PromotionClickListener. onCreate binds views, sets the toolbar title, attaches a
 * NotificationAdapter and starts an IssueLoader that wraps a PromotionListLoader for this
 * activity. The adapter holds the same list object as the activity. New items must therefore be
 * added to that instance and followed by an adapter notification, because replacing the field
 * would leave the adapter on the old list.
 */
package vn.galvevik.sytario;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import mobi.sytario.core.BaseActivity;

import vn.galvevik.common.json.NotificationInfo;

import api.IssueLoader;

public class ListNotificationActivity
    extends BaseActivity
{
    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(2131362165)
    View mEmptyView;
    @BindView(2131362989)
    View mLoadingView;
    @BindView(2131362556)
    RecyclerView mRecyclerView;
    /**
     * Created in the constructor so it exists before onCreate builds the adapter around it.
     */
    List<NotificationInfo> notifications;
    ListNotificationActivity.NotificationAdapter adapter;

    public ListNotificationActivity()
    {
        notifications = new ArrayList<NotificationInfo>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131558449);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        ToolBarHelper toolBarHelper = new ToolBarHelper(
            this,
            findViewById(android.R.id.content)
        );
        String titleStr = getString(2131952520);
        toolBarHelper.setTitle(titleStr);
        NotificationAdapter notificationAdapter = new ListNotificationActivity.NotificationAdapter(notifications);
        adapter = notificationAdapter;
        RecyclerView.LayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(lm);
        RecyclerView.Adapter adapterRef = adapter;
        mRecyclerView.setAdapter(adapterRef);

        try
        {
            PromotionListLoader promotionLoader = new PromotionListLoader(this);
            IssueLoader issueLoader = new IssueLoader(promotionLoader);
            // Started last, once the views, adapter and list exist.
            issueLoader.load();
        }
        catch (Exception e) {}
    }

    class NotificationAdapter extends RecyclerView.Adapter
    {
        final ListNotificationActivity activity = ListNotificationActivity.this;
        List<NotificationInfo> notifications;

        public NotificationAdapter(List<NotificationInfo> notifications)
        {
            this.notifications = new ArrayList<NotificationInfo>();
            // The empty list made above is replaced at once, so the adapter reads the caller's
            // list directly rather than a copy.
            this.notifications = notifications;
        }

        @Override
        public int getItemCount()
        {
            return notifications.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ListNotificationActivity.NotificationViewHolder viewHolder =
                (ListNotificationActivity.NotificationViewHolder) holder;
            NotificationInfo notification = notifications.get(position);
            viewHolder.titleView.setText(notification.title);
            viewHolder.descriptionView.setText(notification.description);
            // The listener gets this adapter and the bound item, so a tap acts on the notification
            // shown in that row.
            viewHolder.itemView.setOnClickListener(
                new PromotionClickListener(this, notification)
            );
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
        {
            LayoutInflater inflater = ListNotificationActivity.this.getLayoutInflater();
            // attachToRoot is false because RecyclerView attaches row views itself.
            View result = inflater.inflate(2131558570, viewGroup, false);
            return new ListNotificationActivity.NotificationViewHolder(result);
        }
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder
    {
        TextView descriptionView;
        TextView titleView;

        public NotificationViewHolder(View itemView)
        {
            super(itemView);
            descriptionView = itemView.findViewById(2131362749);
            titleView = itemView.findViewById(2131362786);
        }
    }
}
