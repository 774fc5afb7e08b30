/*
 * Enumerates each tracked user action as a fixed pair of category and action strings, grouped by
 * screen or dialog. MainActivity passes these constants to Analytics.trackEvent, and the getters
 * expose the two parts. toString joins them for display: for example, MENU_MAP_CLICKED prints as
 * "menu | map_clicked".
 */
package net.galvenex.mockgps.analytics;

public enum AnalyticsEvent {

  /**
   * The category names the screen or dialog, and the action names the event within it. Some
   * actions repeat across categories, such as item_removed under favorites and history, so only
   * the pair tells events apart.
   */
  MENU_MAP_CLICKED("menu", "map_clicked"),
  MENU_FAVORITES_CLICKED("menu", "favorites_clicked"),
  MENU_HISTORY_CLICKED("menu", "history_clicked"),
  MENU_SETTINGS_CLICKED("menu", "settings_clicked"),
  MENU_RATE_APP_CLICKED("menu", "rate_app_clicked"),
  MENU_SHARE_APP_CLICKED("menu", "share_app_clicked"),
  MENU_MORE_APPS_CLICKED("menu", "more_apps_clicked"),

  MAP_SEARCH_RESULT_CLICKED("map", "search_result_clicked"),
  MAP_TELEPORT_CLICKED("map", "teleport_clicked"),
  MAP_STOP_BUTTON_CLICKED("map", "stop_button_clicked"),

  FAVORITES_ITEM_CREATED("favorites", "item_created"),
  FAVORITES_ITEM_REMOVED("favorites", "item_removed"),
  FAVORITES_ITEM_CLICKED("favorites", "item_clicked"),
  FAVORITES_DELETE_BUTTON_CLICKED("favorites", "delete_button_clicked"),

  HISTORY_ITEM_REMOVED("history", "item_removed"),
  HISTORY_ITEM_CLICKED("history", "item_clicked"),
  HISTORY_DELETE_BUTTON_CLICKED("history", "delete_button_clicked"),

  SETTINGS_JOYSTICK_SPEED_CLICKED("settings", "joystick_speed_clicked"),
  SETTINGS_DELETE_FAVORITES_CLICKED("settings", "delete_favorites_clicked"),
  SETTINGS_DELETE_HISTORY_CLICKED("settings", "delete_history_clicked"),
  SETTINGS_OPEN_LOCATION_SETTINGS_CLICKED("settings", "open_location_settings_clicked"),

  RATE_APP_DIALOG_SHOWN("rate_app_dialog", "shown"),
  RATE_APP_DIALOG_YES_BUTTON_CLICKED("rate_app_dialog", "yes_button_clicked"),
  RATE_APP_DIALOG_NO_BUTTON_CLICKED("rate_app_dialog", "no_button_clicked"),
  RATE_APP_DIALOG_CANCEL_BUTTON_CLICKED("rate_app_dialog", "cancel_button_clicked");

  private final String category;

  private final String action;

  /**
   * Both strings are fixed per constant and never change after construction.
   */
  AnalyticsEvent(String category, String action) {
    this.category = category;
    this.action = action;
  }

  public String getCategory() {
    return this.category;
  }

  public String getAction() {
    return this.action;
  }

  @Override
  public String toString() {
    // Joins the two parts with " | ". Because both are plain %s strings, the default locale does
    // not affect the output.
    return String.format("%s | %s", this.category, this.action);
  }
}
