package vn.galvevik.sytario.recharge.vimobank;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import mobi.sytario.core.BaseActivity;
import vn.galvevik.common.json.TopupResult;
import vn.galvevik.sytario.R;
import vn.galvevik.sytario.ToolBarHelper;

/**
 * The bank's checkout page ("url") of the top-up order "orderTopupId" in a WebView. The bank ends
 * on its return page, whose query names the order and its "status" (with amount, promotionAmount,
 * transactionDate and bankName): SUCCESS returns RESULT_OK with the receipt's TopupResult JSON in
 * "data" (the card is "pan"); any other status returns RESULT_CANCELED.
 */
public class CheckoutWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_web);
        new ToolBarHelper(this).setTitle(getString(R.string.recharge_checkout_title));
        String pan = getIntent().getStringExtra("pan");
        String orderTopupId = getIntent().getStringExtra("orderTopupId");
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Uri uri = Uri.parse(url);
                String status = uri.getQueryParameter("status");
                if (status == null || !orderTopupId.equals(uri.getQueryParameter("orderTopupId"))) {
                    return;
                }
                if ("SUCCESS".equals(status)) {
                    TopupResult result = new TopupResult();
                    result.setFccPan(pan);
                    result.setOrderTopupId(orderTopupId);
                    result.setInputAmount(uri.getQueryParameter("amount"));
                    result.setPromotionAmount(uri.getQueryParameter("promotionAmount"));
                    result.setTransactionDate(uri.getQueryParameter("transactionDate"));
                    result.setBankName(uri.getQueryParameter("bankName"));
                    setResult(RESULT_OK, new Intent().putExtra("data", new Gson().toJson(result)));
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
