/*
 * Each test saves places directly through PlaceStore and reads a whole list back, newest first.
 */
package net.galvenex.mockgps.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import net.galvenex.mockgps.db.PlaceStore.DatabaseType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the favorites and history rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlaceStoreTest {

  private final Application context = RuntimeEnvironment.getApplication();

  @Test
  public void historyKeepsThe25Newest() {
    // Saves p0 to p29. With a cap of 25, the five oldest (p0 to p4) are dropped, leaving p29 first
    // and p5 last.
    for (int i = 0; i < 30; i++) {
      PlaceStore.savePlace(context, DatabaseType.History, Place.create(new LatLng(i, i), "p" + i, "-"));
    }
    List<Place> history = PlaceStore.getDatabase(context, DatabaseType.History).getAll();
    assertEquals(25, history.size());
    assertEquals("p29", history.get(0).getName());
    assertEquals("p5", history.get(24).getName());
  }

  @Test
  public void savingAPlaceAgainMovesItToTheTop() {
    PlaceStore.savePlace(context, DatabaseType.Favorites, Place.create(new LatLng(1, 1), "a", "-"));
    PlaceStore.savePlace(context, DatabaseType.Favorites, Place.create(new LatLng(2, 2), "b", "-"));
    // Same coordinates as "a", so the entry is replaced rather than added: two remain, and the new
    // name is on top.
    PlaceStore.savePlace(context, DatabaseType.Favorites, Place.create(new LatLng(1, 1), "a again", "-"));
    List<Place> favorites = PlaceStore.getDatabase(context, DatabaseType.Favorites).getAll();
    assertEquals(2, favorites.size());
    assertEquals("a again", favorites.get(0).getName());
  }

  @Test
  public void geocodeFallsBackToCoordinatesWhenNothingIsFound() {
    // Nothing is found for this point here, so the name becomes the coordinates and the address
    // "-".
    Place unknown = Place.geocode(context, new LatLng(55.75, 37.62));
    assertEquals("55.75, 37.62", unknown.getName());
    assertEquals("-", unknown.getAddress());
  }
}
