/*
 * The constructor only places and bounds-checks a seed box; detect copies the box into locals, so
 * every call starts from the same seed. detect grows the right, bottom, left and top edges in that
 * order, and repeats whole passes until a pass moves no edge over black. It then sweeps diagonals
 * inward from each box corner with findBlackPoint, and offsetCorners nudges the four hits by a
 * pixel and fixes their order. An edge that reaches the image border, or a corner with no black
 * pixel, ends in NotFoundException.
 */
package barcode;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.MathUtils;

/**
 * Grows a box from a seed until none of its four edges crosses black, then finds one black corner
 * point near each corner of the box. getWidth() is used as the width and getHeight() as the
 * height.
 */
public final class CornerDetector {

    /**
     * Read through get(x, y), column first; a set bit counts as black.
     */
    private final BitMatrix image;

    private final int height;
    /**
     * Seed box edges, inclusive pixel indices; detect never writes them.
     */
    private final int left;
    private final int right;
    private final int top;
    private final int bottom;
    private final int width;

    /**
     * Default seed centred on the image: for a 100 x 80 image, x = 50 and y = 40, so the box spans
     * columns 45..55 and rows 35..45.
     */
    public CornerDetector(BitMatrix image) throws NotFoundException {
        this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
    }

    /**
     * The box spans 2 * halfsize + 1 pixels inclusive: initSize 10 gives 11 columns, and initSize
     * 11 also gives 11 because halfsize truncates to 5.
     */
    public CornerDetector(BitMatrix image, int initSize, int x, int y) throws NotFoundException {
        this.image = image;
        this.height = image.getHeight();
        this.width = image.getWidth();
        int halfsize = initSize / 2;
        this.left = x - halfsize;
        this.right = x + halfsize;
        this.top = y - halfsize;
        this.bottom = y + halfsize;
        // Rejects a box not wholly inside the image; bottom and right index pixels, so they must
        // stay strictly below height and width.
        if (this.top < 0 || this.left < 0 || this.bottom >= height || this.right >= width)
            throw NotFoundException.getNotFoundInstance();
    }

