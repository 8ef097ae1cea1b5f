/*
 * Turns route API responses into app objects: JSON text becomes a RouteInfo, and an HTTP
 * response's Keep-Alive header becomes a timeout. parseRouteInfo first fills the result's error
 * part through parseError, then copies every field of the "route" object through
 * getNonEmptyString, so absent or null fields become empty strings instead of failures. The
 * companion also holds lenient JSON readers that fall back to empty values, a SHA-1 hash of the
 * app's signing certificates, and a builder for US-locale date formats.
 */
package app.api

import org.apache.http.HttpResponse
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Base64
import app.network.ApiCallback
import org.apache.http.message.BasicHeaderElementIterator
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import vn.galvevik.common.json.BaseObjJson
import vn.galvevik.common.json.RouteInfo
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

open class RouteJsonParser : ApiCallback {


    /**
     * Leaves obj untouched when there is no "error" key; when "error" is not an object, the
     * JSONException is printed and code and message keep their old values.
     */
    fun parseError(jsonObject: JSONObject, obj: BaseObjJson) {
        if (jsonObject.has("error")) {
            try {
                val jsonObject2 = jsonObject.getJSONObject("error")
                obj.code = getNonEmptyString(jsonObject2, "code")
                obj.message = getNonEmptyString(jsonObject2, "message")
            } catch (e: org.json.JSONException) {
                System.err.println(e.message)
            }

        }
    }

    /**
     * Returns the first parseable "timeout" parameter of any Keep-Alive header, in milliseconds.
     * For example, "timeout=5, max=100" gives 5000. Returns -1 when no such parameter exists.
     */
    fun parseKeepAliveTimeout(response: HttpResponse, context: org.apache.http.protocol.HttpContext): Long {
        var timeout = -1L
        val headerIterator = BasicHeaderElementIterator(
                response.headerIterator("Keep-Alive"))
        while (headerIterator.hasNext()) {
            val element = headerIterator.nextElement()
            val param = element.name
            val value = element.value
            if (value != null && param.equals("timeout", ignoreCase = true)) {
                try {
                    // Non-numeric values fall to the empty catch, and the loop moves on to the
                    // next header element.
                    return java.lang.Long.parseLong(value) * 1000
                } catch (nfe: NumberFormatException) {
                }

            }
        }

        return timeout
    }


    /**
     * Always returns a RouteInfo and never throws: any exception is swallowed, and fields set
     * before it stay set. Malformed jsonData fails in the JSONObject constructor, before error is
     * assigned.
     */
    fun parseRouteInfo(jsonData: String): RouteInfo {
        val mgr = RouteInfo()
        try {
            val jsonObject = org.json.JSONObject(jsonData)
            // A fresh error object is attached before parsing, so callers can read code and
            // message even when the response had no "error" key; both are then empty strings.
            mgr.error = BaseObjJson()
            parseError(jsonObject, mgr.error!!)

            // Without a "route" object, only the error part is filled and the route fields keep
            // their RouteInfo defaults.
            if (jsonObject.has("route")) {

                val jsonRouteInfo = jsonObject.getJSONObject("route")
                mgr.routeId = getNonEmptyString(jsonRouteInfo, "routeId")
                mgr.createdDate = getNonEmptyString(jsonRouteInfo, "createdDate")
                mgr.startLocation = getNonEmptyString(jsonRouteInfo, "startLocation")
                mgr.startTime = getNonEmptyString(jsonRouteInfo, "startTime")
                mgr.endTime = getNonEmptyString(jsonRouteInfo, "endTime")
                mgr.endLocation = getNonEmptyString(jsonRouteInfo, "endLocation")
                mgr.carNo = getNonEmptyString(jsonRouteInfo, "carNo")
                mgr.fare = getNonEmptyString(jsonRouteInfo, "fare")
                mgr.tip = getNonEmptyString(jsonRouteInfo, "tip")
                mgr.toll = getNonEmptyString(jsonRouteInfo, "toll")
                mgr.brand = getNonEmptyString(jsonRouteInfo, "brand")
                mgr.avatarUrl = getNonEmptyString(jsonRouteInfo, "avatarUrl")
                mgr.driverName = getNonEmptyString(jsonRouteInfo, "driverName")
                mgr.rating = getNonEmptyString(jsonRouteInfo, "rating")
                mgr.transactionType = getNonEmptyString(jsonRouteInfo, "transactionType")
                mgr.taxiBrandName = getNonEmptyString(jsonRouteInfo, "taxiBrandName")
                mgr.commentRating = getNonEmptyString(jsonRouteInfo, "commentRating")
                mgr.amount = getNonEmptyString(jsonRouteInfo, "amount")
                mgr.farePromotion = getNonEmptyString(jsonRouteInfo, "farePromotion")
                mgr.ptiInsuranceAmount = getNonEmptyString(jsonRouteInfo, "ptiInsuranceAmount")
                mgr.fareDiscount = getNonEmptyString(jsonRouteInfo, "fareDiscount")
                mgr.driverMobile = getNonEmptyString(jsonRouteInfo, "driverMobile")
                mgr.currency = getNonEmptyString(jsonRouteInfo, "currency")
                mgr.requestType = getNonEmptyString(jsonRouteInfo, "requestType")
                mgr.fareExtra = getNonEmptyString(jsonRouteInfo, "fareExtra")
                mgr.type = getNonEmptyString(jsonRouteInfo, "type")
                mgr.fareMethod = getNonEmptyString(jsonRouteInfo, "fareMethod")
                mgr.packageHours = getNonEmptyString(jsonRouteInfo, "packageHours")
                mgr.packageKm = getNonEmptyString(jsonRouteInfo, "packageKm")
                mgr.overnightFee = getNonEmptyString(jsonRouteInfo, "overnightFee")

            }

        } catch (e: Exception) {
            //doNothing
        }

        return mgr
    }

