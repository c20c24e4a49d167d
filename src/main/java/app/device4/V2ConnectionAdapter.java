/*
 * Wraps a Gateway for one V2 hardware session behind connect, bind and disconnect calls. Gateway
 * events arrive through gatewayListener, which updates flags under the adapter lock and then calls
 * the single Listener outside it. The device, OTA, diagnostics and recording services are fetched
 * lazily and cached until a disconnect event or disconnect() closes them. File, audio and Wi-Fi
 * services are fetched from the gateway on each call. The bind intent must be set while
 * disconnected; with RECONNECT, a bind-required event triggers an automatic bind instead of
 * reaching the listener. DefaultGatewayFactory builds the production gateway from
 * V2HardwareGateway over a BLE transport.
 */
package app.device4;

import android.content.Context;
import android.util.Log;

import app.auth.BindReason;
import app.auth.ConnectionState;
import app.auth.Protocol;
import app.auth.SessionAuthenticator;
import app.auth.SessionListener;
import app.device.DeviceInfo;
import app.device.DeviceSettings;
import app.device.V2DeviceService;
import app.diagnostics.DiagnosticsClient;
import app.ota.OtaManager;
import v2.Failure;
import v2.RequestCallback;
import v2.SequenceAllocator;
import app.recorder.ota.TransferSequenceProvider;
import app.transport.Transport;
import app.transport.V2BleTransport;
import com.ralvafen.hardware.v2.file.FileService;
import com.ralvafen.hardware.v2.file.TransferSession;
import com.ralvafen.hardware.v2.file.V2TransferChannel;
import com.ralvafen.hardware.v2.recording.RecordingService;
import com.ralvafen.hardware.v2.wifi.ApGatewayClient;
import com.ralvafen.hardware.v2.wifi.WifiBridge;
import device.gateway.V2HardwareGateway;
import device.telemetry.OnceCloseable;
import device.telemetry.RouteRequest;
import frame.Frame;
import frame.TlvEncoder;
import frame.TlvField;
import ring.device.RingAuthRepository;
import transfer.session.CancelHandle;

import java.security.SecureRandom;
import java.util.TimeZone;

