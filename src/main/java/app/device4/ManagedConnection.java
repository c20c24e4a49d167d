/*
 * Adapts V2ConnectionAdapter to the DeviceConnection interface and keeps a SessionStatus. The
 * status is set by this class's own calls and by the adapter's callbacks, which are forwarded to
 * the DeviceStateListener with a null device. The constructor replaces the adapter's listener, so
 * the adapter's events reach only this object.
 */
package app.device4;

import app.connection.DeviceConnection;
import app.connection.DeviceStateListener;
import app.connection.SessionStatus;
import ble.scan.RecognizedDevice;

public final class ManagedConnection implements DeviceConnection {
  private final V2ConnectionAdapter delegate;
  /**
   * volatile makes writes from callback threads visible to callers.
   */
  private volatile SessionStatus status = SessionStatus.IDLE;
  public ManagedConnection(V2ConnectionAdapter delegate, DeviceStateListener listener) {
    if (delegate == null || listener == null) throw new IllegalArgumentException("delegate/listener required");
    this.delegate = delegate;
    delegate.setListener(new V2ConnectionAdapter.Listener() {
      public void onReady() { status = SessionStatus.READY; listener.onReady((RecognizedDevice) null); }
      public void onBindRequired() { status = SessionStatus.BINDING_REQUIRED; listener.onBindRequired((RecognizedDevice) null); }
      // The status parameter shadows the field, hence the qualified ManagedConnection.this.status.
      public void onDisconnected(int status) { ManagedConnection.this.status = SessionStatus.DISCONNECTING; listener.onDisconnected((RecognizedDevice) null, status); }
      public void onError(String message, Throwable error) { status = SessionStatus.ERROR; listener.onError((RecognizedDevice) null, message, error); }
    });
  }
  public boolean connect(RecognizedDevice device) {
    // Only an in-progress connect blocks a new one; READY or ERROR states still allow connect.
    if (device == null || status == SessionStatus.CONNECTING) return false;
    status = SessionStatus.CONNECTING;
    boolean started = delegate.connect(device.getAddress());
    // A failed dispatch records ERROR at once, without waiting for a callback.
    if (!started) status = SessionStatus.ERROR;
    return started;
  }
  public boolean canBind() {
    if (status != SessionStatus.BINDING_REQUIRED) return false;
    // This does more than check: it issues the bind request and returns its result.
    return delegate.requestBind();
  }
  public void close() {
    status = SessionStatus.DISCONNECTING;
    delegate.disconnect();
  }
  public String getSessionId() {
    return delegate.getSessionId();
  }
}
