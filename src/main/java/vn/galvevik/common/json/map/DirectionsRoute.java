/*
 * Holds one route of a directions result, made of its list of legs, its overview polyline and a
 * summary string, and flattens it into a DirectionsObj.
 */
package vn.galvevik.common.json.map;

import java.util.List;

import vn.galvevik.common.json.DirectionsObj;

public class DirectionsRoute {
	private List<DirectionsLeg> legs;
	private Polyline overview_polyline;
	private String summary;

	public List<DirectionsLeg> getLegs() {
		return legs;
	}

	public Polyline getOverview_polyline() {
		return overview_polyline;
	}

	public String getSummary() {
		return summary;
	}

	public void setLegs(List<DirectionsLeg> legs) {
		this.legs = legs;
	}

	public void setOverview_polyline(Polyline overview_polyline) {
		this.overview_polyline = overview_polyline;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public DirectionsObj toDirectionsObj() {
		DirectionsObj directionsObj = new DirectionsObj();
		// Reads only the first leg, so legs must be non-empty and that leg's distance and
		// duration, plus overview_polyline, must be non-null, or this throws. summary is not
		// copied into the result.
		DirectionsLeg leg = legs.get(0);
		directionsObj.setDistance(leg.getDistance().getValue());
		directionsObj.setDistanceText(leg.getDistance().getText());
		directionsObj.setDuration(leg.getDuration().getValue());
		directionsObj.setDurationText(leg.getDuration().getText());
		directionsObj.setOverview_polyline(overview_polyline.getPoints());
		return directionsObj;
	}
}
