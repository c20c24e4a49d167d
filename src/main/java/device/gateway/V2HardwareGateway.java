/*
 * Connects to a device through a Transport, splits outgoing frames into transport-sized fragments,
 * and rebuilds incoming byte streams into frames that it routes by command and opcode. Session and
 * binding frames go to the SessionAuthenticator, replies go to the RequestTracker, device requests
 * go to request listeners, and reports go to the telemetry router and notification listeners.
 * Shared state (transport, generation, readiness flags, decoders) is guarded by the gateway's
 * monitor. Each disconnect or close bumps generation, which fails that generation's pending
 * requests and makes callbacks captured earlier stale. Callers use connect, then ensureBound or
 * bind if the session asks for binding, then send requests once the session is ready.
 */
package device.gateway;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.auth.BindReason;
import app.auth.ConnectionState;
import app.auth.Protocol;
import app.auth.SessionAuthenticator;
import app.transport.Transport;
import app.transport.WriteChannel;
import v2.DefaultRequestQueue;
import v2.Failure;
import v2.NotificationListener;
import v2.RequestCallback;
import v2.RequestScheduler;
import v2.RequestTracker;
import v2.SequenceAllocator;
import device.telemetry.OnceCloseable;
import device.telemetry.RecordingListener;
import device.telemetry.RouteRequest;
import device.telemetry.TelemetryDispatcher;
import frame.Frame;
import frame.FrameAssembler;
import frame.FrameCodec;
import frame.FrameStreamParser;
import transfer.session.CancelHandle;

/**
 * V2 硬件网关。
 *
 * <p>负责底层会话收发与帧分发。会话状态由 {@link SessionAuthenticator} 维护。</p>
 */
public final class V2HardwareGateway {
	/** 网关输出错误或可恢复状态时调用 */
	public interface SessionListener {
		/**
		 * Called for transport errors, a failed connect, inbound frames that fail to process,
		 * session authenticator errors, and a failed ensureBound.
		 */
		void onError(String message, Throwable cause);

		/** 断链回调，透传底层状态码。 */
		void onDisconnected(int status);

		/**
		 * Fired when the authenticator activates, and after an inbound cmd 258 frame leaves the
		 * session in BINDING_REQUIRED.
		 */
		void onBindingRequired();

		/**
		 * Fired at most once per connection; readyNotified guards it and is cleared on connect,
		 * disconnect and close.
		 */
		void onSessionReady();

		/** 底层 transport 连接成功回调。 */
		void onTransportConnected();
	}

	/**
	 * 设备请求帧监听。
	 */
	public interface FrameListener {
		/** 收到完整的设备请求帧时回调 */
		void onRequest(Frame frame);
	}

	/** 由底层 transport 监听逐个转发的回调 */
	public interface ReadyListener {
		/**
		 * Invoked from the transport's onClosed callback, not from session readiness.
		 */
		void onReady();
	}

	/** 帧写入底层或入站消息处理完成后回调 */
	public interface FlushListener {
		void onFlush();
	}

	/** 原始数据按帧聚合后回调 */
	public interface RawPacketListener {
		void onRawPacket(byte[] data);
	}

	/** 绑定使用的 key 提供者 */
	public interface KeySource {
		/**
		 * Read once per bind call, so a new key takes effect on the next bind.
		 */
		byte[] getKey();
	}

	/** 构建底层传输器 */
	public interface TransportFactory {
		/**
		 * Always receives the gateway's single transportListener, which is shared by every
		 * transport created over the gateway's life.
		 */
		Transport createTransport(Transport.Listener listener);
	}

