/*
 * Rebuilds a recording from indexed 256-byte decoded chunks, writing them as 1024-byte blocks and
 * filling lost blocks with zeros while saving each lost range in LoseChunkDataStore. Packets enter
 * through onPacket, which splits them into chunks on loseQueue. run() moves the chunks one at a
 * time into the tempQueue window and calls startDecode. When the window holds four consecutive
 * indices ending on a multiple of 4, mergeChunks joins them and saveFile/verifyChunk place the
 * block according to the current .wav length. stop() sets the flag and wakes the blocked take().
 */
package audio.lostchunk;

import android.text.TextUtils;

import app.cache.LoseChunkDataStore;
import log.AppLogger;
import com.elsavia.tjapp.utils.system.StorageUtils;
import app.callback2.PacketListener;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.greendao.data.LoseChunkData;
import com.elsavia.tjapp.greendao.data.SequenceLoseChunk;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.RecordFileUtils;
import com.elsavia.tjapp.utils.system.FileUtils3;
import app.data2.RecordManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioLoseChunkExecutor implements Runnable , PacketListener {


    /**
     * Computed once when the class loads. Used both as the folder of the .wav file being measured
     * and as the last argument of every append.
     */
    public static final String SAVE_DIR;

    static {
        SAVE_DIR =StorageUtils.getRootDir()+File.separator+ AppConfig.a1TransTempDir+File.separator;
    }

    /**
     * volatile so run() on its own thread sees the value set by stop().
     */
    private volatile boolean stopped=false;
    /**
     * Sets the flag and queues an empty chunk so that a run() blocked in take() wakes up and exits.
     */
    public void stop() {
        AppLogger.error(logTag,"stop");
        stopped = true;
        loseQueue.add(new DecodedChunk());
    }


    /**
     * Holds at most four chunks between evaluations and is only touched by the run() thread.
     */
    private Deque<DecodedChunk> tempQueue; // 临时队列
    /**
     * Sum of chunk lengths added up by checkSequence. It sizes the merged array and is passed on
     * as the audio length; startDecode resets it to 0.
     */
    private int totalLength;
    /**
     * Last index of the most recent consecutive window.
     */
    private int currentChunk;// chunk索引值
    private static final String logTag ="e";
    /**
     * Unbounded queue linking onPacket callers to run().
     */
    private LinkedBlockingQueue<DecodedChunk> loseQueue;
    public AudioLoseChunkExecutor() {
        tempQueue = new ConcurrentLinkedDeque<>();// 构造函数中初始化
        loseQueue = new LinkedBlockingQueue<>();// 构造函数中初始化
    }

    // 检查队列中的数据是否是按顺序发来的
    private boolean checkSequence(Deque<AudioLoseChunkExecutor.DecodedChunk> queue) {
        // With an empty window the method returns false and adds nothing to totalLength.
        if (CollectionUtils.isQueueEmpty(queue)) {
            return false; // 如果序列为空，则返回false
        }
        List<Integer> indices = new ArrayList<>();
        // 遍历队列中的所有chunk，将它们的序号存入indices列表中
        for (AudioLoseChunkExecutor.DecodedChunk chunk : queue) {
            // With four 256-byte chunks the sum becomes 1024, which mergeChunks and saveFile then
            // use.
            totalLength += chunk.data.length;
            indices.add(chunk.index);
        }
        // 遍历indices列表中的所有元素，检查相邻两个chunk之间的序号是否连续
        for (int i = 1; i < indices.size(); i++) {
            Integer previousIndex = indices.get(i - 1);
            Integer currentIndex = indices.get(i);
            // For the window 8,9,10,11 every step is +1 and the check passes. For 8,9,11,12 it
            // fails at 9→11.
            if (previousIndex != currentIndex - 1) { // 如果相邻两个chunk之间的序号不连续，则返回false
                return false;
            }
        }
        // 如果所有相邻两个chunk之间的序号都是连续的，则将currentChunk设置为indices列表中最后一个元素的值，并返回true
        currentChunk = indices.get(indices.size() - 1);
        return true;
    }

    private void writeAudio(byte[] audioData, int audioLength, String fileName, String recordId) {
        FileUtils3.appendAudio(audioData, audioLength, fileName, recordId);
    }

    // 合并数据
    private byte[] mergeChunks() {
        // The length comes from the checkSequence sum, 1024 for four 256-byte chunks. Each slice
        // is copied at i × 256.
        byte[] mergedData = new byte[totalLength];
        // Always polls four chunks, which startDecode guarantees by calling this only when exactly
        // four are buffered. This empties the window.
        for (int i = 0; i < 4; i++) {
            AudioLoseChunkExecutor.DecodedChunk chunk = tempQueue.poll();
            System.arraycopy(chunk.data, 0, mergedData, i * 256, chunk.data.length);
        }
        return mergedData;
    }

    // 保存音频
    private void saveFile(byte[] mergedData, int totalLength, int modChunk) {
        // With no current file name from TellaDorManager, the merged block is discarded.
        String fileName = TellaDorManager.getInstance().getCurrentFileName();
        AppLogger.debug(logTag, "@alex12345 saveFile fileName:" + fileName);
        if (!TextUtils.isEmpty(fileName)) {
            // The .wav path only measures the existing length. The append call itself receives the
            // original name.
            String wavName = fileName.replaceAll(".sbc", ".wav");
            String path = SAVE_DIR + wavName;//设置文件的路径名
            File audio = new File(path);
            verifyChunk(audio, fileName, modChunk, mergedData, totalLength);
        }
    }

    // 开始解码
    private void startDecode(AudioLoseChunkExecutor.DecodedChunk chunk) {
        // Evaluates only once the fourth chunk has arrived.
        if (tempQueue.size() < 4) {// 凑满4个chunk后才处理
            return;
        }
        boolean sequence = checkSequence(tempQueue);
        // Window 9,10,11,12 gives modChunk 3 and rem 0, so it is saved as block 3. Window
        // 10,11,12,13 gives rem 1, so the head is dropped.
        int modChunk = currentChunk / 4; // 将当前的chunk值整除4，并记录商为modChunk
        int rem = currentChunk % 4; // 将当前的chunk值对4取余，并记录余数为rem
        // 如果序列检查通过
        if (sequence) {
            if (rem == 0) { // 余数为0
                // mergeChunks() runs before totalLength is read, and both use the same sum.
                saveFile(mergeChunks(), totalLength, modChunk); // 保存音频，参数分别为合并后的数据、chunk的总长度和modChunk
                AppLogger.debug(logTag, "@alex12345 startDecode : " + "@@@@@@@@@modChunk:newChunk:" + modChunk + "  mCurrentChunkIndex:" + currentChunk +
                        "  TempQueueSize:" + tempQueue.size() +"   LoseQueueSize:" + loseQueue.size());
            } else {
                // Dropping just the head lets the window advance one index per incoming chunk.
                tempQueue.poll();
            }
        } else {
            // A window with a gap also slides by one chunk until four consecutive indices line up.
            tempQueue.poll();
        }
        // Without this reset the next checkSequence would add to the old sum and size the next
        // merge wrongly.
        totalLength = 0;// 重置总长度
        AppLogger.debug(logTag, "@alex12345 startDecode &&&&&&&&&&: " + "newChunk:" + modChunk + "  mCurrentChunkIndex:" + currentChunk + " sequence:" + sequence +
                "  TempQueueSize:" + tempQueue.size() +   "   LoseQueueSize:" + loseQueue.size());
    }

    /**
     * Places block chunkIndex by comparing it with the file's whole-block count, length / 1024.
     */
    private void verifyChunk(File mAudioFile,String fileName,int chunkIndex,byte[] audioData,int audioLength){
        long length = mAudioFile.length();// 获取当前文件的长度
        long f = length / 1024;// 将文件的长度除以1024，并记录商为f
        int fileChunk = (int) f;// 将f转化为整数，记录为fileChunk
        // Example: a 3072-byte file gives fileChunk 3. Block 4 gives diff 1 and is appended
        // directly. Block 7 gives diff 4: the range 3..6 is saved, three zero blocks and then the
        // data are appended. A diff of 0 or less is ignored.
        int diffChunk = chunkIndex - fileChunk;// 将当前数据包的块索引与文件已有块数之间的差值记录为diffChunk
        byte[] eachNullData = new byte[1024];
        Arrays.fill(eachNullData, (byte) 0);// 将eachNullData数组的所有元素初始化为0
        // Logs the first 12 bytes of the block.
        AppLogger.debug(logTag, "@alex12345 verifyChunk: chunkIndex:" + chunkIndex + " fileChunk:" +
                fileChunk + "  length" + length + "  diffChunk:" + diffChunk+"  audioData :"+audioData[0]+
                ":"+audioData[1]+":"+audioData[2]+":"+audioData[3]+
                ":"+audioData[4]+":"+audioData[5]+":"+audioData[6]+":"+audioData[7]+
                ":"+audioData[8]+":"+audioData[9]+":"+audioData[10]+":"+audioData[11]+"     audioLength:"+audioLength);

        if (diffChunk > 0) {// 文件中还没有当前数据包
            if(diffChunk == 1){//正常走的情况
                writeAudio(audioData, audioLength, fileName, SAVE_DIR); // 将当前数据包写入录音文件
                AppLogger.debug(logTag, "@alex1234  不丢失音频:" + diffChunk);
            }else{
                // 记录丢失的块区间，并在当前数据包之前用0补齐
                String fileId ="" ;
                // Without a matching RecordInfo, neither the loss record nor any bytes are written
                // for this block.
                RecordInfo recordInfo= RecordManager.getInstance().findByFileId(RecordFileUtils.buildFileId(fileName));
                if(recordInfo!=null){
                    fileId =recordInfo.getFileId();
                }else{
                    return;
                }
                // Ranges accumulate on the file's existing loss record, or on a new one whose
                // range queue starts empty.
                LoseChunkData loseChunkData=LoseChunkDataStore.getInstance().findLoseChunkData(fileId);
                if(loseChunkData==null){
                    loseChunkData=new LoseChunkData();
                    loseChunkData.setTransChunk(new LinkedBlockingQueue<>());
                }
                SequenceLoseChunk sequenceLoseChunk = new SequenceLoseChunk();
                // The inclusive range runs from the file's block count up to chunkIndex-1.
                sequenceLoseChunk.setLoseStartChunk(fileChunk);
                sequenceLoseChunk.setLoseEndChunk(chunkIndex - 1);
                loseChunkData.getTransChunk().add(sequenceLoseChunk);
                loseChunkData.setFileId(fileId);
                LoseChunkDataStore.getInstance().saveLoseChunkData(loseChunkData);
                // Writes diffChunk-1 zero blocks of 1024 bytes before the real block.
                for (int i = 0; i < diffChunk - 1; i++) {
                    FileUtils3.appendAudio(eachNullData, 1024, fileName, SAVE_DIR);
                }
                AppLogger.debug(logTag, "@alex1234  前面补0音频 :   fileId:"+fileId+" : "+
                        LoseChunkDataStore.getInstance().findLoseChunkData(fileId).toString());
                writeAudio(audioData, audioLength, fileName, SAVE_DIR); // 将当前数据包写入录音文件
            }
        }
    }


    /**
     * Plain holder filled by onPacket. The stop() sentinel has null data but never reaches the
     * window.
     */
    public static class DecodedChunk {
        public byte[] data;
        public int length;
        public int index;
    }

    @Override
    public void onPacket(byte[] decodeResult, int len, List<Integer> chunkIndexs) {
        // Each listed index takes the next 256-byte slice of decodeResult, so [20,21] maps bytes
        // 0-255 to 20 and 256-511 to 21. decodeResult must be at least 256 × size bytes long.
        for (int i = 0; i < chunkIndexs.size(); i++) {
            byte[] splitData = new byte[256];
            Integer chunkIndex = chunkIndexs.get(i);
            AudioLoseChunkExecutor.DecodedChunk chunk = new AudioLoseChunkExecutor.DecodedChunk(); // 每次都创建一个新的Chunk对象
            chunk.data = decodeResult;
            chunk.length = 256;
            chunk.index = chunkIndex;
            // Copies the slice so the queued chunk does not depend on decodeResult afterwards.
            System.arraycopy(decodeResult, i * 256, splitData, 0, 256);
            chunk.data = splitData;
            loseQueue.add(chunk); // 将新创建的Chunk对象放入lose队列
            AppLogger.debug(logTag, "@alex1234 onDecodeResult #####  chunk:"+chunkIndex+"  decodeResult[" + i * 256 + "]:" + decodeResult[i * 256]+"  splitData[0]:"+splitData[0]);
        }
    }


    @Override
    public void run() {
        try {
            AudioLoseChunkExecutor.DecodedChunk audioData = null;
            while (!stopped) {
                // Blocks until onPacket or stop() adds an element.
                audioData = loseQueue.take(); // 从队列中获取音频数据
                // Checked after take() so the sentinel from stop() is discarded instead of
                // entering the window.
                if (stopped) {
                    break;
                }
                tempQueue.add(audioData);

                startDecode(audioData);// 启动解码
            }
        } catch (Exception ex) {
            AppLogger.error(logTag, "request error", ex);
        }
    }

}
