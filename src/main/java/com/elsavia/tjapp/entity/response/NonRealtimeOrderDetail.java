/*
 * Holds the details of one non-realtime order as a serializable data object: order status, pricing
 * and payment, invoice data, language and output options, feature flags, and a list of audio
 * entries. Static nested classes model the sub-objects: the payment breakdown, the invoice, the
 * translation capability with its targets, and each audio with its estimate and translation
 * entries. There is no logic beyond plain getters and setters, so every rule about allowed values
 * is kept by whoever fills and reads the object. Every nested type also implements Serializable,
 * so the whole graph can go through standard Java serialization as long as the List instances
 * placed in it are serializable too.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so Java supplies a public no-argument one. A fresh instance holds
 * null references, zero numbers and false flags until setters run. Readers of int codes such as
 * language, outputType or tradeType should treat 0 as not set, because the documented codes start
 * at 1.
 */
public class NonRealtimeOrderDetail implements Serializable {

    /**
     * Fixed at 1L so instances serialized earlier still deserialize after compatible field
     * changes; changing this number makes previously stored bytes fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 订单id
     */
    private String orderId;
    /**
     * 订单名称
     */
    private String orderName;
    /**
     * 订单状态
     */
    private String orderStatus;
    /**
     * 公司名称
     */
    private String corpName;
    /**
     * 建立时间
     */
    private long establishTime;
    /**
     * 预计完成时间
     */
    private long expectedTime;
    /**
     * 订单时间
     */
    private String orderTime;
    /**
     * 开启状态 1 有效（评分、反馈、申请退款，有效即是调用） 2 无效
     */
    private String type;
    /**
     * 需要状态轴 1 需要 2 不需要
     */
    private String needTimeLine;
    /**
     * 原价
     */
    private String originalPrice;
    /**
     * 应付金额
     */
    private String payMoney;
    /**
     * 退款状态 1 审核中 2 已完成 不传值就是未申请退款
     */
    private String refundStatus;
    /**
     * 支付锁定状态
     */
    private String payLockStatus;
    /**
     * 支付完成时间
     */
    private String paidTime;
    /**
     * 支付详情
     */
    private PayDetail payDetail;
    /**
     * 多语言 1中文 2英语
     */
    private int language;
    /**
     * 导出格式 1 按人名标注角色 2按编号标注角色 3自定义
     */
    private int outputType;
    /**
     * 订单来源 1 新订单 2 导入订单
     */
    private int tradeType;
    /**
     * 标注角色名
     */
    private String markRole;
    /**
     * 音频列表
     */
    private List<Audio> audioList;
    /**
     * 订单开关状态：1 表示开启 2 表示关闭
     */
    private int idleOrder;
    /**
     * 音频时长
     */
    private String preExpectedDuration;
    /**
     * 音频文件时长
     */
    private int preExpectedHour;
    /**
     * 剩余付款时间ms
     */
    private long paymentCountdown;
    /**
     * 可生成会议纪要 1 可以生成 2 不可以生成
     */
    private String fieldNotesMinute;

    /**
     * 发票信息
     */
    private InvoiceInfo invoiceInfo;
    /**
     * 输出要求
     */
    private String outputRequirement;

    /**
     * 语种类型：1 中文， 2 多语种， 3 粤语
     */
    private int languageType;
    /**
     * 语言类型描述
     */
    private String languageTypeDetailDesc;

    /** 是否支持插图 */
    private boolean supportInsertImage;

    /**
     * Plain boolean flag read through isSupportToManual; it stays false unless
     * setSupportToManual(true) is called.
     */
    private boolean supportToManual;

    /** 是否支持二维码生成（分享用） */
    private boolean supportShareQR;

    /** 是否支持重新转写 */
    private boolean supportReTrans;

    /** 是否支持规整参数设置 */
    private boolean supportRegularity;

    /**
     * 用户类型: 角色标识(0 原价/1vip/2超级vip)
     */
    private int roleType;

    /**
     * 是否过滤语气词(0 不过滤/1过滤)
     */
    private int filterModalWord;

    /**
     * 中英是否混合(0 不混合/1混合)
     */
    private int cnEnMixed;

    /**
     * 文件夹ID
     */
    private String folderId;

    /**
     * Null until setTranslationCapability is called; callers must check for null before reading
     * its source or targets.
     */
    private TranslationCapability translationCapability;

