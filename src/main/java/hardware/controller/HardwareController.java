/*
 * Runs a command link to a device over TCP. connect creates the TcpClient with the inner callback,
 * the CommandBuilder singleton, a PacketParser and a PeriodicTimer whose ticks send a mode query,
 * then opens the link. The send methods need connect first, since transport is made there.
 * Received bytes pass through onData, which puts any tail the previous read left unparsed in front
 * of the new bytes before parseFrames runs the parser. Uploading takes two calls: sendFileHeader
 * stores the path, then uploadFile streams that file.
 */
package hardware.controller;

import app.hardware.importer.DeviceSessionRegistry;
import app.tcp.PeriodicTimer;
import app.tcp.TcpClient;
import com.elsavia.tjapp.hardware.CommandBuilder;
import com.elsavia.tjapp.hardware.ProgressCallback;
import com.elsavia.tjapp.hardware.ResultCallback;
import log.AppLogger;
import packet.PacketHeader;
import packet.PacketParser;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class HardwareController implements PeriodicTimer.TimerCallback {
    private TcpClient transport;
    private CommandBuilder commandBuilder;
    private PeriodicTimer heartbeat;
    private PacketParser parser;
    private volatile ControllerListener listener;
    /**
     * Holds the bytes after the last complete packet between reads; it is null when nothing is
     * waiting.
     */
    private byte[] pendingBytes = null;//剩余的
    private String filePath = "";
    WeakReference<Socket> socketRef;
    private TcpClient.Callback2 transportListener = new TcpClient.Callback2() {
        @Override
        public void onConnected() {
            AppLogger.debug("HardController", "onConneted ");
            // Copied to a local so the null check and the call see the same value even if
            // disconnect clears the field meanwhile.
            ControllerListener current = listener;
            if (current != null) {
                current.onConnected();
            }
        }

        @Override
        public void onData(byte[] data, int len) {
            // Example: 3 waiting bytes and a 10-byte read give a 13-byte buffer with the waiting
            // bytes first; only the first len bytes of data are used.
            if (pendingBytes != null && pendingBytes.length > 0) {
                byte[] newBuf = new byte[pendingBytes.length + len];
                System.arraycopy(pendingBytes, 0, newBuf, 0, pendingBytes.length);
                System.arraycopy(data, 0, newBuf, pendingBytes.length, len);
                pendingBytes = null;
                parseFrames(newBuf, newBuf.length);
            } else {
                parseFrames(data, len);
            }
        }

        @Override
        public void onClose() {
            AppLogger.debug("HardController", "onClose ");
            // Reads the field twice, so a disconnect between the check and the call can raise the
            // NullPointerException that the catch logs.
            try {
                if (listener != null) {
                    listener.onClose2();
                }
            } catch (NullPointerException error) {
                AppLogger.error("HardController", "mListener空指针");
            }
        }
    };


    private void parseFrames(byte[] data, int len) {
        ArrayList<PacketHeader> packets = new ArrayList<>();
        // The returned count marks how far parsing got; for example, len 13 with 8 processed
        // leaves 5 bytes cached for the next read.
        int processed = parser.parseAll(data, len, packets, listener);
        if (processed < len) {
            //拿到包的剩余
            pendingBytes = new byte[len - processed];
            System.arraycopy(data, processed, pendingBytes, 0, pendingBytes.length);
            AppLogger.debug("HardController", "poke--4-- incomplete,cache size:" + pendingBytes.length);
        }
    }

    public interface ControllerListener {
        void onConnected();

        void onData(byte[] data);

        void onClose2();
    }

    @Override
    public void onTick() {
        transport.sendRequest(commandBuilder.buildModeQuery());
    }

    /**
     * Sends the version-query frame, taking the builder singleton directly instead of through the
     * field.
     */
    public void sendRecordStart() {
        transport.sendRequest(CommandBuilder.getInstance().buildVersionQuery());
    }

    public void sendRecordStop() {
        transport.sendRequest(CommandBuilder.getInstance().buildStatusQuery());
    }

    public void sendStatusQuery() {
        transport.sendRequest(commandBuilder.buildSetStoragePath());
    }

    /**
     * Fetched from the transport on the first call after each connect and reused after that.
     */
    public WeakReference<Socket> getSocketRef() {
        if (socketRef == null) {
            socketRef = transport.getSocketRef();
        }
        return socketRef;
    }

    public void sendVersionQuery() {
        transport.sendRequest(commandBuilder.buildSyncQuery());
    }


    public boolean isTransportConnected() {
        if (transport != null) {
            return transport.isConnected();
        }
        return false;
    }

    public void connect(ControllerListener listener) {
        this.listener = listener;
        transport = new TcpClient(transportListener);
        socketRef = null;
        // The device's own address; the setting tjapp.device.host points it elsewhere (tests: this machine).
        transport.setAddress(System.getProperty("tjapp.device.host", "192.168.43.1"), 20000);
        commandBuilder = CommandBuilder.getInstance();
        parser = new PacketParser();
        heartbeat = new PeriodicTimer(this, 20000);
        // Opened last: its thread's onConnected may at once send a command, which uses the
        // builder and stops the heartbeat.
        transport.open();
    }

    /**
     * Each step is skipped when its object is absent, so calling this before connect does nothing.
     */
    public void disconnect() {
        if (listener != null) {
            // Cleared before the transport closes on its own thread, so its close and any
            // callback that arrives after disconnect reach no listener.
            listener = null;
        }
        if (transport != null) {
            transport.disconnect();
        }
        if (heartbeat != null) {
            heartbeat.cancel();
        }
    }

    public void sendBytes(byte[] bytes) {
        transport.sendRequest(bytes);
    }

    /**
     * Only pauses the timer through setRunning, unlike disconnect, which cancels it; it needs
     * connect to have created the timer.
     */
    public void stopHeartbeat() {
        heartbeat.setRunning(false);
    }

    /**
     * Sends the frame from buildStartCommand; uploadFile calls this once the whole file is sent,
     * provided the link is still up.
     */
    public void sendFileEnd() {
        byte[] bytes = commandBuilder.buildStartCommand();
        transport.sendRequest(bytes);
    }

    /**
     * Stores its first argument as the path uploadFile reads, then sends the buildStopCommand
     * frame; call this first, since filePath starts empty.
     */
    public void sendFileHeader(String fileSize, ProgressCallback progress) {
        byte[] order = commandBuilder.buildStopCommand();
        this.filePath = fileSize;
        transport.sendRequest(order);
    }

    /**
     * Blocks the calling thread for the whole transfer, including its pauses. A dropped link ends
     * the loop early without an error callback.
     */
    public void uploadFile(ProgressCallback progress) {
        DataInputStream dis = null;
        try {
            AppLogger.error("进入发送固件包线程", "进入发送固件包线程");
            File file = new File(filePath);
            long totalLen = file.length();
            dis = new DataInputStream(new FileInputStream(file));
            AppLogger.info("*******------------------>", "开始: ");
            // 定义数据缓存，每次写入1024字节
            byte[] filedata = new byte[1024];
            long tempLen = 0;
            int len = 0;
            int i = 0;
            // Each pass reads up to 1024 bytes. A 2500-byte file gives chunks of 1024, 1024 and
            // 452, reports progress of 1024, 2048 and 2500 out of 2500, and logs 40, 81 and 100
            // percent.
            while ((len = dis.read(filedata, 0, 1024)) != -1) {
                if (!isTransportConnected()) break;
                byte[] buff = new byte[len];
                System.arraycopy(filedata, 0, buff, 0, len);
                byte[] bytes = commandBuilder.buildPacket("03", "02", buff);
                transport.sendRequest(bytes);
                // Pauses 50 ms after the 11th packet and then after every 10 more (21st, 31st, and
                // so on), because i restarts at 1 after each pause.
                if (i == 10) {
                    Thread.sleep(50);
                    i = 0;
                }
                ++i;
                //写入字节数
                tempLen += len;
                if (progress != null) {
                    progress.onProgress(tempLen, totalLen);
                    AppLogger.error("进度", "" + 100L * tempLen / totalLen);
                }
            }
            AppLogger.error("结束------------------>", "tempLen: " + tempLen + " totalLen: " + totalLen);
            //文件发送完成
            if (isTransportConnected()) {
                sendFileEnd();
            }
        } catch (IOException e) {
            // A missing file arrives here as FileNotFoundException; both kinds of failure are
            // reported to the session registered under 10301.
            e.printStackTrace();
            ResultCallback callback = DeviceSessionRegistry.getInstance().getSession(10301);
            if (callback != null) {
                callback.onResult(10302, null,-1);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            ResultCallback callback = DeviceSessionRegistry.getInstance().getSession(10301);
            if (callback != null) {
                callback.onResult(10302, null,-1);
            }
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
