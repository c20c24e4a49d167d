package net.solvonix;

import sdk.core.IflyLogger;
import tracking.EventTracker;
import tracking.TrackEvent;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class TcpClientThread extends Thread {
    /**
     * Socket连接
     */
    private Socket socket = null;
    private Socket injectedSocket = null;
    /**
     * Socket输出流
     */
    private OutputStream output;
    /**
     * Socket输入流
     */
    private InputStream input;
    private ReadThread readThread;
    /**
     * 等待队列
     */
    private LinkedBlockingQueue<Message> queue;
    private volatile boolean stopped = false;
    private InetSocketAddress address;
    /**
     * 读缓存区
     */
    private byte[] readBuffer = new byte[5 * 1092];
    /**
     * 发送序列号
     */
    private static AtomicInteger messageCounter = new AtomicInteger(1);
    /**
     * 回调接口
     */
    private Callback2 callback;

    public TcpClientThread(Callback2 callback, Socket socket) {
        this.injectedSocket = socket;
        this.callback = callback;
        queue = new LinkedBlockingQueue<>();
    }

    private void pause(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            IflyLogger.info("SDKTcpClientThread", "InterruptedException");
        }
    }

    /**
     * 释放资源
     */
    private void release() {
        stopped = true;
        try {
            if (socket != null) {
                socket.close();
            }
            this.socket = null;
        } catch (Exception ex) {
            IflyLogger.errorWithThrowable("SDKTcpClientThread", "", ex);
        }
        try {
            if (this.output != null) {
                this.output.close();
            }
            this.output = null;
        } catch (Exception ex) {
            IflyLogger.errorWithThrowable("SDKTcpClientThread", "", ex);
        }
        try {
            if (this.input != null) {
                this.input.close();
            }
            this.input = null;
        } catch (Exception ex) {
            IflyLogger.errorWithThrowable("SDKTcpClientThread", "", ex);
        }
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * 断开连接
     */
    private void disconnect(String errMsg) {
        stopped = true;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ex) {
            IflyLogger.errorWithThrowable("SDKTcpClientThread", "", ex);
        } finally {
            this.socket = null;
        }
        try {
            if (this.output != null) {
                this.output.close();
            }
        } catch (Exception ex) {
            IflyLogger.errorWithThrowable("SDKTcpClientThread", "", ex);
        } finally {
            this.output = null;
        }
        try {
            if (this.input != null) {
                this.input.close();
            }
        } catch (Exception ex) {
            IflyLogger.errorWithThrowable("SDKTcpClientThread", "", ex);
        } finally {
            this.input = null;
        }
        if (callback != null) {
            callback.onDisconnect(errMsg);
        }
    }

    /**
     * 连接Socket
     */
    private void connect() {
        int errCount = 0;

        // disconnect stops the thread; a reconnect after a failed write goes on unless halted before.
        boolean halted = stopped;
        if (socket != null) disconnect("onInitSocket#onCloseSocket is not null");
        stopped = halted;

        IflyLogger.info("SDKTcpClientThread", "initSocket ");
        int sendBufferSize;
        int receiveBufferSize;
        while (!stopped) {
            try {
                if (injectedSocket != null) {
                    socket = injectedSocket;
                } else {
                    socket = new Socket();
                }


                socket.setTcpNoDelay(true);
                socket.connect(address, 60000);

                sendBufferSize = socket.getSendBufferSize();
                receiveBufferSize = socket.getReceiveBufferSize();

                output = socket.getOutputStream();
                input = socket.getInputStream();

                IflyLogger.debug("SDKTcpClientThread", "connect to: " + address + " " + "sendBuff=" + sendBufferSize + " recvBuff=" + receiveBufferSize);

                callback.onConnected();
                Runnable ping = new Runnable() {
                    @Override
                    public void run() {
                        while (!stopped) {
                            try {
                                if ((output == null) || (socket.isClosed())) {
                                    IflyLogger.info("SDKTcpClientThread", "sendData null mOutput ");
                                    break;
                                }
                                String idle = "ping\u0000";
                                byte[] data = idle.getBytes();
                                sendRequest(data);//send idle heartbeat packet

                                Thread.sleep(3000);
                            } catch (Exception e) {
                                IflyLogger.error("--exception-", "发送心跳失败tcpClientThread:" + e.toString());
                                callback.onPingFailed();
                                break;
                            }
                        }
                    }
                };
                new Thread(ping).start();

                break;
            } catch (Exception e) {
                errCount++;
                // 最多重试4次
                if (errCount <= 4) {
                    IflyLogger.info("--exception-", "建立Socket链接失败 重试 ！！！ 重试次数为 " + errCount + ", 错误为 " + e.toString());
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException ex1) {
                        IflyLogger.error("--exception-", "建立Socket 休眠 , 错误为 " + e.toString());
                    }

                } else {
                    IflyLogger.error("--exception-", "建立Socket链接失败 重试均失败了 ！！！ 错误为:" + e.toString());

                    disconnect("onInitSocket#Connect Socket Failed e = " + e.getMessage());
                    try {
                        TrackEvent failInitSocket = new TrackEvent("ABH200005")
                                .setType(1)
                                .setMessage(e.getMessage());
                        EventTracker.getInstance().track(failInitSocket);
                    } catch (Exception ex) {
                        IflyLogger.errorWithThrowable("SDKTcpClientThread", "埋点回调失败了，e = ", ex);
                    }
                    break;
                }
            }
        }
        if (input != null) {
            readThread = new ReadThread();
            readThread.start();
        }

    }

    /**
     * Socket发送数据
     */
    private void writeMessage(Message message) {
        if ((output == null) || (socket.isClosed())) {
            IflyLogger.info("SDKTcpClientThread", "sendData null mOutput ");
            return;
        }
        if (message.index % 1000 == 0) {
            IflyLogger.info("SDKTcpClientThread", "sendData index:" + message.index + ",leng:" + message.data.length);
        }
        try {
            if (message.data.length > 8000) {
                int len = 8000, total = 0;
                while (total < message.data.length) {
                    if (stopped) {
                        IflyLogger.debug("SDKTcpClientThread", "write isStop ********");
                        break;
                    }
                    if ((total + 8000) > message.data.length) {
                        len = message.data.length - total;
                    }
                    output.write(message.data, total, len);// 以8000字节一包方式进行发送
                    total += len;
                    IflyLogger.info("SDKTcpClientThread", "sendData len:" + len + ",total:" + total);
                }
            } else {
                output.write(message.data);
                IflyLogger.info("SDKTcpClientThread", "sendData len:" + message.data.length + ",total:" + new String(message.data));
            }
        } catch (Exception e) {
            IflyLogger.errorWithThrowable("SDKTcpClientThread", "write error ", e);
            connect();
        }
    }

    public void halt() {
        stopped = true;
        queue.clear();
    }

    /**
     * 检查连接状态
     */
    public boolean isConnected() {
        try {
            if (socket != null) {
                if (socket.isClosed()) {
                    return false;
                }
                return socket.isConnected();
            }
        } catch (Exception ex) {
            IflyLogger.errorWithThrowable("SDKTcpClientThread", "", ex);
        }
        return false;
    }

    private class Message {
        public byte[] data; // 要发送的数据
        public int type; // 消息类型
        public int index;

        @Override
        public String toString() {
            return "TcpMessage{" +
                    "index=" + index +
                    ", what=" + type +
                    ", data=" + Arrays.toString(data) +
                    '}';
        }

        public Message() {
            index = messageCounter.incrementAndGet();
        }
    }

    public void sendRequest(byte[] bytes) {
        if (!isConnected()) {
            IflyLogger.info("SDKTcpClientThread", "sendRequest isConnected false");
            return;
        }

        if (bytes == null) {
            IflyLogger.info("SDKTcpClientThread", "sendRequest NULL body");
            return;
        }

        Message msg = new Message();
        msg.type = 101;
        msg.data = bytes;
        queue.add(msg);
    }

    public void setAddress(String host, int port) {
        this.address = new InetSocketAddress(host, port);
    }

    /**
     * 开启线程
     */
    @Override
    public void run() {
        setName("SDKTcpClientThread");
        IflyLogger.info("SDKTcpClientThread", "thread run start.");

        while (!stopped) {
            Message msg;
            try {
                Thread.sleep(500);
                msg = queue.take();
            } catch (InterruptedException e) {
                msg = null;
                IflyLogger.error("SDKTcpClientThread", "InterruptedException");
            }
            if (msg != null) {
                switch (msg.type) {
                    case 100:
                        IflyLogger.debug("SDKTcpClientThread", "MSG---MSG_INIT>>" + msg);
                        connect();
                        break;
                    case 101:
                        IflyLogger.debug("SDKTcpClientThread", "MSG---MSG_SEND>>" + msg);
                        writeMessage(msg);
                        break;
                    case 102:
                        IflyLogger.debug("SDKTcpClientThread", "MSG---MSG_FINISH>>" + msg);
                        release();
                        break;
                }
            }
        }

        IflyLogger.info("SDKTcpClientThread", "thread run finish.");
        if (socket != null) {
            disconnect("SDKTcpClientThread#mSocket is null");
        }
    }

    public void startSession() {
        stopped = false;
        start();
        Message msg = new Message();
        msg.type = 100;
        queue.add(msg);
    }

    public void requestFinish() {
        stopped = true;
        queue.clear();
        Message msg = new Message();
        msg.type = 102;
        queue.add(msg);
    }

    /**
     * 实现读取Socket数据的线程
     */
    private class ReadThread extends Thread {
        @Override
        public void run() {
            setName("SDKTcpReadThread");
            IflyLogger.info("SDKTcpClientThread", "SDKTcpReadThread start....");
            int offset = 0;
            int available = 0;
            int length;

            try {
                while (!stopped) {
                    if (input == null) break;
                    try {
                        available = input.available();
                        if (available == 0) {
                            pause(1);
                            //buffer 缓存区不为空，发送数据
                            if (offset > 0) {
                                if (stopped) break;

                                callback.onData(readBuffer, offset);
                                try {
                                    readBuffer = new byte[5 * 1092];
                                } catch (Exception err) {
                                    IflyLogger.errorWithThrowable("SDKTcpClientThread", "read error ", err);
                                }
                                offset = 0;
                            }
                            continue;
                        }
                        length = 5 * 1092 - offset;
                        if (available > length) {
                            available = length;
                        }
                        offset += input.read(readBuffer, offset, available);

                        IflyLogger.debug("SDKTcpClientThread", "SDKTcpReadThread 接收到数据, 长度为 " + offset);
                        if (offset == 5 * 1092) {
                            if (stopped) break;

                            callback.onData(readBuffer, offset);
                            //缓存区已满，交出数据后换新缓存区，重新接收
                            try {
                                readBuffer = new byte[5 * 1092];
                            } catch (Exception err) {
                                IflyLogger.errorWithThrowable("SDKTcpClientThread", "read error ", err);
                            }
                            offset = 0;
                        }
                    } catch (Exception ex) {
                        IflyLogger.errorWithThrowable("SDKTcpClientThread", "read error ", ex);
                    }
                }
            } catch (Exception e) {
                IflyLogger.errorWithThrowable("SDKTcpClientThread", "read error ", e);
            }
            IflyLogger.info("SDKTcpClientThread", "SDKTcpReadThread finished.");
        }
    }

    public interface Callback2 {
        void onDisconnect(String msg);

        void onFinish();

        void onConnected();

        void onData(byte[] data, int length);

        void onPingFailed();
    }
}
