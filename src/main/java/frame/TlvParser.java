/*
 * Splits a payload into consecutive TLV fields laid out as TlvEncoder writes them, and returns
 * them in order as a read-only list; an empty payload yields an empty list.
 */
package frame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class TlvParser
{
	public static List<TlvField> parse(byte[] payload) {
		if (payload == null)
			throw new IllegalArgumentException("payload == null");

		List<TlvField> fields = new ArrayList<TlvField>();
		int offset = 0;
		while (offset < payload.length) {
			// One to three leftover bytes can't hold an id and a length, so they raise an error
			// instead of being dropped.
			if (payload.length - offset < 4)
				throw new ProtocolException("truncated TLV header");

			final int id = readUint16(payload, offset);
			final int length = readUint16(payload, offset + 2);
			offset += 4;
			// A declared length longer than the bytes that remain fails here, before any copy is
			// made.
			if (length > payload.length - offset)
				throw new ProtocolException("truncated TLV value");

			fields.add(new TlvField(id, Arrays.copyOfRange(payload, offset, offset + length)));
			offset += length;
		}
		return Collections.unmodifiableList(fields);
	}

    private static int readUint16(byte[] bytes, int offset) {
		return ((bytes[offset] & 0xff) << 8) | (bytes[offset + 1] & 0xff);
	}
}
