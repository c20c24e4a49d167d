package zy;

/**
 * Posted when the user leaves the OCR result to take another photo.
 */
public class OcrRetakeEvent {
}
