/*
 * Computes a bitwise, most-significant-bit-first CRC over a byte range, and lets a caller chain
 * ranges by passing one result in as the next seed.
 */
package frame;

public final class Crc16
{
	// CRC-16 with polynomial 0x1021, continuing from the given crc value
	static int compute(byte[] data, int offset, int length, int crc) {
		if (data == null || offset < 0 || length < 0 || offset + length > data.length)
			throw new IllegalArgumentException("invalid range");
		
		// Only the low 16 bits of the seed are used.
		crc &= 0xffff;
		final int end = offset + length;
		for (int i = offset; i < end; i++) {
			crc ^= (data[i] & 0xff) << 8;
			for (int bit = 0; bit < 8; bit++)
				crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xffff : (crc << 1) & 0xffff;
		}
		return crc;
	}
}
