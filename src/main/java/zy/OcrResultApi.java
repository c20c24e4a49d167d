package zy;

/**
 * The OCR result screen's server service; the screen calls none of it yet.
 */
public interface OcrResultApi {

    interface Service {
    }
}
