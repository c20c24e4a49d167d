/*
 * Finds pairs of row patterns in a binary image by matching runs of set and unset pixels against
 * fixed width ratios. detect retries findPatternRows once on a rotated copy of the matrix.
 * findPatternRows calls findPatternsInBlock, which runs findEdgePatterns first with the top ratios
 * and then with the bottom ratios. findEdgePatterns probes rows with scanRowRun, scores each
 * candidate with computeRunError, and traces every match up and down.
 */
package barcode3;

import com.google.zxing.ResultPoint;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;

import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Locates pattern vertices in a bit matrix, scanning it row by row.
 */
public final class FinderDetector {

    /**
     * The first scan's points (top start, top end, bottom start, bottom end) go to slots 0, 4, 1
     * and 5.
     */
    private static final int[] SLOT_ORDER = {0, 4, 1, 5};
    /**
     * The second scan's points go to slots 6, 2, 7 and 3, so slots 0 and 3 show whether each scan
     * matched.
     */
    private static final int[] LEFT_SLOTS = {6, 2, 7, 3};
    /**
     * Alternating run widths with the first run set, 17 units in all.
     */
    private static final int[] TOP_SCAN_OFFSETS = {8, 1, 1, 1, 1, 1, 1, 3};
    /**
     * Nine runs with the first run set, 18 units in all.
     */
    private static final int[] BOTTOM_SCAN_OFFSETS = {7, 1, 1, 3, 1, 1, 1, 2, 1};

    /**
     * Row step between probes, and the gap left below earlier results before searching again.
     */
    private static final int MIN_FINDER_SPACING = 5;
    /**
     * A kept row may shift its start and end columns by at most 4 pixels each.
     */
    private static final int MAX_COL_VARIANCE = 5;
    /**
     * The downward trace stops on the 27th consecutive rejected row.
     */
    private static final int MAX_MISS_GAP = 25;
    private static final int MIN_BARCODE_HEIGHT = 10;
    private static final float MAX_INDIVIDUAL_VARIANCE = 0.8F;
    private static final float MAX_PATTERN_NOISE = 0.42F;

    public static DetectionResult detect(BinaryBitmap image,
                                         Map<DecodeHintType, ?> hints,
                                         boolean multi) throws NotFoundException {
        BitMatrix matrix = image.getBlackMatrix();
        List<ResultPoint[]> finders = findPatternRows(multi, matrix);

        // Cloning leaves the image's own matrix unrotated; the returned matrix is the one the
        // points refer to.
        if (finders.isEmpty()) {
            // Retry once on a transformed copy of the matrix.
            matrix = matrix.clone();
            matrix.rotate180();
            finders = findPatternRows(multi, matrix);
        }

        return new DetectionResult(matrix, finders);
    }

    /**
     * With multi false this returns at most one result. Otherwise it continues from the end of
     * each match and, after a block search fails, resumes 5 rows below the lowest bottom point
     * found so far.
     */
    private static List<ResultPoint[]> findPatternRows(boolean multi, BitMatrix image) {
        List<ResultPoint[]> result = new ArrayList<ResultPoint[]>();

        int row = 0;
        int column = 0;
        boolean foundAtCurrentRow = false;

        while (row < image.getHeight()) {
            ResultPoint[] finders = findPatternsInBlock(image, row, column);

            if (finders[0] == null && finders[3] == null) {
                if (!foundAtCurrentRow) {
                    break;
                }
                // Continue below the lowest pattern found so far.
                for (ResultPoint[] prevRow : result) {

                    if (prevRow[1] != null) {
                        row = (int) Math.max(row, prevRow[1].getY());
                    }
                    if (prevRow[3] != null) {
                        row = Math.max(row, (int) prevRow[3].getY());
                    }
                }
                // For example, a current row of 30 and bottom rows of 40 and 52 give row 57.
                row += MIN_FINDER_SPACING;
                column = 0;
                foundAtCurrentRow = false;
                continue;
            }

            result.add(finders);

            if (!multi) {
                break;
            }

            // The next search resumes at the second pattern's top end, or else at the first
            // pattern's top end.
            if (finders[2] != null) {
                column = (int) finders[2].getX();
                row = (int) finders[2].getY();
            } else {
                column = (int) finders[4].getX();
                row = (int) finders[4].getY();
            }

            foundAtCurrentRow = true;
        }

        return result;
    }

