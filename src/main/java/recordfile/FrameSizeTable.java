/*
 * Lookup of frame sizes by a rate key and frame type.
 */
package recordfile;

/**
 * 帧大小表
 */
public class FrameSizeTable {
	public static int RATE_8K_KEY = 8;
	public static int RATE_16K_KEY = 16;
	public static int FRAME_BYTES_8K = 320;
	public static int FRAME_BYTES_16K = 640; 
	public static int FRAME_LEN_DEFAULT = 61;
	public static int FRAME_LEN_ALT = 107;
	public static int FRAME_LEN_8K = 40;
	public static int SIZE_FIELD_BITS = 15;
	
	public static int frameLength(int rateKey, byte frameType) {
		// Rate key 8 always gives 40, whatever the type. Otherwise type 10 gives 107 and any other
		// type gives 61.
		if(rateKey == RATE_8K_KEY)
			return FRAME_LEN_8K; 
		else if (frameType == 10) 
			return FRAME_LEN_ALT;
		else
			return FRAME_LEN_DEFAULT;
	}
	public static int frameOutputSize(int rateKey){
		// Any key other than 8 gets the 16K size.
		if(rateKey == RATE_8K_KEY)
			return FRAME_BYTES_8K; 
		else
			return FRAME_BYTES_16K; 
	}
}
