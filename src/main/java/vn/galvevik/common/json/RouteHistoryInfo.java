/*
 * Holds one history entry as a private-field bean with getters and setters and no logic, plus an
 * optional TransactionDetail for card transaction data. Money fields are longs, while times are
 * mixed: startTime and endTime are longs and createdDate is a string. Nothing here relates fare,
 * discounts, tip and amount to each other, so no total is derived in this class.
 */
package vn.galvevik.common.json;

public class RouteHistoryInfo {
	
	private String taxiBrandId;
	private String avatarUrl; 
	private String transactionId;
	/**
	 * transactionType and requestType are free strings, and nothing here checks them against a set
	 * of values.
	 */
	private String transactionType; 
	private String requestType;
	private String commentRating; 
	/**
	 * rating is a string here, not a number.
	 */
	private String rating; 
	/**
	 * fare, fareDiscount, farePromotion, amount and tip are independent longs that stay 0 until
	 * set, and setting one never updates the others. Example: setting fare to 100 leaves amount at
	 * 0.
	 */
	private long fare; 
	private long fareDiscount;
	private long farePromotion; 
	private long amount;
	private long tip; 
	/**
	 * A string, unlike startTime and endTime, so no date parsing happens here.
	 */
	private String createdDate; 
	private String carNo;
	private String driverName;
	private String brand;
	private String taxiBrandName;
	private String startLocation; 
	private String endLocation;
	/**
	 * startTime and endTime stay 0 until set, and no order between them is enforced.
	 */
	private long startTime; 
	private long endTime;
	private String routeId;
	private String taxiBrandIconUrl;
	/**
	 * Starts as an empty string rather than null, so a fresh instance's currency can be
	 * concatenated or compared without a null check; setCurrency still accepts null.
	 */
	private String currency = "" ;
	/**
	 * Null until set, so readers must check it before use.
	 */
	private TransactionDetail transactionDetail;
	
	public long getAmount() {
		return amount;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	
	public String getBrand() {
		return brand;
	}
	public String getCarNo() {
		return carNo;
	}
	public String getCommentRating() {
		return commentRating;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public String getCurrency() {
		return currency;
	}
	
	public String getDriverName() {
		return driverName;
	}
	public String getEndLocation() {
		return endLocation;
	}
	public long getEndTime() {
		return endTime;
	}
	public long getFare() {
		return fare;
	}
	public long getFareDiscount() {
		return fareDiscount;
	}
	public long getFarePromotion() {
		return farePromotion;
	}
	public String getRating() {
		return rating;
	}
	public String getRequestType() {
		return requestType;
	}
	public String getRouteId() {
		return routeId;
	}
	public String getStartLocation() {
		return startLocation;
	}
	public long getStartTime() {
		return startTime;
	}
	public String getTaxiBrandIconUrl() {
		return taxiBrandIconUrl;
	}
	public String getTaxiBrandId() {
		return taxiBrandId;
	}
	public String getTaxiBrandName() {
		return taxiBrandName;
	}
	public long getTip() {
		return tip;
	}
	public TransactionDetail getTransactionDetail() {
		return transactionDetail;
	}
	public String getTransactionId() {
		return transactionId;
	}
	public String getTransactionType() {
		return transactionType;
	}
	public void setAmount(long amount) {
		this.amount = amount;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}
	public void setCommentRating(String commentRating) {
		this.commentRating = commentRating;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public void setEndLocation(String endLocation) {
		this.endLocation = endLocation;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setFare(long fare) {
		this.fare = fare;
	}
	public void setFareDiscount(long fareDiscount) {
		this.fareDiscount = fareDiscount;
	}
	public void setFarePromotion(long farePromotion) {
		this.farePromotion = farePromotion;
	}
	public void setRating(String rating) {
		this.rating = rating;
	}
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}
	public void setStartLocation(String startLocation) {
		this.startLocation = startLocation;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setTaxiBrandIconUrl(String taxiBrandIconUrl) {
		this.taxiBrandIconUrl = taxiBrandIconUrl;
	}
	public void setTaxiBrandId(String taxiBrandId) {
		this.taxiBrandId = taxiBrandId;
	}
	public void setTaxiBrandName(String taxiBrandName) {
		this.taxiBrandName = taxiBrandName;
	}
	public void setTip(long tip) {
		this.tip = tip;
	}
	public void setTransactionDetail(TransactionDetail transactionDetail) {
		this.transactionDetail = transactionDetail;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	/**
	 * TransactionDetail is a non-static inner class, so code that creates one needs an enclosing
	 * instance, as in history.new TransactionDetail().
	 */
	public class TransactionDetail {

		/**
		 * amountAuthorized is a string, while the outer amount is a long; the two are separate
		 * values and are not cross-checked.
		 */
		private String amountAuthorized; 
		private String cardHolderName; 
		private String cardType; 
		private String issuerCode; 
		/**
		 * Holds the masked PAN exactly as given; nothing here masks or formats it.
		 */
		private String maskedPAN; 
		/**
		 * transactionDate is a long that stays 0 until set, and transactionTime is a separate
		 * string; the two are set independently.
		 */
		private long transactionDate;
		private String transactionID; 
		private String transactionTime;
		public String getAmountAuthorized() {
			return amountAuthorized;
		}
		public String getCardHolderName() {
			return cardHolderName;
		}
		public String getCardType() {
			return cardType;
		}
		public String getIssuerCode() {
			return issuerCode;
		}
		public String getMaskedPAN() {
			return maskedPAN;
		}
		public long getTransactionDate() {
			return transactionDate;
		}
		public String getTransactionID() {
			return transactionID;
		}
		public String getTransactionTime() {
			return transactionTime;
		}
		public void setAmountAuthorized(String amountAuthorized) {
			this.amountAuthorized = amountAuthorized;
		}
		public void setCardHolderName(String cardHolderName) {
			this.cardHolderName = cardHolderName;
		}
		public void setCardType(String cardType) {
			this.cardType = cardType;
		}
		public void setIssuerCode(String issuerCode) {
			this.issuerCode = issuerCode;
		}
		public void setMaskedPAN(String maskedPAN) {
			this.maskedPAN = maskedPAN;
		}
		public void setTransactionDate(long transactionDate) {
			this.transactionDate = transactionDate;
		}
		public void setTransactionID(String transactionID) {
			this.transactionID = transactionID;
		}
		public void setTransactionTime(String transactionTime) {
			this.transactionTime = transactionTime;
		}
		
	}
	
}
