/*
 * Turns geocoder results into a cursor that a search-suggestion adapter can read. The no-argument
 * constructor gives an empty cursor with the same columns.
 */
package net.galvenex.mockgps.base;

import android.database.MatrixCursor;
import android.location.Address;

import java.util.List;

/**
 * Search suggestions: one row per address, with its name, its address and its coordinates.
 */
public class AddressCursor extends MatrixCursor {

  private static final String[] COLUMNS = {"_id", "first_line", "second_line", "latitude", "longitude"};

  public AddressCursor() {
    super(COLUMNS);
  }

  public AddressCursor(List<Address> addresses) {
    this();
    for (Address address : addresses) {
      // The _id is the row count before the row is added, so rows get 0, 1, 2 in list order.
      addRow(new Object[]{getCount(), AppUtils.formatName(address), AppUtils.formatAddress(address),
          address.getLatitude(), address.getLongitude()});
    }
  }
}
