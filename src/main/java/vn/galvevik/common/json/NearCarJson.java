/*
 * Holds a request type string and a public list of VehicleJson entries.
 */
package vn.galvevik.common.json;

import java.util.ArrayList;

public class NearCarJson {
	public String typeRequest;
	public ArrayList<VehicleJson> arrVehicle;
}
