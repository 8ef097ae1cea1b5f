/*
 * Holds a city's name, postal code and phone number and passes it between components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same order: city name, then
 * postal code, then phone number. Otherwise the values end up in the wrong fields.
 */
package vn.galvevik.common.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Presents each city call center information
 */
public class CityCallCenter implements Parcelable {
    public String cityName;

    public String postalCode;

    public String phoneNumber;

    /**
     * The platform uses this to rebuild instances from a parcel and to allocate arrays of them.
     */
    public static final Creator<CityCallCenter> CREATOR = new Creator<CityCallCenter>() {
        @Override
        public CityCallCenter createFromParcel(Parcel parcel) {
            return new CityCallCenter(parcel);
        }

        @Override
        public CityCallCenter[] newArray(int size) {
            return new CityCallCenter[size];
        }
    };

    public CityCallCenter() {
    }

    public CityCallCenter(String cityName, String postalCode, String phoneNumber) {
        this.cityName = cityName;
        this.postalCode = postalCode;
        this.phoneNumber = phoneNumber;
    }

    protected CityCallCenter(Parcel parcel) {
        cityName = parcel.readString();
        postalCode = parcel.readString();
        phoneNumber = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityName);
        dest.writeString(postalCode);
        dest.writeString(phoneNumber);
    }
}
