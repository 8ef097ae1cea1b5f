/*
 * Public holder pairing a LatLng with a seat, distance, time and taxi brand id.
 */
package vn.galvevik.common.json;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class MyLatlngObj implements Serializable {
	public LatLng latLng;
	public String seat;
	public float bestDistance;
	public int bestTime;
	public String taxiBrandId;
}
