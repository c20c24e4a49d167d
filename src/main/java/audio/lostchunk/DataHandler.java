/*
 * Buffers raw byte arrays in an unbounded queue and feeds them to an AudioDataParser that runs on
 * a single-thread executor. The parser is created and submitted on the first enqueue. Reset events
 * from EventBus clear the queue and replace the parser with a new one reading the same queue: a
 * disconnect, any TellaDorEvent, or an A1RecordEvent with status 0 or 1. resetQueue and
 * startWorker are synchronized on the handler, so the parser field changes on one thread at a
 * time. destroy unregisters from EventBus and shuts the executor down.
 */
package audio.lostchunk;

import com.elsavia.tjapp.bl.lone.entity.A1RecordEvent;
import com.elsavia.tjapp.tellador.entity.RecordStateResult;

import app.callback2.BleTransport;
import log.AppLogger;

import blestate.PenCommandManager;
import blestate.RecordStateListener;

import device.pen.TellaDorConnectEvent;
import zy.TellaDorEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A1录音笔数据处理器
 */
public class DataHandler {
    //数据的处理线程
    private ExecutorService executor;
    //数据队列
    private LinkedBlockingQueue<byte[]> audioQueue;
    //回调
    private BleTransport callback;
    //音频数据解析任务
    private AudioDataParser parser;

    public DataHandler(BleTransport callback) {
        executor = Executors.newSingleThreadExecutor();
        this.callback = callback;
        audioQueue = new LinkedBlockingQueue<>();
        PenCommandManager.getInstance().removeRecordStateListener(recordStateListener);
        // Registration is what lets the three onEvent methods below run, each on an EventBus
        // background thread; destroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * 录音状态上报的回调
     */
    private RecordStateListener recordStateListener = new RecordStateListener() {
        @Override
        public void onRecordState(RecordStateResult result) {
            if (result == null) {
                return;
            }
            if (!result.isSuc()) {
                return;
            }
            AppLogger.debug("DataHandler"," A1 report ："+result.toString());
            int opt = result.getOpt();
            // Only opt 61001 is acted on, and only statuses 1 and 2 reset the queue; any other
            // report is logged and ignored.
            if (61001 == opt) {
                int status = result.getStatus();
                if (1 == status) {
                    resetOnRecordState();
                } else if (2 == status) {
                    resetOnRecordState();
                }
            }
        }
    };

    /**在录音笔状态改变时，重置数据队列*/
    private void resetOnRecordState() {
        resetQueue();
    }

    /**
     * 清空数据队列并重启解析任务
     */
    private synchronized void resetQueue() {
        AppLogger.debug("DataHandler", "resetQueue");
        // With nothing queued the current parser is kept as is, so a reset event on an idle
        // handler does not replace it.
        if (audioQueue.isEmpty()){
            AppLogger.debug("DataHandler", "queue is empty, no need reset");
            return;
        }
        //清空队列
        audioQueue.clear();
        //停止当前解析任务
        if (parser != null) {
            // The old parser is asked to stop and destroyed before the field is nulled;
            // startWorker then sees null and builds a new parser on the same, now empty, queue.
            parser.requestStop();
            //销毁之前的任务
            parser.destroy();
            parser = null;
        }
        startWorker();
    }

    /** 开始解析音频数据 */
    private synchronized void startWorker() {
        // Checking null inside this synchronized method keeps enqueue and resetQueue from creating
        // two parsers at once; submission happens only while the executor exists, so after destroy
        // a new parser is built but never run.
        if (parser == null) {
            AppLogger.debug("DataHandler", "start executor thread");
            parser = new AudioDataParser(audioQueue, callback);
            if (executor != null) {
                executor.submit(parser);
            }
        } else {
            AppLogger.debug("DataHandler", "thread is running");
        }
    }

    /**
     * 数据入队操作
     */
    public void enqueue(byte[] data) {
        // add never blocks because the queue has no bound;
        // GattRequestRunner.onCharacteristicChanged calls this, so each changed characteristic
        // value becomes one queue entry.
        audioQueue.add(data);
        startWorker();
    }

    /**
     * 彻底释放资源
     */
    public void destroy() {
        // Unregistering first keeps a late event from resetting the queue during teardown;
        // shutdown does not interrupt a running task, which is stopped through requestStop
        // instead.
        EventBus.getDefault().unregister(this);
        pauseWorker();
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        if (parser != null) {
            parser.destroy();
        }

    }

    /**
     * 停止工作
     */
    public void pauseWorker() {
        if (parser != null) {
            parser.requestStop();
        }

    }

    public void stopAudio() {
        AppLogger.error("DataHandler", "stopAudioData");
        if (parser != null) {
            parser.stopAudioData();
        }
    }

    /**
     * Only a disconnect resets; events reporting a connection are just logged.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(TellaDorConnectEvent event) {
        AppLogger.debug("DataHandler", "TellaDorConnectEvent onEvent " + event);
        if (event == null){
            return;
        }else if (!event.isConnected()){
            AppLogger.debug("DataHandler", "clear queue and restart thread");
            resetQueue();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(TellaDorEvent event) {
        AppLogger.debug("DataHandler", "TellaDorConnectEvent onEvent " + event);
        if (event == null){
            return;
        }else {
            AppLogger.debug("DataHandler", "clear queue and restart thread");
            resetQueue();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(A1RecordEvent event) {
        if (event == null) {
            return;
        }
        AppLogger.debug("DataHandler", "resetQueue " + event.toString());
        int recordStatus = event.getRecordStatus();
        // Statuses 0 and 1 both reset; any other value leaves the queue and parser untouched.
        switch (recordStatus) {

            case 0:
                resetQueue();
                break;

            case 1:
                resetQueue();
                break;

        }

    }
}
