/*
 * Header row in MixedAdapter showing the user's membership title, points and icon. Its buttons
 * open the payment, package and membership screens. The constructor wires the listeners once per
 * inflated view, and the title and points views both lead to the Flutter membership page. It also
 * shows or hides the coupon entry by a session feature flag. bind fills the texts and icon from
 * the HeaderState's listener, when there is one.
 */
package app.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.flutter.embedding.android.FlutterActivity;

import mobi.sytario.mama.membership.SytarioFlutterActivity;

import app.session.SessionManager;

public class MembershipViewHolder extends MixedAdapter.BindableHolder {
    public static final int VIEW_TYPE = 0;
    private View couponView;
    private ImageView iconView;
    private TextView pointsView;
    private TextView titleView;

    public MembershipViewHolder(final View view) {
        super(view);

        // Kind 0 makes DispatchClickListener start PaymentActivity from this view's context.
        view.findViewById(2131361988).setOnClickListener(new DispatchClickListener(view, 0));
        view.findViewById(2131362537).setOnClickListener(new ActionClickListener(this, 0));
        view.findViewById(2131362518).setOnClickListener((View.OnClickListener) view1 -> {
            openMembershipPage();
        });
        view.findViewById(2131361999).setOnClickListener(new PackageClickListener(view));
        this.couponView = view.findViewById(2131361975);
        // The coupon entry is visible only when the session client has the "coupon" feature
        // enabled. It is hidden with GONE, so it takes no layout space.
        this.couponView.setVisibility(!SessionManager.getInstance().getClient().isFeatureEnabled("coupon") ? View.GONE : View.VISIBLE);
        // The coupon tap's target (the merged lambda material.search.c_2(view, 1)) is not in the
        // tree, so the coupon view gets no click listener.
        this.titleView = view.findViewById(2131362537);
        this.pointsView = view.findViewById(2131362518);
        this.iconView = view.findViewById(2131362538);
    }

    public static void openMembership(MembershipViewHolder membershipViewHolder, View view) {
        // Static entry point that lets ActionClickListener, kind 0, reach the private
        // openMembershipPage.
        membershipViewHolder.openMembershipPage();
    }

    private void openMembershipPage() {
        Context context = this.itemView.getContext();
        int defaultCode = SytarioFlutterActivity.DEFAULT_CODE;
        // The intent is built for a new Flutter engine starting at "/membership", then redirected
        // to SytarioFlutterActivity. The built extras are kept.
        FlutterActivity.NewEngineIntentBuilder builder = new FlutterActivity.NewEngineIntentBuilder(FlutterActivity.class);
        builder.initialRoute("/membership");
        Intent intent = builder.build(context);
        intent.setClass(context, SytarioFlutterActivity.class);
        context.startActivity(intent);
    }

    @Override // BaseViewHolder
    public void bind(Object obj) {
        MixedAdapter.HeaderState viewItem = (MixedAdapter.HeaderState) obj;
        // With no listener, the three views keep whatever they last showed.
        if (viewItem.getListener() != null) {
            this.titleView.setText(viewItem.getListener().getTitle(this.itemView.getContext()));
            // The points value is turned into text and placed into a string resource's format; for
            // example, 120 becomes "120" in the placeholder.
            this.pointsView.setText(String.format(this.itemView.getContext().getString(2131952450), String.valueOf(viewItem.getListener().getPoints())));
            this.iconView.setImageDrawable(viewItem.getListener().getIcon(this.itemView.getContext()));
        }
    }
}
