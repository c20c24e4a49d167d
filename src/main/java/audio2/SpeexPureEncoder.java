/*
 * Encodes PCM chunks through the native Speex binding into one reused EncodedFrame, using the
 * encoder handle held by the application object. Each result is overwritten by the next encode
 * call, so callers must use or copy it before encoding again.
 */
package audio2;

import log.AppLogger;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.iflytek.msc.JniSpeex;

public class SpeexPureEncoder {
	private final String tag = "SpeexPureEncoder";
	private long handle = 0;
	private final short bitDepth = 16;
	private final int frameBytes = 1024;

	private EncodedFrame frame = null;
	private byte[] encodedBytes = null;
	private boolean ready = false;
	private byte[] buffer = new byte[frameBytes];

	public SpeexPureEncoder(EncoderConfig config) {
		frame = new EncodedFrame();
	}

	/**
	 * 写音频数据完成后，调用此方法
	 */
	public int finish() {
		int result = -1;

		try {
			// Passes this instance's handle field, not the application's shared handle, and zeroes
			// it afterwards; the result is -1 if the call throws.
			result = JniSpeex.EncodeFini(handle);
			handle = 0;
		} catch (Exception e) {
			AppLogger.error(tag, "", e);
		}
		return result;
	}

	public EncodedFrame encode(byte[] data, int length) {
		try {
			if (CollectionUtils.isByteArrayEmpty(data) || buffer == null) {
				return null;
			}
			frame.setLength(-1);
			frame.setData(null);
			// The shared handle is created on first use; if creation still yields 0, the chunk is
			// dropped and null is returned.
			long speexHandle = ElsaviaTjApplication.getInstance().getSpeexHandle();
			if (speexHandle == 0) {
				speexHandle = ElsaviaTjApplication.getInstance().initSpeexEncode();
				if (speexHandle == 0)
					return null;
			}
			length = JniSpeex.Encode(speexHandle, data, length, buffer.length, (short) 7, buffer);
			// The output array is reallocated only when the encoded size changes; a negative size
			// throws here, and the catch leaves the frame at length -1 with null data.
			if (encodedBytes == null || length != encodedBytes.length) {
				encodedBytes = new byte[length];
			}
			System.arraycopy(buffer, 0, encodedBytes, 0, length);

			frame.setLength(length);
			frame.setData(encodedBytes);
		} catch (Exception e) {
			AppLogger.error(tag, "", e);
		}
		return frame;
	}

	public void release() {
		buffer = null;
	}
}
