package zy;

/**
 * The OCR result screen's server service.
 */
public class OcrResultApiImpl implements OcrResultApi.Service {
}
