/*
 * Click listener tied to one address that passes it to the fragment's addressSelectListener on
 * click; that listener must be set before the row is tapped.
 */
package vn.galvevik.sytario.map.fragments;

import android.view.View;

import vn.galvevik.common.json.AddressObj;

/**
 * Khi click vào địa điểm thứ hai bên map
 */
class SecondAddressClickListener
        implements View.OnClickListener
{

    final AddressObj address;
    final Step1Fragment fragment;

    @Override
    public void onClick(View view)
    {
        fragment.addressSelectListener.onAddressSelected(address);
    }

    SecondAddressClickListener(Step1Fragment step1fragment, AddressObj addressobj)
    {
        fragment = step1fragment;
        address = addressobj;
    }
}