	private final RequestScheduler scheduler;
	private final SessionAuthenticator session;
	private final KeySource keySource;
	private final TransportFactory transportFactory;
	private final SessionListener listener;
	/**
	 * Copy-on-write lists let listeners be added or removed while another thread iterates a
	 * snapshot during dispatch.
	 */
	private final List<NotificationListener> notificationListeners = new CopyOnWriteArrayList<>();
	private final List<FrameListener> requestListeners = new CopyOnWriteArrayList<>();
	private final List<FlushListener> flushListeners = new CopyOnWriteArrayList<>();
	private final List<RawPacketListener> rawPacketListeners = new CopyOnWriteArrayList<>();
	private final List<ReadyListener> readyListeners = new CopyOnWriteArrayList<>();
	/**
	 * Chooses sequence ids; the isXxxSeqFree predicates below tell it which ids are still in use.
	 */
	private final SequenceAllocator sequenceAllocator;
	/**
	 * Tracks pending requests keyed by generation and sequence, matching replies and timeouts; its
	 * callbacks run under the gateway lock.
	 */
	private final RequestTracker requestTracker;
	private final TelemetryDispatcher router = new TelemetryDispatcher();
	/**
	 * Control and data channels each keep their own partial-frame buffer, so interleaved bytes
	 * from the two channels never mix.
	 */
	private final FrameStreamParser controlDecoder = new FrameStreamParser();
	private final FrameStreamParser dataDecoder = new FrameStreamParser();
	/**
	 * Joins multi-fragment frames into one message; it is cleared on disconnect and close so
	 * half-built messages do not leak into the next connection.
	 */
	private final FrameAssembler messageAssembler = new FrameAssembler();
	/**
	 * Holds raw-mode bytes left over after the last complete packet, waiting for more data.
	 */
	private final ByteArrayOutputStream rawBuffer = new ByteArrayOutputStream();
	private Transport transport;
	/**
	 * Ensures listener.onSessionReady fires once per connection even though several paths may find
	 * the session ready.
	 */
	private boolean readyNotified;
	private boolean rawMode;
	/**
	 * Limits the first-inbound-payload log to one line per connection.
	 */
	private boolean firstPayloadSeen;
	/**
	 * Starts at 1 and only grows; requests, error dispatch and ready callbacks are tagged with it
	 * so work from an old connection cannot affect the current one.
	 */
	private long generation = 1;
	/** 绑定链路调试日志开关。 */
	private boolean bindLogEnabled;
	/**
	 * One listener shared by all transports; it feeds inbound bytes into the decoders and reacts
	 * to connect, disconnect and error events.
	 */
	private final Transport.Listener transportListener = new Transport.Listener() {
		// Plain data callbacks carry no channel and are treated as control-channel data.
		@Override public void onData(byte[] data) { onChannelData(WriteChannel.CONTROL, data); }

		@Override
		public void onError(String message, Throwable cause) {
			// Pending requests of the current generation are failed first, then the upper layer is
			// told; the generation is left unchanged, so the transport stays in place.
			logError("transport error generation=" + generation + ", message=" + message, cause);
			dispatchError(new Failure(Failure.ErrorType.INTERNAL, message, cause));
			listener.onError(message, cause);
		}

		@Override
		public void onDisconnected(int status) {
			logDebug("transport disconnected status=" + status + ", generation=" + generation
					+ ", thread=" + Thread.currentThread().getName());
			synchronized (V2HardwareGateway.this) {
				// Decoder, assembler and tracker are reset under the lock, before generation moves
				// on, so the failure goes to requests of the generation that just ended.
				controlDecoder.reset();
				dataDecoder.reset();
				messageAssembler.clear();
				dispatchError(new Failure(Failure.ErrorType.DISCONNECTED,
						"V2 transport disconnected", null));
				if (session.getState() != ConnectionState.DISCONNECTED) {
					session.disconnect();
				}
				readyNotified = false;
				firstPayloadSeen = false;
				// Clearing transport lets connect accept a new address; bumping generation turns
				// ready runnables made for this connection into no-ops.
				transport = null;
				generation++;
			}
			// Called outside the lock so upper-layer code can call back into the gateway without
			// holding the monitor during its work.
			listener.onDisconnected(status);
		}

		@Override
		public void onClosed() {
			for (ReadyListener readyListener : readyListeners) {
				readyListener.onReady();
			}
		}

		@Override
		public void onChannelData(WriteChannel channel, byte[] data) {
			// Frames are decoded with the parser for their own channel; anything other than DATA,
			// including a null channel, uses the control parser.
			FrameStreamParser decoder = channel == WriteChannel.DATA ? dataDecoder : controlDecoder;
			try {
				logFirstInboundPayload(channel, data);
				logInfo("transport_rx generation=" + generation
						+ ", channel=" + channel
						+ ", receivedBytes=" + (data == null ? 0 : data.length)
						+ ", rawMode=" + rawMode);
				// In raw mode bytes skip frame decoding and are cut into packets for
				// rawPacketListeners instead.
				if (rawMode) {
					handleRawBytes(data);
					return;
				}
				// feed may return several frames, or none when the bytes only extend a partial
				// frame held in the parser.
				List<Frame> frames = decoder.feed(data);
				final Transport currentTransport = transport;
				logInfo("protocol_rx generation=" + generation
						+ ", channel=" + channel
						+ ", receivedBytes=" + (data == null ? 0 : data.length)
						+ ", maxFrameBytes=" + (currentTransport == null ? 0 : currentTransport.getMtu())
						+ ", decodedFrames=" + frames.size()
						+ ", " + decoder.describeBuffer());
				for (Frame frame : frames) {
					if (hasFrame(frame)) {
						logInfo("protocol_frame generation=" + generation
								+ ", channel=" + channel
								+ ", cmd=0x" + Integer.toHexString(frame.getCmd())
								+ ", op=0x" + Integer.toHexString(frame.getOpCode())
								+ ", seq=" + frame.getSeqId()
								+ ", serializer=" + frame.getSerializer()
								+ ", flags=0x" + Integer.toHexString(frame.getFlags())
								+ ", frame=" + (frame.getFrameIndex() + 1) + "/" + frame.getFrameCount()
								+ ", payloadBytes=" + frame.getPayload().length);
					}
					// Session and bind commands are only accepted on the control channel; copies
					// arriving on the data channel are dropped before they reach the tracker or
					// assembler.
					if (channel == WriteChannel.DATA && isSessionCommand(frame)) {
						logInfo("protocol_frame_skipped reason=session_frame_on_data_channel");
						continue;
					}
					// Every fragment is shown to the tracker before assembly, so it sees fragment
					// traffic for a sequence even before the full message is complete.
					requestTracker.onResponseFrame(generation, frame);
					// Returns null until the last fragment of a message arrives; a single-fragment
					// frame comes back complete straight away.
					Frame assembled = messageAssembler.accept(frame);
					if (hasFrame(frame)) {
						logInfo("message_assembly generation=" + generation
								+ ", cmd=0x" + Integer.toHexString(frame.getCmd())
								+ ", seq=" + frame.getSeqId()
								+ ", frames=" + frame.getFrameCount()
								+ ", complete=" + (assembled != null)
								+ ", payloadBytes=" + (assembled == null ? 0 : assembled.getPayload().length));
					}
					if (assembled == null) {
						continue;
					}
					handleInboundFrame(assembled);
					notifyFlushListeners();
				}
			} catch (RuntimeException ex) {
				// Any runtime failure while parsing or dispatching, including a failed session
				// reply send, is reported as a PROTOCOL failure for the whole generation.
				logError("protocol_rx_failed generation=" + generation
						+ ", channel=" + channel
						+ ", receivedBytes=" + (data == null ? 0 : data.length)
						+ ", " + decoder.describeBuffer(), ex);
				dispatchError(new Failure(Failure.ErrorType.PROTOCOL,
						"V2 session frame failed", ex));
				listener.onError("V2 session frame failed", ex);
				// A close is only scheduled when the authenticator itself ended in ERROR; other
				// protocol errors leave the connection open.
				if (session.getState() == ConnectionState.ERROR) {
					reconnectOnError();
				}
			}
		}

		@Override
		public void onConnected() {
			synchronized (V2HardwareGateway.this) {
				// A connect callback that arrives after closeTransport or a disconnect has cleared
				// the transport is ignored.
				if (transport == null) {
					return;
				}
				// Lets the authenticator start its handshake, which sends through sendFrameOrThrow
				// while the lock is held.
				session.onTransportConnected();
				logDebug("transport connected generation=" + generation
						+ ", sessionState=" + session.getState()
						+ ", thread=" + Thread.currentThread().getName());
			}
			// 通知上层底层已连接，再检查是否需要发出就绪通知。
			listener.onTransportConnected();
			notifyReadyIfNeeded();
		}
	};
	/**
	 * All four predicates treat a sequence as free when the tracker has no request for it in the
	 * current generation; ids from older generations never block reuse.
	 */
	private boolean isSeqFree(int seq) {
		return !requestTracker.hasRequest(generation, seq);
	}

	private boolean isCancelSeqFree(int seq) {
		return !requestTracker.hasRequest(generation, seq);
	}

	private boolean isTransferSeqFree(int seq) {
		return !requestTracker.hasRequest(generation, seq);
	}

	private boolean isBindSeqFree(int seq) {
		return !requestTracker.hasRequest(generation, seq);
	}

