/*
 * Holds a batch of app settings as a plain bean: login and captcha counts, translation length and
 * time limits, price strings, feature and campaign switches, version hints, and a list of
 * RechargeEntryConfig records. Most getters return their field untouched, so an unset String comes
 * back null, a number 0 and a boolean false. Some fields start from initializers instead,
 * including two string resources read while the object is constructed. The two gift-message
 * getters pass their text through StringUtils2.defaultIfEmpty, and isPodcastRssSwitch turns stored
 * text into a boolean.
 */
package com.elsavia.tjapp.entity.response;

import android.text.TextUtils;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetCaptchaThresholdResponseEntity extends BaseEntity {

    /**
     * Public and static, so it can be read without an instance; it is the initial value of
     * transcriptResultResultType15or25Time, which keeps it until that field's setter runs.
     */
    public static final long defaultTime = 1560873600L;

    /**
     * cfgHardwareCompatibilitiesUpdateTime : 配置更新时间
     */
    private long cfgHardwareCompatibilitiesUpdateTime;
    /**
     * Stays 0 until setMaxloginerrcount is called and is returned as stored, with no lower or
     * upper bound enforced here.
     */
    private int maxloginerrcount;
    /**
     * Like maxloginerrcount, this starts at 0 and is handed back unchanged, negative values
     * included.
     */
    private int captchacount;

    /*
    *流式延长时间设置
    */
    private int progressiveTranslateStart = 3;
    /**
     * The start of 3 and step of 11 hold until their setters run; nothing ties the two together,
     * so any pair of ints may be stored.
     */
    private int progressiveTranslateStep = 11;

    /**
     * Kept and returned exactly as set, so it may stay null, since neither its getter nor its
     * setter substitutes a value.
     */
    private String recordAdvantage;
    //TJApp316活动配置
    private String TJApp316Activity;
    /**
     * Raw text behind isPodcastRssSwitch; it is written only by setPodcastRssSwitch, and null or
     * empty text counts as on.
     */
    private String podcastLinkTranscript;

    /**
     * Unlike most String getters here, the getters for both gift messages call
     * StringUtils2.defaultIfEmpty with "" as the fallback instead of returning the field directly.
     */
    private String newUserGiftClaimMsg;
    private String newUserGiftBenefitMsg;

    public String getNewUserGiftClaimMsg() {
        return StringUtils2.defaultIfEmpty(newUserGiftClaimMsg, "");
    }

    public void setNewUserGiftClaimMsg(String newUserGiftClaimMsg) {
        this.newUserGiftClaimMsg = newUserGiftClaimMsg;
    }

    public String getNewUserGiftBenefitMsg() {
        return StringUtils2.defaultIfEmpty(newUserGiftBenefitMsg, "");
    }

    public void setNewUserGiftBenefitMsg(String newUserGiftBenefitMsg) {
        this.newUserGiftBenefitMsg = newUserGiftBenefitMsg;
    }

    //全局降噪开关
    private String globalDenoiseEnable;

    /**
     * Kept as a String rather than a boolean, so callers have to read its text themselves; the
     * getter returns it unchanged, null included.
     */
    public String getGlobalDenoiseEnable() {
        return globalDenoiseEnable;
    }

    public void setGlobalDenoiseEnable(String globalDenoiseEnable) {
        this.globalDenoiseEnable = globalDenoiseEnable;
    }

    //感恩活动开启开关，默认关闭
    private boolean thanksgivingActivityEnable = false;

    //双11活动
    private String doubleElevenActivity;

    //双11抢购活动
    private String double11ActivitySwitch;

    //A1是否可见配置
    private boolean enabledA1;

    /**
     * False until setIserror is called; nothing in this class sets it on its own.
     */
    private boolean iserror;

    /**
     * Zero until setShareStartTime is called; no unit or range is applied here.
     */
    private long shareStartTime;

    //充值卡单独支付
    private boolean rechargeCardSinglePay;

    // 首充礼包活动开关 false : 关,true : 开
    private boolean newUserGiftActivitySwitch;

    //请求数据埋点
    private boolean requestDataTrackingSwitch;

    //    支付宝小额免密支付
    private String aliPayHighFree;

    public String getAliPayHighFree() {
        return aliPayHighFree;
    }

    public void setAliPayHighFree(String aliPayHighFree) {
        this.aliPayHighFree = aliPayHighFree;
    }

    //    ai环活动 URL
    private String AIRingActivityURL;
    //    ai环活动 SKU
    private String AIRingActivitySKU;
    //ai环活动
    private String AIRingActivity;

    public String getAIRingActivity() {
        return AIRingActivity;
    }

    public void setAIRingActivity(String AIRingActivity) {
        this.AIRingActivity = AIRingActivity;
    }

    public String getAIRingActivityURL() {
        return AIRingActivityURL;
    }

    public void setAIRingActivityURL(String AIRingActivityURL) {
        this.AIRingActivityURL = AIRingActivityURL;
    }

    public String getAIRingActivitySKU() {
        return AIRingActivitySKU;
    }

    public void setAIRingActivitySKU(String AIRingActivitySKU) {
        this.AIRingActivitySKU = AIRingActivitySKU;
    }

    //转写结果质量评分 15或者25分的判断时间 默认为时间戳1560873600
    private long transcriptResultResultType15or25Time = defaultTime;

    public long getTranscriptResultResultType15or25Time() {
        return transcriptResultResultType15or25Time;
    }

    public void setTranscriptResultResultType15or25Time(long transcriptResultResultType15or25Time) {
        this.transcriptResultResultType15or25Time = transcriptResultResultType15or25Time;
    }

    /**
     * Starts at 180 * 1000 = 180000 and is replaced as a whole by setRealtimeTranslationTimeLimit.
     */
    private int realtimeTranslationTimeLimit = 180 * 1000;

    public String getDoubleElevenActivity() {
        return doubleElevenActivity;
    }

    public void setDoubleElevenActivity(String doubleElevenActivity) {
        this.doubleElevenActivity = doubleElevenActivity;
    }

    public int getRealtimeTranslationTimeLimit() {
        return realtimeTranslationTimeLimit;
    }

    public void setRealtimeTranslationTimeLimit(int realtimeTranslationTimeLimit) {
        this.realtimeTranslationTimeLimit = realtimeTranslationTimeLimit;
    }

    //中文转译英文字数限制
    private int cnenTranslationMaxChar = 1000;

    public int getCnenTranslationMaxChar() {
        return cnenTranslationMaxChar;
    }

    public void setCnenTranslationMaxChar(int cnenTranslationMaxChar) {
        this.cnenTranslationMaxChar = cnenTranslationMaxChar;
    }

    //英文转译中文字数限制
    private int encnTranslationMaxChar = 5000;

    public int getEncnTranslationMaxChar() {
        return encnTranslationMaxChar;
    }

    public void setEncnTranslationMaxChar(int encnTranslationMaxChar) {
        this.encnTranslationMaxChar = encnTranslationMaxChar;
    }

    /**
     * The enable flag defaults to false, and the count is a String, so any numeric use of
     * addPriceNum means parsing it outside this class.
     */
    private boolean addPriceActivityEnable;
    private String addPriceNum;
    /**
     * Product id for the price add-on; it stays null until set and is not checked against the flag
     * or the count.
     */
    private String addPriceProductId;

    /**
     * Each new instance calls StringUtils2.getAppString while it is being constructed to fill this
     * default; setMachineUnitPrice overwrites it.
     */
    private String machineUnitPrice = StringUtils2.getAppString(R.string.machine_price);
    /**
     * Filled the same way from the art_price resource during construction, and replaced by
     * setArtificialUnitPrice.
     */
    private String artificialUnitPrice = StringUtils2.getAppString(R.string.art_price);
    /**
     * Unlike the two prices above, this one has no resource default and stays null until
     * setEnArtificialUnitPrice runs.
     */
    private String enArtificialUnitPrice;

    /**
     * Default of 300000, returned by getRealTimeTransferTime until it is replaced.
     */
    private long realTimeTransferTime = 300000;

    /**
     * Starts at 0 with no default of its own, unlike the two character limits above, which start
     * at 1000 and 5000.
     */
    private int quickTranslateLengthLimit;

    public int getQuickTranslateLengthLimit() {
        return quickTranslateLengthLimit;
    }

    public void setQuickTranslateLengthLimit(int quickTranslateLengthLimit) {
        this.quickTranslateLengthLimit = quickTranslateLengthLimit;
    }

    /**
     * Both A1 version strings stay null until set; they are held as plain text, and no version
     * comparison happens in this class.
     */
    private String minA1SupportVerAndroid;
    private String minA1SupportVerAndroidDUrl;

    /**
     * A count held as a String, not a number, so it is handed back exactly as it was set,
     * including null.
     */
    private String rtt_chapter_count;
    /**
     * Zero until set; this class applies no minimum or maximum block size.
     */
    private long cloudSpaceUploadBlockSize;
    //文档QA
    private boolean documentQAAvailable;
    private String umengPush;//UMENG推送节点

    public int getProgressiveTranslateStart() {
        return progressiveTranslateStart;
    }

    public void setProgressiveTranslateStart(int progressiveTranslateStart) {
        this.progressiveTranslateStart = progressiveTranslateStart;
    }

    public int getProgressiveTranslateStep() {
        return progressiveTranslateStep;
    }

    public void setProgressiveTranslateStep(int progressiveTranslateStep) {
        this.progressiveTranslateStep = progressiveTranslateStep;
    }

    public String getArtificialUnitPrice() {
        return artificialUnitPrice;
    }

    public void setArtificialUnitPrice(String artificialUnitPrice) {
        this.artificialUnitPrice = artificialUnitPrice;
    }

    public String getMachineUnitPrice() {
        return machineUnitPrice;
    }

    public void setMachineUnitPrice(String machineUnitPrice) {
        this.machineUnitPrice = machineUnitPrice;
    }


    public String getAddPriceProductId() {
        return addPriceProductId;
    }

    public void setAddPriceProductId(String addPriceProductId) {
        this.addPriceProductId = addPriceProductId;
    }

    public long getCfgHardwareCompatibilitiesUpdateTime() {
        return cfgHardwareCompatibilitiesUpdateTime;
    }

    public void setCfgHardwareCompatibilitiesUpdateTime(long cfgHardwareCompatibilitiesUpdateTime) {
        this.cfgHardwareCompatibilitiesUpdateTime = cfgHardwareCompatibilitiesUpdateTime;
    }

    public int getMaxloginerrcount() {
        return maxloginerrcount;
    }

    public void setMaxloginerrcount(int maxloginerrcount) {
        this.maxloginerrcount = maxloginerrcount;
    }

    public int getCaptchacount() {
        return captchacount;
    }

    public void setCaptchacount(int captchacount) {
        this.captchacount = captchacount;
    }

    public boolean isEnabledA1() {
        return enabledA1;
    }

    public void setEnabledA1(boolean enabledA1) {
        this.enabledA1 = enabledA1;
    }

    public boolean isThanksgivingActivityEnable() {
        return thanksgivingActivityEnable;
    }

    public void setThanksgivingActivityEnable(boolean thanksgivingActivityEnable) {
        this.thanksgivingActivityEnable = thanksgivingActivityEnable;
    }

    public void setDouble11ActivitySwitch(String double11ActivitySwitch) {
        this.double11ActivitySwitch = double11ActivitySwitch;
    }

    public String getTJApp316Activity() {
        return TJApp316Activity;
    }

    public void setTJApp316Activity(String TJApp316Activity) {
        this.TJApp316Activity = TJApp316Activity;
    }

    public boolean isRechargeCardSinglePay() {
        return rechargeCardSinglePay;
    }

    public void setRechargeCardSinglePay(boolean rechargeCardSinglePay) {
        this.rechargeCardSinglePay = rechargeCardSinglePay;
    }

    public boolean isNewUserGiftActivitySwitch() {
        return newUserGiftActivitySwitch;
    }

    public void setNewUserGiftActivitySwitch(boolean newUserGiftActivitySwitch) {
        this.newUserGiftActivitySwitch = newUserGiftActivitySwitch;
    }

    /**
     * Treats a null or empty value as enabled; otherwise only the text ON, in any letter case,
     * enables it. For example "on" and "ON" give true, while "OFF" or "1" give false.
     */
    public boolean isPodcastRssSwitch() {
        if (TextUtils.isEmpty(podcastLinkTranscript)) {
            return true;
        }
        return podcastLinkTranscript.equalsIgnoreCase("ON");
    }

    /**
     * Writes podcastLinkTranscript, the field that isPodcastRssSwitch reads; passing null or ""
     * makes that check return true.
     */
    public void setPodcastRssSwitch(String podcastRss) {
        this.podcastLinkTranscript = podcastRss;
    }

    public boolean isRequestDataTrackingSwitch() {
        return requestDataTrackingSwitch;
    }

    public void setRequestDataTrackingSwitch(boolean requestDataTrackingSwitch) {
        this.requestDataTrackingSwitch = requestDataTrackingSwitch;
    }

    public String getDouble11ActivitySwitch() {
        return double11ActivitySwitch;
    }

    public void setShareStartTime(long shareStartTime) {
        this.shareStartTime = shareStartTime;
    }

    public long getShareStartTime() {
        return shareStartTime;
    }

    public boolean isAddPriceActivityEnable() {
        return addPriceActivityEnable;
    }

    public void setAddPriceActivityEnable(boolean addPriceActivityEnable) {
        this.addPriceActivityEnable = addPriceActivityEnable;
    }

    public String getAddPriceNum() {
        return addPriceNum;
    }

    public void setAddPriceNum(String addPriceNum) {
        this.addPriceNum = addPriceNum;
    }

    public boolean isIserror() {
        return iserror;
    }

    public void setIserror(boolean iserror) {
        this.iserror = iserror;
    }

    public String getRecordAdvantage() {
        return recordAdvantage;
    }

    public void setRecordAdvantage(String recordAdvantage) {
        this.recordAdvantage = recordAdvantage;
    }

    public long getRealTimeTransferTime() {
        return realTimeTransferTime;
    }

    public void setRealTimeTransferTime(long realTimeTransferTime) {
        this.realTimeTransferTime = realTimeTransferTime;
    }

    public String getMinA1SupportVerAndroid() {
        return minA1SupportVerAndroid;
    }

    public void setMinA1SupportVerAndroid(String minA1SupportVerAndroid) {
        this.minA1SupportVerAndroid = minA1SupportVerAndroid;
    }

    public String getMinA1SupportVerAndroidDUrl() {
        return minA1SupportVerAndroidDUrl;
    }

    public void setMinA1SupportVerAndroidDUrl(String minA1SupportVerAndroidDUrl) {
        this.minA1SupportVerAndroidDUrl = minA1SupportVerAndroidDUrl;
    }

    public String getRtt_chapter_count() {
        return rtt_chapter_count;
    }

    public void setRtt_chapter_count(String rtt_chapter_count) {
        this.rtt_chapter_count = rtt_chapter_count;
    }

    public long getCloudSpaceUploadBlockSize() {
        return cloudSpaceUploadBlockSize;
    }

    public void setCloudSpaceUploadBlockSize(long cloudSpaceUploadBlockSize) {
        this.cloudSpaceUploadBlockSize = cloudSpaceUploadBlockSize;
    }

    public boolean isDocumentQAAvailable() {
        return documentQAAvailable;
    }

    public void setDocumentQAAvailable(boolean documentQAAvailable) {
        this.documentQAAvailable = documentQAAvailable;
    }

    public String getUmengPush() {
        return umengPush;
    }


    public void setUmengPush(String umengPush) {
        this.umengPush = umengPush;
    }

    public String getEnArtificialUnitPrice() {
        return enArtificialUnitPrice;
    }

    public void setEnArtificialUnitPrice(String enArtificialUnitPrice) {
        this.enArtificialUnitPrice = enArtificialUnitPrice;
    }

    /**
     * Starts as an empty ArrayList, so the getter returns a list rather than null until the setter
     * replaces it; the getter hands out this same list instance, so changes made through it alter
     * this entity.
     */
    private List<RechargeEntryConfig> rechargeEntryConfigs = new ArrayList<>();

    public List<RechargeEntryConfig> getRechargeEntryConfigs() {
        return rechargeEntryConfigs;
    }

    /**
     * Stores the given reference as it is, null included, so after setRechargeEntryConfigs(null)
     * the getter returns null.
     */
    public void setRechargeEntryConfigs(List<RechargeEntryConfig> rechargeEntryConfigs) {
        this.rechargeEntryConfigs = rechargeEntryConfigs;
    }

    /**
     * Builds a one-line dump of many scalar fields; an unset String inside quotes prints as
     * 'null', as in addPriceNum='null'.
     */
    @Override
    public String toString() {
        return "GetCaptchaThresholdResponseEntity{" +
                "cfgHardwareCompatibilitiesUpdateTime=" + cfgHardwareCompatibilitiesUpdateTime +
                ", maxloginerrcount=" + maxloginerrcount +
                ", captchacount=" + captchacount +
                ", progressiveTranslateStart=" + progressiveTranslateStart +
                ", progressiveTranslateStep=" + progressiveTranslateStep +
                ", thanksgivingActivityEnable=" + thanksgivingActivityEnable +
                ", enabledA1=" + enabledA1 +
                ", transcriptResultResultType15or25Time=" + transcriptResultResultType15or25Time +
                ", realtimeTranslationTimeLimit=" + realtimeTranslationTimeLimit +
                ", cnenTranslationMaxChar=" + cnenTranslationMaxChar +
                ", encnTranslationMaxChar=" + encnTranslationMaxChar +
                ", addPriceActivityEnable=" + addPriceActivityEnable +
                ", addPriceNum='" + addPriceNum + '\'' +
                ", addPriceProductId='" + addPriceProductId + '\'' +
                ", iserror=" + iserror +
                ", shareStartTime=" + shareStartTime +
                ", machineUnitPrice='" + machineUnitPrice + '\'' +
                ", artificialUnitPrice='" + artificialUnitPrice + '\'' +
                ", realTimeTransferTime=" + realTimeTransferTime +
                ", quickTranslateLengthLimit=" + quickTranslateLengthLimit +
                ", minA1SupportVerAndroid=" + minA1SupportVerAndroid +
                ", minA1SupportVerAndroidDUrl=" + minA1SupportVerAndroidDUrl +
                ", documentQAAvailable=" + documentQAAvailable +
                '}';
    }

    /**
     * One recharge entry: URLs, display text, a status, a priority and four times. The times are
     * kept in primitive long fields but exposed through getters and setters that use boxed Long.
     */
    public static class RechargeEntryConfig implements Serializable {
        private String angleSignUrl;
        private String backgroudUrl;
        /**
         * A primitive long, so an unset time reads as 0 rather than null; the same holds for
         * endtime, starttime and updatetime.
         */
        private long createtime;
        private String displayLocation;
        private long endtime;
        private String headline;
        private String id;
        private String imageUrl;
        private String jsonUrl;
        private String platform;
        /**
         * The priority is kept as a String, so sorting entries by it compares text unless it is
         * parsed first: as text "10" sorts before "9".
         */
        private String priority;
        private long starttime;
        private String status;
        private String subtitle;
        private long updatetime;

        public String getAngleSignUrl() {
            return angleSignUrl;
        }

        public void setAngleSignUrl(String angleSignUrl) {
            this.angleSignUrl = angleSignUrl;
        }

        public String getBackgroudUrl() {
            return backgroudUrl;
        }

        public void setBackgroudUrl(String backgroudUrl) {
            this.backgroudUrl = backgroudUrl;
        }

        /**
         * Autoboxes the long field, so the result is never null; an unset time comes back as 0L.
         */
        public Long getCreatetime() {
            return createtime;
        }

        /**
         * Unboxes its argument into the long field, so passing null throws NullPointerException;
         * the other three time setters behave the same way.
         */
        public void setCreatetime(Long createtime) {
            this.createtime = createtime;
        }

        public String getDisplayLocation() {
            return displayLocation;
        }

        public void setDisplayLocation(String displayLocation) {
            this.displayLocation = displayLocation;
        }

        public Long getEndtime() {
            return endtime;
        }

        public void setEndtime(Long endtime) {
            this.endtime = endtime;
        }

        public String getHeadline() {
            return headline;
        }

        public void setHeadline(String headline) {
            this.headline = headline;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getJsonUrl() {
            return jsonUrl;
        }

        public void setJsonUrl(String jsonUrl) {
            this.jsonUrl = jsonUrl;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getPriority() {
            return priority;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public Long getStarttime() {
            return starttime;
        }

        public void setStarttime(Long starttime) {
            this.starttime = starttime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public Long getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(Long updatetime) {
            this.updatetime = updatetime;
        }

        /**
         * Wraps every value it prints in single quotes, the long times included, so an unset time
         * shows as '0' and an unset String as 'null'.
         */
        @Override
        public String toString() {
            return "RechargeEntryConfigs{" +
                    "angleSignUrl='" + angleSignUrl + "\'" +
                    ", createtime='" + createtime + "\'" +
                    ", displayLocation='" + displayLocation + "\'" +
                    ", endtime='" + endtime + "\'" +
                    ", headline='" + headline + "\'" +
                    ", id='" + id + "\'" +
                    ", imageUrl='" + imageUrl + "\'" +
                    ", platform='" + platform + "\'" +
                    ", priority='" + priority + "\'" +
                    ", starttime='" + starttime + "\'" +
                    ", status='" + status + "\'" +
                    ", subtitle='" + subtitle + "\'" +
                    ", updatetime='" + updatetime + "\'" +
                    "}";
        }
    }
}
