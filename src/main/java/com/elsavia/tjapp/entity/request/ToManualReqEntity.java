/*
 * Request body for creating a manual transcription order: the order name, description, keyword and
 * output type are public fields set directly, while the audio list, language, SMS, folder and
 * output options go through accessors. toString gathers most of these values into one line for
 * logging.
 */
package com.elsavia.tjapp.entity.request;

import java.util.List;

/**
 * 转人工任务请求参数.
 */
public class ToManualReqEntity {

    /**
     * One entry per audio file sent with the order; stays null until setAudios is called.
     */
    private List<ToManualAudio> audios;
    private int languageType;
    private String fieldNotesMinute;
    private String folderId;
    private String needSms;
    public String orderName;
    public String description;
    public String smsPhone;
    public String keyword;
    public String outputType;
    private Integer outputRequirement;

    public List<ToManualAudio> getAudios() {
        return audios;
    }

    public String getFieldNotesMinute() {
        return fieldNotesMinute;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getLanguageType() {
        return languageType;
    }

    public String getNeedSms() {
        return needSms;
    }

    /**
     * Unboxes the Integer field, so calling this before setOutputRequirement, or after it was
     * given null, throws NullPointerException.
     */
    public int getOutputRequirement() {
        return outputRequirement;
    }

    public void setAudios(List<ToManualAudio> audios) {
        this.audios = audios;
    }

    public void setFieldNotesMinute(String fieldNotesMinute) {
        this.fieldNotesMinute = fieldNotesMinute;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    public void setNeedSms(String needSms) {
        this.needSms = needSms;
    }

    public void setOutputRequirement(Integer outputRequirement) {
        this.outputRequirement = outputRequirement;
    }

    @Override
    public String toString() {
        return "ToManualReqEntity{"
               + "orderName='" + orderName + '\''
               + ", description='" + description + '\''
               + ", keyword=" + keyword
               + ", outputType='" + outputType + '\''
               + ", needSms='" + needSms + '\''
               + ", outputRequirement=" + outputRequirement
               + ", languageType=" + languageType
               + ", audios=" + audios
               + '}';
    }

    /**
     * 音频信息实体类.
     */
    public static class ToManualAudio {
        private String audioFrom;
        private String audioId;
        private String audioName;
        private String keywordsId;

        public String getAudioFrom() {
            return audioFrom;
        }

        public String getAudioId() {
            return audioId;
        }

        public String getAudioName() {
            return audioName;
        }

        public String getKeywordsId() {
            return keywordsId;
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

        public void setKeywordsId(String keywordsId) {
            this.keywordsId = keywordsId;
        }
    }
}
