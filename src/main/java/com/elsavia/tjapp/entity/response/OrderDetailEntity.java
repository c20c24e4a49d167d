/*
 * Extends the order-row model with the extra fields of a single order's detail view, and turns its
 * raw codes into display text. Most derived getters read string codes such as orderstatus, type or
 * refundStatus, look up a string resource for each recognised value, and let later checks
 * overwrite earlier ones, so the order of the if blocks decides which text wins. Several values
 * exist twice, once here and once inherited (refundStatus, payMoney/paymoney, orderId/orderid,
 * markRole/markrole, needTimeLine/needtimeline), and each getter reads one specific copy. The
 * audio-length getters sum the inherited audioInfos list.
 */
package com.elsavia.tjapp.entity.response;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.ResultCodes;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import app.editor.TranslateSource;

import log.AppLogger;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable like its parent; fields marked transient, such as refundStatus, are left out of
 * Java serialization.
 */
public class OrderDetailEntity extends OrderItemEntity implements Serializable
{

    private PayDetail payDetail;

    //服务单详情 反馈接口字段。

    private boolean success;

    private String servicetime = "";//服务完成时间

    protected String folderId;//文件夹id


    protected String fileSource;//文件来源描述

    /**
     * Defaults to "" rather than null, as do servicetime, payMoney and orderId, so their getters
     * return a non-null string until a setter stores null.
     */
    private String estimatetime = "";

    private long paymentCountdown = 0;//付款倒计时

    protected String outputRequirement;

    protected TranslateSource supportTranslations;

    protected boolean supportReTrans;//重新翻译

    private boolean freeOrder;

    private boolean supportShareQR;

    private boolean supportToManual;

    private boolean workTime;

    /**
     * Read by getLanguage, where 1 selects the language_cn text and 2 selects the language_en
     * text; any other value gives an empty label unless an earlier case in that method applies.
     */
    private int language;

    /**
     * getOrderType shows outtype_2 for 2 and outtype_1 for every other value, including the
     * default 0.
     */
    private int outputType;

    private InvoiceInfo invoiceInfo;

    private int languageType;

    /**
     * The default -1 matches no case in getTradeTypeStr, which then returns an empty string unless
     * corpName is set.
     */
    private int tradeType = -1;  //1、3 支付宝    2、4 微信

    /**
     * Separate from the inherited markrole field; getOrderType compares this copy, not the
     * inherited one, with outtype_role.
     */
    private String markRole;  //是否标注角色

    /**
     * Separate from the inherited needtimeline field; getOrderType compares this copy with
     * outtype_time.
     */
    private String needTimeLine; //是否需要声文对齐

    /**
     * Fixed "1" marker that getOrderType compares with needTimeLine, as outtype_role does with
     * markRole; equals is called on the constant, so a null flag just fails the match.
     */
    private final String outtype_time = "1";

    private final String outtype_role = "1";

    /**
     * Returned raw by getPayMoney; getPayMoneyDes formats the inherited paymoney instead, so the
     * two getters can report different amounts.
     */
    private String payMoney = "";

    private int isIdleOrder = 0;

    /**
     * Written by setOrderId; getOrderId returns the inherited orderid instead, so this field is
     * not what getOrderId reports.
     */
    private String orderId = "";

    /**
     * Hides the parent's private refundStatus; the overridden getter and setter both use this
     * copy, so getOrderStatus sees what was set through setRefundStatus on this object. After Java
     * deserialization it is null rather than "", which the constant-first equals checks in
     * getOrderStatus tolerate.
     */
    private transient String refundStatus = "";

    /**
     * 是否支持插入图片
     */
    protected boolean supportInsertImage;
    protected boolean supportRegularity;//正式稿规范

    protected String fieldNotesMinute;//现场笔记


    //返回要显示送审文件数量
    public String getAudioSize()
    {
        // Fills the how_many format with the number of entries in audioInfos; a null list is
        // reported as "0" so text is always produced.
        if (audioInfos == null)
        {
            return StringUtils2.getFormattedString(R.string.how_many, "0");
        }
        return StringUtils2.getFormattedString(R.string.how_many, "" + audioInfos.size());
    }