    /**
     * Returns the stored list reference itself, so it is null when nothing was set, and changes
     * made through it alter this order's list.
     */
    public List<Audio> getAudioList() {
        return audioList;
    }

    public int getCnEnMixed() {
        return cnEnMixed;
    }

    public String getCorpName() {
        return corpName;
    }

    /**
     * establishTime and expectedTime are longs while orderTime and paidTime are text, so comparing
     * or formatting times takes a different path for each pair.
     */
    public long getEstablishTime() {
        return establishTime;
    }

    public long getExpectedTime() {
        return expectedTime;
    }

    public String getFieldNotesMinute() {
        return fieldNotesMinute;
    }

    public int getFilterModalWord() {
        return filterModalWord;
    }

    public String getFolderId() {
        return folderId;
    }

    public int getIdleOrder() {
        return idleOrder;
    }

    public InvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public int getLanguage() {
        return language;
    }

    public int getLanguageType() {
        return languageType;
    }

    public String getLanguageTypeDetailDesc() {
        return languageTypeDetailDesc;
    }

    public String getMarkRole() {
        return markRole;
    }

    public String getNeedTimeLine() {
        return needTimeLine;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getOutputRequirement() {
        return outputRequirement;
    }

    public int getOutputType() {
        return outputType;
    }

    public String getPaidTime() {
        return paidTime;
    }

    public PayDetail getPayDetail() {
        return payDetail;
    }

    public String getPayLockStatus() {
        return payLockStatus;
    }

    /**
     * Amounts at order level are text, while PayDetail holds doubles, so arithmetic first needs
     * parsing; for example new BigDecimal("12.50") gives an exact value, and a null or empty
     * string must be handled before that.
     */
    public String getPayMoney() {
        return payMoney;
    }

    /**
     * Returns the remaining time exactly as last set. For example, 90000 means 90 seconds. The
     * value does not count down by itself, and 0 is both the default and what an unset field reads
     * as.
     */
    public long getPaymentCountdown() {
        return paymentCountdown;
    }

    public String getPreExpectedDuration() {
        return preExpectedDuration;
    }

    public int getPreExpectedHour() {
        return preExpectedHour;
    }

    /**
     * A null result is the not-applied case, so compare with "1".equals(getRefundStatus()) rather
     * than calling equals on the returned value.
     */
    public String getRefundStatus() {
        return refundStatus;
    }

    public int getRoleType() {
        return roleType;
    }

    public int getTradeType() {
        return tradeType;
    }

    public TranslationCapability getTranslationCapability() {
        return translationCapability;
    }

    /**
     * The codes are strings such as "1" and "2", so test with "1".equals(getType()); using ==
     * would compare references and can fail for equal text.
     */
    public String getType() {
        return type;
    }

    public boolean isSupportInsertImage() {
        return supportInsertImage;
    }

    public boolean isSupportReTrans() {
        return supportReTrans;
    }

    public boolean isSupportRegularity() {
        return supportRegularity;
    }

    public boolean isSupportShareQR() {
        return supportShareQR;
    }

    public boolean isSupportToManual() {
        return supportToManual;
    }

    /**
     * Stores the caller's list without copying it, so later additions or removals on that list
     * show through getAudioList, and passing null clears the audio list.
     */
    public void setAudioList(List<Audio> audioList) {
        this.audioList = audioList;
    }

    public void setCnEnMixed(int cnEnMixed) {
        this.cnEnMixed = cnEnMixed;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public void setEstablishTime(long establishTime) {
        this.establishTime = establishTime;
    }

    public void setExpectedTime(long expectedTime) {
        this.expectedTime = expectedTime;
    }

    public void setFieldNotesMinute(String fieldNotesMinute) {
        this.fieldNotesMinute = fieldNotesMinute;
    }

    public void setFilterModalWord(int filterModalWord) {
        this.filterModalWord = filterModalWord;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setIdleOrder(int idleOrder) {
        this.idleOrder = idleOrder;
    }

    public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    /**
     * No range check is made; any int is stored, including values outside the documented codes.
     */
    public void setLanguage(int language) {
        this.language = language;
    }

    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    public void setLanguageTypeDetailDesc(String languageTypeDetailDesc) {
        this.languageTypeDetailDesc = languageTypeDetailDesc;
    }

    public void setMarkRole(String markRole) {
        this.markRole = markRole;
    }

    public void setNeedTimeLine(String needTimeLine) {
        this.needTimeLine = needTimeLine;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setOutputRequirement(String outputRequirement) {
        this.outputRequirement = outputRequirement;
    }

    public void setOutputType(int outputType) {
        this.outputType = outputType;
    }

    public void setPaidTime(String paidTime) {
        this.paidTime = paidTime;
    }

    public void setPayDetail(PayDetail payDetail) {
        this.payDetail = payDetail;
    }

    public void setPayLockStatus(String payLockStatus) {
        this.payLockStatus = payLockStatus;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setPaymentCountdown(long paymentCountdown) {
        this.paymentCountdown = paymentCountdown;
    }

    public void setPreExpectedDuration(String preExpectedDuration) {
        this.preExpectedDuration = preExpectedDuration;
    }

    public void setPreExpectedHour(int preExpectedHour) {
        this.preExpectedHour = preExpectedHour;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setSupportInsertImage(boolean supportInsertImage) {
        this.supportInsertImage = supportInsertImage;
    }

    public void setSupportReTrans(boolean supportReTrans) {
        this.supportReTrans = supportReTrans;
    }

    public void setSupportRegularity(boolean supportRegularity) {
        this.supportRegularity = supportRegularity;
    }

    public void setSupportShareQR(boolean supportShareQR) {
        this.supportShareQR = supportShareQR;
    }

    public void setSupportToManual(boolean supportToManual) {
        this.supportToManual = supportToManual;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    /**
     * Replaces the whole capability object by reference; passing null removes it.
     */
    public void setTranslationCapability(TranslationCapability translationCapability) {
        this.translationCapability = translationCapability;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Payment breakdown whose amounts are doubles, so an unset amount reads as 0.0 and cannot be
     * told apart from a real zero, while the discount stays text and may be null.
     */
    public static class PayDetail implements Serializable {


        private static final long serialVersionUID = 1L;

        private double couponPrice;
        private double quotaPrice;
        private String svipDiscount;

        public double getCouponPrice() {
            return couponPrice;
        }

        public double getQuotaPrice() {
            return quotaPrice;
        }

        public String getSvipDiscount() {
            return svipDiscount;
        }

        public void setCouponPrice(double couponPrice) {
            this.couponPrice = couponPrice;
        }

        public void setQuotaPrice(double quotaPrice) {
            this.quotaPrice = quotaPrice;
        }

        public void setSvipDiscount(String svipDiscount) {
            this.svipDiscount = svipDiscount;
        }
    }

    /**
     * Invoice and delivery details attached to the order; every field is a nullable string with no
     * format check here.
     */
    public static class InvoiceInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * 发票抬头
         */
        private String invoiceTitle;
        /**
         * 收件人地址
         */
        private String takerAddr;
        /**
         * 收件人姓名
         */
        private String takerName;
        /**
         * 收件人电话
         */
        private String takerTel;
        /**
         * 纳税人识别号
         */
        private String taxpayerRegNum;

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public String getTakerAddr() {
            return takerAddr;
        }

        public String getTakerName() {
            return takerName;
        }

        public String getTakerTel() {
            return takerTel;
        }

        public String getTaxpayerRegNum() {
            return taxpayerRegNum;
        }

        public void setInvoiceTitle(String invoiceTitle) {
            this.invoiceTitle = invoiceTitle;
        }

        public void setTakerAddr(String takerAddr) {
            this.takerAddr = takerAddr;
        }

        public void setTakerName(String takerName) {
            this.takerName = takerName;
        }

        public void setTakerTel(String takerTel) {
            this.takerTel = takerTel;
        }

        public void setTaxpayerRegNum(String taxpayerRegNum) {
            this.taxpayerRegNum = taxpayerRegNum;
        }
    }

    /**
     * Pairs a source name and int type with a list of targets, each one being a name plus an int
     * type; the class itself sets no link between source and targets.
     */
    public static class TranslationCapability implements Serializable {
        private static final long serialVersionUID = 1L;

        private String sourceName;

        private int sourceType;

        /**
         * Null until setTargets is called; the setter stores the given list without copying it.
         */
        private List<TranslationTarget> targets;

        public String getSourceName() {
            return sourceName;
        }

        public int getSourceType() {
            return sourceType;
        }

        public List<TranslationTarget> getTargets() {
            return targets;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public void setTargets(List<TranslationTarget> targets) {
            this.targets = targets;
        }
    }

    /**
     * One audio entry in the order's audioList. It carries its own status strings, feature flags,
     * an estimate in both text and object form, and a list of per-language translation entries.
     */
    public static class Audio implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * 音频名称
         */
        private String audioName;
        /**
         * 时间
         */
        private String audioTime;
        /**
         * 音频id
         */
        private String audioId;

        /**
         * 转写状态
         */
        private String transcriptStatus;
        /**
         * 是否支持规整参数设置
         */
        private boolean supportRegularity;
        /**
         * 音频标题
         */
        private String audioTitle;
        /**
         * 文件id
         */
        private String fileId;

        /**
         * 评估的结果
         */
        private String estimateResultRaw;

        /**
         * Held separately from estimateResultRaw: neither setter updates the other, so the two can
         * disagree unless the code that fills them keeps them in step.
         */
        private EstimateResult estimateResult;

        /**
         * 是否打开说话人分离
         */
        private boolean openSpeaker;
        /**
         * 是否打开时间戳
         */
        private boolean openTimeStamp;

        /**
         * 当前音频的翻译状态
         */
        private int openTranslate;


        /**
         * A separate string from orderAudioFrom; nothing here derives one from the other, so each
         * must be set on its own.
         */
        private String audioFrom;
        /**
         * 当前音频录制方式： 1、实时转写，2、硬件（预留字段），3、上传文件 预录音
         */
        private String orderAudioFrom;
        /**
         * 音频时长
         */
        private String audioDurationMs;


        /**
         * 分享配置,标准（0）和精简（1）
         */
        private String shareSaveConfig;

        /**
         * Plain nullable string with no documented format; it is stored and returned unchanged.
         */
        private String recordLocation;

        /**
         * 翻译信息
         */
        private List<AudioTranslation> translationInfos;

        /**
         * The duration is text, so numeric use needs Long.parseLong or similar, and null or empty
         * input must be handled first to avoid an exception.
         */
        public String getAudioDurationMs() {
            return audioDurationMs;
        }

        public String getAudioFrom() {
            return audioFrom;
        }

        public String getAudioId() {
            return audioId;
        }

        public String getAudioName() {
            return audioName;
        }

        public String getAudioTime() {
            return audioTime;
        }

        public String getAudioTitle() {
            return audioTitle;
        }

        public EstimateResult getEstimateResult() {
            return estimateResult;
        }

        public String getEstimateResultRaw() {
            return estimateResultRaw;
        }

        public String getFileId() {
            return fileId;
        }

        /**
         * An int status with no documented codes beyond the field comment; 0 is the default when
         * never set.
         */
        public int getOpenTranslate() {
            return openTranslate;
        }


        public String getOrderAudioFrom() {
            return orderAudioFrom;
        }

        public String getRecordLocation() {
            return recordLocation;
        }

        public String getShareSaveConfig() {
            return shareSaveConfig;
        }

        public String getTranscriptStatus() {
            return transcriptStatus;
        }

        public List<AudioTranslation> getTranslationInfos() {
            return translationInfos;
        }

        public boolean isOpenSpeaker() {
            return openSpeaker;
        }

        public boolean isOpenTimeStamp() {
            return openTimeStamp;
        }

        /**
         * This flag belongs to one audio and is independent of the order-level
         * isSupportRegularity; no code here reconciles the two.
         */
        public boolean isSupportRegularity() {
            return supportRegularity;
        }

        public void setAudioDurationMs(String audioDurationMs) {
            this.audioDurationMs = audioDurationMs;
        }

        public void setAudioFrom(String audioFrom) {
            this.audioFrom = audioFrom;
        }

        public void setAudioId(String audioId) {
            this.audioId = audioId;
        }

        public void setAudioName(String audioName) {
            this.audioName = audioName;
        }

        public void setAudioTime(String audioTime) {
            this.audioTime = audioTime;
        }

        public void setAudioTitle(String audioTitle) {
            this.audioTitle = audioTitle;
        }

        public void setEstimateResult(EstimateResult estimateResult) {
            this.estimateResult = estimateResult;
        }

        public void setEstimateResultRaw(String estimateResultRaw) {
            this.estimateResultRaw = estimateResultRaw;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setOpenSpeaker(boolean openSpeaker) {
            this.openSpeaker = openSpeaker;
        }

        public void setOpenTimeStamp(boolean openTimeStamp) {
            this.openTimeStamp = openTimeStamp;
        }

        public void setOpenTranslate(int openTranslate) {
            this.openTranslate = openTranslate;
        }

        public void setOrderAudioFrom(String orderAudioFrom) {
            this.orderAudioFrom = orderAudioFrom;
        }

        public void setRecordLocation(String recordLocation) {
            this.recordLocation = recordLocation;
        }

        public void setShareSaveConfig(String shareSaveConfig) {
            this.shareSaveConfig = shareSaveConfig;
        }

        public void setSupportRegularity(boolean supportRegularity) {
            this.supportRegularity = supportRegularity;
        }

        public void setTranscriptStatus(String transcriptStatus) {
            this.transcriptStatus = transcriptStatus;
        }

        /**
         * Stores the given list reference as is; changes to it later show through
         * getTranslationInfos.
         */
        public void setTranslationInfos(List<AudioTranslation> translationInfos) {
            this.translationInfos = translationInfos;
        }
    }

    /**
     * Audio quality and pricing estimate whose fields are all strings, including the reject
     * decision and both price values, so every numeric or boolean use needs parsing by the reader.
     */
    public static class EstimateResult implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * 语速(快)
         */
        private String speed;
        /**
         * 说话人数量
         */
        private String speakerQuantity;
        /**
         * 清晰度(模糊)
         */
        private String clarity;
        /**
         * 音量(低)
         */
        private String volume;
        /**
         * 噪音(多)
         */
        private String noise;
        /**
         * 特殊条件(多语言、TTS等条件)
         */
        private String special;
        /**
         * 预计单价
         */
        private String estimatedUnitPrice;
        /**
         * 拒单(true拒绝,false可接)
         */
        private String reject;
        /**
         * 拒单的类型
         */
        private String rejectFrom;
        /**
         * 方言(多)
         */
        private String dialect;
        /**
         * 预计费用
         */
        private String price;

        public String getClarity() {
            return clarity;
        }

        public String getDialect() {
            return dialect;
        }

        public String getEstimatedUnitPrice() {
            return estimatedUnitPrice;
        }

        public String getNoise() {
            return noise;
        }

        /**
         * Kept separately from estimatedUnitPrice; the class computes neither one from the other,
         * so any total must come already filled in.
         */
        public String getPrice() {
            return price;
        }

        /**
         * Returns text rather than a boolean; Boolean.parseBoolean(getReject()) is true only for
         * "true" ignoring case, and gives false for null, "false" or any other string.
         */
        public String getReject() {
            return reject;
        }

        public String getRejectFrom() {
            return rejectFrom;
        }

        public String getSpeakerQuantity() {
            return speakerQuantity;
        }

        public String getSpecial() {
            return special;
        }

        public String getSpeed() {
            return speed;
        }

        public String getVolume() {
            return volume;
        }

        public void setClarity(String clarity) {
            this.clarity = clarity;
        }

        public void setDialect(String dialect) {
            this.dialect = dialect;
        }

        public void setEstimatedUnitPrice(String estimatedUnitPrice) {
            this.estimatedUnitPrice = estimatedUnitPrice;
        }

        public void setNoise(String noise) {
            this.noise = noise;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setReject(String reject) {
            this.reject = reject;
        }

        public void setRejectFrom(String rejectFrom) {
            this.rejectFrom = rejectFrom;
        }

        public void setSpeakerQuantity(String speakerQuantity) {
            this.speakerQuantity = speakerQuantity;
        }

        public void setSpecial(String special) {
            this.special = special;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }
    }

    /**
     * One translation entry of an audio: an int language code paired with an int status, both
     * defaulting to 0 when unset.
     */
    public static class AudioTranslation implements Serializable {

        private static final long serialVersionUID = 1L;

        private int languageType;

        private int translateStatus;

        public int getLanguageType() {
            return languageType;
        }

        public int getTranslateStatus() {
            return translateStatus;
        }

        public void setLanguageType(int languageType) {
            this.languageType = languageType;
        }

        public void setTranslateStatus(int translateStatus) {
            this.translateStatus = translateStatus;
        }
    }

    /**
     * A single translation target made of a name and an int type code, used in the targets list of
     * TranslationCapability.
     */
    public static class TranslationTarget implements Serializable {
        private static final long serialVersionUID = 1L;

        private String targetName;
        private int targetType;

        public String getTargetName() {
            return targetName;
        }

        public int getTargetType() {
            return targetType;
        }

        public void setTargetName(String targetName) {
            this.targetName = targetName;
        }

        /**
         * Any int is accepted without validation.
         */
        public void setTargetType(int targetType) {
            this.targetType = targetType;
        }
    }
}
