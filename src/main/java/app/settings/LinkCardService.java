/*
 * Sends link-card requests (activate, deactivate, delete) through IssueLoader as JSON posts to the
 * service URL. A progress dialog shows from onStart until success or error. On success the
 * optional listener is told which action finished; on error a toast shows the server's message, or
 * a fixed string resource when there is no JSON reply.
 */
package app.settings;

import app.common.ToastHelper;

import app.geometry.ErrorMessages;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;
import api.IssueLoader;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

import vn.galvevik.customview.ProgressHelper;

public class LinkCardService {
	/**
	 * May be null; every callback checks it first.
	 */
	LinkCardListener listener;
	Context context;
    ProgressHelper loadingDialog;

    public LinkCardService(Context context, LinkCardListener listener) {
    	this.context = context;
    	this.listener = listener;

        new ToastHelper(context);
        loadingDialog = new ProgressHelper(this.context);
    }

    /**
     * Action 0 sends ACTIVE_LINKCARD and any other value sends DEACTIVE_LINKCARD, but the listener
     * is notified only for 0 or 1.
     */
    public void setLinkCardActive(final String passengerId, final long cardId, final int action) {
        new IssueLoader(new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess() {
                loadingDialog.dismiss();
                if (listener != null) {
                    if (action == 0)
                        listener.onActivated();
                    else if (action == 1)
                        listener.onDeactivated();
                }
            }

            @Override
            public void onStart() {
                loadingDialog.show("");
            }

            @Override
            public String buildRequest(HttpClient2 client) {
                try {
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("serviceName", action == 0 ? "ACTIVE_LINKCARD" : "DEACTIVE_LINKCARD");
                    jsonData.put("passengerId", passengerId);
                    jsonData.put("cardId", cardId);
                    return client.post(ApiEndpoints.SERVICE_URL, jsonData.toString());
                } catch (Exception e) {
                	return null;
                }
            }

            @Override
            public boolean parseResponse(JSONObject jsonResp) {
            	return true;
            }

            @Override
            public void onError(JSONObject jsonResp) {
                loadingDialog.dismiss();
                if (jsonResp != null) {
                    // ErrorMessages builds the text from the error JSON; when that JSON is null, a
                    // fixed string resource is shown instead.
                    Toast.makeText(context, ErrorMessages.getMessage(context, jsonResp), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, 2131952125, Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Unlike activation, the delete body also carries the username.
     */
    public void deleteLinkCard(final String passengerId, final long cardId, final String username) {
        new IssueLoader(new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess() {
                loadingDialog.dismiss();
                if (listener != null) {
                    listener.onDeleted();
                }
            }

            @Override
            public void onStart() {
                loadingDialog.show("");
            }

            @Override
            public String buildRequest(HttpClient2 client) {
                try {
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("serviceName", "DELETE_LINKCARD");
                    jsonData.put("passengerId", passengerId);
                    jsonData.put("username", username);
                    jsonData.put("cardId", cardId);
                    return client.post(ApiEndpoints.SERVICE_URL, jsonData.toString());
                } catch (Exception e) {
                	return null;
                }
            }

            @Override
            public boolean parseResponse(JSONObject jsonResp) {
            	// Accepts any reply without reading it.
            	return true;
            }

            @Override
            public void onError(JSONObject jsonResp) {
                loadingDialog.dismiss();
                if (jsonResp != null) {
                    Toast.makeText(context, ErrorMessages.getMessage(context, jsonResp), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, 2131952125, Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
    
    /**
     * Reports success only; errors are shown as toasts and never reach the listener.
     */
    public interface LinkCardListener {
    	 void onActivated();
    	
    	 void onDeactivated();
    	
    	 void onDeleted();
    }
}
