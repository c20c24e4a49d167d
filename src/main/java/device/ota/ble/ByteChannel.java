/*
 * Blocking byte stream contract: read into a range, read one byte, write whole buffers, flush.
 */
package device.ota.ble;

public interface ByteChannel {
	public int read(byte []buffer, int offset, int length) throws Exception;
	public void write(byte []buffer) throws Exception;
	public void flush() throws Exception;
	public int read() throws Exception;
}
