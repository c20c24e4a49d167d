/*
 * Holds the estimate for one audio or video file: price and accuracy strings, descriptive fields,
 * a reject flag with its source, and seven quality codes (noise, volume, clarity, dialect,
 * special, speed, speakerQuantity). Every field is a string, filled only through its setter. The
 * two reason methods read the reject flag and the codes and build one comma-joined label from
 * them. They never write a field, so they can be called any number of times once the setters have
 * run.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding, removing
 * or retyping members changes that id for serialized instances.
 */
public class EstimateResult implements Serializable {

    /**
     * 预估单价
     */
    private String estimatedUnitPrice;
    /**
     * 预估准确率
     */
    private String estimateAccuracy;
    /**
     * 预估准确率原因
     */
    private String estimateAccuracyReason;
    /**
     * 领域
     */
    private String domain;
    /**
     * 内容类型
     */
    private String contentType;
    /**
     * 场景描述
     */
    private String senceDesc;
    /**
     * 基础报价
     */
    private String baseUnitPrice;
    /**
     * 费用价格
     */
    private String price;
    /**
     * 预估转写时长
     */
    private String transTime;
    /**
     * 音质类型
     */
    private String qualityType;
    /**
     * 是否可转写 1时为不可转写
     */
    private String reject;
    /**
     * 不可转写的来源
     */
    private String rejectFrom;
    /**
     * 音频噪音 -1表示不可转写的原因
     */
    private String noise;
    /**
     * 音频音量 -1表示不可转写的原因
     */
    private String volume;
    /**
     * 音频清晰度
     */
    private String clarity;
    /**
     * 音频口音 -1表示不可转写的原因
     */
    private String dialect;
    /**
     * 音频专业词汇 -1表示不可转写的原因
     */
    private String special;
    /**
     * 音频语速 -1表示不可转写的原因
     */
    private String speed;
    /**
     * 音频发言人数
     */
    private String speakerQuantity;

