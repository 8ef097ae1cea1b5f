/*
 * Sets up a toolbar as the activity's support action bar with the up and home affordances shown,
 * and offers ways to set its title. The toolbar comes either from Butter Knife binding against a
 * given view or from a direct lookup in the activity. Both constructors then run the same setup,
 * so the toolbar must be found before setupToolbar runs.
 */
package vn.galvevik.sytario;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.sytario.core.BaseActivity;

public class ToolBarHelper  {

    private BaseActivity activity;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    public ToolBarHelper(BaseActivity activity, View view) {
        this.activity = activity;
        ButterKnife.bind(this, view);
        setupToolbar();
    }

    public ToolBarHelper(BaseActivity activity) {
        this.activity = activity;
        this.toolbar = this.activity.findViewById(R.id.toolbar);
        setupToolbar();
    }

    private void setupToolbar() {
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Builds a helper only for its setup side effect, then sets the title from a string resource.
     */
    public static void showTitle(BaseActivity activity, int titleResId) {
        new ToolBarHelper(activity);
        activity.getSupportActionBar().setTitle(titleResId);
    }

    public void setTitleRes(int resId) {
        activity.getSupportActionBar().setTitle(resId);
    }
    public void setTitleText(String s) { activity.getSupportActionBar().setTitle(s); }

    public void setTitle(String title) {
        activity.getSupportActionBar().setTitle(title);
    }

}
