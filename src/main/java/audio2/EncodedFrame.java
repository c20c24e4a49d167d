/*
 * Mutable holder for an encoded byte array and its valid length; SpeexPureEncoder reuses one
 * instance and marks a failed encode with length -1 and null data.
 */
package audio2;

public class EncodedFrame {
	private byte[] data = null;
	private int length;
	
	public byte[] getData() {
		return data;
	}

	public int getLength() {
		return length;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setLength(int length) {
		this.length = length;
	}

}
