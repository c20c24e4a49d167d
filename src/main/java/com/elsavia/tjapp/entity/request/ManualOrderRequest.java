/*
 * Request body for creating an order from a recording, grouping top-level order fields with nested
 * objects for the file, payment benefits, creation options and manual-order options. The outer
 * class and its nested types are plain accessor holders with no validation and no defaults beyond
 * an empty image list, so a caller fills each part and attaches it through the matching setter.
 * Every type here implements Serializable, and all except Benefit pin an explicit
 * serialVersionUID.
 */
package com.elsavia.tjapp.entity.request;

import com.elsavia.tjapp.customui.recordlayout.RecordMark;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 录音文件 创建订单的请求入参
 */
public class ManualOrderRequest implements Serializable {
    /**
     * Kept fixed so Java serialization still accepts instances written before a field change;
     * editing this value makes older serialized forms fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 4997958523498622958L;

    private String audioFrom; //        音频来源

    private String orderName; //        订单名称

    private String orderType; //        订单类型

    private String folderId;


    /**
     * Held as a String here, while ReTransReqEntity keeps its languageType as an int.
     */
    private String languageType; //语言类型

    /**
     * The nested objects start null, so getFile and the other nested getters return null until the
     * matching setter is called.
     */
    private CreateOrderFileDTO file;

    private Benefit selectedPaymentBenefits;

    private CreateOrderOptionsDTO createOrderOptions; //订单配置
    private ManualOrderOptionsDTO manualOrderOptions;
    private String rttId;


    public String getAudioFrom() {
        return audioFrom;
    }

    public CreateOrderOptionsDTO getCreateOrderOptions() {
        return createOrderOptions;
    }

