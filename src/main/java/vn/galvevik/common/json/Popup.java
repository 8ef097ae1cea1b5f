/*
 * Gson-mapped popup record: each field is bound to the JSON key in its SerializedName, content_en
 * included. Fields are exposed through getters and setters that do no checking.
 */
package vn.galvevik.common.json;

import com.google.gson.annotations.SerializedName;

public class Popup {
	@SerializedName("category")
	private String category  ;
	@SerializedName("content")
	private String content ;
	@SerializedName("content_en")
	private String content_en  ;
	/**
	 * A long that stays 0 when the key is absent.
	 */
	@SerializedName("endTime")
	private long endTime;
	public String getCategory() {
		return category;
	}
	public String getContent() {
		return content;
	}
	public String getContent_en() {
		return content_en;
	}
	public long getEndTime() {
		return endTime;
	}
	public String getUrlContentEn() {
		return urlContentEn;
	}
	public String getUrlContentVi() {
		return urlContentVi;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setContent_en(String content_en) {
		this.content_en = content_en;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setUrlContentEn(String urlContentEn) {
		this.urlContentEn = urlContentEn;
	}
	public void setUrlContentVi(String urlContentVi) {
		this.urlContentVi = urlContentVi;
	}
	/**
	 * These two fields are declared after the accessors that use them, which Java allows; their
	 * JSON keys are urlContentEn and urlContentVi.
	 */
	@SerializedName("urlContentEn")
	private String urlContentEn ;
	@SerializedName("urlContentVi")
	private String urlContentVi ;
	
	
}
