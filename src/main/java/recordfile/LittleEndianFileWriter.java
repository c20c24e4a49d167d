/*
 * Writes bytes, strings and integers to a file opened read-write, with integers written low byte
 * first.
 */
package recordfile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 以小端方式写文件
 */
public class LittleEndianFileWriter {
	private RandomAccessFile file;

	public void close() throws IOException {
		file.close();
	}

	public long length() throws IOException {
		return file.length();
	}

	public void open(String filePath) throws FileNotFoundException {
		file = new RandomAccessFile(filePath, "rw");
	}

	public void seek(long pos) throws IOException {
		file.seek(pos);
	}

	public void write(byte[] buffer, int binLength, int binOffset)
			throws IOException {
		// The second argument is passed as the array offset and the third as the byte count.
		file.write(buffer, binLength, binOffset);
	}

	public void writeString(String text) throws IOException {
		if (text == null)
			return;
		int count = text.length();
		// Each char is written as its low 8 bits only.
		for (int i = 0; i < count; i++)
			file.write(text.charAt(i));
	}

	/**
	 * `RandomAccessFile.write(int)` keeps only the low 8 bits, so these four writes produce bytes
	 * from lowest to highest. For example, 0x12345678 becomes 78 56 34 12.
	 */
	public void writeInt(int value) throws IOException {
		// 写入4字节的低值
		file.write(value);
		// 这个环境中int为4字节，32bit 0xffffffff
		// 写入4字节的次低值
		file.write(value >> 8);
		// 写入4字节的次高值
		file.write(value >> 16);
		// 写入4字节的高值

		file.write(value >> 24);
	}

	public void writeShort(short value) throws IOException {
		// The sign extension from shifting a negative short is dropped, because only the low 8
		// bits are written.
		file.write(value);
		file.write(value >> 8);
	}
}