    //返回底部按钮的描述
    public String getBottomReqDes()
    {
        // Status "2" sets now_pay, then a status matched by containsAnyOf with "4" overwrites it
        // with chekc_result; any other status leaves an empty string.
        String statusStr = "";

        // 当状态为待支付的时候 支付按钮就显示。
        if (StringUtils2.isEqualTrimmed(orderstatus, "2"))
        {
            statusStr = StringUtils2.getAppString(R.string.now_pay);
        }
        // 当状态为待审核的时候， 就显示"查看结果"
        if (StringUtils2.containsAnyOf(orderstatus, "4"))
        {
            statusStr = StringUtils2.getAppString(R.string.chekc_result);
        }

        return statusStr;
    }


    //返回订单完结时间
    public String getEstimatetime()
    {
        return estimatetime;
    }

    public String getFieldNotesMinute()
    {
        return fieldNotesMinute;
    }

    //返回文件来源描述
    public String getFileSource()
    {
        return fileSource;
    }

    //返回文件夹id
    public String getFolderId()
    {
        return folderId;
    }

    public InvoiceInfo getInvoiceInfo()
    {
        return invoiceInfo;
    }

    public int getIsIdleOrder()
    {
        return isIdleOrder;
    }

    public String getLanguage()
    {
        // Priority order: isCnEnMixed equal to 1 gives the fixed mixed-language text, then a
        // non-blank inherited languageTypeDetailDesc, then the language code combined with
        // getTypeDetailDesc. Example: language 2 with type "1" gives the machine_trans_old text,
        // "-", then the language_en text.
        String str = "";
        if (this.isCnEnMixed == 1)
        {
            str = "机器快转-中英混合";
        }
        // 翻译订单的 语言
        else if (!StringUtils2.isBlank(super.languageTypeDetailDesc))
        {
            str = super.languageTypeDetailDesc;
        }
        else
        {
            if (this.language == 1)
            {
                String cnStr = ResourceUtils.getString(R.string.language_cn) + getTypeDetailDesc();
                // isCnEnMixed is already known not to be 1 in this branch, so cnStr is the value
                // stored.
                str = this.isCnEnMixed != 1 ? cnStr : "机器快转-中英混合";
            }
            else if (this.language == 2)
            {
                // str is still empty here, so += builds the type text, a dash and the English
                // label in that order.
                str += getTypeDetailDesc() + "-" + ResourceUtils.getString(R.string.language_en);
            }
        }
        return str;
    }


    //返回转写语言类型
    public int getLanguageType()
    {
        return languageType;
    }

    //返回是否标注角色
    public String getMarkRole()
    {
        return markRole;
    }

    //返回是否需要声文同步
    public String getNeedTimeLine()
    {
        return needTimeLine;
    }

    public int getO_Language()
    {
        return this.language;
    }

    public String getOrderId()
    {
        // Reads the inherited orderid, which setOrderid fills, not the orderId field written by
        // setOrderId.
        return this.orderid;
    }

    //返回订单状态
    public String getOrderStatus()
    {
        // Starts from a fixed unknown-status text; each later match replaces it, and the status
        // "4" check runs last, so it wins over every earlier match.
        String str = "未知状态";

        if (StringUtils2.isEqualTrimmed(orderstatus, "1"))
        {
            str = StringUtils2.getAppString(R.string.order_check);
        }

        if (StringUtils2.isEqualTrimmed(orderstatus, "2"))
        {
            str = StringUtils2.getAppString(R.string.order_waitpay);

        }

        if (StringUtils2.isEqualTrimmed(orderstatus, "3"))
        {
            str = StringUtils2.getAppString(R.string.my_orderform_center);
        }


        // For statuses listed in ResultCodes.errorCodesFull the closed text is refined by refund
        // state: "-1", "0", "1" and "2" select the fund_fail, fund_wait, fund_ing and
        // fund_complete texts; any other refund value keeps order_shutdown.
        if (StringUtils2.containsAnyOf(orderstatus, ResultCodes.errorCodesFull))
        {
            str = StringUtils2.getAppString(R.string.order_shutdown);
            // getRefundStatus resolves to this class's override, so the refund value tested here
            // is the subclass field.
            if ("-1".equals(getRefundStatus()))
            {
                str = ResourceUtils.getString(R.string.my_orderform_fund_fail);
            }
            else if ("0".equals(getRefundStatus()))
            {
                str = ResourceUtils.getString(R.string.my_orderform_fund_wait);
            }
            else if ("1".equals(getRefundStatus()))
            {
                str = ResourceUtils.getString(R.string.my_orderform_fund_ing);
            }
            else if ("2".equals(getRefundStatus()))
            {
                str = ResourceUtils.getString(R.string.my_orderform_fund_complete);
            }
        }

        if (StringUtils2.isEqualTrimmed(orderstatus, "4"))
        {
            str = StringUtils2.getAppString(R.string.order_complete);
        }
        return str;
    }

