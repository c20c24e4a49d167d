/*
 * Picks a power-of-two decode sample size so that the image's longer side, divided by it, fits
 * within a maximum edge; any non-positive input gives 1.
 */
package app.share;

final class BitmapSampler {

    static int computeInSampleSize(int width, int height, int maxEdge) {
        if (width <= 0 || height <= 0 || maxEdge <= 0) {
            return 1;
        }
        int largerSide = Math.max(width, height);
        int sampleSize = 1;
        // For example, 2000x1500 with a maximum of 480 doubles from 1 to 8 (2000, 1000 and 500
        // exceed 480, 250 fits); the MAX_VALUE/2 bound keeps the doubling from overflowing.
        while (largerSide / sampleSize > maxEdge && sampleSize <= Integer.MAX_VALUE / 2) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
