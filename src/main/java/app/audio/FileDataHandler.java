/*
 * Hands complete audio packets from any caller to a dedicated HandlerThread, which appends them to
 * a queue and starts a single FileDataExecutor on first use; the executor then drains that queue
 * on a single-thread executor service. Packets whose isDone is false are dropped before posting.
 * stop shuts the executor service down, stops the executor loop and quits the handler thread.
 */
package app.audio;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.sellelia.sdk.common.entity.DataPacket;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import listeners.ProtocolListener;
import sdk.core.IflyLogger;

public class FileDataHandler {
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private ProtocolListener listener;
    private LinkedBlockingQueue<DataPacket> audioQueue = new LinkedBlockingQueue<>();

    private FileDataExecutor executor;
    private HandlerThread handlerThread  = new HandlerThread("BLE_AUDIO_DATA_THREAD");
    private AudioMessageHandler messageHandler ;

    public FileDataHandler(ProtocolListener listener) {
         handlerThread.start();
         messageHandler = new AudioMessageHandler(handlerThread.getLooper());
         this.listener = listener;
    }

    private void addAudioData(DataPacket dp){
        IflyLogger.debug("FileDataHandler", "addAudioData ");
        audioQueue.add(dp);
        startWorker();
    }

    /**
     * Called only from the handler thread, so executor is checked and created on one thread; one
     * executor serves every later packet.
     */
    private void startWorker() {
        if (executor == null) {
            IflyLogger.debug("FileDataHandler", "start executor thread");
            executor = new FileDataExecutor(audioQueue, listener);
            if(executorService!=null) {
                executorService.submit(executor);
            }
        }
    }

    public void stop() {
        if(executorService!=null) {
            // shutdownNow interrupts the worker blocked in take(). No new worker starts after stop
            // because executor stays non-null.
            executorService.shutdownNow();
            executorService = null;
        }
        if(executor!=null) {
            executor.stop();
        }
        // Messages still pending on the handler thread are discarded when its looper quits.
        handlerThread.quit();
    }


    public void enqueueAudio(DataPacket dp) {
        if (!dp.isDone()) {
            IflyLogger.debug("FileDataHandler", "crc check failed, return");
            return;
        }
        // what 1 is the only code dispatchMessage acts on.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj =dp;
        messageHandler.sendMessage(msg);
    }

    private class AudioMessageHandler extends Handler {

        public AudioMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (null != msg.obj && msg.obj instanceof DataPacket) {
                        DataPacket entity = (DataPacket) msg.obj;
                        addAudioData(entity);
                    }
                    break;
                default:
                    break;
            }
        }
    }



}
