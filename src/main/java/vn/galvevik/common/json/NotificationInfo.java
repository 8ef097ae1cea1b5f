/*
 * Three public string fields for a notification's title, content and description.
 */
package vn.galvevik.common.json;

public class NotificationInfo {
	public String title, content, description;
	//title,content,description
}
