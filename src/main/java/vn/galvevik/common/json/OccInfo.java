/*
 * Gson-mapped response holding an error object and an Occ card record under the JSON keys "error"
 * and "occ". Both start null, and either stays null if its key is absent. The nested Occ is a
 * plain bean with no logic.
 */
package vn.galvevik.common.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class OccInfo implements Serializable {
	@SerializedName("error")
	private BaseObjJson error;
	@SerializedName("occ")
	private Occ occ;
	public BaseObjJson getError() {
		return error;
	}
	public Occ getOcc() {
		return occ;
	}
	public void setError(BaseObjJson error) {
		this.error = error;
	}
	public void setOcc(Occ occ) {
		this.occ = occ;
	}
	@SuppressWarnings("serial")
	public class Occ implements Serializable{
		/**
		 * The Integer fields stay null when their key is missing, whereas the long date fields
		 * fall back to 0.
		 */
		@SerializedName("balance")
		private Integer balance;
		@SerializedName("cardType")
		private String cardType;
		@SerializedName("cardholder")
		private String cardholder;
		@SerializedName("createdDate")
		private long createdDate;
		@SerializedName("creditLimit")
		private Integer creditLimit;
		@SerializedName("creditRemaining")
		private Integer creditRemaining;
		@SerializedName("expiryDate")
		private long expiryDate;
		@SerializedName("failedAttempt")
		private Integer failedAttempt;
		@SerializedName("issuedDate")
		private long issuedDate;
		@SerializedName("pan")
		private String pan;
		@SerializedName("qrCode")
		private String qrCode;
		@SerializedName("status")
		private String status;
		public Integer getBalance() {
			return balance;
		}
		public String getCardType() {
			return cardType;
		}
		public String getCardholder() {
			return cardholder;
		}
		public long getCreatedDate() {
			return createdDate;
		}
		public Integer getCreditLimit() {
			return creditLimit;
		}
		public Integer getCreditRemaining() {
			return creditRemaining;
		}
		public long getExpiryDate() {
			return expiryDate;
		}
		public Integer getFailedAttempt() {
			return failedAttempt;
		}
		public long getIssuedDate() {
			return issuedDate;
		}
		public String getPan() {
			return pan;
		}
		public String getQrCode() {
			return qrCode;
		}
		public String getStatus() {
			return status;
		}
		public void setBalance(Integer balance) {
			this.balance = balance;
		}
		public void setCardType(String cardType) {
			this.cardType = cardType;
		}
		public void setCardholder(String cardholder) {
			this.cardholder = cardholder;
		}
		/**
		 * Takes an Integer for a long field, so the value is unboxed and widened: a null argument
		 * throws NullPointerException, and values outside the int range cannot be passed through
		 * this setter.
		 */
		public void setCreatedDate(Integer createdDate) {
			this.createdDate = createdDate;
		}
		public void setCreditLimit(Integer creditLimit) {
			this.creditLimit = creditLimit;
		}
		public void setCreditRemaining(Integer creditRemaining) {
			this.creditRemaining = creditRemaining;
		}
		/**
		 * Same unboxing as setCreatedDate, so a null argument throws NullPointerException.
		 */
		public void setExpiryDate(Integer expiryDate) {
			this.expiryDate = expiryDate;
		}
		public void setFailedAttempt(Integer failedAttempt) {
			this.failedAttempt = failedAttempt;
		}
		/**
		 * Same unboxing as setCreatedDate, so a null argument throws NullPointerException.
		 */
		public void setIssuedDate(Integer issuedDate) {
			this.issuedDate = issuedDate;
		}
		public void setPan(String pan) {
			this.pan = pan;
		}
		public void setQrCode(String qrCode) {
			this.qrCode = qrCode;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		
		
	}
	
	
}