    private static void copyPatterns(ResultPoint[] dest,
                                     ResultPoint[] src,
                                     int[] order) {
        for (int i = 0; i < order.length; i++) {
            dest[order[i]] = src[i];
        }
    }

    /**
     * The bottom ratios are sought from the first pattern's top end when it matched, otherwise
     * from the same start.
     */
    private static ResultPoint[] findPatternsInBlock(BitMatrix image,
                                                     int startRow,
                                                     int startColumn) {
        int rows = image.getHeight();
        int cols = image.getWidth();

        ResultPoint[] finders = new ResultPoint[8];

        ResultPoint[] topEdge = findEdgePatterns(
                image, rows, cols,
                startRow, startColumn,
                TOP_SCAN_OFFSETS
        );
        copyPatterns(finders, topEdge, SLOT_ORDER);

        if (finders[4] != null) {
            startColumn = (int) finders[4].getX();
            startRow = (int) finders[4].getY();
        }

        ResultPoint[] bottomEdge = findEdgePatterns(
                image, rows, cols,
                startRow, startColumn,
                BOTTOM_SCAN_OFFSETS
        );
        copyPatterns(finders, bottomEdge, LEFT_SLOTS);

        return finders;
    }

    /**
     * Returns the first row's start and end in slots 0 and 1 and the last kept row's in slots 2
     * and 3, or all nulls. The counters array is scratch space reused by every scanRowRun call.
     */
    private static ResultPoint[] findEdgePatterns(BitMatrix image,
                                                  int rows, int cols,
                                                  int startRow, int startColumn,
                                                  int[] scanOffsets) {
        ResultPoint[] result = new ResultPoint[4];
        int[] counters = new int[scanOffsets.length];

        boolean leftFound = false;
        int top = startRow;

        for (; top < rows; top += MIN_FINDER_SPACING) {
            int[] rawRun = scanRowRun(
                    image, startColumn, top, cols,
                    false, scanOffsets, counters
            );
            if (rawRun != null) {
                // Walk up while the pattern still matches.
                while (top > 0) {
                    int[] previous = scanRowRun(
                            image, startColumn, top - 1, cols,
                            false, scanOffsets, counters
                    );
                    if (previous == null) {
                        break;
                    }
                    rawRun = previous;
                    top--;
                }

                result[0] = new ResultPoint(
                        rawRun[0], top
                );
                result[1] = new ResultPoint(
                        rawRun[1], top
                );
                leftFound = true;
                break;
            }
        }

        // Without a match, top is past the last row, so the height check below yields all nulls.
        int bottom = top + 1;

        if (leftFound) {
            int[] lastRun = {(int) result[0].getX(), (int) result[1].getX()};

            int missCount = 0;

            for (; bottom < rows; bottom++) {
                int[] cols2 = scanRowRun(
                        image, lastRun[0], bottom, cols,
                        false, scanOffsets, counters
                );
                // Tolerance is measured against the previous kept row, so the columns may drift
                // gradually.
                if (cols2 != null
                        && Math.abs(lastRun[0] - cols2[0]) < MAX_COL_VARIANCE
                        && Math.abs(lastRun[1] - cols2[1]) < MAX_COL_VARIANCE) {

                    lastRun = cols2;
                    missCount = 0;
                } else {
                    if (missCount > MAX_MISS_GAP) {
                        break;
                    }
                    missCount++;
                }
            }

            // This moves bottom back to the last kept row: kept row 100, misses at 101 to 126,
            // break at 127 with missCount 26, so 127 - 27 = 100.
            bottom -= missCount + 1;

            result[2] = new ResultPoint(
                    lastRun[0], bottom
            );
            result[3] = new ResultPoint(
                    lastRun[1], bottom
            );
        }

        // For example, top 20 and bottom 28 span 8 rows, so the match is dropped.
        if (bottom - top < MIN_BARCODE_HEIGHT) {
            for (int i = 0; i < 4; i++) {
                result[i] = null;
            }
        }

        return result;
    }