    public ResultPoint[] detect() throws NotFoundException {
        int left = this.left;
        int right = this.right;
        int top = this.top;
        int bottom = this.bottom;
        // Starts true so that leaving the outer loop through a border check reports failure; it is
        // cleared only after all four edges finish a pass.
        boolean isNotFound = true;
        // Set once a completed pass moved an edge over black; detect fails unless it is set.
        boolean deletSmall = false;
        // The Included flags record whether each edge has met black yet; until then its loop keeps
        // stepping outward over clear lines, so a seed in empty space first travels out to the
        // nearest black.
        boolean leftIncluded = false;
        boolean top2Included = false;
        boolean rightIncluded = false;
        boolean bottomIncluded = false;
        // Another pass runs whenever any edge moved over black, because widening one edge
        // lengthens the lines the other edges scan and may expose new black on them.
        boolean block = true;
        while (block) {

            block = false;

            // Right
            boolean scar = true;
            // Loops while the last column had black or no black has been met yet, so it stops on
            // the first clear column after the black; right is left on that clear column.
            while (scar || !rightIncluded) {
                // Checked before scanLine so column width is never read; this break leaves only
                // the inner loop, and the check after the loop leaves the outer one.
                if (right >= this.width) {
                    isNotFound = true;
                    break;
                }
                scar = scanLine(top, bottom, right, false);
                if (scar) {
                    right++;
                    rightIncluded = true;
                    block = true;
                } else if (!rightIncluded) {
                    right++;
                }
            }

            // Carries the border hit out of the outer loop, skipping the remaining edges.
            if (right >= this.width) {
                isNotFound = true;
                break;
            }

            // Bottom
            scar = true;
            while (scar || !bottomIncluded) {
                if (bottom >= this.height) {
                    isNotFound = true;
                    break;
                }
                // Rows are scanned across the current left..right, which already includes any
                // widening of the right edge in this pass.
                scar = scanLine(left, right, bottom, true);
                if (scar) {
                    bottom++;
                    bottomIncluded = true;
                    block = true;
                } else if (!bottomIncluded) {
                    bottom++;
                }
            }

            if (bottom >= this.height) {
                isNotFound = true;
                break;
            }

            // Left
            scar = true;
            // Left and top mirror the pattern: they decrease and stop on the first clear line
            // beyond the black.
            while (scar || !leftIncluded) {
                if (left < 0) {
                    isNotFound = true;
                    break;
                }
                scar = scanLine(top, bottom, left, false);
                if (scar) {
                    left--;
                    leftIncluded = true;
                    block = true;
                } else if (!leftIncluded) {
                    left--;
                }
            }

            if (left < 0) {
                isNotFound = true;
                break;
            }
            // Top
            scar = true;
            while (scar || !top2Included) {
                if (top < 0) {
                    isNotFound = true;
                    break;
                }
                scar = scanLine(left, right, top, true);
                if (scar) {
                    top--;
                    block = true;
                    top2Included = true;
                } else if (!top2Included) {
                    top--;
                }
            }

            if (top < 0) {
                isNotFound = true;
                break;
            }

            if (block)
                deletSmall = true;

            // Reached only when all four edges finished this pass without touching a border.
            isNotFound = false;
        }

        if (isNotFound || !deletSmall) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Distance between the two clear edge columns; it caps each corner sweep at i = 1 .. ranom
        // - 1.
        int ranom = right - left;

        ResultPoint bottomRight = null;
        // Bottom left
        ResultPoint bottomLeft = null;
        // Each i tests the diagonal segment cutting off the corner at distance i, from i rows up
        // the left edge to i columns along the bottom; rising i moves the segment inward, so the
        // first hit is the black pixel nearest this corner along that diagonal. For i = 1 the
        // length is about 1.41, which rounds to one step, so only (left, bottom - 1) is tested.
        for (int i = 1; i < ranom; i++) {
            bottomLeft = findBlackPoint(left, bottom - i, left + i, bottom);
            if (bottomLeft != null) {
                break;
            }
        }
        if (bottomLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Top left

        ResultPoint topLeft = null;
        // The other three corners use the same sweep mirrored, and each throws at once when no
        // black is found.
        for (int i = 1; i < ranom; i++) {
            topLeft = findBlackPoint(left, top + i, left + i, top);
            if (topLeft != null) {
                break;
            }
        }
        if (topLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Top right
        ResultPoint topRight = null;
        for (int i = 1; i < ranom; i++) {
            topRight = findBlackPoint(right, top + i, right - i, top);
            if (topRight != null) {
                break;
            }
        }
        if (topRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Bottom right
        for (int i = 1; i < ranom; i++) {
            bottomRight = findBlackPoint(right, bottom - i, right - i, bottom);
            if (bottomRight != null) {
                break;
            }
        }
        if (bottomRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Arguments go bottom right first; all four share one type, so a swap would silently
        // exchange corners.
        return offsetCorners(bottomRight, bottomLeft, topRight, topLeft);
    }

    /**
     * Shifts each corner by one pixel and returns them in the order top left, bottom left,
     * top right, bottom right. The shift direction depends on whether the bottom right corner
     * lies in the left half of the image.
     */
    private ResultPoint[] offsetCorners(ResultPoint br, ResultPoint bl, ResultPoint tr, ResultPoint tl) {
        float bottomRightX = br.getX();
        float bottomRightY = br.getY();
        float bottomLeftX = bl.getX();
        float bottomLeftY = bl.getY();
        float topRightX = tr.getX();
        float topRightY = tr.getY();
        float topLeftX = tl.getX();
        float topLeftY = tl.getY();
        // Half the width is taken as a float, so for width 101 the split is 50.5. In the else
        // branch every point moves one pixel towards the inside of the box.
        if (bottomRightX < this.width / 2.0f) {
            return new ResultPoint[]{new ResultPoint(topLeftX - 1, topLeftY + 1),
                    new ResultPoint(bottomLeftX + 1, bottomLeftY + 1),
                    new ResultPoint(topRightX - 1, topRightY - 1),
                    new ResultPoint(bottomRightX + 1, bottomRightY - 1)};
        } else {
            return new ResultPoint[]{new ResultPoint(topLeftX + 1, topLeftY + 1),
                    new ResultPoint(bottomLeftX + 1, bottomLeftY - 1),
                    new ResultPoint(topRightX - 1, topRightY + 1),
                    new ResultPoint(bottomRightX - 1, bottomRightY - 1)};
        }
    }

    /**
     * Returns whether a black point lies between a and b (inclusive) on the row
     * {@code fixed} when horizontal, otherwise on the column {@code fixed}.
     */
    private boolean scanLine(int a, int b, int fixed, boolean horizontal) {
        // Returns on the first black pixel, so a full pass over the line happens only when it is
        // clear.
        boolean foundBlack = false;
        if (horizontal) {
            for (int x = a; x <= b; x++) {
                // BitMatrix.get takes column then row, so this branch fixes the row; the vertical
                // branch swaps the arguments.
                if (this.image.get(x, fixed)) {
                    foundBlack = true;
                    break;
                }
            }
        } else {
            for (int y = a; y <= b; y++) {
                if (this.image.get(fixed, y)) {
                    foundBlack = true;
                    break;
                }
            }
        }
        return foundBlack;
    }

    /**
     * Returns the first black point on the segment from (x1, y1) towards (x2, y2),
     * or null if there is none.
     */
    private ResultPoint findBlackPoint(float x1, float y1, float x2, float y2) {
        // Samples round(distance) evenly spaced points from (x1, y1); the loop stops before the
        // last step, so (x2, y2) itself is never tested. Example: from (0, 3) to (3, 0) the
        // distance 4.24 gives 4 steps of 0.75, testing (0, 3), (1, 2), (2, 2), (2, 1) after
        // rounding half up.
        float distance = MathUtils.distance(x1, y1, x2, y2);
        int iterations = MathUtils.round(distance);
        float stepX = (x2 - x1) / iterations;
        float stepY = (y2 - y1) / iterations;
        for (int i = 0; i < iterations; i++) {
            int currentX = MathUtils.round(i * stepX + x1);
            int currentY = MathUtils.round(i * stepY + y1);
            if (this.image.get(currentX, currentY))
                return new ResultPoint(currentX, currentY);
        }
        return null;
    }
}
