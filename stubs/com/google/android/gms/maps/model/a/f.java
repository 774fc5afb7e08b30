// Stand-in for the maps marker delegate binder interface that the info-window callbacks carry.
package com.google.android.gms.maps.model.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface f extends IInterface {

  abstract class a extends Binder implements f {
    private static final String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IMarkerDelegate";

    public a() {
      this.attachInterface(this, DESCRIPTOR);
    }

    public IBinder asBinder() {
      return this;
    }

    /** Null for a null binder, the object itself in this process, else a proxy of the binder. */
    public static f a(final IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if (local instanceof f) {
        return (f) local;
      }
      return new f() {
        public IBinder asBinder() {
          return binder;
        }
      };
    }
  }
}
