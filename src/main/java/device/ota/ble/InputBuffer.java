package device.ota.ble;

import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Turns received packets into a byte stream. Complete packets are queued in chunks under the lock,
 * and readBlocking consumes them in order, waiting while none are left.
 */
public class InputBuffer {
	final Lock lock = new ReentrantLock();
	final Condition dataAvailable = lock.newCondition();
	ArrayList<byte[]> chunks = new ArrayList<>();

	// 1. 当前副本数据中还剩余的部分
	byte[] currentChunk = null;
	// 记录当前副本剩余的数据的长度
	int currentRemaining = 0;
	// 记录当前副本已经读过的数据的偏移量
	int chunkOffset = 0;
	// 2. 临时的buffer缓存
	byte[] pendingBuffer = null;
	// 记录临时副本中已经存到的数据长度
	int pendingLength = 0;
	public InputBuffer() {
		chunks.clear();
	}
	public void beginPacket(int size) {
		//creates a temporary buffer that data can be read into incrementally until the packet is complete 创建一个临时缓冲区，以便逐步将数据读入该缓冲区，直到数据包完成
		pendingBuffer = new byte[size];
		pendingLength = 0;
	}
	public void appendData(byte [] data) {
		final int chunkLength = data.length;
		// beginPacket must come first, and data must fit in the space left in pendingBuffer.
		System.arraycopy(data, 0, pendingBuffer, pendingLength, chunkLength);
		pendingLength += chunkLength;

		// 临时缓冲区写满后，将其加入待读取的副本列表
		if (pendingLength >= pendingBuffer.length) {
			publishPendingChunk();
		}
	}
	private void publishPendingChunk() {

		lock.lock();
		// The array itself is queued. beginPacket always allocates a new one, so later appends
		// never overwrite queued data.
		chunks.add(pendingBuffer);
		dataAvailable.signal();
		lock.unlock();
	}
	// 丢弃当前副本并切换到下一个副本，没有可用副本时返回 false
	private boolean advanceChunk() {
		// 每次判断到没有数据后，都尝试移除副本数据，同时 advanceChunk 的调用都是在已经拿到锁的情况下。
		chunks.remove(currentChunk);
		if (chunks.size() > 0) {
			// 不断的获取并使用第一个副本。通过第一个副本的数据与要读取的数据长度比较，
			// 决定是否需要切换下一个副本继续读，还是直接一次读完.
			currentChunk = chunks.get(0);
			currentRemaining = currentChunk.length;
			chunkOffset = 0;
			return true;
		} else {
			return false;
		}
	}
	/**
	 * offset is a number of stream bytes to skip, not a position in buffer; copying always starts
	 * at buffer[0]. Example: with chunks of 4 and 6 bytes, reading 7 copies 4 and then 3, leaving
	 * 3 bytes.
	 */
	public int readBlocking(byte [] buffer, int offset, int length) throws Exception {

		lock.lock();

		int dataOffset = offset;
		int remaining = length;
		int used = 0;

		try {
			//如果数据足够，最后一次拷贝的数据量
			while ( currentRemaining < dataOffset + remaining )
			{
				// 为什么要确定 currentRemaining >= dataOffset ? 因为 offset 可能大于 currentRemaining
				// 这样 currentRemaining - dataOffset 的结果会是负数
				if ( currentRemaining - dataOffset > 0 )
				{
					// go ahead and consume whatever rest of the current packet there is
					final int toConsume = currentRemaining - dataOffset;
					System.arraycopy(currentChunk, chunkOffset + dataOffset, buffer, used, toConsume);

					used += toConsume;
					remaining -= toConsume;
					// 这个判断是要防止 offset 比 currentRemaining 大，这样一次性读取是读不到数据的。
					dataOffset = 0;
				} else if ( currentRemaining > 0){
					dataOffset -= currentRemaining;
				}

				while ( !advanceChunk()) {
					// await releases the lock while waiting, so publishPendingChunk can add a
					// packet.
					dataAvailable.await();
				}

			}
			System.arraycopy(currentChunk, chunkOffset + dataOffset, buffer, used, remaining);

			chunkOffset  += remaining;
			currentRemaining -= remaining;

			return length;
		} finally {
			lock.unlock();
		}
	}
}
