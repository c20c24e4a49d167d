/*
 * Turns indexed 256-byte decoded audio chunks into 1024-byte blocks and appends them to the
 * current recording, padding gaps with zero blocks and recording the missing block ranges.
 * onPacket, on the caller's thread, slices each packet into chunks and hands them over through
 * loseQueue. run() takes them on its own thread and feeds a four-chunk window in tempQueue to
 * startDecode. When the four indices are consecutive and the last one is a multiple of 4, the
 * window is merged and verifyChunk compares the block number with the block count already in the
 * file. stop() ends the loop.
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

public class AudioH1LoseChunkExecutor implements Runnable, PacketListener {

    /**
     * Built once at class load. saveFile looks for the .wav file directly under this directory,
     * and every append receives it as its last argument.
     */
    public static final String saveDir;

    static {
        saveDir = StorageUtils.getRootDir()+File.separator+ AppConfig.a1TransTempDir+File.separator;
    }

    private volatile boolean stopped = false;
    /**
     * Sliding window of up to four chunks. Only the run() thread touches it, through startDecode,
     * mergeChunks and checkSequence.
     */
    private Deque<DecodedChunk> tempQueue; // 临时队列
    /**
     * checkSequence adds to it and startDecode resets it to 0 at the end of every evaluation, so
     * each sum starts from zero.
     */
    private int totalLength;
    /**
     * Only a passing checkSequence updates it. After a failed check it keeps the previous value,
     * which startDecode then only logs.
     */
    private int currentChunk;// chunk索引值
    /**
     * Unbounded hand-off from onPacket callers to the run() thread. take() blocks until a chunk or
     * the stop() sentinel arrives.
     */
    private LinkedBlockingQueue<DecodedChunk> loseQueue;
    public AudioH1LoseChunkExecutor() {
        tempQueue = new ConcurrentLinkedDeque<>();// 构造函数中初始化
        loseQueue = new LinkedBlockingQueue<>();// 构造函数中初始化
    }

    @Override
    public void onPacket(byte[] decodeResult, int len,
                         List<Integer> chunkIndexs) {
        // Slice i of decodeResult is paired with chunkIndexs.get(i). For indices [10,11,12], bytes
        // 0-255 go to chunk 10, 256-511 to 11 and 512-767 to 12. decodeResult must hold at least
        // 256 × size bytes, and len is only logged.
        for (int i = 0; i < chunkIndexs.size(); i++) {
            byte[] splitData = new byte[256];
            Integer chunkIndex = chunkIndexs.get(i);
            DecodedChunk chunk = new DecodedChunk(); // 每次都创建一个新的Chunk对象
            chunk.data = decodeResult;
            chunk.length = 256;
            chunk.index = chunkIndex;
            // Each chunk gets its own 256-byte copy, so the caller can reuse decodeResult after
            // this returns.
            System.arraycopy(decodeResult, i * 256, splitData, 0, 256);
            chunk.data = splitData;
            loseQueue.add(chunk); // 将新创建的Chunk对象放入lose队列
            AppLogger.debug("AudioH1LoseChunkExecutor", "decodeResult len--->>" + len + ",chunkIndexs-->>" + chunkIndexs);
            AppLogger.debug("AudioH1LoseChunkExecutor", "@alex1234 onDecodeResult #####  chunk:"+chunkIndex+"  decodeResult[" + i * 256 + "]:" + decodeResult[i * 256]+"  splitData[0]:"+splitData[0]);
        }
    }

    /**
     * Sets the flag and queues an empty chunk so that a run() blocked in take() wakes up and exits.
     */
    public void stop() {
        AppLogger.error("AudioH1LoseChunkExecutor", "stop");
        stopped = true;
        loseQueue.add(new DecodedChunk());
    }

    // 检查队列中的数据是否是按顺序发来的
    private boolean checkSequence(Deque<DecodedChunk> queue) {
        // An empty window fails the check and leaves currentChunk and totalLength unchanged.
        if (CollectionUtils.isQueueEmpty(queue)) {
            return false; // 如果序列为空，则返回false
        }
        List<Integer> indices = new ArrayList<>();
        // 遍历队列中的所有chunk，将它们的序号存入indices列表中
        for (DecodedChunk chunk : queue) {
            // Four 256-byte chunks bring the sum to 1024.
            totalLength += chunk.data.length;
            indices.add(chunk.index);
        }
        // 遍历indices列表中的所有元素，检查相邻两个chunk之间的序号是否连续
        for (int i = 1; i < indices.size(); i++) {
            Integer previousIndex = indices.get(i - 1);
            Integer currentIndex = indices.get(i);
            // The Integer on the left is unboxed against the int on the right. For the window
            // 5,6,8,9 the check fails at 6→8.
            if (previousIndex != currentIndex - 1) { // 如果相邻两个chunk之间的序号不连续，则返回false
                return false;
            }
        }
        // 如果所有相邻两个chunk之间的序号都是连续的，则将currentChunk设置为indices列表中最后一个元素的值，并返回true
        currentChunk = indices.get(indices.size() - 1);
        return true;
    }

    /**
     * Thin wrapper, called with the save directory as the last argument.
     */
    private void writeAudio(byte[] audioData, int audioLength, String fileName, String recordId) {
        FileUtils3.appendAudio(audioData, audioLength, fileName, recordId);
    }

    // 合并数据
    private byte[] mergeChunks() {
        // Sized from totalLength, which startDecode sets to 1024 just before this call, so the
        // four slices land at offsets 0, 256, 512 and 768.
        byte[] mergedData = new byte[totalLength];
        // Exactly four is the case startDecode produces, because it evaluates after every single
        // add. With fewer than four chunks an all-zero array is returned and nothing is polled.
        if (tempQueue.size() == 4) {
            for (int i = 0; i < 4; i++) {
                DecodedChunk chunk = tempQueue.poll();
                System.arraycopy(chunk.data, 0, mergedData, i * 256, chunk.data.length);
            }
        } else if (tempQueue.size() > 4) {// 先丢弃多出的旧数据，只合并最后4个
            // Extra chunks are dropped from the head, which holds the oldest, so only the newest
            // four are merged.
            int differ=tempQueue.size() - 4;
            for (int i = 0; i < differ; i++) {
                tempQueue.poll();
            }
            for (int i = 0; i < 4; i++) {
                DecodedChunk chunk = tempQueue.poll();
                System.arraycopy(chunk.data, 0, mergedData, i * 256, chunk.data.length);
            }
        }
        return mergedData;
    }

    // 保存音频
    private void saveFile(byte[] mergedData, int totalLength, int modChunk) {
        // The target name comes from TellaDorManager. If it is null or empty, nothing is written,
        // yet the merged chunks have already been polled and are gone.
        String fileName = TellaDorManager.getInstance().getCurrentFileName();
        AppLogger.debug("AudioH1LoseChunkExecutor", "@alex12345 saveFile fileName:" + fileName);
        if (!TextUtils.isEmpty(fileName)) {
            // The .wav name is only used to measure how many blocks the file already holds.
            String wavName = fileName.replaceAll(".sbc", ".wav");
            String path = saveDir + wavName;//设置文件的路径名
            File audio = new File(path);
            verifyChunk(audio, fileName, modChunk, mergedData, totalLength);
        }
    }

    // 开始解码
    private void startDecode(DecodedChunk chunk) {
        // Returns until four chunks are buffered. The window grows by one chunk per run()
        // iteration.
        if (tempQueue.size() < 4) {// 凑满4个chunk后才处理
            return;
        }
        boolean sequence = checkSequence(tempQueue);
        // Window 4,5,6,7 gives currentChunk 7 and rem 3, so the head is dropped and the next chunk
        // is awaited. Window 5,6,7,8 gives rem 0 and modChunk 2, so it is merged as block 2. In
        // general, block k holds chunks 4k-3 through 4k.
        int modChunk = currentChunk / 4; // 将当前的chunk值整除4，并记录商为modChunk
        int rem = currentChunk % 4; // 将当前的chunk值对4取余，并记录余数为rem
        // 如果序列检查通过
        if (sequence) {
            if (rem == 0) { // 余数为0
                // Fixed at 1024 before mergeChunks runs, replacing the sum that checkSequence
                // built.
                totalLength=1024;// 合并后固定为4个256字节的chunk
                saveFile(mergeChunks(), totalLength, modChunk); // 保存音频，参数分别为合并后的数据、chunk的总长度和modChunk
                AppLogger.debug("AudioH1LoseChunkExecutor", "@alex12345 startDecode : " + "@@@@@@@@@modChunk:newChunk:" + modChunk + "  mCurrentChunkIndex:" + currentChunk +
                        "  TempQueueSize:" + tempQueue.size() +"   LoseQueueSize:" + loseQueue.size());
            } else {
                // Only the oldest chunk is dropped, so the window slides by one index until its
                // last index reaches a multiple of 4.
                tempQueue.poll();
            }
        } else {
            // After a gap such as 3,4,7,8, the window keeps sliding one chunk at a time until it
            // again holds four consecutive indices.
            tempQueue.poll();
        }
        // Cleared so the next checkSequence sum starts at zero.
        totalLength = 0;// 重置总长度
        AppLogger.debug("AudioH1LoseChunkExecutor", "@alex12345 startDecode &&&&&&&&&&: " + "newChunk:" + modChunk + "  mCurrentChunkIndex:" + currentChunk + " sequence:" + sequence +
                "  TempQueueSize:" + tempQueue.size() +   "   LoseQueueSize:" + loseQueue.size());
    }

    /**
     * chunkIndex here is the block number, and it is compared with the number of whole 1024-byte
     * blocks already in the file.
     */
    private void verifyChunk(File mAudioFile,String fileName,int chunkIndex,byte[] audioData,int audioLength) {
        // File.length() returns 0 for a missing file, so the first block sees fileChunk 0.
        long length = mAudioFile.length();// 获取当前文件的长度
        long f = length / 1024;// 将文件的长度除以1024，并记录商为f
        int fileChunk = (int) f;// 将f转化为整数，记录为fileChunk
        // Example: a 2048-byte file gives fileChunk 2. Block 3 gives diff 1 and is appended. Block
        // 5 gives diff 3: the range 2..4 is recorded, two zero blocks are appended and then the
        // data. A diff of 0 or less writes nothing.
        int diffChunk = chunkIndex - fileChunk;// 将当前数据包的块索引与文件已有块数之间的差值记录为diffChunk
        byte[] eachNullData = new byte[1024];
        // Java already zero-fills new arrays; these 1024 zero bytes fill each missing block.
        Arrays.fill(eachNullData, (byte) 0);// 将eachNullData数组的所有元素初始化为0
        // Reads audioData[0] through [11], which fits the 1024-byte merged block.
        AppLogger.debug("AudioH1LoseChunkExecutor", "@alex12345 verifyChunk: chunkIndex:" + chunkIndex + " fileChunk:" +
                fileChunk + "  length" + length + "  diffChunk:" + diffChunk+"  audioData :"+audioData[0]+
                ":"+audioData[1]+":"+audioData[2]+":"+audioData[3]+
                ":"+audioData[4]+":"+audioData[5]+":"+audioData[6]+":"+audioData[7]+
                ":"+audioData[8]+":"+audioData[9]+":"+audioData[10]+":"+audioData[11]+"     audioLength:"+audioLength);
        AppLogger.debug("AudioH1LoseChunkExecutor", "verifyChunk fileChunk -->>" +fileChunk+",chunkIndex--->>"+chunkIndex);

        if (diffChunk > 0) {// 文件中还没有当前数据包
            if(diffChunk == 1){//正常走的情况
                writeAudio(audioData, audioLength, fileName, saveDir); // 将当前数据包写入录音文件
                AppLogger.debug("AudioH1LoseChunkExecutor", "@alex1234  不丢失音频:" + diffChunk);
            }else{
                // 记录丢失的块区间，并在当前数据包之前用0补齐
                String fileId ="" ;
                // The record is looked up by an id built from the file name. If none exists, the
                // method returns before writing zeros or data, so the file length stays the same
                // for the next block.
                RecordInfo recordInfo= RecordManager.getInstance().findByFileId(RecordFileUtils.buildFileId(fileName));
                if(recordInfo!=null){
                    fileId =recordInfo.getFileId();
                }else{
                    return;
                }
                // An existing loss record for the file is reused so its ranges accumulate. A new
                // record starts with an empty range queue.
                LoseChunkData loseChunkData=LoseChunkDataStore.getInstance().findLoseChunkData(fileId);
                if(loseChunkData==null){
                    loseChunkData=new LoseChunkData();
                    loseChunkData.setTransChunk(new LinkedBlockingQueue<>());
                }
                SequenceLoseChunk sequenceLoseChunk = new SequenceLoseChunk();
                // The range is inclusive from fileChunk to chunkIndex-1, for example 2..4 when
                // block 5 follows a file of 2 blocks.
                sequenceLoseChunk.setLoseStartChunk(fileChunk);
                sequenceLoseChunk.setLoseEndChunk(chunkIndex - 1);
                loseChunkData.getTransChunk().add(sequenceLoseChunk);
                loseChunkData.setFileId(fileId);
                // The loss record is saved before the padding and the data are appended.
                LoseChunkDataStore.getInstance().saveLoseChunkData(loseChunkData);
                // Appends diffChunk-1 zero blocks, so a diff of 3 adds two.
                for (int i = 0; i < diffChunk - 1; i++) {
                    FileUtils3.appendAudio(eachNullData, 1024, fileName, saveDir);
                }
                // Reads the saved record back only to log it.
                AppLogger.debug("AudioH1LoseChunkExecutor", "@alex1234  前面补0音频 :   fileId:"+fileId+" : "+
                        LoseChunkDataStore.getInstance().findLoseChunkData(fileId).toString());
                writeAudio(audioData, audioLength, fileName, saveDir); // 将当前数据包写入录音文件
            }
        }
    }

    @Override
    public void run() {
        try {
            DecodedChunk audioData = null;
            while (!stopped) {
                // InterruptedException and any other exception leave the loop through the catch
                // below, ending the thread.
                audioData = loseQueue.take(); // 从队列中获取音频数据
                // Stops the empty sentinel that stop() queues from reaching the window.
                if (stopped) {
                    break;
                }
                tempQueue.add(audioData);

                // Each chunk added to the window triggers exactly one window evaluation.
                startDecode(audioData);// 启动解码
            }
        } catch (Exception ex) {
            // The thread finishes after logging. Nothing here restarts it.
            AppLogger.error("AudioH1LoseChunkExecutor", "request error", ex);
        }
    }

    /**
     * index is the chunk sequence number from onPacket, and length is set to 256. The window logic
     * sizes copies by data.length.
     */
    public static class DecodedChunk {
        public byte[] data;
        public int length;
        public int index;
    }
}
