/*
 * Represents one order for display by combining stored order fields with values derived on demand.
 * Status codes are mapped to a STATUS_* constant or a localized label, and prices are formatted
 * through string resources. Audio metadata is parsed from the JSON text in the first line item's
 * extraInfo. getConvertStatus, getTranscriptResultStatus, getFileSize, getSnidStr and
 * getOrderStatus cache what they find in a field that starts at a sentinel value. Once that field
 * holds a real value, later setter calls on the source fields no longer change the result.
 * getAudioDuration, getAudioName and getOrderStatusStr recompute on every call.
 */
package com.elsavia.tjapp.entity.response;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.List;

import log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class RtOrderEntity extends BaseEntity {
    /**
     * getOrderStatus caches one of these values in orderstatus. STATUS_DEFAULT also means "not yet
     * computed", so the mapping is re-run on any call while the cache is still 0.
     */
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_WAIT = 1;
    public static final int STATUS_ING = 2;
    public static final int STATUS_COMPLETE = 3;
    public static final int STATUS_CLOSE = 4;

    /**
     * -1 means there is no pay price. getPayPriceStr checks for it and shows the no_money text
     * instead of an amount.
     */
    private float payPrice = -1;
    /**
     * 0 means the size is unknown, so getFileSize re-reads mp3Size from the first line item on
     * each call until it gets a non-zero value.
     */
    private long filesize = 0;
    private String expectedTime;//预计完成时间

    private float finalPrice;//实付价格
    private float originalPrice;//订单原价格
    private int id;
    private String snid;

    /**
     * While this is -1, getAudioDuration falls back to the duration key in the first line item's
     * extraInfo.
     */
    private long orderDuration = -1;//原始时长
    /**
     * Both start at -1, which their getters treat as "not yet read". If the JSON value itself is
     * -1, it is re-parsed on every call.
     */
    private int transcriptResultStatus = -1;
    private int convertStatus = -1;

    public long getAudioSize() {
        return audioSize;
    }

    /**
     * Takes the duration from the first available source: orderDuration when it is not -1, then
     * the duration key in the first line item's extraInfo JSON, then the default text. An empty
     * list, blank extraInfo, missing key or malformed JSON all leave the default. For example,
     * orderDuration -1 with extraInfo {"duration":90} passes 90 to
     * DateTimeUtils.formatClockDuration. Nothing is cached.
     */
    public String getAudioDuration() {
        String result = "00:00:00";
        if (orderDuration != -1) {
            result = DateTimeUtils.formatClockDuration(orderDuration);
        } else {
            if (!CollectionUtils.isListEmpty(orderDetails)) {
                String extraInfo = orderDetails.get(0).getExtraInfo();
                if (!StringUtils2.isBlank(extraInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(extraInfo);
                        if (jsonObject.has("duration")) {
                            result = DateTimeUtils.formatClockDuration(jsonObject.getLong("duration"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    public String getAudioId() {
        String audioId = "";
        if (!CollectionUtils.isListEmpty(orderDetails)) {
            String extraInfo = orderDetails.get(0).getExtraInfo();
            if (!StringUtils2.isBlank(extraInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(extraInfo);
                    if (jsonObject.has("audioId")) {
                        // getLong accepts a number or a numeric string and the result is turned
                        // into text. A value it cannot read as a long throws JSONException, and
                        // the method returns the empty string.
                        audioId = jsonObject.getLong("audioId") + "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return audioId;
    }
    /**
     * Reads audioName from the first line item's extraInfo on every call. It returns an empty
     * string when the list is empty, the text is blank, the key is absent or parsing fails.
     */
    public String getAudioName() {
        String audioName = "";
        if (!CollectionUtils.isListEmpty(orderDetails)) {
            String extraInfo = orderDetails.get(0).getExtraInfo();
            if (!StringUtils2.isBlank(extraInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(extraInfo);
                    if (jsonObject.has("audioName")) {
                        audioName = jsonObject.getString("audioName");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return audioName;
    }

    public int getConvertStatus() {
        // Parses only while the cached value is still -1. Once a convertStatus key has been read,
        // that value stays even if orderDetails is replaced later.
        if (convertStatus == -1) {
            if (!CollectionUtils.isListEmpty(orderDetails)) {
                String extraInfo = orderDetails.get(0).getExtraInfo();
                if (!StringUtils2.isBlank(extraInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(extraInfo);
                        if (jsonObject.has("convertStatus")) {
                            convertStatus = jsonObject.getInt("convertStatus");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return convertStatus;
    }

    /**
     * Both lazily parsed statuses must match exactly. If either key is missing from extraInfo, its
     * getter returns -1 and this returns false.
     */
    public boolean isComplete() {
        return getTranscriptResultStatus() == 2 && getConvertStatus() == 15;
    }

    public void setAudioSize(long audioSize) {
        this.audioSize = audioSize;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public float getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(float couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public float getDeduction() {
        return deduction;
    }

    public void setDeduction(float deduction) {
        this.deduction = deduction;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public String getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }


    /**
     * Follows the same lazy pattern as getConvertStatus, keyed on mp3Size with 0 as the "unknown"
     * marker. The separate audioSize field is not consulted.
     */
    public long getFileSize() {
        if (filesize == 0) {
            if (!CollectionUtils.isListEmpty(orderDetails)) {
                String extraInfo = orderDetails.get(0).getExtraInfo();
                if (!StringUtils2.isBlank(extraInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(extraInfo);
                        if (jsonObject.has("mp3Size")) {
                            filesize = jsonObject.getLong("mp3Size");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return filesize;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public float getFinalPrice() {
        return finalPrice;
    }


    public void setFinalPrice(float finalPrice) {
        this.finalPrice = finalPrice;
    }

    /**
     * finalPrice is turned into text with Java's float-to-string conversion (12.5f becomes "12.5")
     * and inserted into the home_item_money resource. getShouldPayMoney produces the same text
     * from the same field.
     */
    public String getNewPayPriceStr() {
        String price = finalPrice + "";
        if (!StringUtils2.isBlank(price)) {
            price= StringUtils2.getFormattedString(R.string.home_item_money, price);
        } else {
            price= StringUtils2.getAppString(R.string.no_money);
        }
        return price;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<OrderDetailsBean> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(List<OrderDetailsBean> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public long getOrderDuration() {
        return orderDuration;
    }

    public void setOrderDuration(long orderDuration) {
        this.orderDuration = orderDuration;
    }

    public int getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(int orderFrom) {
        this.orderFrom = orderFrom;
    }

    private int orderFrom;
    /**
     * Cache for getOrderStatus. setUniversalStatus and setPayStatus do not reset it.
     */
    private int orderstatus = STATUS_DEFAULT;

    /**
     * True when payStatus is 4 and isComplete is false, meaning the transcript and convert
     * statuses in extraInfo have not both reached their target values. universalStatus is not
     * checked.
     */
    public boolean isTransForming() {
        return payStatus == 4 && !isComplete();
    }

    /**
     * Computes the status once and caches it. The universalStatus cases do not overlap: 100 with
     * payStatus 1 or 2 gives STATUS_WAIT, 100 with 4 gives STATUS_ING, 200 gives STATUS_COMPLETE,
     * and 300 or 400 gives STATUS_CLOSE. Any other combination, such as 100 with payStatus 3,
     * leaves STATUS_DEFAULT, so the mapping is tried again on the next call.
     */
    public int getOrderStatus() {
        if (orderstatus == STATUS_DEFAULT) {
            if (universalStatus == 100) {
                if (payStatus == 1 || payStatus == 2) {
                    orderstatus = STATUS_WAIT; //等待支付
                }
            }
            if (universalStatus == 100 && payStatus == 4) {
                orderstatus = STATUS_ING; //处理中
            }
            if (universalStatus == 200) {
                orderstatus = STATUS_COMPLETE; //已完成
            }
            if (universalStatus == 300 || universalStatus == 400) {
                orderstatus = STATUS_CLOSE; //已关闭
            }
        }
        return orderstatus;
    }

    /**
     * Applies the same rules as getOrderStatus but returns a resource string, falling back to the
     * literal when nothing matches. It is not cached, so it reflects the current field values even
     * after getOrderStatus has fixed its result.
     */
    public String getOrderStatusStr() {
        //    等待付款，处理中，已完成，订单关闭
        String result = "未知状态";


        if (universalStatus == 100) {
            if (payStatus == 1 || payStatus == 2) {
                result = StringUtils2.getAppString(R.string.order_waitpay);
            }
        }


        if (universalStatus == 100 && payStatus == 4) {

            result = StringUtils2.getAppString(R.string.my_orderform_center);

        }
        if (universalStatus == 200) {

            result = StringUtils2.getAppString(R.string.order_complete);
        }
        if (universalStatus == 300 || universalStatus == 400 ) {
            result = StringUtils2.getAppString(R.string.order_shutdown);
        }
        return result;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderAudioFrom() {
        return orderAudioFrom;
    }

    public void setOrderAudioFrom(String orderAudioFrom) {
        this.orderAudioFrom = orderAudioFrom;
    }

    private String orderAudioFrom;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * Reads deviceSnId from the order's own extraInfo, not a line item's, and caches it in snid.
     * Parse failures are logged through AppLogger. While snid is blank the lookup is retried, and
     * it returns null if snid was never set and nothing is found.
     */
    public String getSnidStr() {
        if (StringUtils2.isBlank(snid)) {
            if (!StringUtils2.isBlank(extraInfo)) {

                try {
                    JSONObject jsonObject = new JSONObject(extraInfo);
                    if (jsonObject.has("deviceSnId")) {
                        snid = jsonObject.getString("deviceSnId");
                    }

                } catch (JSONException e) {

                    AppLogger.error("snid error", "", e);
                }
            }
        }
        return snid;
    }

    public String getOriginalPriceDes() {
        String price = originalPrice + "";
        if (!StringUtils2.isBlank(price)) {
            price= StringUtils2.getFormattedString(R.string.home_item_money, price);
        } else {
            price= StringUtils2.getAppString(R.string.no_money);
        }
        return price;
    }

    public float getPayPrice() {
        return payPrice;
    }

    /**
     * Parses expectedTime as a count of milliseconds. Unparsable text gives 0, and values above
     * Integer.MAX_VALUE are clamped before the int cast that formatMsChinese receives. A blank
     * expectedTime returns an empty string.
     */
    public String getexpectedTime() {
        String result = "";
        if (!StringUtils2.isBlank(expectedTime)) {
            long millis = 0;
            try {
                millis = Long.parseLong(expectedTime);
            } catch (Exception e) {
            }
            if (millis > Integer.MAX_VALUE) {
                millis = Integer.MAX_VALUE;
            }
            result = DateTimeUtils.formatMsChinese((int) millis);
        }
        return result;
    }

    /**
     * 有支付价格时显示支付价格，否则显示暂无
     *
     * @return message
     */
    public String getPayPriceStr() {
        // The -1 sentinel check is what chooses between a formatted amount and no_money. A
        // payPrice of 0.0 is still shown as an amount.
        String price = payPrice + "";
        if (!StringUtils2.isBlank(price) && payPrice != -1) {
            price= StringUtils2.getFormattedString(R.string.home_item_money, price);
        } else {
            price= StringUtils2.getAppString(R.string.no_money);
        }
        return price;
    }

    public void setPayPrice(float payPrice) {
        this.payPrice = payPrice;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public int getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(int processStatus) {
        this.processStatus = processStatus;
    }

    public String getProcessStatusName() {
        return processStatusName;
    }

    public void setProcessStatusName(String processStatusName) {
        this.processStatusName = processStatusName;
    }

    public float getQuotaPrice() {
        return quotaPrice;
    }

    public void setQuotaPrice(float quotaPrice) {
        this.quotaPrice = quotaPrice;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    /**
     * Converts the same millisecond text to whole minutes using integer division. For example,
     * "150000" becomes 150 seconds and then 2 minutes. Blank or unparsable text gives 0.
     */
    public long getRemainTime() {
        long minutes = 0;
        if (!StringUtils2.isBlank(expectedTime)) {
            try {
                minutes = Long.parseLong(expectedTime);
            } catch (Exception e) {
            }
            minutes = minutes / 1000;
            minutes = minutes / 60;
        }

        return minutes;
    }

    //应付金额
    public String getShouldPayMoney() {
        String money = finalPrice + "";
        if (!StringUtils2.isBlank(money)) {
            money= StringUtils2.getFormattedString(R.string.home_item_money, money);
        } else {
            money= StringUtils2.getAppString(R.string.no_money);
        }
        return money;
    }

    public int getUniversalStatus() {
        return universalStatus;
    }

    public void setUniversalStatus(int universalStatus) {
        this.universalStatus = universalStatus;
    }

    /**
     * 当前用户id
     */
    private String userId;

    /**
     * 订单id
     */
    private String orderId;

    /**
     * 订单Name
     */
    private String orderName;
    /**
     * 支付状态 1、未支付，2、支付中  4、已支付   100 时才判断这个状态
     */
    private int payStatus;
    /**
     * 退款状态
     */
    private int refundStatus;
    /**
     * 订单类型
     */
    private int orderType;

    /**
     * 删除状态
     */
    private int deleteStatus;
    /**
     * Read and written only through isPayLock and setPayLock. No other field is derived from it.
     */
    private boolean isPayLock;
    /**
     * 流程状态
     */
    private int processStatus;
    /**
     * 流程状态名称
     */
    private String processStatusName;
    /**
     * 过期时间戳
     */
    private String expireTime;
    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 删除时间
     */
    private String deleteTime;

    /**
     * 回调地址
     */
    private String callbackUrl;

    /**
     * 支付时间
     */
    private String payTime;

    /**
     * 退款时间
     */
    private String refundTime;

    /**
     * quotaPrice has only a getter and setter; none of the formatting methods here read it.
     */
    private float quotaPrice;
    /**
     * 额外信息
     */
    private String extraInfo;

    /**
     * 抵扣金额
     */
    private float deduction;
    /**
     * 优惠金额
     */
    private float couponPrice;
    /**
     * 音频大小
     */
    private long audioSize;
    /**
     * 通用订单状态码
     *  100  已提交   200  已完成  300  取消   400 退款
     */
    private int universalStatus;
    /**
     * The derived getters read only the first element, taking duration, audioId, audioName,
     * convertStatus, transcriptResultStatus and mp3Size from its extraInfo JSON. When
     * CollectionUtils.isListEmpty reports the list empty, each getter returns its default.
     */
    private List<OrderDetailsBean> orderDetails;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 获取转写结果状态
     */
    public int getTranscriptResultStatus() {
        // Follows the same lazy parse as getConvertStatus, keyed on transcriptResultStatus with -1
        // as the "unread" marker.
        if (transcriptResultStatus == -1) {
            if (!CollectionUtils.isListEmpty(orderDetails)) {
                String extraInfo = orderDetails.get(0).getExtraInfo();
                if (!StringUtils2.isBlank(extraInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(extraInfo);
                        if (jsonObject.has("transcriptResultStatus")) {
                            transcriptResultStatus = jsonObject.getInt("transcriptResultStatus");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return transcriptResultStatus;

    }

    public void setPayLock(boolean payLock) {
        isPayLock = payLock;
    }

    public boolean isPayLock() {
        return isPayLock;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * A line item whose extraInfo holds the JSON text that the outer getters parse. Unlike the
     * RtCheckOrderEntity version, it stores times as strings and unitPrice as an int, and it
     * extends BaseEntity.
     */
    public static class OrderDetailsBean extends BaseEntity {
        private String createTime;

        public String getCreateTime() {
            return createTime;
        }

        public String getDescription() {
            return description;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public int getId() {
            return id;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getUnitPrice() {
            return unitPrice;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setUnitPrice(int unitPrice) {
            this.unitPrice = unitPrice;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        private String description;
        private String extraInfo;
        private int id;
        private String orderId;
        private int productId;
        private String productName;
        private int quantity;
        private int unitPrice;
        private String updateTime;
    }

}