    companion object {

        var sEnabled = false
        var sVerbose = false

        /**
         * Returns the value's toString whatever its JSON type, or "" when the key is missing.
         * Unlike getNonEmptyString, a JSON null comes back as the text "null".
         */
        @JvmStatic fun optString(jsonObject: JSONObject, key: String): String {
            var output = ""
            try {
                output = jsonObject.get(key).toString()
            } catch (e: Exception) {
                //do nothing
            }

            return output
        }

        /**
         * Hashes each signing certificate separately, because digest() resets the MessageDigest.
         * Each hash is Base64-encoded and the results are joined with ":". Returns "" when the
         * package or the SHA1 algorithm cannot be found.
         */
        @JvmStatic fun getAppSignatureHash(ctx: Context): String {

            try {
                val info = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES)
                val signatures = info.signatures
                val signatureHashBuilder = StringBuilder()
                val messageDigest = MessageDigest.getInstance("SHA1")
                for (i in signatures!!.indices) {
                    messageDigest.update(signatures[i].toByteArray())
                    signatureHashBuilder.append(Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT)).append(":")
                }

                // Drops the trailing ":" left by the loop. The guard keeps an empty builder, from
                // an empty signature array, from being shortened to a negative length.
                if (signatureHashBuilder.isNotEmpty()) {
                    signatureHashBuilder.setLength(signatureHashBuilder.length - 1)
                }

                return signatureHashBuilder.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                return ""
            } catch (e: NoSuchAlgorithmException) {
                return ""
            }

        }

        /**
         * Returns "" when the key is null or empty, the object is null, the key is absent, or the
         * value reads back as the literal text "null". Non-string values come back in their string
         * form.
         */
        @JvmStatic fun getNonEmptyString(jsonObject: JSONObject?, key: String?): String {
            var output = ""
            if (!TextUtils.isEmpty(key) && jsonObject != null && jsonObject.has(key)) {
                try {
                    // getString is called twice: once for the "null" check and once for the
                    // result.
                    output = if (jsonObject.getString(key) == "null") "" else jsonObject.getString(key)
                } catch (jse: JSONException) {
                    System.err.println(jse.message)
                }

            }

            return output
        }

        /**
         * Returns a new empty array when the key is missing or its value is not an array, so
         * callers can iterate without checks.
         */
        @JvmStatic fun getJsonArray(jsonObject: JSONObject, key: String): JSONArray {
            var output = JSONArray()

            try {
                output = jsonObject.getJSONArray(key)
            } catch (e: Exception) {
                //do nothing
            }

            return output
        }

        /**
         * Joins a date pattern and a time pattern with a space. For example, MEDIUM and SHORT give
         * "MMM d, yyyy h:mm a". FULL and LONG time styles share one pattern, and any other style
         * value throws IllegalArgumentException.
         */
        @JvmStatic fun createDateFormat(dateStyle: Int, timeStyle: Int): DateFormat {
            val pattern = StringBuilder()
            when (dateStyle) {
                DateFormat.FULL -> pattern.append("EEEE, MMMM d, yyyy")
                DateFormat.LONG -> pattern.append("MMMM d, yyyy")
                DateFormat.MEDIUM -> pattern.append("MMM d, yyyy")
                DateFormat.SHORT -> pattern.append("M/d/yy")
                else -> throw IllegalArgumentException("Unknown DateFormat style: " + dateStyle)
            }
            pattern.append(" ")
            when (timeStyle) {
                DateFormat.FULL -> pattern.append("h:mm:ss a z")
                DateFormat.LONG -> pattern.append("h:mm:ss a z")
                DateFormat.MEDIUM -> pattern.append("h:mm:ss a")
                DateFormat.SHORT -> pattern.append("h:mm a")
                else -> throw IllegalArgumentException("Unknown DateFormat style: " + timeStyle)
            }
            return SimpleDateFormat(pattern.toString(), Locale.US)
        }
    }

}
