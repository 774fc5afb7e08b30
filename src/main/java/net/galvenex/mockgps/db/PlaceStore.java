package net.galvenex.mockgps.db;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

import net.galvenex.mockgps.base.AppUtils;

/** Позволяет сохранять и получать места для различных типов */
public class PlaceStore {
  /**
   * One helper per type, created on first request and kept for the life of the process. Later
   * contexts are not used.
   */
  private static final Map<DatabaseType, PlaceDatabase> databases = new HashMap<>(DatabaseType.values().length);

  /**
   * Single background thread, so addPlace tasks run one at a time in posting order, away from the
   * caller's thread.
   */
  private static final HandlerThread handlerThread = new HandlerThread(AppUtils.getThreadName());
  private static final Handler handler;

  static {
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper());
  }

  /**
   * Возвращает базу данных, содержащую записи указанного типа
   *
   * @param databaseType Тип БД
   */
  public static synchronized PlaceDatabase getDatabase(Context context, DatabaseType databaseType) {
    // The synchronized method lets concurrent first calls create only one helper per type.
    if (!databases.containsKey(databaseType)) {
      switch (databaseType) {
        case Favorites:
          databases.put(databaseType, new FavoritesDatabase(context));
          break;
        case History:
          databases.put(databaseType, new HistoryDatabase(context));
          break;
      }
    }
    return databases.get(databaseType);
  }

  public static void addPlace(final Context context, final DatabaseType type, final LatLng latLng) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        savePlace(context, type, Place.geocode(context, latLng));
      }
    });
  }

  /**
   * Сохраняет в базу указанное место
   *
   * @param type Тип БД
   * @param place Адрес
   */
  public static void savePlace(Context context, DatabaseType type, Place place) {
    // Runs on the caller's thread; only addPlace moves work to the handler thread.
    PlaceDatabase database = getDatabase(context, type);
    database.insert(place);
  }

  /** Представляет возможные типы баз данных */
  public enum DatabaseType {
    /** Избранные места */
    Favorites,

    /** История */
    History
  }
}
