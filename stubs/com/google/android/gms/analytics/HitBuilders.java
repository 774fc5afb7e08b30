// Stand-in for the analytics hit builders: only the event builder.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {
  public static final class EventBuilder {
    private final Map<String, String> hit = new HashMap<>();

    public EventBuilder(String category, String action) {
      // The real builder stores these under "&ec" and "&ea".
      this.hit.put("category", category);
      this.hit.put("action", action);
    }

    public Map<String, String> build() {
      return new HashMap<>(this.hit);
    }
  }
}
