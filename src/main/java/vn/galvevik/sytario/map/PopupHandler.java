/*
 * Fetches and shows the dashboard popup. buildRequest posts a SYSTEM_GET_POPUP_INFO request
 * carrying the country code, passenger id, and fixed app type and category. parseResponse turns
 * the reply into a BasePopup kept in popupInfo. onSuccess then shows that popup's HTML in a
 * WebDialog, so it relies on parseResponse having run first and accepted the reply.
 */
package vn.galvevik.sytario.map;

import android.text.TextUtils;

import org.json.JSONObject;

import app.fare.PackageStore;
import vn.galvevik.common.json.BasePopup;
import vn.galvevik.common.json.Popup;
import vn.galvevik.customview.WebDialog;

class PopupHandler
    implements api.ApiCallbacks.ApiCallback
{

    private BasePopup popupInfo;
    final CloudMapFragment fragment;

    PopupHandler(CloudMapFragment fragment1)
    {
        fragment = fragment1;
    }

    @Override
    public void onSuccess()
    {
        Popup popup = popupInfo.getPopup();
        try {
            WebDialog dialog = new WebDialog();
            dialog.setHtml(popup.getContent());
            // The dialog is added with the tag "webDialog"; exceptions, such as the fragment
            // having no parent manager, are caught and no popup is shown.
            androidx.fragment.app.FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction();
            transaction.add(dialog, "webDialog");
            transaction.commit();
        }
        catch (Exception exception) {
        }
    }

    @Override
    public String buildRequest(api.HttpClient2 httpClient)
    {
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("serviceName", "SYSTEM_GET_POPUP_INFO");
            jObject.put("countryCode", fragment.appConfig.getCountryCode());
            jObject.put("passengerId", PackageStore.getInstance().getPassengerId());
            jObject.put("appType", "PASSENGER");
            jObject.put("popCategory", "DASHBOARD");
            // Any failure while building or posting returns null instead of a response string.
            return httpClient.post(api.ApiEndpoints.SERVICE_URL, jObject.toString());
        }
        catch (Exception exception) {
            return null;
        }
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onError(JSONObject jObject)
    {
    }

    @Override
    public boolean parseResponse(JSONObject jObject)
    {
        try
        {
            popupInfo = (new com.google.gson.Gson()).fromJson(jObject.toString(), BasePopup.class);
            // The reply is accepted only when a popup is present, the error code is exactly "1000"
            // and the content is non-empty; anything else, including a parse exception, returns
            // false.
            if(popupInfo.getPopup() != null
            && "1000".equals(popupInfo.getErrObj().code)
            && !TextUtils.isEmpty(popupInfo.getPopup().getContent()))
                return true;
        }
        catch (Exception exception)
        {}
        return false;
    }
    }
