/*
 * Receives audio packages from any thread and drops those whose CRC check failed. The rest pass
 * through a Handler on a dedicated HandlerThread into a blocking queue read by one
 * FileDataExecutor on a single-thread executor. The worker is created on the first package and
 * then reused. destroy stops the worker, interrupts it through shutdownNow and quits the
 * HandlerThread.
 */
package audio.lostchunk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.elsavia.tjapp.ble.entity.AudioPackageEntity;

import app.callback2.BleTransport;
import log.AppLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class FileDataHandler {
    //数据交给worker去解析
    private ExecutorService executor;
    private LinkedBlockingQueue<AudioPackageEntity> audioQueue;
    private FileDataExecutor worker;
    private BleTransport listener;
    private HandlerThread handlerThread;
    private AudioMessageHandler handler;

    public FileDataHandler(BleTransport transport) {
        executor = Executors.newSingleThreadExecutor();
        audioQueue = new LinkedBlockingQueue<>();
        handlerThread = new HandlerThread("BLE_AUDIO_DATA_THREAD");
        handlerThread.start();
        // handlerThread.start must come first, since getLooper returns null for a thread that has
        // not started.
        handler = new AudioMessageHandler(handlerThread.getLooper()); //将队列放到另外派发线程中
        listener = transport;
    }

    private class AudioMessageHandler extends Handler {


        public AudioMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {

            // what 1 marks an audio package, as set in dispatchAudio; other messages and
            // non-package objects are dropped.
            if (msg.what == 1) {
                Object object = msg.obj;
                if (object == null) return;
                if (object instanceof AudioPackageEntity) {
                    AudioPackageEntity packageEntity = (AudioPackageEntity) object;
                    addAudioData(packageEntity);
                }
            }
        }
    }

    private void addAudioData(AudioPackageEntity packageEntity) {
        AppLogger.debug("FileDataHandler", "addAudioData ");
        audioQueue.add(packageEntity); //入队
        startWorker();
    }

    private void startWorker() {
        // Only the HandlerThread reaches this method, through addAudioData, so the null check
        // needs no lock and at most one worker is created.
        if (worker == null) {
            AppLogger.debug("FileDataHandler", "start executor thread");
            worker = new FileDataExecutor(audioQueue, listener);
            if (executor != null) {
                executor.submit(worker);
            }
        } else {
            AppLogger.debug("FileDataHandler", "thread is running");
        }
    }

    public void destroy() {
        if (worker != null) {
            // The worker may be blocked in take(); shutdownNow() below interrupts it.
            worker.stop();
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }

    }

    /**
     * Runs on the caller's thread and only checks the CRC flag; accepted packages are handed to
     * the handler thread and failed ones are dropped.
     */
    public void dispatchAudio(AudioPackageEntity packageEntity) {
        //参数校验
        if (!packageEntity.isCheckCrcSuc()) {
            AppLogger.debug("FileDataHandler", "crc check failed, return");
            return;
        }
        Message message = Message.obtain();
        message.what = 1; //数据
        message.obj = packageEntity;
        handler.sendMessage(message);
    }
}