public final class V2ConnectionAdapter {
  public interface Listener {
    void onReady();
    void onBindRequired();
    void onDisconnected(int status);
    void onError(String message, Throwable error);
  }
  /**
   * Channel through which the gateway reports session events to this adapter.
   */
  interface GatewayListener {
    void onTransportConnected();
    void onBindRequired();
    void onReady();
    void onDisconnected(int status);
    void onError(String message, Throwable error);
  }
  /**
   * Default methods return null or do nothing. The default queryConfig fails the callback at once
   * with SESSION_NOT_READY and returns an already-cancelled handle.
   */
  interface Gateway {
    boolean connect(String device);
    boolean isReady();
    void close();
    ConnectionState getState();
    default String getSessionId() { return null; }
    default V2DeviceService getDeviceService() { return null; }
    default FileService getFileService() { return null; }
    default void setMessageSink(Protocol sink) {}
    default CancelHandle queryConfig(byte[] payload, RequestCallback callback) {
      callback.onFailure(new Failure(Failure.ErrorType.SESSION_NOT_READY,
          "V2 config query unavailable", null));
      return CancelHandle.cancelled();
    }
    default WifiBridge getWifiService() { return null; }
    default TransferSession.TransferChannel getAudioTransport() { return null; }
    default void setIntent(BindReason intent) {}
    default DiagnosticsClient getDiagnosticsService() { return null; }
    default OtaManager getOtaService() { return null; }
    default RecordingService getRecordingService() { return null; }
    /**
     * The default ignores the request, so the callback is never invoked.
     */
    default void syncTime(long timestampMs, int timezoneOffsetMin, RequestCallback callback) {}
  }
  public V2ConnectionAdapter(Context context, SessionListener credentials,
      SequenceAllocator sequenceAllocator, Listener listener) {
    this(new DefaultGatewayFactory(context, credentials, sequenceAllocator), listener);
  }
  V2ConnectionAdapter(GatewayFactory factory, Listener listener) {
    if (factory == null || listener == null) {
      throw new IllegalArgumentException("factory/listener required");
    }
    this.listener = listener;
    // gatewayListener is already set here, because field initializers run before the constructor
    // body.
    gateway = factory.createGateway(gatewayListener);
    if (gateway == null) throw new IllegalArgumentException("gateway required");
  }
  private final Gateway gateway;
  private final GatewayListener gatewayListener = new GatewayListener() {
    public void onTransportConnected() {
      // Transport connection is only logged; readiness is reported later by onReady.
      logDebugLine("transport connected state=" + gateway.getState());
    }
    public void onBindRequired() { handleBindRequired(); }
    public void onReady() { handleReady(); }
    public void onDisconnected(int status) { handleDisconnected(status); }
    public void onError(String message, Throwable error) { handleError(message, error); }
  };
  /**
   * Not final, because setListener replaces it.
   */
  private Listener listener;
  private V2DeviceService deviceService;
  private OtaManager otaService;
  private DiagnosticsClient diagnosticsService;
  private RecordingService recordingService;
  private RingAuthRepository eventSink;
  /**
   * Defaults to RECONNECT, which makes bind-required events bind automatically.
   */
  private BindReason intent = BindReason.RECONNECT;
  /**
   * True from a dispatched connect until an ACTIVE ready event, a disconnect, an error or
   * disconnect().
   */
  private boolean connecting;
  /**
   * Makes disconnect() run only once per connection; connect() resets it.
   */
  private boolean closed;
  /**
   * Limits time sync to one dispatch per connection; connect and disconnect reset it.
   */
  private boolean timeSyncing;
  public synchronized String getSessionId() { return gateway.getSessionId(); }
  private void handleBindRequired() {
    logDebugLine("forward binding required state=" + gateway.getState());
    // In reconnect mode the bind is triggered through gateway.isReady(), its result is ignored,
    // and the listener is not told.
    if (intent == BindReason.RECONNECT) { logDebugLine("auto bind for reconnect recovery"); gateway.isReady(); return; }
    // The listener is read under the lock and called outside it, so its callbacks do not run while
    // holding the adapter lock.
    Listener target; synchronized (this) { target = listener; }
    if (target != null) target.onBindRequired();
  }
  private void handleReady() {
    logDebugLine("forward ready state=" + gateway.getState());
    Listener target;
    synchronized (this) {
      // A ready event is ignored unless the gateway state is ACTIVE; in that case connecting stays
      // true.
      if (gateway.getState() != ConnectionState.ACTIVE) {
        return;
      }
      this.connecting = false;
      target = this.listener;
    }
    if (target != null) target.onReady();
  }
  private void handleDisconnected(int status) {
    logDebugLine("forward disconnected status=" + status
        + ", state=" + gateway.getState());
    Listener target;
    // All cached services are closed under the lock before the listener hears of the disconnect,
    // so later getters fetch new ones.
    synchronized (this) {
      this.connecting = false;
      this.timeSyncing = false;
      releaseRecording();
      closeDeviceService();
      releaseOta();
      releaseDiagnostics();
      target = this.listener;
    }
    if (target != null) {
      target.onDisconnected(status);
    }
  }
  private void handleError(String message, Throwable error) {
    logErrorLine("forward error message=" + message, error);
    Listener target;
    synchronized (this) {
      // An error only clears connecting; cached services stay open until a disconnect.
      this.connecting = false;
      target = this.listener;
    }
    if (target != null) target.onError(message, error);
  }
  public synchronized CancelHandle queryConfig(RequestCallback callback) {
    if (callback == null) throw new IllegalArgumentException("callback required");
    // The payload is encoded again on each call, with the field values passed through as given.
    byte[] payload = TlvEncoder.encode(TlvField.ofUint16(1025, 7));
    return gateway.queryConfig(payload, callback);
  }
  public synchronized void setEventSink(RingAuthRepository sink) {
    eventSink = sink;
    // The sink is kept and also passed on to the gateway.
    gateway.setMessageSink(sink);
  }
  public synchronized void setListener(Listener listener) {
    if (listener == null) throw new IllegalArgumentException("listener required");
    this.listener = listener;
  }
  public synchronized void setIntent(BindReason intent) {
    if (intent == null) throw new IllegalArgumentException("intent required");
    // Accepted only while idle; for example, calling this after connect() returns true throws
    // IllegalStateException.
    if (connecting || gateway.getState() != ConnectionState.DISCONNECTED) throw new IllegalStateException("connection intent must be set before connect");
    this.intent = intent;
    gateway.setIntent(intent);
  }
  public synchronized OnceCloseable sendDeviceCommand(RouteRequest request) {
    // Throws IllegalStateException if the gateway provides no device service.
    return getDeviceService().openSession(request);
  }
  public synchronized CancelHandle requestDeviceInfo(long timeoutMs,
      V2DeviceService.DeviceCallback<DeviceInfo> callback) {
    return getDeviceService().requestDeviceInfo(timeoutMs, callback);
  }
  public synchronized CancelHandle requestDeviceStatus(long timeoutMs,
      V2DeviceService.DeviceCallback<DeviceSettings> callback) {
    return getDeviceService().requestSettings(timeoutMs, callback);
  }
  /**
   * 异步派发 V2 时间同步，结果只写日志。
   * 会话未 ACTIVE 或本次连接已派发过时返回 false，否则返回 true。
   */
  public boolean syncTime() {
    // Check and set happen under the lock; the gateway call runs outside it.
    synchronized (this) {
      if (gateway.getState() != ConnectionState.ACTIVE || timeSyncing) {
        return false;
      }
      // The flag stays set after a failure, so another sync needs a new connect or a disconnect.
      timeSyncing = true;
    }
    final long timestampMs = System.currentTimeMillis();
    // getOffset returns milliseconds and includes DST; for example, 19_800_000 ms divided by 60000
    // gives 330 minutes, truncated toward zero.
    final int timezoneOffsetMin = TimeZone.getDefault().getOffset(timestampMs) / 60000;
    try {
      gateway.syncTime(timestampMs, timezoneOffsetMin, new RequestCallback() {
        public void onFailure(Failure f) {
          logErrorLine("V2 time sync failed timestampMs=" + timestampMs
              + ", timezoneOffsetMin=" + timezoneOffsetMin
              + ", message=" + (f == null ? "" : f.getMessage()),
              f == null ? null : f.getCause());
        }
        public void onResponse(Frame frame) {
          logDebugLine("V2 time sync success timestampMs=" + timestampMs
              + ", timezoneOffsetMin=" + timezoneOffsetMin);
        }
      });
    } catch (RuntimeException error) {
      // A dispatch that throws is only logged; the method still returns true and timeSyncing stays
      // set.
      logErrorLine("V2 time sync dispatch failed", error);
    }
    return true;
  }
  public synchronized boolean requestBind() {
    boolean canBind = gateway.getState() == ConnectionState.BINDING_REQUIRED;
    logDebugLine("bind requested allowed=" + canBind + ", state=" + gateway.getState());
    // Short-circuit: the bind is tried only in the BINDING_REQUIRED state.
    boolean result = canBind && gateway.isReady();
    logDebugLine("bind result=" + result + ", state=" + gateway.getState());
    return result;
  }
  public synchronized void disconnect() {
    if (closed) return;
    this.connecting = false;
    this.timeSyncing = false;
    releaseRecording();
    closeDeviceService();
    releaseOta();
    releaseDiagnostics();
    // The gateway is closed only after every cached service is released; closed is set last.
    gateway.close();
    closed = true;
  }
  public synchronized boolean connect(String device) {
    logDebugLine("connect requested address=" + device
        + ", connecting=" + connecting + ", state=" + gateway.getState());
    // Rejects a connect while one is in progress, or a blank address; "  " fails the trim check.
    if (connecting || device == null || device.trim().isEmpty()) {
      logDebugLine("connect rejected address=" + device);
      return false;
    }
    // Clears closed so disconnect() can run again for this connection.
    closed = false;
    this.timeSyncing = false;
    this.connecting = true;
    boolean started = gateway.connect(device);
    if (!started) {
      // A failed dispatch clears connecting, so the caller can retry at once.
      this.connecting = false;
    }
    logDebugLine("connect dispatched address=" + device
        + ", started=" + started + ", state=" + gateway.getState());
    return started;
  }
  /**
   * Any RuntimeException from Log is swallowed, so logging cannot break the calling path.
   */
  private static void logDebugLine(String message) {
    try {
      Log.d(TAG, message);
    } catch (RuntimeException ignored) {
      // Logging failures are ignored.
    }
  }
  private static void logErrorLine(String message, Throwable error) {
    try {
      Log.e(TAG, message, error);
    } catch (RuntimeException ignored) {
      // Logging failures are ignored.
    }
  }
  public synchronized V2DeviceService getDeviceService() {
    // A null from the gateway is not cached, so the next call asks again before throwing.
    if (deviceService == null) deviceService = gateway.getDeviceService();
    V2DeviceService value = deviceService;
    if (value == null) throw new IllegalStateException("V2 device service unavailable");
    return value;
  }
  public synchronized FileService getFileService() {
    // Not cached; the default gateway builds a new FileService on each call.
    return gateway.getFileService();
  }
  public synchronized TransferSession.TransferChannel getAudioTransport() {
    return gateway.getAudioTransport();
  }
  public synchronized OtaManager getOtaService() {
    if (otaService == null) {
      otaService = gateway.getOtaService();
    }
    OtaManager value = otaService;
    if (value == null) {
      throw new IllegalStateException("V2 OTA service unavailable");
    }
    return value;
  }
  public synchronized DiagnosticsClient getDiagnosticsService() {
    if (diagnosticsService == null) {
      diagnosticsService = gateway.getDiagnosticsService();
    }
    DiagnosticsClient value = diagnosticsService;
    if (value == null) {
      throw new IllegalStateException("V2 diagnostics service unavailable");
    }
    return value;
  }
  public synchronized WifiBridge getWifiService() {
    // Not cached, unlike the OTA and diagnostics services, but still throws when unavailable.
    WifiBridge value = gateway.getWifiService();
    if (value == null) {
      throw new IllegalStateException("V2 Wi-Fi control service unavailable");
    }
    return value;
  }
  public synchronized RecordingService getRecordingService() {
    if (recordingService == null) {
      recordingService = gateway.getRecordingService();
    }
    RecordingService value = recordingService;
    if (value == null) {
      throw new IllegalStateException("V2 recording service unavailable");
    }
    return value;
  }
  /**
   * Callers hold the adapter lock; the service is closed first, then its cache slot is cleared.
   */
  private void closeDeviceService() {
    V2DeviceService value = deviceService;
    if (value == null) return;
    value.close();
    deviceService = null;
  }
  private void releaseOta() {
    OtaManager value = otaService;
    if (value == null) return;
    value.stop();
    otaService = null;
  }
  private void releaseDiagnostics() {
    DiagnosticsClient value = diagnosticsService;
    if (value == null) return;
    value.close();
    diagnosticsService = null;
  }
  private void releaseRecording() {
    RecordingService value = recordingService;
    if (value == null) return;
    value.close();
    recordingService = null;
  }
  private static final String TAG = "V2ConnectionAdapter";
  /**
   * Creates a new SecureRandom on each call and fills 16 bytes.
   */
  private static byte[] randomBytes16() {
    byte[] value = new byte[16];
    new SecureRandom().nextBytes(value);
    return value;
  }
  private static final class DefaultGatewayFactory implements GatewayFactory {
    private final Context context;
    private final SessionListener credentials;
    private final SequenceAllocator sequenceAllocator;
    private DefaultGatewayFactory(Context context, SessionListener credentials,
        SequenceAllocator sequenceAllocator) {
      if (context == null || credentials == null || sequenceAllocator == null) {
        throw new IllegalArgumentException(
            "context/credentials/sequenceAllocator required");
      }
      // Keeps the application context rather than the caller's context.
      this.context = context.getApplicationContext();
      this.credentials = credentials;
      this.sequenceAllocator = sequenceAllocator;
    }
    public Gateway createGateway(final GatewayListener listener) {
      // The authenticator gets a supplier that returns 16 new random bytes on each call.
      final SessionAuthenticator authenticator = new SessionAuthenticator(
          credentials, () -> randomBytes16());
      // The hardware gateway gets its own random supplier, a BLE transport factory and session
      // callbacks mapped onto GatewayListener.
      final V2HardwareGateway impl = new V2HardwareGateway(
          authenticator, () -> randomBytes16(), new V2HardwareGateway.ConnectionHandlerFactory() {
            public Transport create(Transport.Listener transportListener) {
              return createHandler(transportListener);
            }
          }, new V2HardwareGateway.SessionListener() {
        // onConnected2 maps to onTransportConnected, which only logs.
        public void onConnected2() { listener.onTransportConnected(); }
        public void onSessionReady() { listener.onReady(); }
        public void onBindingRequired() { listener.onBindRequired(); }
        public void onDisconnected(int status) { listener.onDisconnected(status); }
        public void onError(String message, Throwable error) {
          listener.onError(message, error);
        }
      }, sequenceAllocator);
      impl.setBindLogEnabled(false);
      // Maps Gateway calls onto the hardware gateway: isReady calls ensureBound and getSessionId
      // returns the session description. Each service getter wraps the same instance in a new
      // object.
      return new Gateway() {
        public boolean connect(String address) { return impl.connect(address); }
        public boolean isReady() { return impl.ensureBound(); }
        public void close() { impl.closeTransport(); }
        public ConnectionState getState() { return impl.getSessionState(); }
        public String getSessionId() { return impl.getSessionDescription(); }
        public V2DeviceService getDeviceService() {
          return new V2DeviceService(impl);
        }
        public void setMessageSink(Protocol sink) { impl.setSessionObserver(sink); }
        public CancelHandle queryConfig(byte[] payload, RequestCallback callback) {
          // Sends with the fixed identifiers shown and a 30_000 ms timeout.
          return impl.sendRequest(1025, 2, payload, 30_000L, callback);
        }
        public FileService getFileService() {
          return new FileService(impl);
        }
        public OtaManager getOtaService() {
          return new OtaManager(impl, new TransferSequenceProvider(context));
        }
        public WifiBridge getWifiService() {
          return new ApGatewayClient(impl);
        }
        public TransferSession.TransferChannel getAudioTransport() {
          return new V2TransferChannel(impl);
        }
        public void setIntent(BindReason intent) {
          impl.setSessionConfig(intent);
        }
        public DiagnosticsClient getDiagnosticsService() {
          return new DiagnosticsClient(impl);
        }
        public RecordingService getRecordingService() {
          return new RecordingService(impl);
        }
        public void syncTime(long timestampMs, int timezoneOffsetMin, RequestCallback callback) {
          // Uses a 10000 ms timeout for the time-sync request.
          impl.requestTimeSync(timestampMs, timezoneOffsetMin, 10000L, callback);
        }
      };
    }

    private Transport createHandler(Transport.Listener listener) {
      // Transport debug logging is turned on for every connection this factory creates.
      V2BleTransport transport = new V2BleTransport(context, listener, true);
      transport.setDebugLogging(true);
      return transport;
    }
  }
  /**
   * The package-private constructor takes this factory, so a different Gateway can be supplied.
   */
  interface GatewayFactory {
    Gateway createGateway(GatewayListener listener);
  }
}
