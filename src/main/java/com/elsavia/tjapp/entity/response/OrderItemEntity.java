/*
 * Models one order row and derives its list-screen text and button state from raw string codes.
 * orderstatus drives getLeftStr, getRightStr, getStatusStr and the two button-visibility checks,
 * while type and from drive getTypeDesc. Each derived getter runs its checks in sequence and lets
 * a later match overwrite an earlier one. Most fields are public and also have getters and
 * setters; OrderDetailEntity extends this class, reads several of these fields directly and
 * overrides isMachine and the refund-status accessors.
 */
package com.elsavia.tjapp.entity.response;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.ResultCodes;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;

//在OrderDetailEntity 需要覆盖父类的方法。
public class OrderItemEntity extends BaseEntity implements Serializable
{
    public String accuracy;
    public String completetime;
    public String corpName;
    public String establishtime;
    private int filterModalWord; //0 滤除语气词和模糊词汇， 1，保留语气词和模糊词汇
    public String from; //订单来自于哪个渠道
    protected boolean isShow; //订单选择标志。
    public String ispaylock;
    /**
     * When non-blank, OrderDetailEntity.getLanguage returns it directly unless isCnEnMixed is 1.
     */
    protected String languageTypeDetailDesc; //翻译订单简单描述， 当前用于表示多语合成的语种信息
    public String markrole; //是否标注角色，0：不标注，1：标注
    public String metadata; //元数据
    public String needinvoice;//是否需要发票  0不需要，  1需要
    public String needtimeline;//是否需要声文同步,0：不需要，  1：需要
    protected String orderTypeDetail;//订单来源
    public String orderdesc;//订单内容描述
    public String orderid;//订单ID
    public String ordername;//订单名称
    public String orderstatus;//订单状态
    public String ordertime;//订单时间
    public String paidtime;//支付时间
    public String paymoney;//支付金额
    /**
     * Compared with "1", "2" and "3" by getTypeDesc and isMachine here, and by getTypeDetailDesc
     * in the subclass.
     */
    public String type;
    protected int roleType;
    protected int preExpectedHour; //非自申转写订单， 预计完成小时
    protected String preExpectedDuration; //非自申转写订单， 预计完成时间
    /**
     * Defaults to "0.00"; getOriginalPriceStr also falls back to that value when the stored price
     * is blank.
     */
    public String originalprice = "0.00";//原价
    public boolean isnull = false;
    public String expectedTime = "";
    /**
     * A value of 1 makes OrderDetailEntity.getLanguage return its fixed mixed-language text ahead
     * of all other language data.
     */
    protected int isCnEnMixed = 0;
    /**
     * 送审文件列表
     */
    protected ArrayList<AudioInfo> audioInfos = null;
    /**
     * Hidden in OrderDetailEntity by a field of the same name; on a detail object the overriding
     * accessors are called, so this copy is used only by plain OrderItemEntity instances.
     * Transient, so it is left out of Java serialization.
     */
    private transient String refundStatus = "";


    public String getAccuracy()
    {
        return accuracy;
    }

    /**
     * Returns the stored list itself, so changes a caller makes are seen by the subclass getters
     * that count and sum it; null when never set.
     */
    public ArrayList<AudioInfo> getAudioInfos()
    {
        return audioInfos;
    }

    public String getCompletetime()
    {
        return completetime;
    }

    public String getCorpName()
    {
        return corpName;
    }

    public String getEstablishtime()
    {
        return establishtime;
    }

    public String getExpectedTime()
    {
        return expectedTime;
    }

    public int getFilterModalWord()
    {
        return filterModalWord;
    }

    public String getFrom()
    {
        return this.from;
    }

    public int getIsCnEnMixed()
    {
        return isCnEnMixed;
    }

    public String getIspaylock()
    {
        return ispaylock;
    }

    public String getLanguageTypeDetailDesc()
    {
        return languageTypeDetailDesc;
    }

    //返回左边的显示文字:
    public String getLeftStr()
    {
        // Status "2" gives cancel_order; status "4" or any ResultCodes.errorCodesFull code gives
        // delete_order, checked second so it wins if both match; any other status returns "".
        String str = "";
        if (StringUtils2.isEqualTrimmed(orderstatus, "2"))
        {
            str = StringUtils2.getAppString(R.string.cancel_order);
        }

        if (StringUtils2.isEqualTrimmed(orderstatus, "4") || StringUtils2.containsAnyOf(orderstatus, ResultCodes
                .errorCodesFull))
        {
            str = StringUtils2.getAppString(R.string.delete_order);
        }

        return str;
    }


