/*
 * Shows the current user's referral code as text and as a QR image, lets the user share an invite
 * message, and lists the users they referred in pages of 10. onCreate finishes at once when the
 * user has no code. Otherwise it sets up the list, a scroll listener that requests the next page
 * near the bottom, a post that draws the QR code after layout, and the first page load.
 * loadReferredUsers and its callback share page, loading, endReached and the insert range, which
 * together decide the next request and how the adapter is notified.
 */
package mobi.sytario.mama.refer;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.common.Utils;

import app.config.ConfigCache;
import app.config.HttpRequest;

import referral.ReferredUser;

import app.session.UserProfile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.mama.R;

import org.json.JSONObject;

import vn.galvevik.sytario.ToolBarHelper;

public class InviteActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    private String referralCode;

    private UserProfile userInfo;

    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.text_view)
    TextView mRefCodeTextView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.referred_users_title)
    View mListTitleView;

    @BindView(R.id.nested_scroll_view)
    NestedScrollView mNestedScrollView;

    private List<ReferredUser> referredUsers = new ArrayList<>();

    private ReferAdapter adapter;

    /**
     * Zero-based number of the next page to request; it advances only after a non-empty page has
     * been appended.
     */
    private long page = 0;

    /**
     * True while a page request is outstanding; together with endReached it stops handleScroll
     * from starting overlapping or pointless loads.
     */
    private boolean loading = false;

    private boolean endReached = false;

    private HttpRequest referredUsersRequest;

    private void loadReferredUsers() {
        loading = true;
        // With page 2, the URL becomes the configured endpoint plus "?size=10&page=2", and the
        // body is an empty JSON object.
        referredUsersRequest = HttpRequest.createWithBody(
                String.format("%s?size=10&page=%s", ConfigCache.getValue("fmm.mur.usr.get-referred-user"), String.valueOf(page)), new JSONObject(), new HttpRequest.Callback() {
            // Written in validate and read in onSuccess; a start of -1 means the list was empty
            // before this page arrived.
            private int insertStart;

            private int insertCount;

            @Override
            public void onSuccess() {
                mListTitleView.setVisibility(View.VISIBLE);
                // The first page uses notifyDataSetChanged, and later pages use a ranged insert;
                // for example, 10 rows already shown plus 10 new ones gives
                // notifyItemRangeInserted(10, 10).
                if (insertStart >= 0) {
                    adapter.notifyItemRangeInserted(insertStart, insertCount);
                } else {
                    adapter.notifyDataSetChanged();
                }
                loading = false;
            }

            @Override
            public boolean validate(final Object result) {
                try {
                    final Gson parser = new Gson();
                    final List<ReferredUser> items = (List<ReferredUser>) parser.fromJson((JsonElement) result, new com.google.gson.reflect.TypeToken<List<ReferredUser>>() {

                    }.getType());

                    // A null or empty page marks the end so that scrolling stops requesting; it
                    // still counts as valid, and page is not advanced.
                    if (items == null || items.isEmpty()) {
                        endReached = true;
                        return true;
                    }

                    // The old size is captured before addAll, so the range covers exactly the new
                    // rows.
                    insertStart = referredUsers.isEmpty() ? -1 : referredUsers.size();
                    insertCount = items.size();
                    referredUsers.addAll(items);
                    page++; // increment page count for next loading
                    return true;
                } catch (Exception e) {
                    // A parse failure reports the result as invalid and leaves the list, page and
                    // endReached unchanged.
                    return false;
                }

            }

            @Override
            public void onError(final int code, final String message) {
                // Clearing loading without advancing page lets the next scroll near the bottom
                // retry the same page.
                loading = false;
            }

            @Override
            public void onCancel() {

            }
        });
        referredUsersRequest.start();
    }

    @OnClick
    public void onClickInvite() {
        try {
            final Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Without a name, the sender appears as "*" plus the last four characters of the
            // mobile, so "0901234567" gives "*4567"; a mobile shorter than four characters throws,
            // and the catch skips sharing.
            final String referrerName = !TextUtils.isEmpty(userInfo.getName()) ? userInfo.getName() : "*" + userInfo.getMobile().substring(userInfo.getMobile().length() - 4);
            // The format string receives the referral code first and the sender name second.
            sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(2131952499), referralCode, referrerName));
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getResources().getString(2131952469)));
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558471);
        ButterKnife.bind(this);
        ToolBarHelper.showTitle(this, 2131952473);

        userInfo = UserProfile.getCurrent();

        referralCode = userInfo.getReferralCode();
        if (TextUtils.isEmpty(referralCode)) {
            finish();
            // Returning here skips the rest of setup, so no request or QR work starts for a screen
            // that is finishing.
            return;
        }

        mRefCodeTextView.setText(referralCode);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ReferAdapter(this, referredUsers);

        mRecyclerView.setAdapter(adapter);
        // Nested scrolling is off so that the outer NestedScrollView scrolls the whole page; that
        // is why paging watches that view and not the RecyclerView.
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);

        mNestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                handleScroll(this, v, scrollX, scrollY, oldScrollX, oldScrollY));

        // Posting defers QR generation until imageView has been measured, because the bitmap size
        // comes from its measured width and height.
        imageView.post(() -> generateQrCode(this));
        loadReferredUsers();
    }

    /**
     * The trigger line is the content height minus the viewport height minus 200dp. For example,
     * content of 3000px, a viewport of 1000px and 200dp equal to 600px give a load once scrollY
     * reaches 1400.
     */
    public static void handleScroll(final InviteActivity activity, final NestedScrollView scrollView, final int x, final int y, final int oldx, final int oldy) {

        // load the next page once the scroll gets within 200dp of the bottom
        if (y >= (scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight() - Utils.dpToPx(200.0F, activity.getApplicationContext())) && !activity.loading && !activity.endReached) {
            activity.loadReferredUsers();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (referredUsersRequest != null) {
            // Only the most recent page request is held, so only that one can be cancelled here.
            referredUsersRequest.cancel();
        }
    }

    /**
     * Encodes referralCode as a QR matrix the size of imageView with a margin of 2 modules, paints
     * set modules black and the rest transparent, and passes the bitmap to showQrCode on the UI
     * thread. On WriterException, the image is set to null.
     */
    public static void generateQrCode(final InviteActivity activity) {
        final String contentDescription = activity.referralCode;
        final int width = activity.imageView.getMeasuredWidth();
        final int height = activity.imageView.getMeasuredHeight();
        Bitmap bitmap = null;

        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        try {
            Map<EncodeHintType, Object> hintMap = new HashMap<EncodeHintType, Object>();
            hintMap.put(EncodeHintType.MARGIN, 2);
            BitMatrix byteMatrix = qrCodeWriter.encode(contentDescription, BarcodeFormat.QR_CODE, width, height, hintMap);
            int matrixWidth = byteMatrix.getWidth();
            int matrixHeight = byteMatrix.getHeight();
            // The bitmap follows the matrix size, which the writer makes larger than requested
            // when the view is too small to hold the code.
            bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_4444);

            for (int x = 0; x < matrixWidth; x++) {
                for (int y = 0; y < matrixHeight; y++) {
                    bitmap.setPixel(x, y, byteMatrix.get(x, y) ? Color.BLACK : Color.TRANSPARENT);
                }
            }

        } catch (WriterException err) {
            bitmap = null;
        }

        final Bitmap bitmap2 = bitmap;
        // runOnUiThread keeps the view update on the main thread; when called from the post in
        // onCreate, which already runs on that thread, it runs at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showQrCode(activity, bitmap2);
            }
        });
    }

    public static void showQrCode(final InviteActivity activity, final Bitmap bitmap) {
        activity.imageView.setImageBitmap(bitmap);
    }
}
