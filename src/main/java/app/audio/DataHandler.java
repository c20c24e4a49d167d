/*
 * Queues raw byte blocks and has one AudioDataParser consume them on a single-thread executor. The
 * first feed creates and submits the parser, and every later feed only adds to the queue. destroy
 * stops the parser loop, clears the queue, shuts the executor down and tears down the parser and
 * its handlers.
 */
package app.audio;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import listeners.ProtocolListener;
import org.greenrobot.eventbus.EventBus;
import sdk.core.IflyLogger;

/**
 * 通过队列来进行管理
 */

public class DataHandler {

    // 将解析好的数据发送出去
    private ProtocolListener listener;

    private ExecutorService executor;

    private AudioDataParser parser;

    private LinkedBlockingQueue<byte[]> dataQueue;

    public DataHandler(ProtocolListener protocolListener) {
        executor = Executors.newSingleThreadExecutor();
        this.listener = protocolListener;
        dataQueue = new LinkedBlockingQueue<>();
    }

    /**
     * 开启录音解析线程
     */
    private synchronized void startParser() {
        // synchronized with the null check means concurrent feed calls create and submit only one
        // parser. Because parser stays set after destroy, feeding afterwards never starts a new
        // one.
        if (parser == null) {
            IflyLogger.debug("DataHandler", "start executor thread");
            parser = new AudioDataParser(dataQueue, listener);
            if (executor != null) {
                executor.submit(parser);
            }
        }
    }

    /**
     * 提交数据
     */
    public void feed(byte[] data) {
        // The block is queued before the parser starts, so the parser's first take() finds it.
        dataQueue.add(data);
        startParser();
    }

    /**
     * 停止所有工作的线程
     * 1. 通知解析线程停止
     * 2. 清空队列
     * 3. 关闭线程池
     * 4. 销毁解析线程
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        stopParsing();
        if (dataQueue != null) {
            dataQueue.clear();
        }
        if (executor != null) {
            // shutdown lets the running parser task finish its loop and does not interrupt a
            // take() in progress.
            executor.shutdown();
            executor = null;
        }
        if (parser != null) {
            parser.destroy();
        }
    }


    public void stopParsing() {
        // 停止录音解析线程
        if (parser != null) {
            // 录音解析线程中途停止
            parser.requestStop();
        }
    }

    public void stopAudio() {
        IflyLogger.error("DataHandler", "stopAudioData");
        if (parser != null) {
            parser.stopAudio();
        }
    }

}