    public String getOrderType()
    {
        // Example: outputType 2, needTimeLine "1" and markRole "1" yields outtype_2, then
        // outtype_4, then outtype_3; the time suffix is always appended before the role suffix.
        String orderType = ResourceUtils.getString(R.string.outtype_1);
        if (outputType == 2)
        {
            orderType = ResourceUtils.getString(R.string.outtype_2);
        }
        if (outtype_time.equals(needTimeLine))
        {
            orderType += ResourceUtils.getString(R.string.outtype_4);
        }
        if (outtype_role.equals(markRole))
        {
            orderType += ResourceUtils.getString(R.string.outtype_3);
        }
        return orderType;
    }

    //返回原始价格信息，如果原始价格为空，返回无金额的描述
    public String getOriginalPriceDes()
    {
        // Unlike the inherited getOriginalPriceStr, a blank price here returns the no_money text
        // instead of a formatted "0.00".
        String str = originalprice;
        if (!StringUtils2.isBlank(str))
        {
            return StringUtils2.getFormattedString(R.string.home_item_money, str);
        }
        else
        {
            return StringUtils2.getAppString(R.string.no_money);
        }
    }


    //返回导出格式要求
    public String getOutputRequirement()
    {
        return outputRequirement;
    }

    //返回输出类型
    public int getOutputType()
    {
        return outputType;
    }

    public PayDetail getPayDetail()
    {
        return payDetail;
    }

    public String getPayMoney()
    {
        return payMoney;
    }

    //返回支付金额
    public String getPayMoneyDes()
    {
        // Formats the inherited paymoney, not this class's payMoney field; a blank amount gives
        // the no_money text.
        String str = paymoney;
        if (!StringUtils2.isBlank(str))
        {
            return StringUtils2.getFormattedString(R.string.home_item_money, str);
        }
        else
        {
            return StringUtils2.getAppString(R.string.no_money);
        }
    }


    public long getPaymentCountdown()
    {
        return paymentCountdown;
    }

    /**
     * Overridden together with setRefundStatus so both use this class's refundStatus; without the
     * pair, parent code would read and write the hidden parent field instead.
     */
    @Override
    public String getRefundStatus()
    {
        return refundStatus;
    }

    //返回更新的服务时间
    public String getServicetime()
    {
        return servicetime;
    }

    //返回订单状态描述
    public String getStatusDesc()
    {
        // Status "4" matches none of these checks and returns ""; getStatusWidthCompleteDesc adds
        // that case. Later checks overwrite earlier ones, so the error-code check has the last
        // say.
        String str = "";

        if (StringUtils2.isEqualTrimmed(orderstatus, "1"))
        {
            str = StringUtils2.getAppString(R.string.order_check);
        }

        if (StringUtils2.isEqualTrimmed(orderstatus, "2"))
        {
            str = StringUtils2.getAppString(R.string.wait_pay);
        }


        if (StringUtils2.isEqualTrimmed(orderstatus, "3"))
        {
            str = StringUtils2.getAppString(R.string.order_handle);
        }

        if (StringUtils2.containsAnyOf(orderstatus, ResultCodes.errorCodesFull))
        {
            str = StringUtils2.getAppString(R.string.order_shut);
        }

        return str;
    }