    public String getMarkrole()
    {
        return markrole;
    }

    public String getMetadata()
    {
        return metadata;
    }

    //是否需要发票
    public String getNeedinvoice()
    {
        return needinvoice;
    }

    public String getNeedtimeline()
    {
        return needtimeline;
    }

    public String getOrderTypeDetail()
    {
        return this.orderTypeDetail;
    }

    //订单内容描述
    public String getOrderdesc()
    {
        return orderdesc;
    }

    public String getOrderid()
    {
        return orderid;
    }

    //返回订单名称
    public String getOrdername()
    {
        return ordername;
    }

    //返回订单状态
    public String getOrderstatus()
    {
        return this.orderstatus;
    }

    //返回订单生成时间
    public String getOrdertime()
    {
        return ordertime;
    }

    //返回原始价格,
    public String getOriginalPriceStr()
    {
        // A blank price is replaced with "0.00" before formatting with home_item_money, so this
        // method returns a formatted amount instead of the no_money text. Example: "" becomes the
        // home_item_money text filled with "0.00".
        String str = originalprice;
        if (StringUtils2.isBlank(str))
        {
            str = "0.00";
        }
        if (!StringUtils2.isBlank(str))
        {
            str = StringUtils2.getFormattedString(R.string.home_item_money, str);
        }
        return str;
    }

    public String getOriginalprice()
    {
        return this.originalprice;
    }

    public String getPaidtime()
    {
        return paidtime;
    }

