/*
 * Collects 256-byte data chunks tagged with sequence numbers and removes them in fours. onBytes
 * slices each input into chunks and puts them on incomeChunk. run, on its own thread, moves each
 * chunk onto pendingChunks and calls solveChunks. With four pending, all four go to mergeChunk if
 * their numbers are consecutive and the last is a multiple of 4; otherwise only the oldest is
 * dropped.
 */
package app.audio;

import listeners.ByteDataListener;
import sdk.core.IflyLogger;
import sdk.core.QueueUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioLoseChunkExecutor implements Runnable, ByteDataListener {

    /**
     * Holds at most four chunks after each solveChunks call, since every pass that sees four
     * removes one or all four.
     */
    private Deque<Chunk> pendingChunks;

    /**
     * Sum of chunk sizes added up by checkContinuous; reset to 0 after each solveChunks pass, and
     * mergeChunk sizes its array from it.
     */
    private int totalLength;

    private int lastChunk;

    private LinkedBlockingQueue<Chunk> incomeChunk;

    private volatile boolean stopped = false;

    public AudioLoseChunkExecutor() {
        pendingChunks = new ConcurrentLinkedDeque<Chunk>();
        incomeChunk = new LinkedBlockingQueue<Chunk>();
    }

    /**
     * 判断队列中有没有连续的包序号，包括最后一个节点
     */
    private boolean checkContinuous(Deque<Chunk> chunks) {
        if (QueueUtils.isEmpty(chunks)) {
            return false;
        }
        List<Integer> chunkNums = new ArrayList<Integer>();
        for (Chunk chunk : chunks) {
            int dataLength = chunk.data.length;
            totalLength += dataLength;

            chunkNums.add(chunk.index);
        }

        // Numbers must rise by exactly one: 5,6,7,8 passes, while 5,6,8,9 fails at the step from 6
        // to 8.
        int beforeIndex = 0;
        int chunkNum;
        for (int index = 1; index < chunkNums.size(); index++) {
            Integer beforeIndexChunkNum = chunkNums.get(beforeIndex);
            Integer behindIndexChunkNum = chunkNums.get(index);
            chunkNum = beforeIndexChunkNum;
            if (chunkNum != (Integer) (behindIndexChunkNum - 1)) {
                return false;
            }
            beforeIndex++;
        }

        lastChunk = chunkNums.get(chunkNums.size() - 1);
        return true;
    }

    private byte[] mergeChunk() {
        byte mergeData[] = new byte[totalLength];
        int chunkCount = 0;
        // 依次取出4个包进行拼接
        while (chunkCount < 4) {
            Chunk thisChunk = pendingChunks.poll();
            // Chunk k goes to offset k*256, so four 256-byte chunks fill the 1024 bytes that
            // totalLength gives.
            System.arraycopy(thisChunk.data, 0, mergeData, (chunkCount * 256), thisChunk.data.length);
            chunkCount += 1;
        }
        return mergeData;
    }


    private void solveChunks() {
        if (pendingChunks.size() < 4) {
            return;
        }
        // 判断这四个包是否连续，不连续不处理
        boolean isContinue = checkContinuous(pendingChunks);
        // For example, 5,6,7,8 ends on 8 and is merged. 6,7,8,9 ends on 9, so 6 is dropped, and 7
        // and 8 follow as 10 and 11 arrive, until 9,10,11,12 is merged.
        int mod4 = lastChunk % 4;
        if (isContinue) {
            // 如果余数是0，需要合并，否则不需要合并
            if (mod4 == 0) {
                mergeChunk();
            } else {
                pendingChunks.poll();
            }
        } else {
            pendingChunks.poll();
        }
        totalLength = 0;
    }

    @Override
    public void onBytes(byte[] data, int length, List<Integer> chunkNums) {
        //要按256截取
        for (int index = 0; index < chunkNums.size(); index++) {
            // Chunk i takes bytes 256*i to 256*i+255, so data must hold 256 bytes for each entry
            // in chunkNums or arraycopy throws.
            byte handleData[] = new byte[256];
            Chunk chunk = new Chunk();
            Integer chunkNum = chunkNums.get(index);
            chunk.data = data;
            chunk.length = 256;
            chunk.index = chunkNum;

            System.arraycopy(data, 256 * index, handleData, 0, 256);
            chunk.data = handleData;

            incomeChunk.add(chunk);
        }
    }

    public void stop() {
        IflyLogger.error("AudioLoseChunkExecutor", "stop");
        stopped = true;
        // The placeholder has null data; run skips it because the flag is already set when take()
        // returns it.
        incomeChunk.add(new Chunk());
    }

    @Override
    public void run() {
        try {
            while (!stopped) {
                // stop() queues an empty chunk, so a take() blocked on an empty queue returns and
                // the loop ends; an interrupt ends it through the outer catch.
                Chunk chunk = incomeChunk.take();
                if (stopped) {
                    break;
                }
                pendingChunks.add(chunk);
                solveChunks();
            }
        } catch (Exception e) {
            IflyLogger.errorWithThrowable("AudioLoseChunkExecutor", "request error", e);
        }

    }

    /**
     * data is one 256-byte slice, length its size and index its chunk number.
     */
    public static class Chunk {
        public byte[] data;
        public int length;
        public int index;
    }
}
