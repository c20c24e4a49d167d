/*
 * Serializes each field in order as a 2-byte big-endian id, a 2-byte big-endian value length and
 * then the value bytes, the layout TlvParser reads back.
 */
package frame;

public final class TlvEncoder
{
	public static byte[] encode(TlvField... fields) {
		if (fields == null)
			throw new IllegalArgumentException("fields == null");

		java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i] == null)
				throw new ProtocolException("field == null");

			byte[] value = fields[i].getValue();
			// TlvField keeps the id and value length within 16 bits, so nothing is truncated here.
			writeUint16(output, fields[i].getId());
			writeUint16(output, value.length);
			output.write(value, 0, value.length);
		}
		return output.toByteArray();
	}

    private static void writeUint16(java.io.ByteArrayOutputStream output, int value) {
		output.write((value >>> 8) & 0xff);
		output.write(value & 0xff);
	}
}
