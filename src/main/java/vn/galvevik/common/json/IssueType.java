/*
 * Holds one issue type as a plain bean with paired getters and setters and no logic; each field is
 * read and written on its own.
 */
package vn.galvevik.common.json;

public class IssueType {
	/**
	 * All seven fields start null, and the language-prefixed titles and descriptions sit beside
	 * the unprefixed title and description; nothing here picks between them or fills one from
	 * another.
	 */
	private String description , enDescription, enTitle, issueType, title, vnDescription, vnTitle;
	public String getDescription() {
		return description;
	}
	public String getEnDescription() {
		return enDescription;
	}
	public String getEnTitle() {
		return enTitle;
	}
	public String getIssueType() {
		return issueType;
	}
	public String getTitle() {
		return title;
	}
	public String getVnDescription() {
		return vnDescription;
	}
	public String getVnTitle() {
		return vnTitle;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setEnDescription(String enDescription) {
		this.enDescription = enDescription;
	}
	public void setEnTitle(String enTitle) {
		this.enTitle = enTitle;
	}
	public void setIssueType(String issueType) {
		this.issueType = issueType;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setVnDescription(String vnDescription) {
		this.vnDescription = vnDescription;
	}
	public void setVnTitle(String vnTitle) {
		this.vnTitle = vnTitle;
	}

	

}
