package net.galvenex.mockgps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * One SQLite file per subclass with a single table, entries. Key is unique, so a place appears at
 * most once.
 */
public abstract class PlaceDatabase extends SQLiteOpenHelper {
  private final Gson gson = new GsonBuilder().create();

  /**
   * Инициализирует новый экземпляр класса PlaceDatabase
   *
   * @param fileName Имя файла БД
   */
  PlaceDatabase(Context context, String fileName) {
    // Version 1 with an empty onUpgrade means the schema is built only when the file is first
    // created.
    super(context, fileName, null, 1);
  }

  /**
   * Возвращает список сохранённых адресов
   *
   * @return Список сохранённых адресов
   */
  public synchronized List<Place> getAll() {
    // Newest rows come first, by descending _id.
    Cursor cursor = this.getReadableDatabase().query(
        "entries",
        new String[]{"_id", "key", "value"},
        null,
        null,
        null,
        null,
        "_id DESC");
    List<Place> places = new ArrayList<>(cursor.getCount());
    while (cursor.moveToNext()) {
      String value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
      places.add(this.gson.fromJson(value, Place.class));
    }
    cursor.close();
    return places;
  }

  /**
   * Проверяет наличие адреса в базе
   *
   * @return Значение, определяющее наличие адреса в БД
   */
  public synchronized boolean contains(Place place) {
    Cursor cursor = this.getReadableDatabase().query(
        "entries",
        new String[]{"_id"},
        "key = ?",
        new String[]{place.toKey()},
        null,
        null,
        null);
    boolean result = cursor.getCount() > 0;
    cursor.close();
    return result;
  }

  /** Очищает всю БД */
  public synchronized void clear() {
    getWritableDatabase().delete("entries", null, null);
  }

  /**
   * Добавляет в базу адрес
   *
   * @param place Адрес
   */
  synchronized void insert(Place place) {
    // A null place is ignored; remove does the same.
    if (place != null) {
      SQLiteDatabase writableDatabase = this.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("key", place.toKey());
      values.put("value", this.gson.toJson(place));
      // CONFLICT_REPLACE: a place whose key exists replaces its old row and
      // gets the highest _id, so it moves to the top of getAll.
      writableDatabase.insertWithOnConflict("entries", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
  }

  /**
   * Удаляет из базы адрес
   *
   * @param place Адрес
   */
  public synchronized void remove(Place place) {
    if (place != null) {
      this.getWritableDatabase().delete("entries", "key = ?", new String[]{place.toKey()});
    }
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY," + "key TEXT UNIQUE,"
        + "value TEXT )");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
