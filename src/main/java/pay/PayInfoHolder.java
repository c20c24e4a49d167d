package pay;

/**
 * Holds payment information for the payment flow.
 */
public class PayInfoHolder {

    /**
     * Null until setInfo is called; the setter stores whatever it gets, null included.
     */
    private String info;

    /**
     * Gets the payment information.
     *
     * @return payment information
     */
    public String getInfo() {
        return info;
    }

    /**
     * Sets the payment information.
     *
     * @param info payment information
     */
    public void setInfo(String info) {
        this.info = info;
    }
}