	/**
	 * Uses a DefaultRequestQueue as the scheduler for timeouts and delayed closes.
	 */
	public V2HardwareGateway(
			SessionAuthenticator session,
			KeySource keySource,
			TransportFactory transportFactory,
			SessionListener listener,
			SequenceAllocator sequenceAllocator) {
		this(session, keySource, transportFactory, listener,
				new DefaultRequestQueue(), sequenceAllocator);
	}

	public V2HardwareGateway(
			SessionAuthenticator session,
			KeySource keySource,
			TransportFactory transportFactory,
			SessionListener listener,
			RequestScheduler scheduler,
			SequenceAllocator sequenceAllocator) {
		// Every collaborator is required; a missing one throws before any state is set.
		if (session == null || keySource == null || transportFactory == null || listener == null) {
			throw new IllegalArgumentException("session/keySource/transportFactory/listener required");
		}
		if (scheduler == null || sequenceAllocator == null) {
			throw new IllegalArgumentException("requestScheduler/sequenceAllocator required");
		}
		this.session = session;
		this.keySource = keySource;
		this.transportFactory = transportFactory;
		this.listener = listener;
		this.scheduler = scheduler;
		this.sequenceAllocator = sequenceAllocator;
		// The tracker reaches the transport only through these callbacks, and each one takes the
		// gateway lock so tracker actions see a stable transport and generation.
		this.requestTracker = new RequestTracker(scheduler, new RequestTracker.RequestTrackerCallback() {
			@Override
			public void execute(Runnable action) {
				synchronized (V2HardwareGateway.this) {
					action.run();
				}
			}

			@Override
			public boolean writeFrame(Frame frame) {
				return trySendFrameNoCallback(frame);
			}

			@Override
			public boolean canSend(Frame frame, BooleanSupplier active) {
				// The active supplier is checked under the same lock as the send, so a request
				// cancelled or timed out in between is never written.
				synchronized (V2HardwareGateway.this) {
					return active.getAsBoolean() && trySendFrameNoCallback(frame);
				}
			}

			@Override
			public boolean send(Frame frame, BooleanSupplier active, Runnable dispatched) {
				// Like canSend, but passes dispatched so it runs after the last fragment is
				// accepted by the transport.
				synchronized (V2HardwareGateway.this) {
					return active.getAsBoolean() && sendFrame(frame, dispatched);
				}
			}

		});

		// Frames the authenticator produces on its own go out through sendFrameOrThrow, which
		// turns a send failure into an exception for the authenticator.
		session.setOutboundChannel(this::sendFrameOrThrow);
		session.setListener(new SessionAuthenticator.AuthListener() {
			@Override
			public void onActivated() {
				listener.onBindingRequired();
			}

			@Override
			public void onError(String message, Throwable cause) {
				listener.onError(message, cause);
				// Authenticator errors schedule a close, and closeOnSessionError re-checks ERROR
				// when it runs.
				reconnectOnError();
			}
		});
	}

	/** 发起连接。 */
	public synchronized boolean connect(String address) {
		logDebug("connect requested address=" + address + ", state=" + session.getState()
				+ ", generation=" + generation + ", thread=" + Thread.currentThread().getName());
		// Only one transport at a time; a second connect while one exists, or a null or blank
		// address, returns false without changing state.
		if (transport != null || address == null || address.trim().isEmpty()) {
			logDebug("connect rejected address=" + address
					+ ", transportPresent=" + (transport != null));
			return false;
		}
		// The session is moved before the transport exists, so callbacks from the new transport
		// find it in connecting state.
		session.connect();
		readyNotified = false;
		firstPayloadSeen = false;
		transport = transportFactory.createTransport(transportListener);
		logDebug("transport created generation=" + generation + ", transport="
				+ (transport == null ? "null" : transport.getClass().getSimpleName()));
		// A null transport or a refused connect undoes the setup, fails pending requests of this
		// generation and reports the error; the generation is not bumped here.
		if (transport == null || !transport.connect(address)) {
			transport = null;
			session.disconnect();
			dispatchError(new Failure(Failure.ErrorType.SEND_FAILED,
					"V2 transport connect failed", null));
			logDebug("transport connect failed address=" + address + ", generation=" + generation);
			listener.onError("V2 transport connect failed", null);
			return false;
		}
		logDebug("connect accepted address=" + address + ", generation=" + generation
				+ ", state=" + session.getState());
		return true;
	}

	/** 显式关闭当前底层会话。 */
	public void closeTransport() {
		// Runs on reentrant paths too, such as ensureBound and closeOnSessionError, which already
		// hold this monitor.
		synchronized (this) {
			logDebug("close requested generation=" + generation + ", transportPresent=" + (transport != null)
					+ ", state=" + session.getState());
			// transport is cleared before close is called, so callbacks fired during close see no
			// transport; onConnected and sendFrame then do nothing.
			Transport current = transport;
			transport = null;
			if (current != null) {
				current.close();
			}
			// Partial buffers from the closed link are dropped so the next connection starts
			// parsing at a frame boundary.
			controlDecoder.reset();
			dataDecoder.reset();
			messageAssembler.clear();
			synchronized (V2HardwareGateway.this) {
				rawBuffer.reset();
				rawMode = false;
			}
			// Fails pending requests with the old generation before it is bumped at the end of the
			// block.
			dispatchError(new Failure(Failure.ErrorType.DISCONNECTED, "V2 session closed", null));
			if (session.getState() != ConnectionState.DISCONNECTED) {
				session.disconnect();
			}
			readyNotified = false;
		firstPayloadSeen = false;
		// From here on old request ids no longer match, and ready runnables captured earlier
		// return without effect.
		generation++;
		}
	}

	/**
	 * 确保设备已执行鉴权。
	 *
	 * @return 绑定请求是否已成功入队
	 */
	public synchronized boolean ensureBound() {
		if (transport == null || session.getState() != ConnectionState.BINDING_REQUIRED) {
			return false;
		}
		// The array lets the anonymous callback record a failure that bind reports synchronously
		// while ensureBound is still running.
		final boolean[] failed = new boolean[1];
		bind(10000, new RequestCallback() {
			@Override public void onFailure(Failure failure) {
				failed[0] = true;
			}

			@Override public void onResponse(Frame frame) {
				// handled by session authenticator
			}
		});
		// A synchronous failure, or an empty pending list after submission, counts as the bind
		// never being queued; the transport is then closed and the upper layer told.
		if (failed[0] || getPendingCount() == 0) {
			closeTransport();
			listener.onError("V2 frame send failed", null);
			return false;
		}
		return true;
	}

