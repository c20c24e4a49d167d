/*
 * Queues up to ten outgoing commands and cuts the head command into slices of chunkLength bytes
 * for separate BLE writes. offer adds a command and, if the queue was empty, loads it and fires
 * the callback. The caller then alternates takeChunk with hardware acknowledgements until
 * isDrained, and calls removeHead, which loads and announces the next command. A length set
 * through setWriteMaxLength replaces chunkLength only when the next command is loaded, so one
 * command is always sliced at a single size.
 */
package device.ota.ble;

import log.AppLogger;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;


/**
 * 列表中的单个数据块将由单个Android BLE命令写入。以字节块的形式实现分段。
 *
 * 当第一个条目队列状态之间转换时（空-非空），触发回调
 */
public class WriteDataBuffer {
	final Lock lock = new ReentrantLock();
	ArrayList<byte[]> queue = new ArrayList<>();
	private byte[] currentChunk = null;

	private int remaining = 0;
	private int offset = 0;

	/**
	 * 每次分块写入的长度
	 */
	private int chunkLength = 20;
	private QueueCallback callback;
	private boolean lengthChanged = false;

	/**
	 * 配置的最大写入长度
	 */
	private  int maxLength = 20;

	public boolean offer(byte[] buffer) {
		lock.lock();
		final int queueSize = queue.size();
		// 最多保留10个命令
		if (queueSize >= 10) {
			lock.unlock();
			return false;
		}
		queue.add(buffer);
		if (queueSize == 0) {
			loadNextChunk();
		}
		lock.unlock();
		return true;
	}
	/**
	 * 更新 currentChunk 以便下一次调用 takeChunk
	 */
	private void loadNextChunk() {
		currentChunk = queue.get(0);
		remaining = currentChunk.length;
		offset = 0;
		// 对生效的时机进行管理 使最大写入长度生效
		if (this.lengthChanged){
		    // 确定长度写入，读取最大允许写入的长度
			this.lengthChanged = false;
			this.chunkLength = this.maxLength;
		}
		if (callback != null) {
			callback.onReadyToWrite();
		}
	}

	/**
	 * 在remaining > 0（!isDrained()）时由客户端调用，以获取如何写入下一个分块的字节数
	 */
	public byte[] takeChunk() {
		// With chunkLength 20, a 45-byte command comes out as 20, 20 and 5 bytes, after which
		// remaining is 0 and isDrained reports true.
		final int writeLength = remaining > chunkLength ? chunkLength : remaining;
		byte[] chunk = new byte[writeLength];

		System.arraycopy(currentChunk, offset, chunk, 0, writeLength);
		remaining -= writeLength;
		offset += writeLength;

		return chunk;
	}

	/**
	 * currentChunk的所有块是否都已发送
	 */
	public boolean isDrained() {
		return remaining == 0;
	}

	/**
	 * 当硬件确认数据已接收完毕后，由客户端删除queue[0]
	 */
	public void removeHead() {
		lock.lock();
		queue.remove(0);
		if (queue.size() > 0) {
			loadNextChunk();
		}
		lock.unlock();
	}
	public WriteDataBuffer(QueueCallback callback) {
		queue.clear();
		this.callback = callback;
	}
	public void setWriteMaxLength(int length){
        AppLogger.debug("WriteDataBuffer", "setWriteMaxLength "+length);
        this.lengthChanged = true ;
        this.maxLength = length;
    }

}
