/*
 * Holds the bit matrix a detection ran on together with the list of eight-slot point arrays found
 * in it; both are stored and returned as given.
 */
package barcode3;

import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;

import java.util.List;

public final class DetectionResult {
  private final BitMatrix matrix;
  private final List<ResultPoint[]> patterns;

  public DetectionResult(BitMatrix matrix,
                         List<ResultPoint[]> patterns) {
    this.matrix = matrix;
    this.patterns = patterns;
  }

  public BitMatrix getMatrix() {
    return matrix;
  }

  public List<ResultPoint[]> getPatterns() {
    return patterns;
  }
}
