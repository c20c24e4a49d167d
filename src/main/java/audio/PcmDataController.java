/*
 * Provides one process-wide bounded queue of PCM byte arrays, at most 100 entries, created lazily
 * through a holder class. Producers call offer(), which fails instead of blocking when the queue
 * is full. Consumers call poll() with a timeout.
 */
package audio;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import log.AppLogger;

/**
 * PCM 数据缓冲队列（单例）
 */

public class PcmDataController {

    /**
     * The JVM initialises Holder on the first getInstance() call, so INSTANCE is built once,
     * lazily, without explicit locking.
     */
    private static class Holder {
        private static final PcmDataController INSTANCE = new PcmDataController();
        static PcmDataController getInstance(){
            return INSTANCE;
        }
    }
    public static final PcmDataController getInstance(){
        return Holder.getInstance();
    }

    /**
     * The queue is static, so every caller shares the same 100-slot queue.
     */
    private static final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>(100);

    public void clear(){
        if (queue == null){
            return;
        }
        queue.clear();
    }

    public int size(){
        if (queue == null){
            return 0;
        }
        return queue.size();
    }

    /**
     * Does not block: returns false when 100 arrays are already queued. LinkedBlockingQueue
     * rejects null data with a NullPointerException.
     */
    public boolean offer(byte[] data){
        if(queue == null){
            return false;
        }
        return queue.offer(data);
    }

    /**
     * Waits up to the timeout; returns null on timeout, and also when interrupted, after logging.
     */
    public byte[] poll(long timeout, TimeUnit unit){

        if(queue == null){
            return null;
        }

        byte[] srcBytes = null;

        try {
            srcBytes = queue.poll(timeout,unit);
        } catch (InterruptedException e) {
            AppLogger.debug(tag,"pollElement error: "+e);
        }
        return  srcBytes;
    }

    private final String tag = "PcmDataController";

    private PcmDataController(){

    }

}
