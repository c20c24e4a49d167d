/*
 * Detects and decodes an Aztec code in a binarized image. It first tries normal detection, and
 * tries a mirrored detection only if that fails. It then passes each located point to an optional
 * callback hint and builds a Result carrying the text, raw bytes, byte segments and
 * error-correction level. If both passes fail, the first pass's exception is preferred. Every
 * exception leaves through sneakyThrow with its type unchanged.
 */
package aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.aztec.AztecDetectorResult;

import com.google.zxing.common.DecoderResult;
import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.detector.Detector;

import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode Aztec codes in an image.
 */
public final class AztecReader implements Reader {

  /**
   * Locates and decodes an Aztec code in an image. A second detection pass
   * is tried when the first one yields no result.
   *
   * @return the decoded result
   */
  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
    // Without hints, no result point callback is invoked.
    return decode(image, null);
  }

  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException, FormatException {

    // These hold the first pass's failure, so it can be rethrown in place of the second pass's.
    NotFoundException notFoundException = null;
    FormatException formatException = null;
    DecoderResult decoderResult = null;
    ResultPoint[] points = null;
    try {
      // getBlackMatrix can throw NotFoundException; the outer catch rethrows it as is.
      Detector detector = new Detector(image.getBlackMatrix());

      try {
        // The boolean argument of ZXing's Detector.detect is the mirror flag: false looks for a
        // normal code.
        AztecDetectorResult detectorResult = detector.detect(false);
        points = detectorResult.getPoints();
        decoderResult = new Decoder().decode(detectorResult);
      } catch (NotFoundException e) {
        notFoundException = e;
      } catch (FormatException e) {
        formatException = e;
      }
      // The mirrored pass runs only when the first pass did not produce a decoded result.
      if (decoderResult == null) {
        try {
          AztecDetectorResult detectorResult = detector.detect(true);
          points = detectorResult.getPoints();
          decoderResult = new Decoder().decode(detectorResult);
        } catch (NotFoundException | FormatException e) {
          // A first-pass NotFoundException wins over a first-pass FormatException; the second
          // pass's own exception is thrown only when the first pass stored none.
          if (notFoundException != null) {
            throw notFoundException;
          }
          if (formatException != null) {
            throw formatException;
          }
          throw e;
        }
      }

      if (hints != null) {
        ResultPointCallback rpcb = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
        if (rpcb != null) {
          // points come from whichever pass succeeded.
          for (ResultPoint point : points) {
            rpcb.foundPossibleResultPoint(point);
          }
        }
      }

      Result result = new Result(decoderResult.getText(),
          decoderResult.getRawBytes(),
          points,
          BarcodeFormat.AZTEC);

      List<byte[]> byteSegments = decoderResult.getByteSegments();
      if (byteSegments != null) {
        result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
      }
      String ecLevel = decoderResult.getECLevel();
      if (ecLevel != null) {
        result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
      }
      return result;

    } catch (Throwable Throwable) {
      // Rethrows any Throwable unwrapped, so checked exceptions keep their type; the throw keyword
      // ends the block.
      throw sneakyThrow(Throwable);
    }
  }

  @Override
  public void reset() {
    // do nothing
  }

  /**
   * T is inferred as RuntimeException at the call site, so the unchecked cast lets any Throwable
   * escape without being declared.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
