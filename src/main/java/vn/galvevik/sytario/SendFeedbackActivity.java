/*
 * Lets the user type feedback under a title and content passed in the starting intent, and sends
 * it through an IssueLoader. onCreate binds the views, sets the toolbar title and fills the two
 * texts from the "title" and "content" extras; the "type" extra is kept in a field. Sending can
 * start from the bound button or from the toolbar menu item, and both go through onClickSend.
 */
package vn.galvevik.sytario;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import api.IssueLoader;

import mobi.sytario.core.BaseActivity;

import vn.galvevik.customview.ProgressHelper;

public class SendFeedbackActivity extends BaseActivity {
    public static final int DEFAULT_TYPE=0;
    String type;
    private String title, content;
    @BindView(R.id.textViewTitle)
    TextView mTextViewTitle;
    @BindView(R.id.textViewContent)
    TextView mTextViewContent;
    @BindView(R.id.editText)
    EditText mEditText;
    ProgressHelper loadingDialog;
    /**
     * onClickSend starts nothing while this is true.
     */
    boolean sending;
    /**
     * Starts a send only when no send is marked in progress and the typed text is not empty;
     * whitespace-only text still counts as non-empty. Any exception while starting is ignored.
     */
    @OnClick public void onClickSend() {
        try {
            if(!sending && !mEditText.getText().toString().isEmpty()) {
                IssueLoader loader = new IssueLoader(new SendFeedbackRequestCallback(this));
                loader.execute();
            }
        } catch(Exception ev) {
        }
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_feedback);
        ButterKnife.bind(this);

        ToolBarHelper toolBarHelper = new ToolBarHelper(this, this.findViewById(android.R.id.content));
        toolBarHelper.setTitle( getString(R.string.lbl_drawer_send_feedback));
        getString(R.string.lbl_send_feedback_content);

        View positionView = findViewById(R.id.positionView);
        String strProgress="1";
        androidx.core.view.ViewCompat.setTransitionName(positionView, strProgress);
        //bind
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        //set view data
        mTextViewTitle.setText(title);
        mTextViewContent.setText(content);

        loadingDialog = new ProgressHelper(this);


    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_text, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The text menu item is a second way to send and goes through the same guards in
        // onClickSend.
        if (id == R.id.menu_item_text) {
            onClickSend();
        }
        return super.onOptionsItemSelected(item);
    }

    
}
