/*
 * Base for readers that open a file read-only with RandomAccessFile, record its length at open,
 * and let subclasses `read` and `seek`. `read` and `seek` throw IOException when no file is open.
 */
package recordfile;

import log.AppLogger;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 标准文件输入流
 */
public abstract class BaseFileReader {

	// 当前的文件输入流
	private RandomAccessFile file;
	// 缓存
	private byte[] buffer;
	// 文件长度
	private long fileLength = 0;

	// 关闭文件
	public void close() {
		try {
			if (file != null) {
				file.close();
				file = null;
				buffer = null;
			}
		} catch (IOException e) {
			AppLogger.error("Record_FileReader", "", e);
		}
	}

	// 获得文件的长度
	public long getLength() {
		// Holds the length from the last `open`, even after `close`.
		return fileLength;
	}

	// 打开文件。
	public void open(String fileName) throws IOException {
		// A null name leaves the reader unopened, so later reads and seeks throw.
		if (fileName == null)
			return;
		file = new RandomAccessFile(fileName, "r");
		fileLength = file.length();
	}

	protected int read(byte[] b) throws IOException {
		if (file != null)
			return file.read(b);
		else
			throw new IOException();
	}

	// 重设当前游标的位置
	public void seek(long pos) throws IOException {
		if (file != null)
			file.seek(pos);
		else
			throw new IOException();
	}
}
