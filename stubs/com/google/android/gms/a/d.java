// Stand-in for the analytics hit builders: only the event builder.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public final class d {
  public static final class a {
    private final Map<String, String> hit = new HashMap<>();

    public a(String category, String action) {
      this.hit.put("category", category);
      this.hit.put("action", action);
    }

    public Map<String, String> a() {
      return new HashMap<>(this.hit);
    }
  }
}
