package ble.scan;

/**
 * Device family identifiers used by recognizers.
 */
public enum DeviceModel {
    /**
     * The first two map to model strings "jz" and "v2" in RecognizedDevice's short constructor.
     * UNKNOWN gets a null model.
     */
    JZ,
    V2,
    UNKNOWN
}
