/*
 * Pairs a float lat and lon with a PromotionObj and a type string, through plain accessors that do
 * no checking.
 */
package vn.galvevik.common.json;

public class LocPromotion {
	/**
	 * Both coordinates stay 0 until set.
	 */
	private float lat, lon;
	private PromotionObj promotionCode;
	private String type;
	public float getLat() {
		return lat;
	}
	public float getLon() {
		return lon;
	}
	public PromotionObj getPromotionCode() {
		return promotionCode;
	}
	public String getType() {
		return type;
	}
	public void setLat(float lat) {
		this.lat = lat;
	}
	public void setLon(float lon) {
		this.lon = lon;
	}
	public void setPromotionCode(PromotionObj promotionCode) {
		this.promotionCode = promotionCode;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
