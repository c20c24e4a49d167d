/*
 * Decodes MaxiCode symbols from images that contain only the barcode, using ZXing's MaxiCode
 * Decoder. decode requires the PURE_BARCODE hint. It samples the black matrix's enclosing
 * rectangle onto a 30 by 33 module grid, passes that grid to the decoder, and wraps the text and
 * raw bytes in a Result with no result points.
 */
package app.maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.maxicode.decoder.Decoder;

import java.util.Map;

public final class MaxiCodeReader implements Reader {

   private static final ResultPoint[] EMPTY_POINTS;
   private final Decoder decoder = new Decoder();


   private static BitMatrix extractBitMatrix(BitMatrix image) throws NotFoundException {
      int[] enclosingRectangle = image.getEnclosingRectangle();
      if(enclosingRectangle == null) {
         throw NotFoundException.getNotFoundInstance();
      } else {
         int left = enclosingRectangle[0];
         int top = enclosingRectangle[1];
         int width = enclosingRectangle[2];
         int height = enclosingRectangle[3];
         BitMatrix bits = new BitMatrix(30, 33);

         for(int y = 0; y < 33; ++y) {
            // Samples the vertical centre of each of 33 rows; for height 330, row 0 reads top+5
            // and row 32 reads top+(10560+165)/33 = top+325.
            int iy = top + (y * height + height / 2) / 33;

            for(int x = 0; x < 30; ++x) {
               // odd rows are shifted by half a module
               int ix = left + Math.min((x * width + width / 2 + y % 2 * width / 2) / 30, width - 1);
               if(image.get(ix, iy)) {
                  bits.set(x, y);
               }
            }
         }

         return bits;
      }
   }

   @Override
   public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
      return decode(image, null);
   }

   @Override
   public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
      // Only the pure-barcode case is handled; there is no search for a symbol inside a larger
      // image.
      if(hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
         BitMatrix bits = extractBitMatrix(image.getBlackMatrix());
         DecoderResult decoderResult = this.decoder.decode(bits, hints);
         Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), EMPTY_POINTS, BarcodeFormat.MAXICODE);
         String ecLevel = decoderResult.getECLevel();
         // The error-correction level is attached only when the decoder reports one.
         if(ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
         }

         return result;
      } else {
         // Without the PURE_BARCODE hint every call fails with NotFoundException, whatever the
         // image.
         throw NotFoundException.getNotFoundInstance();
      }
   }

   @Override
   public void reset() {}

   static {
      EMPTY_POINTS = new ResultPoint[0];
   }
}
