/*
 * Java-serializable route record with public string fields, including numbers, coordinates and
 * times, plus a TaxiBrandObj and a BaseObjJson error.
 */
package vn.galvevik.common.json;

import java.io.Serializable;

@SuppressWarnings("serial")
public class RouteInfo implements Serializable {
	public String routeId;
	public String mobile;
	public String fullName;
	public String type;
	public String driverMobile;
	public String driverName;
	public String avatarUrl;
	public String brand;
	public String vehicleId;
	public String carNo;
	public String fare;
	public String fareMethod;
	public String fareExtra;
	public String fareDiscount;
	public String farePromotion;
	public String requestType;
	public String toll;
	public String startLatitude;
	public String startLongitude;
	public String startLocation;
	public String endLatitude;
	public String endLongitude;
	public String endLocation;
	public String startTime;
	public String endTime;
	public String km;
	public String taxiBrandName;
	public String rating;
	public String amount;
	public String tip;
	public String commentRating;
	public String createdDate;
	public String infoSearch;
	public String companyNo;
	/**
	 * brandObj and error stay null until assigned.
	 */
	public TaxiBrandObj brandObj;
	public BaseObjJson error;
	public String packageKm;
    public String packageHours;
    public String ptiInsuranceAmount;
    public String isPtiInsurance;
	public String overnightFee;
	public String transactionType;
	/**
	 * isLinkCard is the only public boolean; every other public scalar here is a string.
	 */
	public boolean isLinkCard;
	/**
	 * Starts as an empty string rather than null.
	 */
	public String currency = "" ;
	
	private boolean shouldSticky;
}
