/*
 * Lets the user pick a package from a horizontally snapping carousel. onCreate builds the
 * carousel, page indicator and progress bar, then loads the packages with the
 * "cfcb.psm.get-package-fastlux" action through PaymentPackageCallback. Choosing a free package
 * registers it directly with PackageExpiryCallback. Choosing a paid one opens LuxPaymentActivity,
 * and whatever result that screen returns becomes this screen's result before it finishes.
 */
package vn.galvevik.sytario.luxpackage;

import android.content.pm.ActivityInfo;
import app.payment.PaymentPackageAdapter;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.List;

import me.relex.circleindicator.CircleIndicator2;

import mobi.sytario.core.BaseActivity;

import app.fare.PackageInfo2;

import org.json.JSONObject;

import login.LoginAction;

import app.session.UserProfile;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import vn.galvevik.sytario.R;

public class PaymentPackageListActivity extends BaseActivity implements PaymentPackageAdapter.PackageListener {
    CircleIndicator2 indicator;
    List<PackageInfo2> packages;
    private TextView subtitleView;
    private TextView titleView;
    View emptyView;
    PaymentPackageAdapter adapter;
    private ProgressBar progressBar;

    /**
     * Static and package-private, so other classes in this package can call it with the activity
     * to show a package's name and description in the header.
     */
    static void showPackageInfo(PaymentPackageListActivity activity, PackageInfo2 packageInfo) {
        activity.titleView.setText(packageInfo.getName());
        activity.subtitleView.setText(packageInfo.getDescription());
    }

    static void showProgress(PaymentPackageListActivity activity, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        activity.progressBar.setVisibility(visibility);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Any result from LuxPaymentActivity, including
        // RESULT_CANCELED after back, is forwarded and this screen closes, so the user never comes
        // back to the list.
        setResult(resultCode);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Portrait is forced only below API 26. From 26 on, the orientation is left as is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_package_selector);
        this.titleView = findViewById(R.id.title_package);
        this.subtitleView = findViewById(R.id.description_package);
        this.progressBar = findViewById(R.id.progress_bar);
        this.emptyView = findViewById(R.id.view_empty);
        DiscreteScrollView discreteScrollView = findViewById(R.id.view_package);
        this.adapter = new PaymentPackageAdapter(this);
        discreteScrollView.addItemDecoration(new SpacingItemDecoration(null));
        discreteScrollView.setAdapter(this.adapter);
        // Keeps up to three items laid out off screen. Items away from the centre shrink to 95% of
        // their size.
        discreteScrollView.setOffscreenItems(3);
        ScaleTransformer.Builder scaleTransformerBuilder = new ScaleTransformer.Builder();
        scaleTransformerBuilder.setMinScale(0.95f);
        discreteScrollView.setItemTransformer(scaleTransformerBuilder.build());
        discreteScrollView.addOnItemChangedListener(new PaymentPackageSelectListener(this));
        // PagerSnapHelper stops the carousel on one item at a time, and the indicator uses it to
        // find the current page. The registered observer keeps the number of dots in step with the
        // adapter's data.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(discreteScrollView);
        this.indicator = (CircleIndicator2) findViewById(R.id.circle_indicator);
        this.indicator.attachToRecyclerView(discreteScrollView, snapHelper);
        this.adapter.registerAdapterDataObserver(this.indicator.getAdapterDataObserver());
        ((ImageView) findViewById(2131361949)).setOnClickListener(new CancelClickListener(this));
        // The progress bar is shown before the list request starts; showProgress is the static way
        // to toggle it from outside this class.
        setProgressVisible(true);
        LoginAction loginAction = new LoginAction("cfcb.psm.get-package-fastlux", null, new PaymentPackageCallback(this));
        loginAction.start();
    }

    public void onPackageSelected(PackageInfo2 packageInfo2) {
        // A free package skips the payment screen and is registered at once; the progress bar is
        // shown before the request starts.
        if (packageInfo2.isFree()) {
            String packageId = packageInfo2.getPackageId();
            setProgressVisible(true);
            try {
                long accountId = UserProfile.getCurrent().getSytarioId();
                JSONObject request = new JSONObject();
                request.put("cardId", "123");
                request.put("sytarioId", accountId);
                request.put("packageId", packageId);
                new LoginAction("cfcb.psm.pay-register-package", request, new PackageExpiryCallback(this)).start();
            } catch (Exception ignored) {
            }
        } else {
            Intent intent = new Intent(this, LuxPaymentActivity.class);
            intent.putExtra("package", packageInfo2);
            // Request code 0; onActivityResult forwards the result whatever the code.
            startActivityForResult(intent, 0);
        }
    }

    private void setProgressVisible(boolean z) {
        // 8 is the value of View.GONE, so this hides the bar just as showProgress does.
        this.progressBar.setVisibility(z ? View.VISIBLE : 8);
    }

    /**
     * Item decoration that sets all four offsets of every item to zero, so it adds no gaps between
     * packages.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        SpacingItemDecoration(PaymentPackageSelectListener paymentPackageSelectListener) {
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            rect.set(0, 0, 0, 0);
        }
    }
}
