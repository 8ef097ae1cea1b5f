/*
 * Captures List<FareItemCar> as a Gson type token so a JSON array deserializes into a list of fare
 * items.
 */
package vn.galvevik.sytario.map;

import java.util.List;

import vn.galvevik.common.json.FareItemCar;

class FareItemListCallback extends com.google.gson.reflect.TypeToken<List<FareItemCar>>
{

	FareItemListCallback(CloudMapFragment fragment)
	{
		super();
	}
}
