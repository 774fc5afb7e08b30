/*
 * Gives history.db a rolling size limit: after the shared entries table is created, an insert
 * trigger deletes the rows with the lowest _id values.
 */
package net.galvenex.mockgps.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

class HistoryDatabase extends PlaceDatabase {

  /** Инициализирует новый экземпляр класса HistoryDatabase */
  HistoryDatabase(Context context) {
    super(context, "history.db");
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    super.onCreate(db);
    // SQLite runs a trigger with no BEFORE or AFTER before the insert, so the count excludes the
    // new row. With 25 rows stored, 25 - 24 = 1 oldest row is deleted, and the insert brings the
    // table back to 25.
    db.execSQL("CREATE TRIGGER rotation INSERT ON entries "
        + "WHEN (SELECT COUNT(*) FROM entries) > 24 BEGIN DELETE FROM entries "
        + "WHERE _id IN (SELECT _id FROM entries ORDER BY _id "
        + "LIMIT (SELECT COUNT(*) - 24 FROM entries)); END;");
  }
}
