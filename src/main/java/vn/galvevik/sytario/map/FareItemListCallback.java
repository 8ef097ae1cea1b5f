package vn.galvevik.sytario.map;

import java.util.List;

import vn.galvevik.common.json.FareItemCar;

class FareItemListCallback extends L5.a_2<List<FareItemCar>>
{

	FareItemListCallback(CloudMapFragment fragment)
	{
		super();
	}
}