	/** 发起校时请求。 */
	public synchronized CancelHandle requestTimeSync(long localUnixMillis, int platformType,
													 long timeoutMs, RequestCallback callback) {
		if (callback == null) {
			throw new IllegalArgumentException("callback required");
		}
		// Goes through sendRequest, so it has the same readiness check and the 30000 ms minimum
		// timeout.
		return sendRequest(772,
				2,
				TimeSyncCodec.encode(localUnixMillis, platformType),
				timeoutMs,
				new RequestCallback() {
					@Override
					public void onFailure(Failure failure) {
						callback.onFailure(failure);
					}

					@Override
					public void onResponse(Frame response) {
						// The reply is only forwarded if TimeSyncCodec can decode it; a decode
						// failure becomes a PROTOCOL failure on the same callback, so exactly one
						// of the two is called.
						try {
							TimeSyncCodec.decode(response.getPayload());
							callback.onResponse(response);
						} catch (RuntimeException ex) {
							callback.onFailure(
									new Failure(Failure.ErrorType.PROTOCOL, "V2 time sync response invalid", ex));
						}
					}
				});
	}

	/** 注册 ReadyListener。 */
	public void addReadyListener(ReadyListener readyListener) {
		// Null and duplicate registrations are ignored, so a listener registered twice still fires
		// once.
		if (readyListener == null || readyListeners.contains(readyListener)) {
			return;
		}
		readyListeners.add(readyListener);
	}

	/** 移除 ReadyListener。 */
	public void removeReadyListener(ReadyListener readyListener) {
		if (readyListener != null) {
			readyListeners.remove(readyListener);
		}
	}

	/** 注册上报监听器。 */
	public void addNotificationListener(NotificationListener notificationListener) {
		if (notificationListener == null || notificationListeners.contains(notificationListener)) {
			return;
		}
		notificationListeners.add(notificationListener);
	}

	/** 移除上报监听器。 */
	public void removeNotificationListener(NotificationListener notificationListener) {
		if (notificationListener != null) {
			notificationListeners.remove(notificationListener);
		}
	}

	/** 注册 FlushListener。 */
	public void addFlushListener(FlushListener flushListener) {
		if (flushListener == null || flushListeners.contains(flushListener)) {
			return;
		}
		flushListeners.add(flushListener);
	}

	/** 注册设备请求监听器。 */
	public void addRequestListener(FrameListener frameListener) {
		if (frameListener == null || requestListeners.contains(frameListener)) {
			return;
		}
		requestListeners.add(frameListener);
	}

	/** 移除设备请求监听器。 */
	public void removeRequestListener(FrameListener frameListener) {
		if (frameListener != null) {
			requestListeners.remove(frameListener);
		}
	}

	/** 发送单向帧，不等待应答。 */
	public synchronized boolean sendOneWay(int cmd, int serializer, byte[] payload) {
		// One-way frames need a connected transport and a ready session; otherwise false is
		// returned and nothing is sent.
		if (transport == null || !session.isReady()) {
			return false;
		}
		// Sent with opcode 3, one fragment count and flags 2; it is not tracked, so no reply or
		// timeout is reported.
		return trySendFrameNoCallback(new Frame(serializer, cmd, 3,
				sequenceAllocator.allocate(this::isTransferSeqFree),
				2, 1, 0, payload));
	}

	public synchronized CancelHandle sendRequest(int cmd, int serializer, byte[] payload,
												 long timeoutMs, RequestCallback callback) {
		if (callback == null) {
			throw new IllegalArgumentException("callback required");
		}
		// A rejected request fails its callback at once and returns an already-cancelled handle,
		// so callers can treat both outcomes the same way.
		if (transport == null || !session.isReady()) {
			logDebug("sendRequest rejected cmd=0x" + Integer.toHexString(cmd)
					+ ", state=" + session.getState()
					+ ", transportPresent=" + (transport != null)
					+ ", generation=" + generation);
			callback.onFailure(new Failure(Failure.ErrorType.SESSION_NOT_READY,
					"V2 session is not active", null));
			return CancelHandle.cancelled();
		}
		// Requests use opcode 1 with the field order serializer, cmd, opcode, seq, flags, frame
		// count, frame index, payload.
		Frame frame = new Frame(
				serializer,
				cmd,
				1,
				sequenceAllocator.allocate(this::isCancelSeqFree),
				2,
				1,
				0,
				payload
		);
		// The timeout is a floor, not a cap: 5000 becomes 30000 while 60000 stays 60000.
		long safeTimeoutMs = Math.max(timeoutMs, 30000L);
		if (cmd == 1797) {
			logTransferCancel("enqueue command=TRANSFER_CANCEL"
					+ ", seq=" + frame.getSeqId()
					+ ", payloadLength=" + (payload == null ? -1 : payload.length)
					+ ", timeoutMs=" + safeTimeoutMs
					+ ", generation=" + generation
					+ ", state=" + session.getState()
					+ ", pendingBefore=" + requestTracker.pendingCount());
		}
		logInfo("request_enqueue generation=" + generation
				+ ", cmd=0x" + Integer.toHexString(cmd)
				+ ", seq=" + frame.getSeqId()
				+ ", timeoutMs=" + safeTimeoutMs
				+ ", payloadBytes=" + frame.getPayload().length);
		// The tracker owns the request from here: it sends it, matches the opcode 2 reply by
		// generation and sequence, and fails it on timeout or disconnect.
		return requestTracker.submitOrdinary(generation, frame, safeTimeoutMs, callback);
	}

	/** 应答一个设备请求。 */
	public synchronized boolean sendResponse(Frame request, int serializer, byte[] payload) {
		// Only opcode 1 frames can be answered; the reply reuses the request's cmd and sequence
		// with opcode 2 so the device can match it.
		if (request == null || request.getOpCode() != 1) {
			return false;
		}
		if (transport == null || !session.isReady()) {
			return false;
		}
		return trySendFrameNoCallback(new Frame(
				serializer,
				request.getCmd(),
				2,
				request.getSeqId(),
				2,
				1,
				0,
				payload
		));
	}

	/** 设置会话的初始鉴权协议。 */
	public synchronized void setSessionObserver(Protocol protocol) {
		session.setInitialAuthenticator(protocol);
	}

	/** 设置会话的绑定意图。 */
	public synchronized void setSessionConfig(BindReason bindReason) {
		session.setIntent(bindReason);
	}

