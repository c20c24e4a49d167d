/*
 * Holds one TLV entry as an id and value bytes. Helpers build values from UTF-8 strings or
 * big-endian 16-bit numbers and read them back. The constructor checks that both the id and the
 * length fit in 16 bits.
 */
package frame;

import java.nio.charset.StandardCharsets;

public final class TlvField
{

	private final int id;
	private final byte[] value;

	public TlvField(int id, byte[] value) {
		if (id < 0 || id > 0xffff)
			throw new ProtocolException("invalid fieldId");
		// Empty values are allowed; only null or lengths over 65535 are rejected.
		if (value == null || value.length > 0xffff)
			throw new ProtocolException("invalid TLV value");

		this.id = id;
		this.value = value.clone();
	}

	public static TlvField of(int id, byte[] value) {
		return new TlvField(id, value);
	}

	public static TlvField ofString(int id, String value) {
		if (value == null)
			throw new ProtocolException("string == null");
		return new TlvField(id, value.getBytes(StandardCharsets.UTF_8));
	}

	public static TlvField ofUint16(int id, int value) {
		if (value < 0 || value > 0xffff)
			throw new ProtocolException("invalid uint16");
		return new TlvField(id, new byte[] { (byte) (value >>> 8), (byte) value });
	}

	public String asString() {
		return new String(this.value, StandardCharsets.UTF_8);
	}

	/**
	 * For example, bytes 0x01 0x2C give 300.
	 */
	public int asUint16() {
		if (this.value.length != 2)
			throw new ProtocolException("not uint16");
		return ((this.value[0] & 0xff) << 8) | (this.value[1] & 0xff);
	}

	public int getId() {
		return this.id;
	}

	public byte[] getValue() {
		return this.value.clone();
	}
}
