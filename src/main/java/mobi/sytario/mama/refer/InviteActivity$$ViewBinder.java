package mobi.sytario.mama.refer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import z0.b;
import z0.e_2;

/**
 * Binds InviteActivity's views by id and wires R.id.button to onClickInvite. The ids must exist in
 * the layout set in onCreate before ButterKnife.bind runs.
 */
public class InviteActivity$$ViewBinder <T extends InviteActivity> implements e_2 {

    @Override
    public Unbinder a(final b finder, final Object target, final Object source) {
        return (Unbinder) new InviteUnbinder<T>((T)target, finder, source);
    }

    protected static class InviteUnbinder<T extends InviteActivity> implements Unbinder {
        private View inviteButton;

        protected InviteUnbinder(final T target, final b finder, final Object source) {
            target.imageView = finder.i(source, R.id.imageView, "field 'imageView'", ImageView.class);
            target.mRefCodeTextView = finder.i(source, R.id.text_view, "field 'mRefCodeTextView'", TextView.class);
            target.mRecyclerView = finder.i(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
            target.mListTitleView = finder.f(source, R.id.referred_users_title, "field 'mListTitleView'");
            target.mNestedScrollView = finder.i(source, R.id.nested_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
            // The invite button keeps no field in the activity; it is kept here only to hold its
            // click listener.
            View view = finder.f(source, R.id.button, "method 'onClickInvite'");
            inviteButton = view;
            inviteButton.setOnClickListener(new z0.a_2() {
                public void a(final View view) {
                    target.onClickInvite();
                }
            });
        }
    }

}