	/** 请求绑定流程。 */
	public synchronized CancelHandle bind(long timeoutMs, RequestCallback callback) {
		if (callback == null) {
			throw new IllegalArgumentException("callback required");
		}
		// Binding is only allowed while the session reports BINDING_REQUIRED on a live transport;
		// otherwise the callback fails at once.
		if (transport == null || session.getState() != ConnectionState.BINDING_REQUIRED) {
			callback.onFailure(new Failure(Failure.ErrorType.SESSION_NOT_READY,
					"V2 binding is not available", null));
			return CancelHandle.cancelled();
		}
		try {
			// The bind frame is built by the authenticator from the current user id, the key
			// source and a freshly allocated sequence.
			int sequence = sequenceAllocator.allocate(this::isBindSeqFree);
			Frame bindFrame = session.createBindFrame(session.currentUserId(),
					keySource.getKey(), sequence);
			return requestTracker.submitOrdinary(generation, bindFrame, timeoutMs,
					new RequestCallback() {
						@Override
						public void onFailure(Failure failure) {
							// Any failure is first reported to the authenticator so it can leave
							// the binding attempt, then passed on to the caller.
							session.onBindTransportFailed();
							callback.onFailure(failure);
						}

						@Override
						public void onResponse(Frame frame) {
							try {
								// The reply is fed to the authenticator before the caller sees it,
								// so the caller observes the post-bind state; a successful bind
								// can then make the session ready.
								session.handleFrame(frame);
								callback.onResponse(frame);
								notifyReadyIfNeeded();
							} catch (RuntimeException ex) {
								session.onBindTransportFailed();
								callback.onFailure(new Failure(Failure.ErrorType.PROTOCOL,
									"V2 bind response invalid", ex));
							}
						}
					});
		} catch (RuntimeException ex) {
			// Covers failures while building or submitting the bind frame, for example a throwing
			// key source or frame builder.
			session.onBindTransportFailed();
			callback.onFailure(new Failure(Failure.ErrorType.PROTOCOL,
					"V2 bind request failed", ex));
			return CancelHandle.cancelled();
		}
	}

	/** 返回当前会话 generation。 */
	public synchronized long currentGeneration() { return generation; }

	/** 返回当前会话状态。 */
	public synchronized ConnectionState getSessionState() { return session.getState(); }

	/** 返回 transport 当前可写状态。 */
	public synchronized boolean isTransportConnected() {
		final Transport current = transport;
		return current != null && current.supportsWrite();
	}

	/** 返回会话中的设备标识。 */
	public synchronized String getSessionDescription() {
		return session.getDeviceId();
	}

	/** 返回当前挂起请求数量。 */
	public synchronized int getPendingCount() {
		return requestTracker.pendingCount();
	}

	/** 返回底层传输允许的最大分片长度。 */
	public synchronized int getMaxFrameBytes() {
		final Transport current = transport;
		// Returns 20 when there is no transport, otherwise the transport's current MTU.
		return current == null ? 20 : current.getMtu();
	}

	/** 登记一个上报路由。 */
	public OnceCloseable addDeviceStatusListener(RouteRequest visitor) {
		return router.addDeviceStatusListener(visitor);
	}

	/** 登记一个上报监听。 */
	public OnceCloseable addRecordingListener(RecordingListener visitor) {
		return router.addRecordingListener(visitor);
	}

	/** 登记一个 OTA 状态上报监听。 */
	public OnceCloseable addOtaListener(device.telemetry.OtaListener visitor) {
		return router.addOtaListener(visitor);
	}

	private void reconnectOnError() {
		// Closing is deferred through the scheduler rather than done inside the failing callback,
		// which may be running deep in send or parse code.
		scheduler.schedule(this::closeOnSessionError, 1L);
	}

	private void sendFrameOrThrow(Frame frame) {
		// A sent frame with cmd 258 and opcode 2 carries a ready runnable, so session readiness
		// moves forward only after the transport accepts its last fragment.
		if (!sendFrame(frame, frame.getCmd() == 258 && frame.getOpCode() == 2 ? createReadyRunnable() : null)) {
			throw new IllegalStateException("V2 frame send failed");
		}
	}

	private boolean trySendFrameNoCallback(Frame frame) {
		return sendFrame(frame, null);
	}

	private boolean sendFrame(Frame frame, Runnable dispatched) {
		Transport current;
		// Only the transport reference is read under the lock; the send itself uses that snapshot,
		// so a concurrent close is not seen by a send that is already running.
		synchronized (V2HardwareGateway.this) {
			current = transport;
		}
		if (current == null) {
			logDebug("send rejected transport=null");
			return false;
		}
		final int mtu = current.getMtu();
		// FrameCodec splits the frame to fit the MTU; the log reports mtu minus 15 as each
		// fragment's payload capacity.
		List<byte[]> frames = FrameCodec.fragment(frame, mtu);
		// Logs every frame except data-channel frames with cmd 1795.
		if (channelOf(frame) == WriteChannel.CONTROL || frame.getCmd() != 1795) {
			logInfo("send frame channel=" + channelOf(frame)
					+ ", cmd=0x" + Integer.toHexString(frame.getCmd())
					+ ", op=0x" + Integer.toHexString(frame.getOpCode())
					+ ", seq=" + frame.getSeqId()
					+ ", fragments=" + frames.size()
					+ ", payloadLength=" + frame.getPayload().length
					+ ", maxFrameBytes=" + mtu
					+ ", fragmentPayloadCapacity=" + (mtu - 15)
					+ ", generation=" + generation);
		}
		// Bind dumps need bindLogEnabled, transfer dumps do not; both go through logDebug.
		boolean bindWireRaw = bindLogEnabled
				&& frame.getCmd() == 513
				&& frame.getOpCode() == 1;
		boolean transferWireRaw = frame.getCmd() == 1794
				&& frame.getOpCode() == 1;
		if (bindWireRaw) {
			logDebug("event=bind_wire_raw"
					+ ",seq=" + frame.getSeqId()
					+ ",payloadHex=" + toHex(frame.getPayload())
					+ ",fragmentCount=" + frames.size());
		}
		if (transferWireRaw) {
			logDebug("event=transfer_send_wire_raw"
					+ ",seq=" + frame.getSeqId()
					+ ",flags=0x" + Integer.toHexString(frame.getFlags())
					+ ",payloadHex=" + toHex(frame.getPayload())
					+ ",fragmentCount=" + frames.size());
		}
		for (int i = 0; i < frames.size(); i++) {
			byte[] bytes = frames.get(i);
			if (bindWireRaw) {
				logDebug("event=bind_wire_fragment_raw"
						+ ",seq=" + frame.getSeqId()
						+ ",fragment=" + (i + 1) + "/" + frames.size()
						+ ",wireHex=" + toHex(bytes));
			}
			if (transferWireRaw) {
				logDebug("event=transfer_send_wire_fragment_raw"
						+ ",seq=" + frame.getSeqId()
						+ ",fragment=" + (i + 1) + "/" + frames.size()
						+ ",wireHex=" + toHex(bytes));
			}
			boolean ok;
			// Only the last fragment carries the dispatched callback, so it fires after the whole
			// frame has been handed to the transport.
			if (i == frames.size() - 1 && dispatched != null) {
				ok = current.sendWithCallback(channelOf(frame), bytes, dispatched);
			} else {
				ok = current.sendOnChannel(channelOf(frame), bytes);
			}
			if (frame.getCmd() == 1797) {
				logTransferCancel("transport enqueue fragment=" + (i + 1) + "/" + frames.size()
						+ ", seq=" + frame.getSeqId()
						+ ", accepted=" + ok
						+ ", generation=" + generation
						+ ", thread=" + Thread.currentThread().getName());
			}
			// Stops at the first refused fragment; earlier fragments have already gone out, and
			// flush listeners are not notified.
			if (!ok) {
				logDebug("send fragment failed cmd=0x" + Integer.toHexString(frame.getCmd())
						+ ", seq=" + frame.getSeqId());
				return false;
			}
		}
		// Reached only when every fragment was accepted.
		notifyFlushListeners();
		return true;
	}

