/*
 * Receives UDP broadcasts on port 9998 on its own thread and reports the sender of each datagram
 * whose text, minus its last character, equals a configured key. The constructor binds the socket,
 * configure supplies the keys and listener before start, and run loops until shutdown sets the
 * flag, a receive fails or an empty datagram arrives. A localKey match reports code 2, a non-blank
 * remoteKey match code 1. shutdown closes the socket and calls onSocketClosed each time it runs,
 * and it can run more than once on one exit.
 */
package app.discovery;

import com.elsavia.tjapp.utils.system.StringUtils2;

import app.iot.DeviceState;
import log.AppLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class UdpDiscoveryListener extends Thread {
    private final String tag = UdpDiscoveryListener.class.getSimpleName();
    private String localKey = "";
    private String remoteKey = "";
    private int remoteCode = 1;
    private int localCode = 2;
    /**
     * Volatile so that a shutdown called from another thread is seen by the loop.
     */
    private volatile boolean isInterrupt = false;
    private final int port = 9998;
    private byte[] buffer = new byte[1024];
    private DatagramPacket packet = null;
    private int bufferSize = 1024;
    private DatagramSocket socket;
    private DiscoveryListener listener;
    /**
     * The interrupt is only logged; the loop ends through isInterrupt, not through the thread's
     * interrupt status.
     */
    private void pause(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            AppLogger.info(tag,"InterruptedException");
        }

    }

    public UdpDiscoveryListener() {
        packet = new DatagramPacket(buffer, buffer.length);
        try {
            // Created unbound so that address reuse can be set before bind.
            socket = new DatagramSocket(null);
            socket.setBroadcast(true);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(port));
            AppLogger.error(tag,"********"+(socket == null)+":::socket  "+socket.isClosed()+" pack:"+(packet == null)+"   isInterrupt:"+isInterrupt);
        }catch (SocketException e){
            AppLogger.error(tag,"连接异常");
            shutdown();
        }
    }

    public void shutdown(){
        isInterrupt = true;
        // Closing the socket also unblocks a receive waiting in run, which then fails into the
        // error path.
        if (socket != null){
            socket.close();
        }
        if (listener != null){
            listener.onSocketClosed();
        }

    }


    public interface DiscoveryListener {
        void onDeviceFound(String address, int code);//异步线程，与调用的线程不同

        void onFinished();

        void onSocketClosed();
    }

    public void configure(String localKey, String remoteKey, DiscoveryListener listener) {
        this.localKey = localKey;
        this.remoteKey = remoteKey;
        this.listener = listener;
    }

    @Override
    public void run() {
        while (!isInterrupt) {
            if (socket == null || (socket != null && socket.isClosed()) || packet == null){
                AppLogger.error(tag,"socket为空");
                shutdown();
                return;
            }

            if (isInterrupt) {
                AppLogger.error(tag,"中断");
                shutdown();
                return;
            }

            String s = null;
            try {
                socket.receive(packet);
                s = new String(buffer, 0, packet.getLength(), "utf-8");
            } catch (IOException e) {
                AppLogger.error(tag, "=== 接收数据异常");
                shutdown();
                // With the flag now set, continue leaves the loop for the end path, which marks
                // DeviceState.isBound and calls onFinished.
                continue;
            }

            // an empty datagram ends the listener
            if (s.length() - 1 < 0) {
                // Leaves without setting DeviceState.isBound.
                shutdown();
                if (listener != null){
                    listener.onFinished();
                }
                return;
            }
            // Drops the trailing character before matching, so a datagram "key\n" matches "key".
            s = s.substring(0, s.length() - 1);
            if (localKey.equals(s) && null != listener) {
                String ip = packet.getAddress() + "";
                ip = ip.substring(1);
                listener.onDeviceFound(ip, localCode);
            }else if (!StringUtils2.isBlank(remoteKey) && remoteKey.equals(s) && null != listener){
                String ip = packet.getAddress() + "";
                ip = ip.substring(1);
                listener.onDeviceFound(ip, remoteCode);
            }

            // Limits the loop to about ten datagrams a second.
            pause(100);
        }
        // Reached only when the flag ends the loop; the empty-datagram and missing-socket returns
        // skip it.
        DeviceState.isBound = true;

        AppLogger.error(tag,"=========" +" "+"断开"+" "+"端口监听：：："+Thread.currentThread().getName()+"::::"+Thread.currentThread().getId());
        shutdown();
        if (listener != null){
            listener.onFinished();
        }
    }

}
