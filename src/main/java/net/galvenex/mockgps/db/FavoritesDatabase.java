package net.galvenex.mockgps.db;

import android.content.Context;

class FavoritesDatabase extends PlaceDatabase {

  /** Инициализирует новый экземпляр класса FavoritesDatabase */
  FavoritesDatabase(Context context) {
    // Favorites use the base schema with no row limit.
    super(context, "favorites.db");
  }
}