	private static boolean hasFrame(Frame frame) {
		return frame != null;
	}

	/**
	 * Each byte becomes two uppercase hex digits; the & 0xFF keeps a byte such as -1 as "FF"
	 * instead of a sign-extended value.
	 */
	private static String toHex(byte[] bytes) {
		if (bytes == null) {
			return "null";
		}
		final StringBuilder builder = new StringBuilder(bytes.length * 2);
		for (final byte value : bytes) {
			builder.append(String.format(Locale.US, "%02X", value & 0xFF));
		}
		return builder.toString();
	}

	private void dispatchError(Failure failure) {
		// Fails every pending request of the current generation; callers that bump generation do
		// so after this call.
		requestTracker.failGeneration(generation, failure);
	}

	private Runnable createReadyRunnable() {
		// generation and transport are captured under the lock so the runnable can later tell
		// whether the connection it was made for is still current.
		final long expectedGeneration;
		final Transport expectedTransport;
		synchronized (V2HardwareGateway.this) {
			expectedGeneration = generation;
			expectedTransport = transport;
		}
		return () -> notifyReadyIfCurrent(expectedGeneration, expectedTransport);
	}

	/** 仅当 generation 与 transport 仍是创建时的值时，推进会话并尝试通知就绪。 */
	private void notifyReadyIfCurrent(long expectedGeneration, Transport expectedTransport) {
		synchronized (V2HardwareGateway.this) {
			// If the connection was closed or replaced, or the session is no longer active, the
			// confirmation is ignored.
			if (generation != expectedGeneration
					|| transport != expectedTransport
					|| !session.isActive()) {
				return;
			}
			// Tells the authenticator the confirming frame is out, which may make it ready.
			session.onHelloConfirmSent();
		}

		notifyReadyIfNeeded();
	}

	private void closeOnSessionError() {
		synchronized (V2HardwareGateway.this) {
			// Rechecks the state when the scheduled task runs, so a session that left ERROR in the
			// meantime is not closed.
			if (session.getState() == ConnectionState.ERROR) {
				logDebug("closing transport after session error generation=" + generation);
				closeTransport();
			}
		}
	}

