/*
 * Binds InviteActivity's views for ButterKnife. bind creates an InviteUnbinder whose constructor
 * finds the QR image, the code text, the recycler view, the list title and the nested scroll view
 * in source and assigns them to the activity. It then wires the invite button to onClickInvite
 * through a debounced listener. Only the button is kept, so unbind clears just its listener and
 * reference, and the activity's view fields stay set.
 */
package mobi.sytario.mama.refer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import mobi.sytario.mama.R;

public class InviteActivity$$ViewBinder <T extends InviteActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, final Object source) {
        return new InviteUnbinder<T>(target, finder, source);
    }

    protected static class InviteUnbinder<T extends InviteActivity> implements Unbinder {
        private View inviteButton;

        protected InviteUnbinder(final T target, final Finder finder, final Object source) {
            target.imageView = finder.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
            target.mRefCodeTextView = finder.findRequiredViewAsType(source, R.id.text_view, "field 'mRefCodeTextView'", TextView.class);
            target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
            target.mListTitleView = finder.findRequiredView(source, R.id.referred_users_title, "field 'mListTitleView'");
            target.mNestedScrollView = finder.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
            // The button is looked up only to attach its click handler; the activity has no field
            // for it.
            View view = finder.findRequiredView(source, R.id.button, "method 'onClickInvite'");
            inviteButton = view;
            inviteButton.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(final View view) {
                    target.onClickInvite();
                }
            });
        }

        @Override
        public void unbind() {
            inviteButton.setOnClickListener(null);
            inviteButton = null;
        }
    }

}
