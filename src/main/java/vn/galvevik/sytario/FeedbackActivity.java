/*
 * Shows a list of feedback issue types and opens SendFeedbackActivity for the tapped one. onCreate
 * binds the views, attaches IssueAdapter to the recycler and starts an IssueLoader that wraps an
 * IssueTypeLoader for this activity. The adapter and each IssueViewHolder read the shared
 * issueTypes list, so the rows reflect whatever that list holds when the adapter is notified. A
 * tap sends the shown title and description under request code 12370, and a RESULT_OK reply for
 * that code closes this screen.
 */
package vn.galvevik.sytario;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import mobi.sytario.core.BaseActivity;

import vn.galvevik.common.json.IssueType;

import api.IssueLoader;

public class FeedbackActivity extends BaseActivity {

    IssueAdapter adapter;
    /**
     * IssueAdapter reads this list for the count and IssueViewHolder.bind reads it for each row.
     * It starts empty, so no rows appear until entries are added.
     */
    List<IssueType> issueTypes = new ArrayList<>();

    @BindView(2131362547)
    RecyclerView mRecyclerView;

    @BindView(2131362989)
    View mLoadingView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the request code used by the item click listener finishes
        // this screen. Other codes, or a cancelled send, keep the list open.
        if (resultCode == RESULT_OK) {
            // Feedback was sent
            if (requestCode == 12370) {
                try {
                    finish();
                } catch (Exception ignored) {

                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        new ToolBarHelper(this, findViewById(android.R.id.content)).setTitle(
                getString(R.string.txt_provide_feedback));
        adapter = new IssueAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        // Any failure while creating or starting the loader is swallowed, and the list stays as it
        // is.
        try {
            IssueLoader issueLoader = new IssueLoader(new IssueTypeLoader(FeedbackActivity.this));
            issueLoader.execute();
        } catch (Exception e) {
        }
    }

    class IssueViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView descriptionView;

        public IssueViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.feedback_title);
            descriptionView = view.findViewById(R.id.feedback_description);
        }

        final FeedbackActivity getOuter() {
            return FeedbackActivity.this;
        }

        /**
         * Uses the generic title and description when the title is non-empty. Otherwise it picks
         * the Vietnamese fields when the lang_code string resource is "vi", and the English fields
         * for any other value.
         */
        void bind(int position) {
            final IssueType issue = issueTypes.get(position);
            if (TextUtils.isEmpty(issue.getTitle())) {
                if (getString(R.string.lang_code).equals("vi")) {
                    titleView.setText(issue.getVnTitle());
                    descriptionView.setText(issue.getVnDescription());
                } else {
                    titleView.setText(issue.getEnTitle());
                    descriptionView.setText(issue.getEnDescription());
                }
            } else {
                titleView.setText(issue.getTitle());
                descriptionView.setText(issue.getDescription());
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedbackActivity activity = IssueViewHolder.this.getOuter();
                    View sharedView = IssueViewHolder.this.itemView;
                    String issueType = issue.getIssueType();
                    // The text is read back from the views, so the send screen gets whichever
                    // language bind chose rather than the raw issue fields.
                    String title = titleView.getText().toString();
                    String content = descriptionView.getText().toString();
                    Intent intent = new Intent(activity, SendFeedbackActivity.class);
                    intent.putExtra("type", issueType);
                    intent.putExtra("title", title);
                    intent.putExtra("content", content);
                    // Passes the row as the shared element under transition name "1", which the
                    // send screen's matching view must also use. The request code must equal the
                    // one checked in onActivityResult.
                    ActivityCompat.startActivityForResult(activity, intent, 12370,
                            ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, "1").toBundle());
                }
            });
        }
    }

    class IssueAdapter extends RecyclerView.Adapter {

        IssueAdapter() {

        }

        @Override
        public int getItemCount() {
            return issueTypes.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((IssueViewHolder) holder).bind(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.view_item_feedback,
                    parent, false);
            return new IssueViewHolder(view);
        }
    }
}
