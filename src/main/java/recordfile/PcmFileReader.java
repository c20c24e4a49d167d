/*
 * Reads an audio file frame by frame. `open` reads the first 44 bytes and gives them to a codec
 * chosen by extension: PCM for WAV or PCM files, Speex otherwise. The codec's header and frame
 * sizes then set the buffers and the frame count. `readFrame` serves frames from a read-ahead
 * window of 200 raw frames, then decodes one frame into a shared output buffer.
 */
package recordfile;

import log.AppLogger;
import com.elsavia.tjapp.config.AppConfig;
import java.io.IOException;
import speex.PcmCodec;
import speex.SpeexCodec;
import speex.SpeexDecoder;

/**
 * 音频文件读取
 */
public class PcmFileReader extends BaseFileReader {
	// 头长
	private int headLength;
	// 帧长
	private int frameLength;
	// 解码后帧长
	private int frameOutSize;
	// 帧数
	private int frameCount;
	// 采样率
	private int sampleRate;
	// 数据缓冲区
	private byte[] readBuffer;
	// 单帧缓冲区
	private byte[] frameBuffer;
	// 输出缓冲区
	private byte[] outBuffer;
	private SpeexCodec decoder;
	// 上次缓存的块号
	private int lastBlockIndex = -1;

	@Override
	public void close() {
		super.close();
		if (decoder != null)
			decoder.release();
	}

	@Override
	public void open(String fileName) throws IOException {
		super.open(fileName);
		byte[] tempBuffer = new byte[44];
		// The 44 bytes are always read, whatever header size the codec later reports. The seek
		// below repositions to the real data start.
		read(tempBuffer);
		if (fileName.endsWith(AppConfig.wavExtension) || fileName.endsWith(AppConfig.pcmExtension)) {
			decoder = new PcmCodec();
		} else {
			decoder = new SpeexDecoder();
		}
		decoder.init(tempBuffer);
		// 头长
		headLength = decoder.getHeaderSize();
		// 一帧数据的压缩长度
		frameLength = decoder.getInputFrameSize();
		// 一帧数据的非压缩长度
		frameOutSize = decoder.getOutputFrameSize();
		// 采样频率
		sampleRate = decoder.getSampleRate();

		// 帧的数量
		if (frameLength > 0)
			frameCount = ((int) getLength() - headLength) / frameLength;
		seek(headLength);

		AppLogger.debug("Record_FileReader", "open  " + fileName + " mHeadLen=" + headLength + " mFrameOutSize=" + frameOutSize
				+ " mFrameLen=" + frameLength + " mSampleRate=" + sampleRate + " mFrameCount=" + frameCount);
		// 单帧输出缓存
		outBuffer = new byte[frameOutSize];
		// 读取的缓存,缓存200帧。
		readBuffer = new byte[frameLength * 200];
		// 每帧缓存
		frameBuffer = new byte[frameLength];
	}

	public int getFrameCount() {
		return frameCount;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public byte[] readFrame(int blockIndex) {
		byte[] data = null;
		try {
			// Returns null when the whole frame would extend past the file end.
			if ((blockIndex + 1) * frameLength + headLength > getLength())
				return null;

			// Reloads the window starting at `blockIndex` when nothing is cached or the index
			// falls outside [`lastBlockIndex`, `lastBlockIndex` + 200).
			if (lastBlockIndex < 0 || blockIndex < lastBlockIndex || blockIndex >= (lastBlockIndex + 200)) {
				this.seek(blockIndex * frameLength + headLength);
				lastBlockIndex = blockIndex;
				read(readBuffer);
			}
			System.arraycopy(readBuffer, (blockIndex - lastBlockIndex) * frameLength, frameBuffer, 0, frameBuffer.length);

			data = frameBuffer;
			// Encrypted data passes through the codec's `encode` before decoding.
			if (decoder.isEncrypted()) {
				data = this.decoder.encode(frameBuffer);
			}
		} catch (Exception e) {
			AppLogger.error("Record_FileReader", "", e);
		}
		if (data == null)
			return null;
		decoder.decode(data, data.length, outBuffer, outBuffer.length);
		// The same `outBuffer` array is returned every time, so each call overwrites the previous
		// frame.
		return outBuffer;
	}
}
