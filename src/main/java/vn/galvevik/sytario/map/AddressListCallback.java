/*
 * Captures the type List<AddressObj> so Gson can deserialize a JSON array into a typed address
 * list.
 */
package vn.galvevik.sytario.map;

import java.util.List;

import vn.galvevik.common.json.AddressObj;

class AddressListCallback extends com.google.gson.reflect.TypeToken<List<AddressObj>>
{

	AddressListCallback(AddUserLocationActivity activity)
	{
	}
}
