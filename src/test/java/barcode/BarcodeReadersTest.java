/*
 * Draws text as Data Matrix, Aztec and PDF417 symbols with ZXing's writers and turns each matrix
 * into a black-on-white image with a margin. It then checks that the app's matching reader returns
 * the same text. A blank image passed to the Data Matrix reader must end in NotFoundException.
 */
package barcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Writer;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.pdf417.PDF417Writer;

import org.junit.Test;

import app.datamatrix.DataMatrixReader;
import aztec.AztecReader;
import pdf417.Pdf417Reader;

/** The app's own 2D-barcode readers decode symbols drawn by ZXing's writers, and refuse blank images. */
public class BarcodeReadersTest {

    @Test
    public void eachReaderDecodesItsSymbol() throws Exception {
        assertEquals("Hello DM", read(new DataMatrixReader(), new DataMatrixWriter(), BarcodeFormat.DATA_MATRIX, "Hello DM"));
        assertEquals("Hello Aztec", read(new AztecReader(), new AztecWriter(), BarcodeFormat.AZTEC, "Hello Aztec"));
        assertEquals("Hello PDF417", read(new Pdf417Reader(), new PDF417Writer(), BarcodeFormat.PDF_417, "Hello PDF417"));
    }

    @Test(expected = NotFoundException.class)
    public void blankImageHasNoSymbol() throws Exception {
        // A new BitMatrix has every bit clear, so this becomes an all-white 160 by 160 image.
        new DataMatrixReader().decode(bitmap(new BitMatrix(120, 120)));
    }

    private static String read(Reader reader, Writer writer, BarcodeFormat format, String text) throws Exception {
        // The writer is asked for 240 by 240. The image handed to the reader is the matrix size
        // plus the margin on each side.
        return reader.decode(bitmap(writer.encode(text, format, 240, 240))).getText();
    }

    /** Draws the matrix black on white with a quiet zone, as a camera frame would show it. */
    private static BinaryBitmap bitmap(BitMatrix matrix) {
        // Twenty white pixels on every side, so a 240 by 240 matrix gives a 280 by 280 image.
        int margin = 20;
        int w = matrix.getWidth() + 2 * margin;
        int h = matrix.getHeight() + 2 * margin;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // A pixel inside the margin frame maps back to matrix cell (x - 20, y - 20).
                // Everything outside the frame stays white.
                boolean black = x >= margin && y >= margin && x < w - margin && y < h - margin
                        && matrix.get(x - margin, y - margin);
                // Opaque black and opaque white as packed ARGB ints, the layout RGBLuminanceSource
                // reads.
                pixels[y * w + x] = black ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        // HybridBinarizer thresholds the luminance back into black and white bits for the reader.
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
    }
}
