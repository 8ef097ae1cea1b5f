package vn.galvevik.sytario.map;

import java.util.List;

import vn.galvevik.common.objects.NearbyDriverInfo;

class NearbyDriverListCallback extends L5.a_2<List<NearbyDriverInfo>>
{

	NearbyDriverListCallback(CloudMapFragment fragment)
	{
		super();
	}
}
