/*
 * Runs a TCP client whose own thread takes connect, send and stop requests from a queue one at a
 * time, so socket setup, writes and closing all happen on that thread while callers only enqueue.
 * After connecting, a separate ReadThread polls the input stream and hands received bytes to
 * Callback2.onData in batches. The volatile isStop flag is shared by both threads and the public
 * methods; closeSocket sets it, so the worker loop ends after any close or failed connect. The
 * expected order is constructor, setAddress, open, sendRequest calls, then disconnect.
 */
package app.tcp;

import log.AppLogger;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.hardware.HardwareResultHolder;
import com.elsavia.tjapp.utils.RxBus;

import certification.SharedPrefsUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class TcpClient extends Thread {
    private InetSocketAddress address;
    private Socket socket =  null;
    private InputStream  input;
    private OutputStream output;

    private Callback2 callback;

    private ReadThread readThread;

    private LinkedBlockingQueue<Request> queue;
    /**
     * Once true, the worker exits after its current request, the read loop stops at its next check
     * and a chunked write in sendData returns between chunks.
     */
    private volatile boolean isStop = false;
    private final static int TYPE_SEND_DATA = 101;
    private final static int TYPE_START_CONNECT = 100;
    private final static int TYPE_STOP_CONNECT = 102;
    /**
     * Static, so request indexes count across all instances; the first request gets 2 because
     * incrementAndGet starts from 1.
     */
    private static AtomicInteger  threadCounter = new AtomicInteger(1);

    /**
     * One receive buffer of 512000 bytes; onData gets this same array every time, and the next
     * read overwrites it once the callback returns.
     */
    private byte[] readBuffer = new byte[512*1000];
    private WeakReference<Socket>  socketRef ;

    public WeakReference<Socket> getSocketRef() {
        return socketRef;
    }
    public TcpClient(Callback2 callback){
        this.callback = callback;
        queue = new LinkedBlockingQueue<>();
    }
    private void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            AppLogger.info("TcpClientThread","InterruptedException");
        }
    }
    /**
     * Returns false when there is no socket or it has been closed, otherwise whether it ever
     * connected; any exception is logged and yields false.
     */
    public boolean isConnected(){
        boolean ret = false;
        try {
            if(socket != null){
                if(socket.isClosed()){
                    return  false;
                }
                ret  = socket.isConnected();
            }
        } catch (Exception e) {
            AppLogger.error("TcpClientThread","",e);
        }
        return ret;
    }
    /**
     * Only enqueues, and the write happens later on the worker thread. The array is stored without
     * copying, so it must not change until sent. Calls made while disconnected or with null data
     * are logged and dropped.
     */
    public void sendRequest(byte[] data){
        if(!isConnected()){
            AppLogger.info("TcpClientThread","sendRequest isBleConnected false");
            return;
        }
        if(data == null){
            AppLogger.info("TcpClientThread","sendRequest NULL body");
            return;
        }

        Request request = new Request();
        request.type = TYPE_SEND_DATA;
        request.data = data;
        queue.add(request);
    }

    /**
     * Call before open, because connect reads address only when the worker handles the start
     * request.
     */
    public void setAddress(String host, int port) {
        this.address = new InetSocketAddress(host, port);
    }

    /**
     * Thread.start can run only once, so open works once per instance; a second call throws
     * IllegalThreadStateException.
     */
    public void open() {
        isStop = false;
        //开启线程
        this.start();
        Request request = new Request();
        request.type =TYPE_START_CONNECT;
        queue.add(request);
    }

    /**
     * Clearing first drops pending sends, leaving the stop request as the only item in the queue.
     */
    public void disconnect(){
        isStop = true;
        queue.clear();
        Request request = new Request();
        request.type =TYPE_STOP_CONNECT;
        queue.add(request);
    }

    /**
     * Each resource is closed in its own try so one failure does not keep the others open. It also
     * sets isStop, which ends the worker loop, and calls onClose even when no socket was open, as
     * after a failed connect.
     */
    private void closeSocket(){
        isStop=true;
        try {
            if(socket != null){
                // Closing the socket makes a read blocked in ReadThread throw an IOException,
                // which ends that thread.
                socket.close();
            }
            if(socketRef != null){
                socketRef.clear();
            }
            socketRef = null;
            socket = null;
        }catch (Exception e){
            AppLogger.error("TcpClientThread","",e);
        }
        try {
            if(output != null){
                this.output.close();
            }
            output = null;
        }catch (Exception e){
            AppLogger.error("TcpClientThread","",e);
        }
        try {
            if(input != null){
                input.close();
            }
            input = null;
        }catch (Exception e){
            AppLogger.error("TcpClientThread","",e);
        }
        if(callback != null){
            callback.onClose();
        }
    }

    /**
     * On success onConnected fires and a ReadThread starts; on any failure, including the 60000 ms
     * connect timeout, closeSocket leaves input null so no reader starts.
     */
    private void connect(){
        if(socket != null){
            closeSocket();
        }
        int sndBuff = 0;
        int rcvBuff = 0;
        AppLogger.info("TcpClientThread","initSocket ");
        try {
            socket = new Socket();
            socketRef = new WeakReference<>(socket);
            socket.connect(address, 60*1000);
            sndBuff = socket.getSendBufferSize();
            rcvBuff = socket.getReceiveBufferSize();
            this.output = socket.getOutputStream();
            this.input = socket.getInputStream();

            AppLogger.debug("TcpClientThread", "connect to: "+address + " sendBuff=" + sndBuff + " recvBuff=" + rcvBuff );
            callback.onConnected();
        } catch (Exception e) {
            AppLogger.error("--exception-","tcpClientThread:"+e.toString());
            closeSocket();
        }
        if(input !=null){
            readThread = new ReadThread();
            readThread.start();
        }
    }

    /**
     * Gathers bytes in readBuffer and delivers them when the stream goes quiet or the buffer
     * fills. For example, with 1200 bytes available one read stores them, the next pass finds
     * nothing, sleeps 50 ms and calls onData with length 1200.
     */
    private class ReadThread extends Thread {

        @Override
        public void run() {
            this.setName("TcpReadThread");
            AppLogger.info("TcpClientThread", "TcpReadThread start....");
            try {
                int read, total = 0;
                byte[] readBuconfig = readBuffer;
                while (!isStop && input != null) {
                    int available = input.available();
                    if (available == 0) {
                        TcpClient.this.sleep(50);
                        if (total > 0 && !isStop) {
                            callback.onData(readBuconfig, total);
                            AppLogger.info("TcpClientThread", "read--4--finish.callback " + total);
                            total = 0;
                        } else if (total == 0 && !isStop) {
                            // Nothing gathered: wait for the next bytes so that end-of-stream is seen.
                            read = input.read(readBuconfig, 0, readBuconfig.length);
                            // At end of stream a stop request is queued, so the worker closes the
                            // socket and onClose fires.
                            if (read < 0) {
                                AppLogger.info("TcpClientThread", "read--5--end of stream");
                                Request request = new Request();
                                request.type = TYPE_STOP_CONNECT;
                                queue.add(request);
                                break;
                            }
                            total = read;
                        }
                    } else {
                        // Reads no more than is available and no more than the space left after
                        // total, so the read never overruns the buffer.
                        int n = readBuffer.length - total;
                        if(available < n){
                            n = available;
                        }
                        AppLogger.info("TcpClientThread", "read--1- available: " + available + " will read:" + n);
                        read = input.read(readBuconfig, total, n);
                        total += read;
                        AppLogger.info("TcpClientThread", "read--2--ret:" + read + ",total:" + total);
                        if (total == readBuconfig.length && !isStop) {
                            AppLogger.info("TcpClientThread", "read--3--buff full,need callback.");
                            callback.onData(readBuconfig, total);
                            total = 0;
                        }
                    }
                }
            } catch (IOException e) {
                AppLogger.error("TcpClientThread", "read error ", e);
            }catch(NullPointerException e){
                AppLogger.error("TcpClientThread", "null error ", e);
            }
            AppLogger.info("TcpClientThread", "TcpReadThread finished.");
        }

    }
    /**
     * Payloads over 8000 bytes are written in slices, with isStop checked before each one; 20000
     * bytes go out as 8000, 8000 and 4000. A write failure is logged and reported on RxBus as
     * HardwareResultHolder(false, 2).
     */
    private void sendData(Request request){
        if(output == null){
            AppLogger.info("TcpClientThread","sendData null mOutput ");
            return;
        }
        if (request.index % 1000 == 0 ) {
            AppLogger.info("TcpClientThread", "sendData index:" + request.index+",leng:"+request.data.length);
        }
        try {
            int sent = 0;
            if(request.data.length >  8000) {
                // write large payloads in chunks of at most 8000 bytes
                while (sent < request.data.length) {
                    if(isStop){
                        AppLogger.debug("TcpClientThread", "write isStop ********");
                        return;
                    }
                    int chunk = request.data.length - sent;
                    if(chunk > 8000){
                        chunk = 8000;
                    }
                    output.write(request.data, sent, chunk);
                    sent += chunk;
                    AppLogger.info("TcpClientThread", "sendData len:" + chunk+",total:"+sent);
                }
            }else {
                output.write(request.data);
            }
        } catch (IOException e) {
        	AppLogger.debug("TcpClientThread", "write error ", e);
            RxBus.getInstance().post(new HardwareResultHolder(false, 2));
        }
    }

    @Override
    public void run(){
        // When the th_app_visitor preference is true, or absent since the default is true, the
        // thread ends at once and queued requests are never handled.
        if(SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(),"th_app_visitor",true)){
            return;
        }
        this.setName("TcpClientThread");
        Request request = null;
        AppLogger.info("TcpClientThread", "thread run start.");
        while (!isStop){
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                request = null;
                AppLogger.error("TcpClientThread","InterruptedException");
            }
            if(request == null){
                continue;
            }
            if(request.type == TYPE_START_CONNECT){
                connect();
            }else if(request.type == TYPE_SEND_DATA){
                sendData(request);
            }else if(request.type == TYPE_STOP_CONNECT){
                closeSocket();
            }
        }
        AppLogger.info("TcpClientThread", "thread run finish.");
        // If disconnect set isStop while another request was being handled, the loop exits without
        // taking the stop request, so the socket is closed here.
        if(socket != null){
            closeSocket();
        }
    }
    /**
     * onConnected and onClose are called on the worker thread and onData on the read thread; only
     * the first len bytes of data are valid, and only until onData returns.
     */
    public interface Callback2{
        void onConnected();
        void onClose();
        void onData(byte[] data, int len);
    }

    private class Request {
        public int type;
        public byte[] data;
        public int index ;
        public Request(){
            index = threadCounter.incrementAndGet();
        }
    }


}