    //返回付款金额，如果付款金额为空，返回无金额的描述，便于上层访问
    public String getPayMoneyStr()
    {
        // Gives the same result as OrderDetailEntity.getPayMoneyDes; both format paymoney with
        // home_item_money.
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

    /**
     * 如果付款金额为空，返回无金额的描述，否则直接返回金额，便于上层访问
     */
    public String getPayMoneyWithEmpty()
    {
        String str = paymoney;
        if (StringUtils2.isBlank(str))
        {
            return StringUtils2.getAppString(R.string.no_money);
        }
        else
            return str;
    }

    public String getPaymoney()
    {
        return this.paymoney;
    }


    public String getPreExpectedDuration()
    {
        return preExpectedDuration;
    }

    public int getPreExpectedHour()
    {
        return preExpectedHour;
    }

    public String getRefundStatus()
    {
        return refundStatus;
    }

    //返回右边的显示文字:
    public String getRightStr()
    {
        // Status "2" gives now_pay and "4" gives see_result; rightBtnShow tests the same two
        // statuses, though with containsAnyOf rather than isEqualTrimmed.
        String str = "";
        // 支付按钮就显示。
        if (StringUtils2.isEqualTrimmed(orderstatus, "2"))
        {
            str = StringUtils2.getAppString(R.string.now_pay);
        }

        // 当状态为待审核的时候， 就显示"查看结果"
        if (StringUtils2.isEqualTrimmed(orderstatus, "4"))
        {
            str = StringUtils2.getAppString(R.string.see_result);
        }
        return str;
    }

    //自定义转写，订单类型
    public int getRoleType()
    {
        return roleType;
    }

    //返回订单状态的显示文字
    public String getStatusStr()
    {
        // Status "4" is not handled and yields "". The "1" check runs last, after the error-code
        // check, so it overrides any earlier match.
        String str = "";
        if (StringUtils2.isEqualTrimmed(orderstatus, "2"))
        {
            str = StringUtils2.getAppString(R.string.order_total);
        }

        if (StringUtils2.isEqualTrimmed(orderstatus, "3"))
        {
            str = StringUtils2.getAppString(R.string.order_handle);
        }

        if (StringUtils2.containsAnyOf(orderstatus, ResultCodes.errorCodesFull))
        {
            str = StringUtils2.getAppString(R.string.order_shut);
        }

        if (StringUtils2.isEqualTrimmed(orderstatus, "1"))
        {
            str = StringUtils2.getAppString(R.string.order_check);
        }
        return str;
    }

    public String getType()
    {
        return this.type;
    }

    //订单来源和订单类型
    public String getTypeDesc()
    {
        // The channel is the app text only when from equals "5" ignoring case; a null from falls
        // back to web because equals is called on the constant. The channel is then combined
        // through web_desc with the machine, doc or remember text for type "1", "2" or "3"; any
        // other type returns "". Example: from "5", type "2" gives web_desc filled with the app
        // and doc texts.
        String channel = ResourceUtils.getString(R.string.web);
        if ("5".equalsIgnoreCase(from))
        {
            channel = ResourceUtils.getString(R.string.app);
        }

        String desc = "";
        if (StringUtils2.isEqualTrimmed(type, "1"))
        {
            desc = StringUtils2.getFormattedString(R.string.web_desc,
                    channel, StringUtils2.getAppString(R.string.machine));
        }
        if (StringUtils2.isEqualTrimmed(type, "2"))
        {
            desc = StringUtils2.getFormattedString(R.string.web_desc,
                    channel, StringUtils2.getAppString(R.string.doc));
        }
        if (StringUtils2.isEqualTrimmed(type, "3"))
        {
            desc = StringUtils2.getFormattedString(R.string.web_desc,
                    channel, StringUtils2.getAppString(R.string.remember));
        }
        return desc;
    }

    public boolean isIsnull()
    {
        return this.isnull;
    }

    public boolean isMachine()
    {
        return StringUtils2.isEqualTrimmed(getType(), "1");
    }

    public boolean isShow()
    {
        return isShow;
    }

    //左边按钮是否显示
    public boolean leftBtnShow()
    {
        // True for the same statuses getLeftStr gives text for: "2", "4" and the
        // ResultCodes.errorCodesFull codes.
        return StringUtils2.containsAnyOf(orderstatus, "2", "4") ||
                StringUtils2.containsAnyOf(orderstatus, ResultCodes.errorCodesFull);
    }

    public boolean rightBtnShow()
    {
        return StringUtils2.containsAnyOf(orderstatus, "2", "4");
    }

    public void setAccuracy(String accuracy)
    {
        this.accuracy = accuracy;
    }

    /**
     * Stores the caller's list without copying it.
     */
    public void setAudioInfos(ArrayList<AudioInfo> audioInfos)
    {
        this.audioInfos = audioInfos;
    }

    public void setCompletetime(String completetime)
    {
        this.completetime = completetime;
    }

    public void setCorpName(String corpName)
    {
        this.corpName = corpName;
    }

    public void setEstablishtime(String establishtime)
    {
        this.establishtime = establishtime;
    }

    public void setExpectedTime(String expectedTime)
    {
        this.expectedTime = expectedTime;
    }

    public void setFilterModalWord(int filterModalWord)
    {
        this.filterModalWord = filterModalWord;
    }

    public void setFrom(String from)
    {
        this.from = from;
    }

    public void setIsCnEnMixed(int isCnEnMixed)
    {
        this.isCnEnMixed = isCnEnMixed;
    }

    public void setIsnull(boolean isnull)
    {
        this.isnull = isnull;
    }

    public void setIspaylock(String ispaylock)
    {
        this.ispaylock = ispaylock;
    }

    public void setLanguageTypeDetailDesc(String languageTypeDetailDesc)
    {
        this.languageTypeDetailDesc = languageTypeDetailDesc;
    }

    public void setMarkrole(String markrole)
    {
        this.markrole = markrole;
    }

    public void setMetadata(String metadata)
    {
        this.metadata = metadata;
    }

    public void setNeedinvoice(String needinvoice)
    {
        this.needinvoice = needinvoice;
    }

    public void setNeedtimeline(String needtimeline)
    {
        this.needtimeline = needtimeline;
    }

    public void setOrderTypeDetail(String orderTypeDetail)
    {
        this.orderTypeDetail = orderTypeDetail;
    }

    public void setOrderdesc(String orderdesc)
    {
        this.orderdesc = orderdesc;
    }

    public void setOrderid(String orderid)
    {
        this.orderid = orderid;
    }

    public void setOrdername(String ordername)
    {
        this.ordername = ordername;
    }

    public void setOrderstatus(String orderstatus)
    {
        this.orderstatus = orderstatus;
    }

    public void setOrdertime(String ordertime)
    {
        this.ordertime = ordertime;
    }

    public void setOriginalprice(String originalprice)
    {
        this.originalprice = originalprice;
    }

    public void setPaidtime(String paidtime)
    {
        this.paidtime = paidtime;
    }

    public void setPaymoney(String paymoney)
    {
        this.paymoney = paymoney;
    }

    public void setPreExpectedDuration(String preExpectedDuration)
    {
        this.preExpectedDuration = preExpectedDuration;
    }

    public void setPreExpectedHour(int preExpectedHour)
    {
        this.preExpectedHour = preExpectedHour;
    }

    public void setRefundStatus(String refundStatus)
    {
        this.refundStatus = refundStatus;
    }

    public void setRoleType(int roleType)
    {
        this.roleType = roleType;
    }

    public void setShow(boolean show)
    {
        isShow = show;
    }

    public void setType(String type)
    {
        this.type = type;
    }

}