    public CreateOrderFileDTO getFile() {
        return file;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getLanguageType() {
        return languageType;
    }

    public ManualOrderOptionsDTO getManualOrderOptions() {
        return manualOrderOptions;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getRttId() {
        return rttId;
    }

    public Benefit getSelectedPaymentBenefits() {
        return selectedPaymentBenefits;
    }

    public void setAudioFrom(String audioFrom) {
        this.audioFrom = audioFrom;
    }

    public void setCreateOrderOptions(CreateOrderOptionsDTO createOrderOptions) {
        this.createOrderOptions = createOrderOptions;
    }

    public void setFile(CreateOrderFileDTO file) {
        this.file = file;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public void setManualOrderOptions(ManualOrderOptionsDTO manualOrderOptions) {
        this.manualOrderOptions = manualOrderOptions;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setRttId(String rttId) {
        this.rttId = rttId;
    }

    public void setSelectedPaymentBenefits(Benefit selectedPaymentBenefits) {
        this.selectedPaymentBenefits = selectedPaymentBenefits;
    }


    /**
     * Selected payment benefits as a type string plus a list of ids. Its fields are
     * package-private and it declares no serialVersionUID, so the JVM derives one from the class
     * shape and any change to its members alters that id.
     */
    public static class Benefit implements Serializable {
        String benefitType;
        /**
         * The getter and setter share this list reference without copying it.
         */
        List<String> selectedBenefitsIds;

        public String getBenefitType() {
            return benefitType;
        }

        public List<String> getSelectedBenefitsIds() {
            return selectedBenefitsIds;
        }

        public void setBenefitType(String benefitType) {
            this.benefitType = benefitType;
        }

        public void setSelectedBenefitsIds(List<String> selectedBenefitsIds) {
            this.selectedBenefitsIds = selectedBenefitsIds;
        }
    }

    /**
     * Describes the audio file attached to the order: ids, a name, a duration reported as a
     * string, a title strategy, images and a list of RecordMark values.
     */
    public static class CreateOrderFileDTO implements Serializable {
        private static final long serialVersionUID = -1565908336985943832L;
        /**
         * Kept as a String, so no numeric unit or format is enforced here.
         */
        private String clientReportedOriginalDuration;

        private String fileId;

        private String fileName;

        private String hotwordsId;

        private String recordLc;

        private String smartTitleStrategy;

        /**
         * Starts as an empty ArrayList so getImages returns a list that can be added to directly;
         * setImages replaces it, and passing null makes getImages return null.
         */
        private List<ImageBean> images = new ArrayList<>();
        /**
         * Unlike images, this list starts null until setSuijiList is called.
         */
        private List<RecordMark> suijiList;

        public String getClientReportedOriginalDuration() {
            return clientReportedOriginalDuration;
        }

        public String getFileId() {
            return fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public String getHotwordsId() {
            return hotwordsId;
        }

        /**
         * Returns the stored list itself, so adding to it changes this object's images.
         */
        public List<ImageBean> getImages() {
            return images;
        }

        public String getRecordLc() {
            return recordLc;
        }

        public String getSmartTitleStrategy() {
            return smartTitleStrategy;
        }

        public List<RecordMark> getSuijiList() {
            return suijiList;
        }

        public void setClientReportedOriginalDuration(String clientReportedOriginalDuration) {
            this.clientReportedOriginalDuration = clientReportedOriginalDuration;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setHotwordsId(String hotwordsId) {
            this.hotwordsId = hotwordsId;
        }

        public void setImages(List<ImageBean> images) {
            this.images = images;
        }

        public void setRecordLc(String recordLc) {
            this.recordLc = recordLc;
        }

        public void setSmartTitleStrategy(String smartTitleStrategy) {
            this.smartTitleStrategy = smartTitleStrategy;
        }

        public void setSuijiList(List<RecordMark> suijiList) {
            this.suijiList = suijiList;
        }
    }

    /**
     * One image tied to the order file, with a file id, integer width and height and a long
     * timeOffset; the id is null and the three numbers are 0 until set.
     */
    public static class ImageBean implements Serializable {
        private static final long serialVersionUID = 7689467633607651986L;
        private String fileId;

        private int height;

        private long timeOffset;

        private int width;

        public String getFileId() {
            return fileId;
        }

        public int getHeight() {
            return height;
        }

        public long getTimeOffset() {
            return timeOffset;
        }

        public int getWidth() {
            return width;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setTimeOffset(long timeOffset) {
            this.timeOffset = timeOffset;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Manual-order options held as four strings, including the output type; none of them is parsed
     * or checked here.
     */
    public static class ManualOrderOptionsDTO implements Serializable {

        private static final long serialVersionUID = 3516512260988963783L;
        private String fieldNotesMinute;//现场速记纪要
        private String needSms;//短信通知
        private String outputRequirement; //输出要求
        private String outputType;

        public String getFieldNotesMinute() {
            return fieldNotesMinute;
        }

        public String getNeedSms() {
            return needSms;
        }

        public String getOutputRequirement() {
            return outputRequirement;
        }

        public String getOutputType() {
            return outputType;
        }

        public void setFieldNotesMinute(String fieldNotesMinute) {
            this.fieldNotesMinute = fieldNotesMinute;
        }

        public void setNeedSms(String needSms) {
            this.needSms = needSms;
        }

        public void setOutputRequirement(String outputRequirement) {
            this.outputRequirement = outputRequirement;
        }

        public void setOutputType(String outputType) {
            this.outputType = outputType;
        }
    }


    /**
     * Order creation options: a denoise flag, a professional field and a target translation
     * language abbreviation.
     */
    public static class CreateOrderOptionsDTO implements Serializable {
        private static final long serialVersionUID = 634884057746271555L;
        /**
         * Primitive boolean, so it is false unless setAutoDenoiseEnabled(true) is called.
         */
        private boolean autoDenoiseEnabled;//  是否自动降噪

        private String professionalField;//行业领域

        private String translateLanguageAbbr;//目标翻译语言

        /**
         * Returns the primitive autoboxed to Boolean, so the result is never null even though the
         * return type allows null.
         */
        public Boolean getAutoDenoiseEnabled() {
            return autoDenoiseEnabled;
        }

        public String getProfessionalField() {
            return professionalField;
        }

        public String getTranslateLanguageAbbr() {
            return translateLanguageAbbr;
        }

        /**
         * Takes a primitive, so a Boolean read from getAutoDenoiseEnabled is unboxed when passed
         * back in.
         */
        public void setAutoDenoiseEnabled(boolean autoDenoiseEnabled) {
            this.autoDenoiseEnabled = autoDenoiseEnabled;
        }

        public void setProfessionalField(String professionalField) {
            this.professionalField = professionalField;
        }

        public void setTranslateLanguageAbbr(String translateLanguageAbbr) {
            this.translateLanguageAbbr = translateLanguageAbbr;
        }
    }
}
