/*
 * Dialog fragment that loads a card-linking web page and reads the outcome from the URL the page
 * ends on. onCreateDialog reads the card type from the arguments before onCreateView binds the
 * views, sets up the web view and calls loadPage, which picks one of two URL templates by type.
 * When a finished URL carries a message parameter, its Base64-decoded JSON takes one of two paths.
 * On success it shows a toast, closes the dialog and notifies the success listener. Otherwise it
 * opens an error dialog whose positive button reloads the page.
 */
package vn.galvevik.customview;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import uibase.BaseDialogFragment;
import app.common.ApiConfig;
import app.common.AppConfig;
import app.common.ToastHelper;
import listeners.FragmentClickListener;
import app.session.SessionManager;
import app.session.UserProfile;

import com.google.gson.Gson;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.sytario.core.BaseActivity;

import vn.galvevik.common.json.ResultLinkCard;
import vn.galvevik.sytario.R;
import vn.galvevik.sytario.ToolBarHelper;

public class DialogAddLinkCard extends BaseDialogFragment {
    public static final int DEFAULT_TYPE = 0;

    @BindView(R.id.swipe_refresh_layout)
    View loadingView;

    @BindView(R.id.typeCard)
    WebView webView;

    String tag = DialogAddLinkCard.class.getSimpleName();

    /**
     * Progress spinner shown in onPageStarted and dismissed in onPageFinished. It is created in
     * onCreateView, so loadPage must not run before that.
     */
    ProgressHelper presenter;
    ToastHelper toast;

    /**
     * 1 selects the token page. Any other value, including the 0 that Bundle.getInt returns for a
     * missing key, selects the bank link page.
     */
    int cardType;

    final void loadPage() {
        // The loading view stays up and the web view stays hidden until onPageFinished swaps them
        // back, and this happens again on every retry.
        loadingView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        String URL;
        if (cardType == 1) {
            URL = ApiConfig.BASE_URL + AppConfig.TOKEN_PATH;
        } else {
            URL = ApiConfig.BANK_LINK_CARD_URL;
        }
        // Both URLs are format strings filled with the passenger id, language and country, in
        // that order.
        String link = String.format(URL, UserProfile.getCurrent().getGrPassengerId(), getString(R.string.m_lang), SessionManager.getInstance().getClient().getCountry());
        // A fresh client is installed on each call, so a retry replaces the previous one.
        webView.setWebViewClient(new WebViewClient() {
            private boolean isPageFinish = true;

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Any exception below, for example from Base64 decoding or JSON parsing, is caught
                // and ignored, and the page stays shown.
                try {
                    webView.setVisibility(View.VISIBLE);
                    isPageFinish = true;
                    presenter.dismiss();
                    loadingView.setVisibility(View.GONE);
                    if (url.contains("&message=")) {
                        // Uri.getQueryParameter reads a literal "+" as a space, which would
                        // corrupt the Base64 text. Encoding it as %2B keeps the "+".
                        url = url.replace("+", "%2B");

                        Uri uri = Uri.parse(url);
                        String result = uri.getQueryParameter("message");

                        // The decoded bytes are JSON for ResultLinkCard. new String turns them
                        // into text using the platform default charset.
                        byte[] data = Base64.decode(result, Base64.DEFAULT);
                        result = new String(data);
                        ResultLinkCard response = new Gson().fromJson(result, ResultLinkCard.class);
                        // Only response code "1000" counts as success. A null code also goes to
                        // the error branch, because the constant is the side that calls equals.
                        if ("1000".equals(response.getResponseCode())) {
                            toast.show(getString(R.string.purse_recharge_success));
                            dismiss();
                            if (successListener != null) {
                                successListener.onSuccess();
                            }
                        } else {
                            // The positive button gets the reload action together with the dialog.
                            // The negative button is routed to FragmentClickListener with this
                            // fragment and 1.
                            View.OnClickListener retryListener = v -> loadPage();
                            mobi.sytario.core.ui.dialog.Dialog dialog = mobi.sytario.core.ui.dialog.Dialog.withTitleAndMessage(getString(R.string.received_you_a_code_2), response.getResponseMessage());
                            dialog.setPositiveButton(getString(R.string.received_the_code_5), new ClickThenDismissListener(retryListener, dialog));
                            dialog.setNegativeButton(getString(R.string.npc_61), new FragmentClickListener(DialogAddLinkCard.this, 1));
                            dialog.showDialog(getFragmentManager());
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Only pages without a result message show the spinner; onPageFinished dismisses
                // it either way.
                if (!url.contains("&message=")) {
                    presenter.show("");
                }
                isPageFinish = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        // Loading is asynchronous, and the client callbacks above run later on the UI thread.
        webView.loadUrl(link);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_link_card, container);
        toast = new ToastHelper(getActivity());
        presenter = new ProgressHelper(getActivity());
        // The cast requires the host activity to be a BaseActivity, and the title is read through
        // the activity's base context.
        ToolBarHelper helper = new ToolBarHelper((BaseActivity) getActivity(), view);
        helper.setTitle(getActivity().getBaseContext().getString(R.string.account_38));
        // The views must be bound before the settings below and before loadPage uses them.
        ButterKnife.bind(this, view);
        webView.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled and caching is off, so every load, retries included, fetches the
        // page again.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        loadPage();
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog's content is set, which is why it is called
        // here rather than later.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // getArguments must not be null here, or this line throws.
        cardType = getArguments().getInt("typeAddCard");
        return dialog;
    }

    /**
     * Can be set at any time before a success. If it is null, success only shows the toast and
     * dismisses.
     */
    public void setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }

    SuccessListener successListener;

    public interface SuccessListener {
        void onSuccess();
    }
}
