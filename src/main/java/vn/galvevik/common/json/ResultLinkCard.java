/*
 * Gson-mapped response with a card type, masked PAN, response code, message and subscription id,
 * each bound to the key in its SerializedName.
 */
package vn.galvevik.common.json;

import com.google.gson.annotations.SerializedName;

public class ResultLinkCard {
	@SerializedName("cardType")
	private String cardType;
	@SerializedName("maskPan")
	private  String maskPan;
	@SerializedName("responseCode")
	private String responseCode;
	@SerializedName("responseMessage")
	private  String responseMessage;
	/**
	 * Declared as Object, so Gson fills it with whatever JSON value arrives, such as a string, a
	 * number as Double, a map or a list; readers must check its type before casting.
	 */
	@SerializedName("spSubscriptionId")
	private Object spSubscriptionId;
	
	public String getCardType() {
		return cardType;
	}
	public String getMaskPan() {
		return maskPan;
	}
	public String getResponseCode() {
		return responseCode;
	}
	public String getResponseMessage() {
		return responseMessage;
	}
	public Object getSpSubscriptionId() {
		return spSubscriptionId;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public void setMaskPan(String maskPan) {
		this.maskPan = maskPan;
	}
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
	public void setSpSubscriptionId(Object spSubscriptionId) {
		this.spSubscriptionId = spSubscriptionId;
	}
	
}
