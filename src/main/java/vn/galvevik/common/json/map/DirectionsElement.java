package vn.galvevik.common.json.map;

/**
 * A leg's distance or duration in a directions route: the value (metres or seconds) and its text.
 */
public class DirectionsElement {
	private float value;
	private String text;

	public float getValue() {
		return value;
	}

	public String getText() {
		return text;
	}
}
