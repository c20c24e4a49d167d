/*
 * Plain holder of a server payment order: the channel name and one nested ChannelResult with its
 * parameters. No field is checked or computed here, and values are kept exactly as set.
 */
package payment;

/**
 * Payment order as the server sends it in "tj_payInfo": the channel ("wxpay" or "alipay") and
 * the channel's signed parameters.
 */
public class PayInfo2 {
    private String channel;
    /**
     * The underscored field name is carried into the accessor names, so renaming the field changes
     * the accessors that callers use.
     */
    private ChannelResult channel_result;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public ChannelResult getChannel_result() {
        return channel_result;
    }

    public void setChannel_result(ChannelResult channel_result) {
        this.channel_result = channel_result;
    }

    /**
     * Signed parameters of the order. All four are strings, the timestamp included, and each is
     * stored as given.
     */
    public static class ChannelResult {
        private String prepay_id;
        private String nonce_str;
        private String timestamp;
        private String pay_sign;

        public String getPrepay_id() {
            return prepay_id;
        }

        public void setPrepay_id(String prepay_id) {
            this.prepay_id = prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public void setNonce_str(String nonce_str) {
            this.nonce_str = nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getPay_sign() {
            return pay_sign;
        }

        public void setPay_sign(String pay_sign) {
            this.pay_sign = pay_sign;
        }
    }
}
