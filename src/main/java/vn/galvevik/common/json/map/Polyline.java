package vn.galvevik.common.json.map;

/**
 * A route's overview polyline: its points as an encoded polyline string.
 */
public class Polyline {
	private String points;

	public String getPoints() {
		return points;
	}
}
