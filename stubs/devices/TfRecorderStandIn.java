package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain stand-in for the T-card recorder (not the real device): it listens on TCP like the
 * recorder's own access point and answers the app's requests in the packets the app builds and
 * parses (00 55 FF AA, 4 reserved bytes, version, op code, LE length, then group, command, data and
 * a CRC-8). It holds its recordings (16 kHz 16-bit PCM, "name.pcm"; its firmware makes no MP3) and
 * answers from them: the file list (01 01: ack, start, one "size:time:name" per file, end), a file
 * download (01 07: status and size, then 08 open, 09 data, 0A end; status 3 when no such file, 2
 * while another is sent), stop of a download (01 0B), time sync (04 01), device info (04 02:
 * "sn:version:battery:capacity:free", sizes in MB), disk encryption state (04 03: not encrypted,
 * it keeps no password) and the heartbeat (04 08). Other requests get no answer.
 */
public final class TfRecorderStandIn {
    static final String SN = "TF2024000001";
    static final String FIRMWARE = "2.3.0010.1";
    static final long CAPACITY = 8L << 30;
    static final int CHUNK = 8192;

    /** Recordings by name, in recording order: their audio and the time field of the list. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> times = new LinkedHashMap<>();
    private ServerSocket server;
    private volatile Socket link;
    private volatile Thread sending;
    private volatile boolean stop;
    /** The recorder's clock as the app last set it (yyyy:M:d:H:m:s). */
    private String clock = "";

    /** Stores a recording of size bytes of silence, with its time field and name. */
    public void addFile(long size, String time, String name) {
        files.put(name, new byte[(int) size]);
        times.put(name, time);
    }