    /**
     * Builds the reason text in two modes chosen by reject. When reject is "1", only codes equal
     * to "-1" add a label, in the fixed order noise, volume, dialect, speed, special,
     * speakerQuantity. Otherwise each of those six codes adds one label for "-1", "0", "1" or "2".
     * Codes that are null or hold any other string add nothing.
     */
    public String getAllReason() {
        // Starting from the empty string keeps every concatenation free of a literal "null" and
        // lets the length checks below tell whether any label was added.
        String result ="";
        // Calling equals on the literal means a null reject is not an error; null and every value
        // other than "1" take the else branch.
        if ("1".equals(reject)) {

            if ("-1".equals(noise)) {
                result = result + "背景噪音大,";
            }
            if ("-1".equals(volume)) {
                result = result + "音频无声音,";
            }
            if ("-1".equals(dialect)) {
                result = result + "方言/非中文,";
            }
            if ("-1".equals(speed)) {
                result = result + "语速过快,";
            }
            if ("-1".equals(special)) {
                result = result + "专业词汇过多,";
            }
            if ("-1".equals(speakerQuantity)) {
                result = result + "发言人众多,";
            }

            // The generic unclear-audio message is used only when no code was "-1" and rejectFrom
            // is non-null. For example, reject "1" with all codes "0" and rejectFrom set gives
            // that message with its trailing comma trimmed. The same case with rejectFrom null
            // returns "".
            if (result.length() == 0 && rejectFrom != null) {
                result = "您的音频不清晰，无法转写,";
            }

        } else {
            // If all seven codes are exactly "0", the fixed standard label is returned at once and
            // the trim step is skipped. A single null or non-"0" code makes this test fail and the
            // per-code labels follow. clarity takes part only in this test; no step in either
            // branch appends a label for it.
            if ("0".equals(noise) && "0".equals(volume) && "0".equals(clarity) && "0".equals(dialect)
                    && "0".equals(speed) && "0".equals(special) && "0".equals(speakerQuantity)) {
                return "标准音视频";
            }


            // Each code adds at most one label because of the else-if chain. Example: noise "1",
            // volume "0", others null gives "略带背景噪音,音量正常," before trimming.
            if ("-1".equals(noise)) {
                result = result + "背景噪音大,";
            } else if ("0".equals(noise)) {
                result = result + "无背景噪音,";
            } else if ("1".equals(noise)) {
                result = result + "略带背景噪音,";
            } else if ("2".equals(noise)) {
                result = result + "背景噪音较大,";
            }


            if ("-1".equals(volume)) {
                result = result + "音频无声音,";
            } else if ("1".equals(volume)) {
                result = result + "音量稍低,";
            } else if ("0".equals(volume)) {
                result = result + "音量正常,";
            } else if ("2".equals(volume)) {
                result = result + "音量微弱/吐字不清,";
            }

            if ("-1".equals(dialect)) {
                result = result + "方言/非中文,";
            } else if ("1".equals(dialect)) {
                result = result + "稍带口音,";
            } else if ("0".equals(dialect)) {
                result = result + "标准普通话,";
            } else if ("2".equals(dialect)) {
                result = result + "口音较重/方言,";
            }

            // Codes "1" and "2" append the same text here, so the output does not tell those two
            // speed codes apart.
            if ("-1".equals(speed)) {
                result = result + "语速过快,";
            } else if ("0".equals(speed)) {
                result = result + "语速适中,";
            } else if ("1".equals(speed)) {
                result = result + "语速稍快,";
            } else if ("2".equals(speed)) {
                result = result + "语速稍快,";
            }

            if ("-1".equals(special)) {
                result = result + "专业词汇过多,";
            } else if ("0".equals(special)) {
                result = result + "无专业词汇,";
            } else if ("1".equals(special)) {
                result = result + "少量专业词汇,";
            } else if ("2".equals(special)) {
                result = result + "专业词汇较多,";
            }

            // In this branch "-1" appends a different speaker label from the one the reject branch
            // appends for the same code.
            if ("-1".equals(speakerQuantity)) {
                result = result + "发音人较多,";
            } else if ("0".equals(speakerQuantity)) {
                result = result + "单人发音,";
            } else if ("1".equals(speakerQuantity)) {
                result = result + "2-5人发音,";
            } else if ("2".equals(speakerQuantity)) {
                result = result + "6人及以上发音,";
            }
        }

        // 去掉末尾的逗号
        if (result.length() > 0) {
            // Every appended label ends in an ASCII comma, so dropping one character removes
            // exactly that separator. Example: reject "1", noise "-1", speed "-1" builds
            // "背景噪音大,语速过快," and returns "背景噪音大,语速过快". The length check skips the empty result,
            // where substring(0, -1) would throw StringIndexOutOfBoundsException.
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public String getEstimatedUnitPrice() {
        return estimatedUnitPrice;
    }

    public String getEstimateAccuracy() {
        return estimateAccuracy;
    }

    public String getEstimateAccuracyReason() {
        return estimateAccuracyReason;
    }

    public String getBaseUnitPrice() {
        return baseUnitPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getTransTime() {
        return transTime;
    }

    public String getQualityType() {
        return qualityType;
    }

    /**
     * Returns the raw code; the reason methods treat only the exact string "1" as rejected.
     */
    public String getReject() {
        return reject;
    }

    public String getRejectFrom() {
        return rejectFrom;
    }

    /**
     * Returns the raw code as set; the reason methods map "-1" to "2" to labels and ignore any
     * other value.
     */
    public String getNoise() {
        return noise;
    }

    public String getVolume() {
        return volume;
    }

    public String getClarity() {
        return clarity;
    }

    public String getDialect() {
        return dialect;
    }

    public String getSpecial() {
        return special;
    }

    public String getSpeed() {
        return speed;
    }

    public String getSpeakerQuantity() {
        return speakerQuantity;
    }

    /**
     * Gives the same text as getAllReason for every field combination: same branches, same labels,
     * same order and the same final trim. A label changed in only one of the two methods makes
     * their outputs differ.
     */
    public String getReason() {
        String result ="";
        if ("1".equals(reject)) {

            if ("-1".equals(noise)) {
                result = result + "背景噪音大,";
            }
            if ("-1".equals(volume)) {
                result = result + "音频无声音,";
            }
            if ("-1".equals(dialect)) {
                result = result + "方言/非中文,";
            }
            if ("-1".equals(speed)) {
                result = result + "语速过快,";
            }
            if ("-1".equals(special)) {
                result = result + "专业词汇过多,";
            }
            if ("-1".equals(speakerQuantity)) {
                result = result + "发言人众多,";
            }

            // Same fallback as in getAllReason: it applies only when no "-1" code added a label
            // and rejectFrom is non-null.
            if (result.length() == 0 && rejectFrom != null) {
                result = "您的音频不清晰，无法转写,";
            }

        } else {
            // Same all-"0" shortcut as in getAllReason, including clarity, which adds no label
            // anywhere else.
            if ("0".equals(noise) && "0".equals(volume) && "0".equals(clarity) && "0".equals(dialect)
                    && "0".equals(speed) && "0".equals(special) && "0".equals(speakerQuantity)) {
                return "标准音视频";
            }


            if ("-1".equals(noise)) {
                result = result + "背景噪音大,";
            } else if ("0".equals(noise)) {
                result = result + "无背景噪音,";
            } else if ("1".equals(noise)) {
                result = result + "略带背景噪音,";
            } else if ("2".equals(noise)) {
                result = result + "背景噪音较大,";
            }


            if ("-1".equals(volume)) {
                result = result + "音频无声音,";
            } else if ("1".equals(volume)) {
                result = result + "音量稍低,";
            } else if ("0".equals(volume)) {
                result = result + "音量正常,";
            } else if ("2".equals(volume)) {
                result = result + "音量微弱/吐字不清,";
            }

            if ("-1".equals(dialect)) {
                result = result + "方言/非中文,";
            } else if ("1".equals(dialect)) {
                result = result + "稍带口音,";
            } else if ("0".equals(dialect)) {
                result = result + "标准普通话,";
            } else if ("2".equals(dialect)) {
                result = result + "口音较重/方言,";
            }

            if ("-1".equals(speed)) {
                result = result + "语速过快,";
            } else if ("0".equals(speed)) {
                result = result + "语速适中,";
            } else if ("1".equals(speed)) {
                result = result + "语速稍快,";
            } else if ("2".equals(speed)) {
                result = result + "语速稍快,";
            }

            if ("-1".equals(special)) {
                result = result + "专业词汇过多,";
            } else if ("0".equals(special)) {
                result = result + "无专业词汇,";
            } else if ("1".equals(special)) {
                result = result + "少量专业词汇,";
            } else if ("2".equals(special)) {
                result = result + "专业词汇较多,";
            }

            if ("-1".equals(speakerQuantity)) {
                result = result + "发音人较多,";
            } else if ("0".equals(speakerQuantity)) {
                result = result + "单人发音,";
            } else if ("1".equals(speakerQuantity)) {
                result = result + "2-5人发音,";
            } else if ("2".equals(speakerQuantity)) {
                result = result + "6人及以上发音,";
            }
        }

        // 去掉末尾的逗号
        if (result.length() > 0) {
            // Removes the trailing ASCII comma left by the last label; an empty result is returned
            // unchanged.
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public String getDomain() {
        return domain;
    }

    public String getContentType() {
        return contentType;
    }

    public String getSenceDesc() {
        return senceDesc;
    }

    public void setEstimatedUnitPrice(String estimatedUnitPrice) {
        this.estimatedUnitPrice = estimatedUnitPrice;
    }

    public void setEstimateAccuracy(String estimateAccuracy) {
        this.estimateAccuracy = estimateAccuracy;
    }

    public void setEstimateAccuracyReason(String estimateAccuracyReason) {
        this.estimateAccuracyReason = estimateAccuracyReason;
    }

    public void setBaseUnitPrice(String baseUnitPrice) {
        this.baseUnitPrice = baseUnitPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public void setQualityType(String qualityType) {
        this.qualityType = qualityType;
    }

    /**
     * The value set here decides which mode the reason methods use; only "1" selects the reject
     * mode.
     */
    public void setReject(String reject) {
        this.reject = reject;
    }

    /**
     * rejectFrom matters to the reason methods only as null or non-null, and only in reject mode
     * when no code is "-1".
     */
    public void setRejectFrom(String rejectFrom) {
        this.rejectFrom = rejectFrom;
    }

    public void setNoise(String noise) {
        this.noise = noise;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * clarity is read only by the all-"0" test in the reason methods.
     */
    public void setClarity(String clarity) {
        this.clarity = clarity;
    }

    public void setDialect(String dialect) {
        this.dialect = dialect;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setSpeakerQuantity(String speakerQuantity) {
        this.speakerQuantity = speakerQuantity;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setSenceDesc(String senceDesc) {
        this.senceDesc = senceDesc;
    }
}
