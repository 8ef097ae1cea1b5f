/*
 * Declares address-history storage: recent entries per country, lookup by full name, insert, and
 * trimming.
 */
package app.data.address;

import java.util.List;

import vn.galvevik.common.json.AddressObj;

public interface AddressDao {
    List<AddressObj> findRecentByCountry(int limitValue, String countryCode);

    void trimToLimit();

    void insert(AddressObj... addresses);

    AddressObj findByFullName(String fullName);
}
