/*
 * Screen shown when a feature is unavailable. It reads the service name ("title") and description
 * ("description") from the starting intent. It shows the description and fills the no-service
 * message, parsed as HTML, with the service name.
 */
package mobi.sytario.mama.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.common.Utils;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.mama.R;

import vn.galvevik.sytario.ToolBarHelper;

public class NoServiceActivity extends BaseActivity {

    @BindView(R.id.text_view_service)
    TextView mTextViewService;

    @BindView(R.id.text_view_mess)
    TextView mTextViewMess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_service);
        // Binding must follow setContentView so the lookups find the layout's views.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String serviceName = intent.getStringExtra("title");
        String warningMessage = intent.getStringExtra("description");

        try {
            ToolBarHelper toolBarHelper = new ToolBarHelper(this, findViewById(android.R.id.content));
            // The generic title is set first and replaced by the service name below; if any step
            // in between throws, the generic title stays.
            toolBarHelper.setTitle(getString(R.string.screen_feature_not_available));
            mTextViewService.setText(warningMessage);
            mTextViewMess.setText(Utils.fromHtml(String.format(getString(R.string.no_service_message),
                    serviceName)));
            toolBarHelper.setTitle(serviceName);
        } catch (Exception e) {
        }
    }
}
