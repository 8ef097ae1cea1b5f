/*
 * Wraps one list whose elements are typed as Object, so readers must check or cast each one.
 */
package vn.galvevik.common.json;

import java.util.ArrayList;

public class NotificationJson {
	public ArrayList<Object> arrNotification;
}
