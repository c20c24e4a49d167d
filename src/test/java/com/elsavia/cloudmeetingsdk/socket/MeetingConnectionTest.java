/*
 * Runs the MeetingConnection singleton against the test server's meeting channel and records its
 * listener callbacks as short strings in events. A second WebSocket client joins the same meeting
 * as another participant, so the test can send commands to the screen and see what the screen
 * sends. setUp re-initialises the shared instance with auto-reconnect on. tearDown disables and
 * disconnects it and clears MeetingConfig.meetingNodeUrl, the address connect uses.
 */
package com.elsavia.cloudmeetingsdk.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrozo.videobox.confapp.SDKAudioRecognitionClientSink;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.transcribe.TranscribeSession;
import com.elsavia.cloudmeetingsdk.utils.RecordDataManager;
import com.elsavia.tjapp.bl.lone.entity.HearMscResponseBean;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

import java.net.URI;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The meeting screen's command socket on the replacement server's meeting channel: what another
 * participant of the meeting sends reaches the screen's listener, the screen's queries are
 * answered and its leaving is told to the others, its transcription audio comes back to the
 * meeting as sentences, a socket without a node address asks the screen to fetch the node, and a
 * socket that cannot be had is retried only as far as allowed before the screen hears of the error.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingConnectionTest {

    /** Another participant of the same meeting: keeps what the channel sends it. */
    private static class Participant extends WebSocketClient {
        /**
         * Written on the socket's reader thread while the test thread reads it, hence the
         * copy-on-write list.
         */
        final List<String> received = new CopyOnWriteArrayList<>();

        Participant(String url) {
            super(URI.create(url));
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            received.add(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }

        /**
         * True when any received message holds the command in quotes and the given text anywhere,
         * for example a USER_JOIN that mentions app.
         */
        boolean got(String command, String text) {
            return received.stream().anyMatch(m -> m.contains("\"" + command + "\"") && m.contains(text));
        }
    }

    /**
     * Callbacks may run on socket threads as well as on the main looper, so this list is also
     * copy-on-write.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Participant other;
    private MeetingConnection connection;

    @Before
    public void setUp() {
        // One instance serves every test, so init and the flags below undo what the previous test
        // changed.
        connection = MeetingConnection.getInstance(RuntimeEnvironment.getApplication());
        connection.init();
        connection.setEnabled(true);
        connection.setAutoReconnect(true);
        connection.setManualReconnect(false);
        // Each callback is recorded with its argument. For example, onConnected(0, ...) becomes
        // connecting:0.
        connection.setListener(new MeetingEventAdapter() {
            @Override
            public void onConnected(int code, String reason) {
                events.add("connecting:" + code);
            }

            @Override
            public void onConnectError() {
                events.add("error");
            }

            @Override
            public void onWsOpen(boolean isFirstConnect) {
                events.add("open:" + isFirstConnect);
            }

            @Override
            public void onSentenceEnd(HearMscResponseBean bean) {
                events.add("end:" + bean.fromNam + ":" + bean.content);
            }

            @Override
            public void onTranscribeSwitch(boolean switchOpened) {
                events.add("transcribe:" + switchOpened);
            }

            @Override
            public void onIgnored() {
                events.add("ignored");
            }

            @Override
            public void onParticipantData(String data) {
                events.add("attendees:" + data);
            }

            @Override
            public void onServiceError() {
                events.add("no node");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // The instance outlives the test, so it is switched off and disconnected, and the static
        // node address is cleared, before the next test sets up.
        connection.setEnabled(false);
        connection.disconnect();
        MeetingConfig.meetingNodeUrl = null;
        if (other != null) {
            other.closeBlocking();
        }
    }

    /** Another participant is in meeting 880000001; the join path points the screen at its channel. */
    private void startNode() throws Exception {
        // The last path segment of each socket names its user: other for the participant and app
        // for the screen. That is how both show up in USER_JOIN and the attendee list.
        String channel = TestServer.start().meetings.channelUrl() + "meeting/880000001/";
        other = new Participant(channel + "other");
        assertTrue(other.connectBlocking(5, TimeUnit.SECONDS));
        // connect reads this address, so it must be set before the screen connects.
        MeetingConfig.meetingNodeUrl = channel + "app";
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows thirty seconds of real time, draining the looper each round because the callbacks
        // are posted to it.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last drain, so a callback posted just as the condition turned true is delivered
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out; events " + events, condition.getAsBoolean());
    }

    @Test
    public void nodeCommandsReachTheScreenAndTheScreensReachTheNode() throws Exception {
        startNode();
        connection.connect();
        waitFor(() -> events.contains("open:true"));
        assertTrue(connection.isConnected());
        // The first event is the connect attempt, numbered 0.
        assertEquals("connecting:0", events.get(0));

        waitFor(() -> other.got("USER_JOIN", "app"));
        // data is itself a JSON string, hence the escaped quotes inside it.
        other.send("{\"command\":\"SENTENCE_END\",\"data\":\"{\\\"fromNam\\\":\\\"Ann\\\",\\\"content\\\":\\\"hello\\\"}\"}");
        other.send("{\"command\":\"SWITCH_TRANSCRIBE\",\"data\":\"{\\\"switchScribe\\\":\\\"on\\\"}\"}");
        // Unknown commands are reported through onIgnored. Waiting for that event assumes the two
        // commands sent earlier on the same socket were handled by then.
        other.send("{\"command\":\"NO_SUCH_COMMAND\",\"data\":\"\"}");
        waitFor(() -> events.contains("ignored"));
        assertTrue(events.contains("end:Ann:hello"));
        assertTrue(events.contains("transcribe:true"));

        // send returns true while connected. The server answers ATTENDEE_LIST with the participant
        // data.
        assertTrue(connection.send("{\"command\":\"ATTENDEE_LIST\"}"));
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("attendees:")));
        String attendees = events.stream().filter(e -> e.startsWith("attendees:")).findFirst().get();
        // Both users on the channel, other and app, must be listed.
        assertTrue(attendees, attendees.contains("other") && attendees.contains("app"));
    }

    @Test
    public void closingByTheScreenIsNotReconnectedNorReportedAsError() throws Exception {
        startNode();
        connection.connect();
        waitFor(() -> events.contains("open:true"));

        // A disconnect asked for by the screen tells the channel that app is leaving.
        connection.disconnect();
        waitFor(() -> other.got("USER_LEAVE", "app"));
        // Ten seconds of looper time gives any reconnect the connection might have scheduled the
        // chance to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(connection.isConnected());
        assertFalse(connection.send("{\"command\":\"ATTENDEE_LIST\"}"));
        // A single connect attempt means no reconnect was made, and no error was reported either.
        assertEquals(1, events.stream().filter(e -> e.startsWith("connecting")).count());
        assertFalse(events.contains("error"));
    }

    @Test
    public void withoutNodeAddressTheScreenIsAskedAtOnceToFetchTheNode() throws Exception {
        // With no address, connect reports onServiceError at once and makes no attempt, so there
        // is no connecting event.
        MeetingConfig.meetingNodeUrl = null;
        connection.connect();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("no node"), events);
        assertFalse(connection.isConnected());

        // a disabled socket does not even try
        events.clear();
        // When disabled, connect produces no event at all.
        connection.setEnabled(false);
        connection.connect();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void unreachableNodeIsRetriedUpToTheLimitThenReported() throws Exception {
        int port;
        // Port 0 gives a free port. Once the socket closes nothing listens there, so every attempt
        // is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        MeetingConfig.meetingNodeUrl = "ws://127.0.0.1:" + port + "/meeting";
        connection.connect();
        long end = System.currentTimeMillis() + 20000;
        while (!events.contains("error") && System.currentTimeMillis() < end) {
            // Each round advances looper time by one reconnect delay so the next scheduled retry
            // runs. The loop gives up after twenty seconds of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MeetingConnection.RECONNECT_DELAY_MS));
            Thread.sleep(20);
        }
        assertTrue("events " + events, events.contains("error"));
        // Counts the first attempt plus MAX_RECONNECT retries. With MAX_RECONNECT of 3 that is
        // four connecting events, the last one connecting:3, followed only by error.
        assertEquals(1 + MeetingConnection.MAX_RECONNECT, events.stream().filter(e -> e.startsWith("connecting")).count());
        assertEquals("connecting:" + MeetingConnection.MAX_RECONNECT, events.get(events.size() - 2));
    }

    @Test
    public void failedManualReconnectIsReportedWithoutRetry() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        MeetingConfig.meetingNodeUrl = "ws://127.0.0.1:" + port + "/meeting";
        // A manual reconnect with the count reset to 0 is attempted once. Its failure is reported
        // at once and not retried, even over ten seconds of looper time.
        connection.setManualReconnect(true);
        connection.setCount(0);
        connection.connect();
        waitFor(() -> events.contains("error"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("connecting:0", "error"), events);
    }

    @Test
    public void transcriptionSendsOnlyTheOwnUsersAudioWhileStarted() throws Exception {
        startNode();
        connection.connect();
        waitFor(() -> events.contains("open:true"));
        TranscribeSession session = new TranscribeSession(RuntimeEnvironment.getApplication(),
                RecordDataManager.getInstance(RuntimeEnvironment.getApplication()));
        // The session forwards only audio whose first argument matches this user id.
        session.setUserId(7);
        session.start();
        // The engine's audio callback is driven directly. In each call the second argument equals
        // the array length, and the last is kept at 1.
        SDKAudioRecognitionClientSink engine = SDKAudioRecognitionClientSink.getInstance();

        // User 8 is not the session's user, so its 3 bytes must not reach the channel.
        engine.onMediaDataNotification(8, 3, new byte[3], 1);
        // The channel turns received audio into a SENTENCE_END whose text carries the byte count,
        // so 4 identifies this call.
        engine.onMediaDataNotification(7, 4, new byte[4], 1);
        // The channel's speech stand-in tells the meeting of the 4 bytes the user said.
        waitFor(() -> other.got("SENTENCE_END", "4字节"));
        // After stop, even the session user's audio is dropped.
        session.stop();
        engine.onMediaDataNotification(7, 5, new byte[5], 1);
        // A query round trip after the last audio. Once its answer is back and 200 ms more have
        // passed, any SENTENCE_END for the 3 or 5 bytes would have arrived.
        assertTrue(connection.send("{\"command\":\"ATTENDEE_LIST\"}"));
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("attendees:")));
        Thread.sleep(200);
        assertFalse(other.got("SENTENCE_END", "3字节"));
        assertFalse(other.got("SENTENCE_END", "5字节"));
    }
}
