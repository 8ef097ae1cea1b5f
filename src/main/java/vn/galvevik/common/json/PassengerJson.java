/*
 * Extends BaseObjJson with public passenger profile, wait status, insurance and card fields;
 * isPtiInsurance is a String, not a boolean.
 */
package vn.galvevik.common.json;

public class PassengerJson extends BaseObjJson {
	public String passengerId;
	public String fullName;
	public String mobile;
	public String email;
	public String avatarUrl;
	public String waitCarStatus;

	public String isPtiInsurance;
	public String urlDetailPti;
	public String contentPopup;
	public String pan;
	public String issuserCode;
	
	public String groupTypeVov, collaboratorVov;
}