    //返回完成状态的描述
    public String getStatusWidthCompleteDesc()
    {
        // Reuses getStatusDesc and only replaces the result for status "4", so every other status
        // gives exactly the same text as getStatusDesc.
        String str = getStatusDesc();
        if (StringUtils2.isEqualTrimmed(orderstatus, "4"))
        {
            str = StringUtils2.getAppString(R.string.order_complete);
        }
        return str;
    }

    public boolean getSupportReTrans()
    {
        return supportReTrans;
    }


    public TranslateSource getSupportTranslations()
    {
        return supportTranslations;
    }

    //返回送审文件时长  格式化为 00:00:00
    public String getTotalAudioTime()
    {
        // Sums the audiotime of every entry as a long and formats the total with
        // DateTimeUtils.formatSignedDuration. One unparsable or null audiotime throws
        // NumberFormatException, which makes the whole result "00:00:00" and discards the entries
        // already added. Example: values "1000" and "x" give "00:00:00".
        long timeCount = 0;
        String mTimelong = null;
        try
        {
            if (audioInfos != null && audioInfos.size() > 0)
            {
                for (int i = 0; i < audioInfos.size(); i++)
                {
                    AudioInfo entity = audioInfos.get(i);
                    timeCount += Long.parseLong(entity.getAudiotime());
                }
            }
            mTimelong = DateTimeUtils.formatSignedDuration(timeCount);
        } catch (NumberFormatException e)
        {
            e.printStackTrace();
            AppLogger.error("time duration error", "----");
            mTimelong = "00:00:00";
        }
        return mTimelong;
    }

    //返回送审文件时长  返回毫秒
    public long getTotalAudioTimeMs()
    {
        // Same summation as getTotalAudioTime, but on a parse failure it returns the partial sum
        // reached before the bad entry instead of zero. Example: "1000", "x", "500" returns 1000;
        // a null or empty list returns 0.
        long timeCount = 0;
        try
        {
            if (audioInfos != null && audioInfos.size() > 0)
            {
                for (int i = 0; i < audioInfos.size(); i++)
                {
                    AudioInfo entity = audioInfos.get(i);
                    timeCount += Long.parseLong(entity.getAudiotime());
                }
            }
        } catch (NumberFormatException e)
        {
            e.printStackTrace();
            AppLogger.error("time duration error", "----");
        }
        return timeCount;
    }

    //交易类型 1、3 支付宝    2、4 微信
    public int getTradeType()
    {
        return tradeType;
    }

    //交易类型
    public String getTradeTypeStr()
    {
        // A non-blank inherited corpName takes precedence and gives the compay text regardless of
        // tradeType.
        String result;
        if (!StringUtils2.isBlank(corpName))
        {
            result = ResourceUtils.getString(R.string.compay);
        }
        else
        {
            // 1 and 3 map to the alipay text, 2 and 4 to wxpay; the default -1 and any other code
            // give an empty string.
            switch (tradeType)
            {
                case 1:
                    result = ResourceUtils.getString(R.string.alipay);
                    break;
                case 2:
                    result = ResourceUtils.getString(R.string.wxpay);
                    break;
                case 3:
                    result = ResourceUtils.getString(R.string.alipay);
                    break;
                case 4:
                    result = ResourceUtils.getString(R.string.wxpay);
                    break;
                default:
                    result = "";
                    break;
            }
        }

        return result;
    }

    //返回机器转写或者人工转写
    public String getTypeDetailDesc()
    {
        // Type "1" gives machine_trans_old and types matched by containsAnyOf with "2" or "3" give
        // person_trans; other types give "". getLanguage appends or prefixes this text.
        String str = "";

        if (StringUtils2.isEqualTrimmed(type, "1"))
        {
            str = StringUtils2.getAppString(R.string.machine_trans_old);
        }

        if (StringUtils2.containsAnyOf(type, "2", "3"))
        {
            str = StringUtils2.getAppString(R.string.person_trans);
        }
        return str;
    }


    public boolean getWorkTime()
    {
        return workTime;
    }

    public boolean isFreeOrder()
    {
        return freeOrder;
    }


