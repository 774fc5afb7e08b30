/*
 * Checks the binder helper ai.a.a. For its own listener's binder it returns that listener, and for
 * null it returns null. For a foreign binder it returns a separate object whose call a still
 * reaches the listener through transact, carrying the same delegate object.
 */
package com.google.android.gms.maps.a;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.a.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AiTest {

  /**
   * Keeps the last delegate so the test can compare it.
   */
  private static class Listener extends ai.a {
    f received;

    @Override
    public void a(f delegate) {
      this.received = delegate;
    }
  }

  @Test
  public void stubProxyAndNullReachTheListener() throws RemoteException {
    final Listener listener = new Listener();
    assertSame(listener, ai.a.a(listener.asBinder()));
    assertNull(ai.a.a((IBinder) null));

    // A binder that is not this interface in this process, as a remote one is: a Proxy wraps it.
    IBinder remote = new Binder() {
      @Override
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Forwards every call to the listener's own transact, so the parcel written by the wrapper
        // is read back on the listener's side.
        return listener.transact(code, data, reply, flags);
      }
    };
    ai proxy = ai.a.a(remote);
    assertTrue(proxy != listener);
    f delegate = new f.a() {
    };
    proxy.a(delegate);
    // The very object passed in arrives, not a copy.
    assertSame(delegate, listener.received);
  }
}
