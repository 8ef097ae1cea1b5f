/*
 * Captures List<NearbyDriverInfo> as a Gson type token so a JSON array deserializes into a typed
 * list of drivers.
 */
package vn.galvevik.sytario.map;

import java.util.List;

import vn.galvevik.common.objects.NearbyDriverInfo;

class NearbyDriverListCallback extends com.google.gson.reflect.TypeToken<List<NearbyDriverInfo>>
{

	NearbyDriverListCallback(CloudMapFragment fragment)
	{
		super();
	}
}