	/**
	 * Routes one complete message; most log-only branches come first, then session frames, bind
	 * replies, and finally business frames by opcode.
	 */
	private void handleInboundFrame(Frame frame) {
		if (frame.getCmd() == 1797) {
			if (frame.getOpCode() == 2) {
				logTransferCancel("response dispatch"
						+ " seq=" + frame.getSeqId()
						+ ", payloadLength=" + frame.getPayload().length
						+ ", generation=" + generation
						+ ", state=" + session.getState());
			} else if (frame.getOpCode() == 1) {
				logTransferCancel("device request"
						+ " seq=" + frame.getSeqId()
						+ ", payloadLength=" + frame.getPayload().length
						+ ", generation=" + generation);
			}
		}
		if (frame.getCmd() == 1796) {
			try {
				Log.d("V2HardwareGateway", "TransferAck inbound"
						+ ": generation=" + generation
						+ ", opcode=" + frame.getOpCode()
						+ ", serializer=" + frame.getSerializer()
						+ ", seq=" + frame.getSeqId()
						+ ", payload_length=" + frame.getPayload().length
						+ ", session_state=" + session.getState()
						+ ", notification_listeners=" + notificationListeners.size()
						+ ", recognized_notification=" + isTransferNotification(frame));
			} catch (RuntimeException ignored) {
			}
		}
		// Commands 257 and 258 go to the authenticator, whose reply frames are sent at once in
		// order; a failed send throws and is reported by onChannelData.
		if (frame.getCmd() == 257 || frame.getCmd() == 258) {
			logDebug("session frame received cmd=0x" + Integer.toHexString(frame.getCmd())
					+ ", op=0x" + Integer.toHexString(frame.getOpCode())
					+ ", seq=" + frame.getSeqId()
					+ ", stateBefore=" + session.getState());
			final List<Frame> responses = session.handleFrame(frame);
			for (int i = 0; i < responses.size(); i++) {
				final Frame response = responses.get(i);
				logDebug("session response sending cmd=0x" + Integer.toHexString(response.getCmd())
						+ ", op=0x" + Integer.toHexString(response.getOpCode())
						+ ", seq=" + response.getSeqId()
						+ ", payloadLength=" + response.getPayload().length);
				// For cmd 258 the ready runnable rides on the last reply only, so readiness waits
				// until the whole reply sequence is accepted.
				if (!sendFrame(response, frame.getCmd() == 258
						&& i == responses.size() - 1
						? createReadyRunnable()
						: null)) {
					throw new IllegalStateException("V2 frame send failed");
				}
			}
			logDebug("session frame handled cmd=0x" + Integer.toHexString(frame.getCmd())
					+ ", stateAfter=" + session.getState());
			// A cmd 258 exchange that ends in BINDING_REQUIRED tells the upper layer to start
			// binding.
			if (frame.getCmd() == 258
					&& session.getState() == ConnectionState.BINDING_REQUIRED) {
				listener.onBindingRequired();
			}
			// Checks readyNotified directly because this runs within onChannelData and the flag
			// would otherwise be read twice.
			if (session.isReady() && !readyNotified) {
				readyNotified = true;
				listener.onSessionReady();
			}
			return;
		}
		// Opcode 2 replies to cmd 513 are matched before the readiness check, because they arrive
		// while the session is still binding.
		if (frame.getCmd() == 513 && frame.getOpCode() == 2) {
			long activeGeneration = generation;
			boolean matched = requestTracker.handleResponse(activeGeneration, frame);
			logInfo("response_dispatch generation=" + activeGeneration
					+ ", cmd=0x" + Integer.toHexString(frame.getCmd())
					+ ", seq=" + frame.getSeqId()
					+ ", matched=" + matched);
			return;
		}
		// Any other frame before readiness throws, and onChannelData reports it as a protocol
		// failure.
		if (!session.isReady()) {
			throw new IllegalStateException("V2 session not ready");
		}
		// Opcode 2 is matched to a pending request; opcode 1 goes to request listeners; every
		// other opcode is treated as a report.
		if (frame.getOpCode() == 2) {
			long activeGeneration = generation;
			boolean matched = requestTracker.handleResponse(activeGeneration, frame);
			logInfo("response_dispatch generation=" + activeGeneration
					+ ", cmd=0x" + Integer.toHexString(frame.getCmd())
					+ ", seq=" + frame.getSeqId()
					+ ", matched=" + matched);
		} else if (frame.getOpCode() == 1) {
			logDebug("dispatch business request cmd=0x" + Integer.toHexString(frame.getCmd())
					+ ", seq=" + frame.getSeqId()
					+ ", listeners=" + requestListeners.size());
			for (FrameListener requestListener : requestListeners) {
				requestListener.onRequest(frame);
			}
		} else {
			// A report that normalizeNotification does not recognise returns null and is dropped
			// silently.
			Frame notificationFrame = normalizeNotification(frame);
			if (notificationFrame == null) {
				return;
			}
			router.handleReport(notificationFrame, generation);
			for (NotificationListener notificationListener : notificationListeners) {
				// One failing notification listener is logged and skipped so the others still
				// receive the frame.
				try {
					notificationListener.handleFrame(notificationFrame);
				} catch (RuntimeException ex) {
					logError("notification listener failed", ex);
				}
			}
		}
	}

	private void notifyReadyIfNeeded() {
		synchronized (V2HardwareGateway.this) {
			// Under the lock, the flag check and set happen together, so concurrent callers fire
			// onSessionReady only once.
			if (!session.isReady() || readyNotified) {
				return;
			}
			readyNotified = true;
			listener.onSessionReady();
		}
	}

	/**
	 * Cuts the raw byte stream into packets, each a 14-byte header whose bytes 12 and 13 hold a
	 * little-endian payload length.
	 */
	private void handleRawBytes(byte[] data) {
		if (data == null || data.length == 0) {
			return;
		}
		synchronized (this) {
			// New data is appended to the leftover bytes so packets split across reads are
			// rebuilt.
			rawBuffer.write(data, 0, data.length);
			byte[] all = rawBuffer.toByteArray();
			int reader = 0;
			// Any position without the four-byte marker moves the reader on by one byte, so junk
			// before a packet is skipped.
			while (all.length - reader >= 14) {
				if ((all[reader] & 0xFF) != 0xAA || (all[reader + 1] & 0xFF) != 0xFF
						|| (all[reader + 2] & 0xFF) != 0x55 || (all[reader + 3] & 0xFF) != 0x00) {
					reader += 1;
					continue;
				}
				// For example, bytes 0x05 and 0x00 at offsets 12 and 13 give payloadLen 5 and
				// totalLen 19.
				int payloadLen = (all[reader + 12] & 0xFF) | ((all[reader + 13] & 0xFF) << 8);
				int totalLen = 14 + payloadLen;
				// An incomplete packet, or a length outside the accepted range, stops the scan;
				// bytes from the reader onward are kept for the next call.
				if (payloadLen < 3 || totalLen > 65549 || all.length - reader < totalLen) {
					break;
				}
				// Each listener receives its own copy of the full packet, header included.
				byte[] packet = Arrays.copyOfRange(all, reader, reader + totalLen);
				for (RawPacketListener rawPacketListener : rawPacketListeners) {
					try {
						rawPacketListener.onRawPacket(packet);
					} catch (RuntimeException ex) {
						logError("raw packet listener failed", ex);
					}
				}
				reader += totalLen;
			}
			// Consumed bytes are dropped and only the tail after the last complete packet stays
			// buffered.
			rawBuffer.reset();
			if (reader < all.length) {
				rawBuffer.write(all, reader, all.length - reader);
		}
		}
	}

	/**
	 * Discards its message, so every logDebug line, including the bind and transfer wire dumps,
	 * produces no output.
	 */
	private static void logDebug(String message) {
		// 调试日志不输出
	}

	private static void logError(String message, Throwable throwable) {
		try {
			Log.e("V2HardwareGateway", message, throwable);
		} catch (RuntimeException ignored) {
		}
	}

	private synchronized void logFirstInboundPayload(WriteChannel channel, byte[] data) {
		// Logs only the first non-empty payload after each connect, disconnect or close resets the
		// flag.
		if (firstPayloadSeen || data == null || data.length == 0) {
			return;
		}
		firstPayloadSeen = true;
		logDebug("first inbound payload channel=" + channel
				+ ", count=" + data.length
				+ ", hex=" + toHexPrefix(data, 16)
				+ ", generation=" + generation
				+ ", sessionState=" + session.getState()
				+ ", thread=" + Thread.currentThread().getName());
	}

	/**
	 * Prints at most maxLength bytes separated by spaces; for example 20 bytes with a limit of 16
	 * give 16 pairs.
	 */
	private static String toHexPrefix(byte[] data, int maxLength) {
		final int length = Math.min(data.length, maxLength);
		final StringBuilder builder = new StringBuilder(length * 3);
		for (int i = 0; i < length; i++) {
			if (i > 0) {
				builder.append(' ');
			}
			builder.append(String.format(Locale.US, "%02X", data[i] & 0xFF));
		}
		return builder.toString();
	}

