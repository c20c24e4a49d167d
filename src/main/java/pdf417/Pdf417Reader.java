/*
 * Decodes PDF417 barcodes behind ZXing's Reader interface. FinderDetector locates candidates in
 * the bitmap, and each located set of eight points goes to ZXing's PDF417ScanningDecoder together
 * with a codeword width range estimated from those points. Each decoded symbol becomes a Result
 * carrying text, raw bytes, the points and error-correction metadata. The single-result decode
 * passes false as the detector's multi flag and returns the first result.
 */
package pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.pdf417.PDF417ResultMetadata;

import barcode3.DetectionResult;
import barcode3.FinderDetector;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Pdf417Reader implements Reader {
    @Override
    public void reset() {
    }

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, FormatException, ChecksumException {
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException, ChecksumException {
        Result[] results = decodeAll(image, hints, false);
        // An empty result set is reported as ZXing's shared not-found exception rather than as
        // null.
        if (results == null || results.length == 0 || results[0] == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        return results[0];
    }

    private static Result[] decodeAll(BinaryBitmap image, Map<DecodeHintType, ?> hints, boolean multi)
            throws NotFoundException, FormatException, ChecksumException {
        List<Result> results = new ArrayList<>();
        DetectionResult detection = FinderDetector.detect(image, hints, multi);
        for (ResultPoint[] points : detection.getPatterns()) {
            // Points 4 to 7 become the decoder's four corner arguments, and the width bounds come
            // from the point pairs 0-4, 6-2, 1-5 and 7-3.
            DecoderResult decoderResult = PDF417ScanningDecoder.decode(
                    detection.getMatrix(),
                    points[4],
                    points[5],
                    points[6],
                    points[7],
                    calculateMinWidth(points),
                    calculateMaxWidth(points));
            Result result = new Result(
                    decoderResult.getText(),
                    decoderResult.getRawBytes(),
                    points,
                    BarcodeFormat.PDF_417);
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getECLevel());
            // Extra PDF417 metadata is attached only when the decoder supplied it.
            PDF417ResultMetadata metadata = (PDF417ResultMetadata) decoderResult.getOther();
            if (metadata != null) {
                result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, metadata);
            }
            results.add(result);
        }
        return results.toArray(new Result[results.size()]);
    }

    /**
     * Takes the smallest horizontal span among four point pairs, with the 6-2 and 7-3 spans scaled
     * by 17/18 using integer division. Spans 34, 36, 35 and 37 give min(34, 34, 35, 34) = 34.
     */
    private static int calculateMinWidth(ResultPoint[] vertices) {
        return Math.min(
                Math.min(getDistanceOrMax(vertices[0], vertices[4]), (getDistanceOrMax(vertices[6], vertices[2]) * 17) / 18),
                Math.min(
                        getDistanceOrMax(vertices[1], vertices[5]),
                        (getDistanceOrMax(vertices[7], vertices[3]) * 17) / 18));
    }

    /**
     * A missing point yields Integer.MAX_VALUE, so that pair cannot lower the minimum.
     */
    private static int getDistanceOrMax(ResultPoint left, ResultPoint right) {
        if (left == null || right == null) {
            return Integer.MAX_VALUE;
        }
        // Absolute difference of getX(), truncated to int.
        return (int) Math.abs(left.getX() - right.getX());
    }

    /**
     * Uses the same four spans and 17/18 scaling as the minimum but takes the largest. Spans 34,
     * 36, 35 and 37 give 35.
     */
    private static int calculateMaxWidth(ResultPoint[] vertices) {
        return Math.max(
                Math.max(getDistance(vertices[0], vertices[4]), (getDistance(vertices[6], vertices[2]) * 17) / 18),
                Math.max(
                        getDistance(vertices[1], vertices[5]),
                        (getDistance(vertices[7], vertices[3]) * 17) / 18));
    }

    private static int getDistance(ResultPoint left, ResultPoint right) {
        if (left == null || right == null) {
            // A missing point counts as zero, so it cannot raise the maximum.
            return 0;
        }
        return (int) Math.abs(left.getX() - right.getX());
    }
}