    /**
     * Same test as the parent's isMachine: true only when getType() matches "1" under
     * isEqualTrimmed.
     */
    @Override
    public boolean isMachine()
    {
        return StringUtils2.isEqualTrimmed(getType(), "1");
    }

    /**
     * Tests statuses "2" and "4" with containsAnyOf, the two statuses for which getBottomReqDes
     * produces text.
     */
    public boolean isShowBottom()
    {
        // 状态为待审核和待支付的状态， 右下角都显示， 前者为查看结果，后者为立即支付
        return StringUtils2.containsAnyOf(orderstatus, "2", "4");
    }

    /**
     * 订单状态为 4 时不显示日期，其他的都显示
     */
    public boolean isShowDate()
    {
        return !StringUtils2.containsAnyOf(orderstatus, "4");
    }

    public boolean isSuccess()
    {
        return success;
    }

    public boolean isSupportInsertImage()
    {
        return supportInsertImage;
    }

    public boolean isSupportRegularity()
    {
        return supportRegularity;
    }

    public boolean isSupportShareQR()
    {
        return supportShareQR;
    }

    public boolean isSupportToManual()
    {
        return supportToManual;
    }

    public void setEstimatetime(String estimatetime)
    {
        this.estimatetime = estimatetime;
    }

    public void setFieldNotesMinute(String fieldNotesMinute)
    {
        this.fieldNotesMinute = fieldNotesMinute;
    }

    public void setFileSource(String fileSource)
    {
        this.fileSource = fileSource;
    }

    public void setFolderId(String folderId)
    {
        this.folderId = folderId;
    }

    public void setFreeOrder(boolean freeOrder)
    {
        this.freeOrder = freeOrder;
    }

    public void setInvoiceInfo(InvoiceInfo invoiceInfo)
    {
        this.invoiceInfo = invoiceInfo;
    }

    public void setIsIdleOrder(int isIdleOrder)
    {
        this.isIdleOrder = isIdleOrder;
    }

    public void setLanguage(int language)
    {
        this.language = language;
    }

    public void setLanguageType(int languageType)
    {
        this.languageType = languageType;
    }

    public void setMarkRole(String markRole)
    {
        this.markRole = markRole;
    }

    public void setNeedTimeLine(String needTimeLine)
    {
        this.needTimeLine = needTimeLine;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void setOutputRequirement(String outputRequirement)
    {
        this.outputRequirement = outputRequirement;
    }

    public void setOutputType(int outputType)
    {
        this.outputType = outputType;
    }

    public void setPayDetail(PayDetail payDetail)
    {
        this.payDetail = payDetail;
    }

    public void setPayMoney(String payMoney)
    {
        this.payMoney = payMoney;
    }

    public void setPaymentCountdown(long paymentCountdown)
    {
        this.paymentCountdown = paymentCountdown;
    }

    /**
     * Writes the subclass field that getOrderStatus reads through getRefundStatus; the parent's
     * own refundStatus is left untouched.
     */
    @Override
    public void setRefundStatus(String refundStatus)
    {
        this.refundStatus = refundStatus;
    }

    public void setServicetime(String servicetime)
    {
        this.servicetime = servicetime;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    public void setSupportInsertImage(boolean supportInsertImage)
    {
        this.supportInsertImage = supportInsertImage;
    }

    public void setSupportReTrans(boolean supportRetrans)
    {
        this.supportReTrans = supportRetrans;
    }

    public void setSupportRegularity(boolean supportRegularity)
    {
        this.supportRegularity = supportRegularity;
    }

    public void setSupportShareQR(boolean supportShareQR)
    {
        this.supportShareQR = supportShareQR;
    }

    public void setSupportToManual(boolean supportToManual)
    {
        this.supportToManual = supportToManual;
    }

    public void setSupportTranslations(TranslateSource supportTranslations)
    {
        this.supportTranslations = supportTranslations;
    }

    public void setTradeType(int tradetype)
    {
        this.tradeType = tradetype;
    }

    public void setWorkTime(boolean workTime)
    {
        this.workTime = workTime;
    }
}
