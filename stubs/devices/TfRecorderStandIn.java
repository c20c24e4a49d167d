package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the T-card recorder (not the real device): it listens on TCP like the
 * recorder's own access point and answers the app's file list request (group 01, command 01) with
 * the recorder's list messages (module 1: ack, start, one name per file as "size:time:name", end),
 * framed as the app's packet parser reads them. Other requests get no answer.
 */
public final class TfRecorderStandIn {
    private final List<String> files = new ArrayList<>();
    private ServerSocket server;

    /** Stores a file: size in bytes, time field and name. */
    public void addFile(long size, String time, String name) {
        files.add(size + ":" + time + ":" + name);
    }

    /** Listens on this machine at the port; the app reaches it through tjapp.device.host. */
    public void start(int port) throws IOException {
        server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    serve(socket);
                } catch (IOException ignored) {
                    // the app closed its link
                }
            }
        }, "tf-recorder-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) > 0) {
            // An app packet starts 00 55 FF AA, has a 10-byte header and a 4-byte length, then
            // group and command bytes.
            for (int i = 0; i + 15 < read; i++) {
                if (buffer[i] == 0 && buffer[i + 1] == 0x55 && (buffer[i + 2] & 0xFF) == 0xFF
                        && (buffer[i + 3] & 0xFF) == 0xAA && buffer[i + 14] == 1 && buffer[i + 15] == 1) {
                    out.write(fileList());
                    out.flush();
                }
            }
        }
    }

    private byte[] fileList() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, 1, new byte[]{0});
        write(out, 2, new byte[0]);
        for (String file : files) {
            byte[] name = file.getBytes(StandardCharsets.UTF_8);
            byte[] payload = new byte[name.length + 1];
            System.arraycopy(name, 0, payload, 0, name.length);
            write(out, 3, payload);
        }
        write(out, 4, new byte[0]);
        return out.toByteArray();
    }

    /** One recorder packet: 00 55 FF AA, 4 reserved bytes, version, op code, LE length, data. */
    private static void write(ByteArrayOutputStream out, int message, byte[] payload) {
        int length = payload.length + 3;
        out.write(0x00);
        out.write(0x55);
        out.write(0xFF);
        out.write(0xAA);
        out.write(new byte[4], 0, 4);
        out.write(1);
        out.write(1);
        out.write(length & 0xFF);
        out.write((length >> 8) & 0xFF);
        out.write((length >> 16) & 0xFF);
        out.write(length >>> 24);
        out.write(1);
        out.write(message);
        out.write(payload, 0, payload.length);
        out.write(0);
    }
}