	/**
	 * Logging failures are swallowed so they never interrupt the receive or send path.
	 */
	private static void logInfo(String message) {
		try {
			Log.d("V2HardwareGateway", message);
		} catch (RuntimeException ignored) {
		}
	}

	private static void logTransferCancel(String message) {
		try {
			Log.d("V2HardwareGateway", "transfer_cancel " + message);
		} catch (RuntimeException ignored) {
		}
	}

	/**
	 * Runs as the tracker's dispatch hook for an auto-delete request, then hands control to the
	 * caller's runnable.
	 */
	private static void onAutoDeleteDispatched(int sequence, Runnable dispatched) {
		logDebug("auto_delete dispatched cmd=0x"
				+ Integer.toHexString(1538)
				+ ", seq=" + sequence
				+ ", responseWaitDoesNotBlock=true");
		dispatched.run();
	}

	/**
	 * Commands 257, 258 and 513; onChannelData only accepts them from the control channel.
	 */
	private static boolean isSessionCommand(Frame frame) {
		int cmd = frame.getCmd();
		return cmd == 257
				|| cmd == 258
				|| cmd == 513;
	}

	/**
	 * Commands 1795, 1796 and 1286 use the data channel; every other command and a null frame use
	 * the control channel.
	 */
	private static WriteChannel channelOf(Frame frame) {
		if (frame == null) {
			return WriteChannel.CONTROL;
		}
		final int cmd = frame.getCmd();
		if (cmd == 1796) {
			return WriteChannel.DATA;
		}
		if (cmd == 1795
				|| cmd == 1286) {
			return WriteChannel.DATA;
		}
		return WriteChannel.CONTROL;
	}

	/**
	 * A throwing flush listener is skipped silently so the remaining listeners and the caller
	 * carry on.
	 */
	private void notifyFlushListeners() {
		for (FlushListener flushListener : flushListeners) {
			try {
				flushListener.onFlush();
			} catch (RuntimeException ignored) {
			}
		}
	}

	/**
	 * op=3 的帧原样返回；可识别的 op=4 上报帧复制为 op=3 后交给通知路由，其余返回 null。
	 */
	private static Frame normalizeNotification(Frame frame) {
		// Opcode 3 frames pass through unchanged; only opcode 4 needs checking against the known
		// report kinds.
		if (frame.getOpCode() == 3) {
			return frame;
		}
		// For example, cmd 771 with serializer 2 and opcode 4 is kept, while the same cmd with
		// serializer 1 returns null.
		if (!isDataNotification(frame) && !isTransferNotification(frame) && !isLegacyNotification(frame)) {
			return null;
		}
		if (!isDataNotification(frame) && !isTransferNotification(frame)) {
			logDebug("normalize legacy notification cmd=0x" + Integer.toHexString(frame.getCmd())
					+ ", wireOp=0x" + Integer.toHexString(frame.getOpCode())
					+ ", normalizedOp=0x" + Integer.toHexString(3)
					+ ", serializer=0x" + Integer.toHexString(frame.getSerializer())
					+ ", seq=" + frame.getSeqId());
		}
		// A new frame is built instead of editing the original, keeping every field except that
		// the opcode becomes 3.
		return new Frame(
				frame.getSerializer(),
				frame.getCmd(),
				3,
				frame.getSeqId(),
				frame.getFlags(),
				frame.getFrameCount(),
				frame.getFrameIndex(),
				frame.getPayload()
		);
	}

	/**
	 * Opcode 4 frames recognised by cmd and serializer together; a known cmd with another
	 * serializer does not match.
	 */
	private static boolean isLegacyNotification(Frame f) {
		if (f == null || f.getOpCode() != 4) return false;
		return (f.getCmd() == 771 && f.getSerializer() == 2)
				|| (f.getCmd() == 1283 && f.getSerializer() == 2)
				|| (f.getCmd() == 2308 && f.getSerializer() == 2)
				|| (f.getCmd() == 1286 && f.getSerializer() == 1);
	}

	/**
	 * Matches cmd 1795 with opcode 3 or 4, whatever the serializer.
	 */
	public static boolean isDataNotification(Frame frame) {
		return frame != null && frame.getCmd() == 1795
				&& (frame.getOpCode() == 3
				|| frame.getOpCode() == 4);
	}

	/**
	 * Unlike the data check, cmd 1796 also needs serializer 2.
	 */
	public static boolean isTransferNotification(Frame frame) {
		return frame != null && frame.getCmd() == 1796
				&& frame.getSerializer() == 2
				&& (frame.getOpCode() == 3
				|| frame.getOpCode() == 4);
	}

	/** 开关绑定链路原始日志。 */
	public synchronized void setBindLogEnabled(boolean enabled) {
		bindLogEnabled = enabled;
		// Also switches the authenticator's own debug logging, so the gateway and session toggle
		// together.
		session.setDebugLogging(enabled);
	}

	/** 入队一条自动删除请求，发出后回调 dispatched。 */
	public synchronized CancelHandle enqueueAutoDelete(byte[] payload, long timeout,
													   Runnable dispatched,
													   RequestCallback callback) {
		if (callback == null || dispatched == null) {
			throw new IllegalArgumentException("callbacks required");
		}
		if (transport == null || !session.isReady()) {
			callback.onFailure(new Failure(Failure.ErrorType.SESSION_NOT_READY,
					"V2 session is not active", null));
			return CancelHandle.cancelled();
		}
		// Auto-delete requests use serializer 2, cmd 1538 and opcode 1, with the same 30000 ms
		// minimum timeout as sendRequest.
		int sequence = sequenceAllocator.allocate(this::isSeqFree);
		Frame frame = new Frame(2,
				1538,
				1,
				sequence,
				2,
				1,
				0,
				payload
		);
		long safeTimeoutMs = Math.max(timeout, 30000L);
		logDebug("auto_delete enqueue cmd=0x"
				+ Integer.toHexString(1538)
				+ ", seq=" + sequence
				+ ", generation=" + generation
				+ ", timeoutMs=" + safeTimeoutMs
				+ ", pendingBefore=" + requestTracker.pendingCount());
		// Unlike submitOrdinary, the tracker also calls the dispatch hook once the frame is handed
		// to the transport, so the caller learns of dispatch separately from the reply.
		return requestTracker.submitWithDispatch(generation, frame,
				safeTimeoutMs,
				() -> onAutoDeleteDispatched(sequence, dispatched), callback);
	}
}