    /**
     * Returns the start and end of the first run window matching scanOffsets, or null. The end is
     * the first column after the window, or the last column if the row ends inside it. target
     * holds the opposite of the colour being counted, so false starts by counting set pixels.
     */
    private static int[] scanRowRun(BitMatrix image,
                                    int startX, int y, int cols,
                                    boolean target,
                                    int[] scanOffsets,
                                    int[] counters) {
        Arrays.fill(counters, 0, counters.length, 0);

        // Step left over at most 3 set pixels.
        int ws = 3;
        int x = startX;
        // This lets a probe that lands inside the first set run still count its leading pixels.
        while (image.get(x, y) && x > 0 && ws > 0) {
            ws--;
            x--;
        }

        int runIndex = 0;
        int start = x;
        for (; x < cols; x++) {
            if (image.get(x, y) ^ target) {
                counters[runIndex]++;
            } else {
                if (runIndex == scanOffsets.length - 1) {
                    if (computeRunError(
                            counters, scanOffsets, MAX_INDIVIDUAL_VARIANCE
                    ) < MAX_PATTERN_NOISE) {
                        return new int[]{start, x};
                    }

                    // Two runs are dropped so the window still starts with a set run, and the
                    // current pixel is then counted as a new run.
                    start += counters[0] + counters[1];
                    System.arraycopy(
                            counters, 2,
                            counters, 0,
                            scanOffsets.length - 2
                    );
                    counters[scanOffsets.length - 2] = 0;
                    counters[scanOffsets.length - 1] = 0;
                    runIndex--;
                } else {
                    runIndex++;
                }
                counters[runIndex] = 1;
                target = !target;
            }
        }

        // The row ended inside the last run, so that window is scored as well.
        if (runIndex == scanOffsets.length - 1) {
            if (computeRunError(
                    counters, scanOffsets, MAX_INDIVIDUAL_VARIANCE
            ) < MAX_PATTERN_NOISE) {
                return new int[]{start, x - 1};
            }
        }

        return null;
    }

    /**
     * Returns infinity if the runs cover fewer pixels than there are units, or if any run deviates
     * by more than variance units; otherwise returns the mean deviation per pixel. For example,
     * with the top ratios and counters {17,2,2,2,2,2,2,5}: total 34, unit 2, deviations 1 + 1,
     * score 2/34 ≈ 0.06, which is under 0.42.
     */
    private static float computeRunError(int[] counters,
                                         int[] scanOffsets,
                                         float variance) {
        int counterLen = counters.length;
        int total = 0;
        int patternLength = 0;

        for (int i = 0; i < counterLen; i++) {
            total += counters[i];
            patternLength += scanOffsets[i];
        }

        // Each unit must average at least one pixel.
        if (total < patternLength) {
            return Float.POSITIVE_INFINITY;
        }

        float unit = total / (float) patternLength;
        variance *= unit;

        float totalVariance = 0.0f;

        for (int i = 0; i < counterLen; i++) {
            int actual = counters[i];
            float expected = scanOffsets[i] * unit;

            float delta = actual > expected
                    ? actual - expected
                    : expected - actual;

            if (delta > variance) {
                return Float.POSITIVE_INFINITY;
            }

            totalVariance += delta;
        }

        return totalVariance / total;
    }
}