    /** Listens on this machine at the port; the app reaches it through tjapp.device.host. */
    public void start(int port) throws IOException {
        server = new ServerSocket(port, 1, InetAddress.getByName(System.getProperty("tjapp.device.host", "127.0.0.1")));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    link = socket;
                    serve(socket);
                } catch (IOException ignored) {
                    // the app closed its link
                }
            }
        }, "tf-recorder-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    /** Turns the recorder off: its access point and the app's link close. */
    public void stop() throws IOException {
        server.close();
        Socket open = link;
        if (open != null) {
            open.close();
        }
    }

    private void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        byte[] buffer = new byte[0];
        byte[] read = new byte[4096];
        int n;
        while ((n = in.read(read)) > 0) {
            buffer = Arrays.copyOf(buffer, buffer.length + n);
            System.arraycopy(read, 0, buffer, buffer.length - n, n);
            int used = 0;
            while (true) {
                int at = marker(buffer, used);
                if (at < 0 || buffer.length - at < 14) {
                    break;
                }
                int length = (buffer[at + 10] & 0xFF) | (buffer[at + 11] & 0xFF) << 8
                        | (buffer[at + 12] & 0xFF) << 16 | (buffer[at + 13] & 0xFF) << 24;
                if (buffer.length - at - 14 < length) {
                    break;
                }
                // group, command, data, CRC
                byte[] data = Arrays.copyOfRange(buffer, at + 16, at + 14 + length - 1);
                handle(buffer[at + 14], buffer[at + 15], data, out);
                used = at + 14 + length;
            }
            buffer = Arrays.copyOfRange(buffer, used, buffer.length);
        }
    }

    private static int marker(byte[] b, int from) {
        for (int i = from; i + 3 < b.length; i++) {
            if (b[i] == 0 && b[i + 1] == 0x55 && (b[i + 2] & 0xFF) == 0xFF && (b[i + 3] & 0xFF) == 0xAA) {
                return i;
            }
        }
        return -1;
    }

    private void handle(int group, int command, byte[] data, OutputStream out) throws IOException {
        if (group == 1 && command == 0x01) {
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            write(list, 1, 1, new byte[] {0});
            write(list, 1, 2, new byte[0]);
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                write(list, 1, 3, text(file.getValue().length + ":" + times.get(file.getKey()) + ":" + file.getKey()));
            }
            write(list, 1, 4, new byte[0]);
            send(out, list.toByteArray());
        } else if (group == 1 && command == 0x07) {
            download(name(data), out);
        } else if (group == 1 && command == 0x0B) {
            stop = true;
            Thread running = sending;
            if (running != null) {
                try {
                    running.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            send(out, packet(1, 0x0B, new byte[] {0}));
        } else if (group == 4 && command == 0x01) {
            clock = new String(data, StandardCharsets.US_ASCII);
            send(out, packet(4, 1, new byte[] {0}));
        } else if (group == 4 && command == 0x02) {
            long used = files.values().stream().mapToLong(f -> f.length).sum();
            byte[] info = text(SN + ":" + FIRMWARE + ":85:" + (CAPACITY >> 20) + ":" + ((CAPACITY - used) >> 20));
            byte[] reply = new byte[info.length + 1];
            System.arraycopy(info, 0, reply, 1, info.length);
            send(out, packet(4, 2, reply));
        } else if (group == 4 && command == 0x03) {
            send(out, packet(4, 3, new byte[] {0, 0}));
        } else if (group == 4 && command == 0x08) {
            send(out, packet(4, 8, new byte[] {0}));
        }
    }

    /** The file's status and size, then its data in packets on a sender of its own (a stop may come meanwhile). */
    private void download(String name, OutputStream out) throws IOException {
        byte[] file = files.get(name);
        if (sending != null) {
            send(out, packet(1, 7, new byte[] {2}));
            return;
        }
        if (file == null) {
            send(out, packet(1, 7, new byte[] {3}));
            return;
        }
        byte[] size = text(String.valueOf(file.length));
        byte[] reply = new byte[size.length + 1];
        System.arraycopy(size, 0, reply, 1, size.length);
        send(out, packet(1, 7, reply));
        stop = false;
        sending = new Thread(() -> {
            try {
                send(out, packet(1, 8, new byte[] {0}));
                for (int at = 0; at < file.length && !stop; at += CHUNK) {
                    send(out, packet(1, 9, Arrays.copyOfRange(file, at, Math.min(file.length, at + CHUNK))));
                }
                send(out, packet(1, 0x0A, new byte[] {0}));
            } catch (IOException ignored) {
                // the app closed its link
            } finally {
                sending = null;
            }
        }, "tf-recorder-download");
        sending.start();
    }

    private static String name(byte[] data) {
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        return new String(data, 0, end, StandardCharsets.UTF_8);
    }

    private static byte[] text(String s) {
        byte[] t = s.getBytes(StandardCharsets.UTF_8);
        return Arrays.copyOf(t, t.length + 1);
    }

    private static void send(OutputStream out, byte[] bytes) throws IOException {
        synchronized (out) {
            out.write(bytes);
            out.flush();
        }
    }

    private static byte[] packet(int group, int message, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, group, message, data);
        return out.toByteArray();
    }

    /** One recorder packet: 00 55 FF AA, 4 reserved bytes, version, op code, LE length, group, message, data, CRC-8. */
    private static void write(ByteArrayOutputStream out, int group, int message, byte[] data) {
        int length = data.length + 3;
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(0x00);
        p.write(0x55);
        p.write(0xFF);
        p.write(0xAA);
        p.write(new byte[4], 0, 4);
        p.write(1);
        p.write(1);
        p.write(length & 0xFF);
        p.write((length >> 8) & 0xFF);
        p.write((length >> 16) & 0xFF);
        p.write(length >>> 24);
        p.write(group);
        p.write(message);
        p.write(data, 0, data.length);
        byte[] body = p.toByteArray();
        out.write(body, 0, body.length);
        out.write(crc8(body));
    }

    /** CRC-8, polynomial 0x07, as the app computes it for its own packets. */
    private static int crc8(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 7) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return crc;
    }
}
