package zy;

/**
 * The server's answer to a recognition: the result, itself JSON text of an OcrResult.
 */
public class OcrBiz {
    private String result;

    public String getResult() {
        return result;
    }
}
