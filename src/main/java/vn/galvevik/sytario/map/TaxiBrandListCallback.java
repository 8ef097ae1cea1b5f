/*
 * Captures List<TaxiBrandObj> as a Gson type token so a JSON array deserializes into a typed brand
 * list.
 */
package vn.galvevik.sytario.map;

import java.util.List;

import vn.galvevik.common.json.TaxiBrandObj;

class TaxiBrandListCallback extends com.google.gson.reflect.TypeToken<List<TaxiBrandObj>>
{

	TaxiBrandListCallback(CloudMapFragment fragment)
	{
		super();
	}
}
