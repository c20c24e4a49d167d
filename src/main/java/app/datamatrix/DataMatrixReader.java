package app.datamatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.FormatException;
import com.google.zxing.ChecksumException;
import com.google.zxing.datamatrix.detector.Detector;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;

import java.util.List;
import java.util.Map;

import com.google.zxing.datamatrix.decoder.Decoder;

/**
 * This implementation can detect and decode Data Matrix codes in an image.
 */
public final class DataMatrixReader implements Reader {

  /**
   * Shared empty array returned as the points of every pure-barcode result, since plain sampling
   * locates no corners.
   */
  private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  /**
   * One decoder is created per reader and reused for every decode call.
   */
  private final Decoder decoder = new Decoder();


  /**
   * Locates and decodes a Data Matrix code in an image.
   *
   * @return the decoded result
   * @throws NotFoundException if a Data Matrix code cannot be found
   */
  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
    return decode(image, null);
  }

  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
          throws NotFoundException, ChecksumException, FormatException {
    DecoderResult decoderResult;
    ResultPoint[] points;
    // Only the presence of the PURE_BARCODE key matters; its value is ignored. This path assumes
    // an unrotated code that fills the bounding box of its black pixels.
    if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      BitMatrix bits = sampleGrid(image.getBlackMatrix());
      decoderResult = decoder.decode(bits);
      points = NO_POINTS;
    } else {
      // The detector path handles codes that are not aligned to the image and reports their corner
      // points.
      DetectorResult detectorResult =
          new Detector(image.getBlackMatrix()).detect();
      decoderResult = decoder.decode(detectorResult.getBits());
      points = detectorResult.getPoints();
    }
    // Points are empty on the pure path, so callers cannot rely on finding corner positions in the
    // result.
    Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.DATA_MATRIX);
    List<byte[]> byteSegments = decoderResult.getByteSegments();
    // Metadata is added only when the decoder supplied it, so absent keys mean "not reported", not
    // "empty".
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  /**
   * This class keeps no per-call state in its own fields, so there is nothing to clear.
   */
  @Override
  public void reset() {
    // do nothing
  }

  /**
   * This method detects a code in a "pure" image -- that is, pure monochrome image
   * which contains only an unrotated, unskewed, image of a code, with some white border
   * around it.
   */
  private static BitMatrix sampleGrid(BitMatrix image) throws NotFoundException {

    // The bounding box of the set pixels; either corner is null when the image has no black pixel.
    int[] topLeft = image.getTopLeftOnBit();
    int[] bottomRight = image.getBottomRightOnBit();
    if (topLeft == null || bottomRight == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    
    // The module size is measured once, from the top-left corner, and applied to the whole grid.
    int moduleSize = computeModuleSize(topLeft, image);

    int top = topLeft[1];
    int bottom = bottomRight[1];
    int left = topLeft[0];
    int right = bottomRight[0];
    // Integer division drops a partial module. For example, a box from x=10 to x=49 is 40 pixels
    // wide, which gives 10 columns at module size 4.
    int matrixWidth = (right - left + 1) / moduleSize;
    int matrixHeight = (bottom - top + 1) / moduleSize;
    // Rejects a box narrower or shorter than one module.
    if (matrixWidth <= 0 || matrixHeight <= 0) {
      throw NotFoundException.getNotFoundInstance();
    }

    // Push in the "border" by half the module width so that we start
    // sampling in the middle of the module. Just in case the image is a
    // little off, this will help recover.
    int nudge = moduleSize / 2;
    // With module size 4 the nudge is 2, so columns are sampled at left+2, left+6, left+10, and so
    // on.
    top += nudge;
    left += nudge;

    // Now just read off the bits
    BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
    for (int y = 0; y < matrixHeight; y++) {
      int iOffset = top + y * moduleSize;
      for (int x = 0; x < matrixWidth; x++) {
        // Reads column then row. Only the single centre pixel of each module decides its bit.
        if (image.get(left + x * moduleSize, iOffset)) {
          bits.set(x, y);
        }
      }
    }
    return bits;
  }

  /**
   * Walks right along the top row from the top-left set pixel until the first white pixel. The top
   * edge of a Data Matrix symbol alternates dark and light modules, so this first dark run is one
   * module wide.
   */
  private static int computeModuleSize(int[] topLeft, BitMatrix image) throws NotFoundException {
    int width = image.getWidth();
    int x = topLeft[0];
    int y = topLeft[1];
    while (x < width && image.get(x, y)) {
      x++;
    }
    // Running off the right edge without meeting a white pixel means no usable module edge was
    // found.
    if (x == width) {
      throw NotFoundException.getNotFoundInstance();
    }
    
    int moduleSize = x - topLeft[0];
    // Guards the later divisions by module size against zero.
    if (moduleSize == 0) {
      throw NotFoundException.getNotFoundInstance();
    }
    return moduleSize;
  }
  
}
