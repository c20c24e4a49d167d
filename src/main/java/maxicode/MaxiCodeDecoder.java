/*
 * Decodes a MaxiCode symbol from a BitMatrix. BitMatrixParser extracts the codeword bytes,
 * Reed-Solomon over the MaxiCode 64-element field corrects them in place, and MaxiCodeResultParser
 * turns the data codewords into a DecoderResult. The primary 20 codewords are corrected first
 * because the low four bits of codeword 0 give the mode, which sets the layout of the rest.
 */
package maxicode;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

public final class MaxiCodeDecoder {

	private final ReedSolomonDecoder rsDecoder;

	public MaxiCodeDecoder() {
		rsDecoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
	}

	/**
	 * Decodes with eccCodewords/divisor check symbols and writes back only data positions; a
	 * decoding failure becomes ChecksumException. Mode 1 with 84+40 takes the 62 even positions,
	 * 20 of them check symbols.
	 */
	private void correctBlock(byte[] bytes, int startOffset, int dataCodewords, int eccCodewords, int mode)
			throws ChecksumException {
		int length = dataCodewords + eccCodewords;
		// mode 0 corrects every codeword, modes 1 and 2 every other codeword
		int divisor = mode == 0 ? 1 : 2;
		int[] codewordsInts = new int[length / divisor];
		for (int i = 0; i < length; i++) {
			if (mode == 0 || i % 2 == mode - 1) {
				// i/divisor packs the chosen positions contiguously in codewordsInts.
				codewordsInts[i / divisor] = bytes[i + startOffset] & 0xFF;
			}
		}
		try {
			rsDecoder.decode(codewordsInts, eccCodewords / divisor);
		} catch (ReedSolomonException ignored) {
			throw ChecksumException.getChecksumInstance();
		}
		// Copy back into array of bytes -- only need to worry about the bytes that were data
		// We don't care about errors in the error-correction codewords
		for (int i = 0; i < dataCodewords; i++) {
			if (mode == 0 || i % 2 == mode - 1) {
				bytes[i + startOffset] = (byte) codewordsInts[i / divisor];
			}
		}
	}

	public DecoderResult decode(BitMatrix bits, Map<DecodeHintType, ?> hints) throws FormatException, ChecksumException {

		BitMatrixParser parser = new BitMatrixParser(bits);
		byte[] codewords = parser.extractBytes();

		correctBlock(codewords, 0, 10, 10, 0);
		int mode = codewords[0] & 0x0F;
		byte[] datawords;
		switch (mode) {
			case 2:
			case 3:
			case 4:
				// Both interleaved halves are corrected; the 84 secondary data codewords plus 10
				// primary give 94.
				correctBlock(codewords, 20, 84, 40, 1);
				correctBlock(codewords, 20, 84, 40, 2);
				datawords = new byte[94];
				break;
			case 5:
				// Same split with 68 data codewords, giving 68 + 10 = 78.
				correctBlock(codewords, 20, 68, 56, 1);
				correctBlock(codewords, 20, 68, 56, 2);
				datawords = new byte[78];
				break;
			// Any other mode throws FormatException.
			default:
				throw FormatException.getFormatInstance();
		}

		// Joins primary data 0..9 with secondary data from offset 20, skipping the primary check
		// codewords at 10..19.
		System.arraycopy(codewords, 0, datawords, 0, 10);
		System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);

		return MaxiCodeResultParser.parse(datawords, mode);

	}

}
