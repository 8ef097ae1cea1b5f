/*
 * Describes one promotion as a bean and answers whether it applies to a booking type, transaction
 * type or transport type. The three check methods read the public lists lstBookingType,
 * listTransactionType and listJsonTransportType, which must be filled beforehand. They differ on
 * missing data. A null booking list yields false, while a null or empty transaction or transport
 * list yields true, so the check passes.
 */
package vn.galvevik.common.json;

import java.util.List;

public class PromotionObj {
	public static final String TYPE_ONE_PRICE = "ONEPRICE";
	public static final String TYPE_NORMAL = "NORMAL";
	public static final String BOOKING_NOW = "BOOKING_NOW";
	public static final String BOOKING_SCHEDULE = "BOOKING_SCHEDULE";
	private String code;
	private String description;
	private String image;
	private float maxDistance;
	/**
	 * onePrice and maxDistance stay 0 until set.
	 */
	private long  onePrice;
	/**
	 * Starts as TYPE_NORMAL under both constructors, because field initializers run before
	 * constructor bodies; setPriceType can replace it with any string.
	 */
	private  String priceType =  TYPE_NORMAL;
	private boolean isPromotionLocation ;
	public List<CityInfo> listCity;
	public List<String> listJsonTransportType;
	public List<String> listTransactionType;
	private List<String> lstVehicleType;
	private List<String> lstFareMethod;
	public List<String> lstBookingType;
	
	/**
	 * Discount values are held as strings, and nothing here parses them.
	 */
	public String discountAmount;
	public String discountPercent;
	public String discountMax;
	public String isLinkCard;
	public String transactionType;
	
	public PromotionObj(){
		
	}
	
    /**
     * Returns false when lstBookingType is null, and otherwise whether it contains type by equals;
     * an empty list also gives false, unlike the other two checks. Example: a list of
     * [BOOKING_NOW] checked with BOOKING_SCHEDULE returns false.
     */
    public boolean checkBookingType(String type){
		
		try {
			if(lstBookingType != null) {
				return lstBookingType.contains(type);
			}
		} catch (Exception e) {
		}
		return false;
	}
	/**
	 * An empty listTransactionType passes every type, and a null list makes size() throw
	 * NullPointerException, which the catch turns into true. Example: a list of [A, B] returns
	 * true for B and false for C.
	 */
	public boolean checkTransactionType(String type){
		
		try {
			if(listTransactionType.size() == 0){
				return true;
			}else{
				return listTransactionType.contains(type);
			}
		} catch (Exception e) {
			return true;
		}
		
	}
	/**
	 * Same rules as checkTransactionType, applied to listJsonTransportType: an empty or null list
	 * passes, and otherwise contains decides.
	 */
	public boolean checkTransportType(String tranportType){

		try {
			if(listJsonTransportType.size() == 0){
				return true;
			}else{
				return listJsonTransportType.contains(tranportType);
			}
		} catch (Exception e) {
			return true;
		}
		
	}
	
	public String getCode() {
		return code;
	}
	public String getDescription() {
		return description;
	}
	public String getDiscountAmount() {
		return discountAmount;
	}
	public String getDiscountMax() {
		return discountMax;
	}
	public String getDiscountPercent() {
		return discountPercent;
	}
	public String getImage() {
		return image;
	}
	public String getIsLinkCard() {
		return isLinkCard;
	}
	public List<CityInfo> getListCity() {
		return listCity;
	}
	public List<String> getListJsonTransportType() {
		return listJsonTransportType;
	}
	public List<String> getListTransactionType() {
		return listTransactionType;
	}
	public List<String> getLstBookingType() {
		return lstBookingType;
	}
	public List<String> getLstFareMethod() {
		return lstFareMethod;
	}
	public List<String> getLstVehicleType() {
		return lstVehicleType;
	}
	public float getMaxDistance() {
		return maxDistance;
	}
	public long getOnePrice() {
		return onePrice;
	}
	public String getPriceType() {
		return priceType;
	}
	public String getTransactionType() {
		return transactionType;
	}
	public boolean isPromotionLocation() {
		return isPromotionLocation;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}
	public void setDiscountMax(String discountMax) {
		this.discountMax = discountMax;
	}
	public void setDiscountPercent(String discountPercent) {
		this.discountPercent = discountPercent;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setIsLinkCard(String isLinkCard) {
		this.isLinkCard = isLinkCard;
	}
	public void setListCity(List<CityInfo> listCity) {
		this.listCity = listCity;
	}
	public void setListJsonTransportType(List<String> listJsonTransportType) {
		this.listJsonTransportType = listJsonTransportType;
	}
	public void setListTransactionType(List<String> listTransactionType) {
		this.listTransactionType = listTransactionType;
	}
	public void setLstBookingType(List<String> lstBookingType) {
		this.lstBookingType = lstBookingType;
	}
	public void setLstFareMethod(List<String> lstFareMethod) {
		this.lstFareMethod = lstFareMethod;
	}
	public void setLstVehicleType(List<String> lstVehicleType) {
		this.lstVehicleType = lstVehicleType;
	}
	public void setMaxDistance(float maxDistance) {
		this.maxDistance = maxDistance;
	}
	public void setOnePrice(long onePrice) {
		this.onePrice = onePrice;
	}
	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}
	public void setPromotionLocation(boolean isPromotionLocation) {
		this.isPromotionLocation = isPromotionLocation;
	}
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}
	/**
	 * Sets only the five discount and card fields and leaves the lists null, so checkBookingType
	 * returns false and the other two checks return true until lists are assigned.
	 */
	public PromotionObj(String discountAmount, String discountPercent, String discountMax, String isLinkCard,
			String transactionType) {
		super();
		this.discountAmount = discountAmount;
		this.discountPercent = discountPercent;
		this.discountMax = discountMax;
		this.isLinkCard = isLinkCard;
		this.transactionType = transactionType;
	}
	
}
