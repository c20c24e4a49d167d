package app.parse;

import com.google.gson.Gson;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.CardOrderVo;
import com.elsavia.tjapp.entity.response.Completetime;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.entity.response.DocStatusVo;
import com.elsavia.tjapp.entity.response.GenerateOrGetEntity;
import com.elsavia.tjapp.entity.response.GetCaptchaThresholdResponseEntity;
import com.elsavia.tjapp.entity.response.PriceOfQuota;
import com.elsavia.tjapp.entity.response.QuotaEntity;
import com.elsavia.tjapp.entity.response.RTOrdersEntity;
import com.elsavia.tjapp.entity.response.RtDiscountEntity;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.entity.response.ShareVo;
import com.elsavia.tjapp.entity.response.TradeSubscribeResponse;
import com.elsavia.tjapp.entity.response.WebTradeSubscribeInfo;
import com.elsavia.tjapp.hardware.m1s.Entity.ActiveDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.DeviceBindingEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.FreeUserEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.RealTimeIdEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.ShareUrlEntity;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.ArrayList;

import log.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback3.OperationResult;

/**
 * Turns raw server responses into result entities. Most responses hold a code, a desc and an
 * optional biz payload; a parse failure is caught and the entity is returned with whatever fields
 * were set before it.
 */
public class ResultParseHelper {

    /**
     * Builds the activation result. On malformed JSON, the entity comes back with only the fields
     * read before the failure.
     */
    private static OperationResult parseActiveDevice(String strResult) {
        // the response carries device secrets, so only its arrival is logged
        AppLogger.info("ResultParseHelper", "active device result received");
        ActiveDeviceEntity base = new ActiveDeviceEntity();

        try {
            JSONObject mJsonObject = new JSONObject(strResult);

            if (!mJsonObject.isNull("code")) {
                base.setRetCode(mJsonObject.getString("code"));
            }

            if (!mJsonObject.isNull("desc")) {
                base.setDesc(mJsonObject.getString("desc"));
            }

            if (!mJsonObject.isNull("biz")) {
                // biz is read as a string and parsed again, so it works whether the server sends a
                // nested object or an object encoded as a JSON string.
                JSONObject mJsonObject1 = new JSONObject(mJsonObject.getString("biz"));
                if (!mJsonObject1.isNull("deviceName")) {
                    base.setDeviceName(mJsonObject1.getString("deviceName"));
                }
                if (!mJsonObject1.isNull("deviceSecret")) {
                    base.setDeviceSecret(mJsonObject1.getString("deviceSecret"));
                }
                if (!mJsonObject1.isNull("userDeviceName")) {
                    base.setUserDeviceName(mJsonObject1.getString("userDeviceName"));
                }
                if (!mJsonObject1.isNull("userDeviceSecret")) {
                    base.setUserDeviceSecret(mJsonObject1.getString("userDeviceSecret"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return base;
    }

    /**
     * Maps the whole response onto the entity with Gson. Syntax errors are not caught here and
     * reach the caller; a null input yields null.
     */
    private static OperationResult parseRealTimeId(String strResult) {
        AppLogger.info("ResultParseHelper", "###" + strResult);
        Gson gson = new Gson();
        RealTimeIdEntity entity = gson.fromJson(strResult, RealTimeIdEntity.class);
        return entity;
    }

    /**
     * Same fields as parseActiveDevice, read into a binding entity.
     */
    private static OperationResult parseDeviceBinding(String strResult) {
        // the response carries device secrets, so only its arrival is logged
        AppLogger.info("ResultParseHelper", "device binding result received");
        DeviceBindingEntity base = new DeviceBindingEntity();

        try {
            JSONObject mJsonObject = new JSONObject(strResult);

            if (!mJsonObject.isNull("code")) {
                base.setRetCode(mJsonObject.getString("code"));
            }

            if (!mJsonObject.isNull("desc")) {
                base.setDesc(mJsonObject.getString("desc"));
            }

            if (!mJsonObject.isNull("biz")) {
                // biz is read as a string and parsed again, so it works whether the server sends a
                // nested object or an object encoded as a JSON string.
                JSONObject mJsonObject1 = new JSONObject(mJsonObject.getString("biz"));
                if (!mJsonObject1.isNull("userDeviceName")) {
                    base.setUserDeviceName(mJsonObject1.getString("userDeviceName"));
                }
                if (!mJsonObject1.isNull("userDeviceSecret")) {
                    base.setUserDeviceSecret(mJsonObject1.getString("userDeviceSecret"));
                }
                if (!mJsonObject1.isNull("deviceSecret")) {
                    base.setDeviceSecret(mJsonObject1.getString("deviceSecret"));
                }
                if (!mJsonObject1.isNull("deviceName")) {
                    base.setDeviceName(mJsonObject1.getString("deviceName"));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return base;
    }

    /**
     * Parses a single real-time order; an absent or null biz leaves an empty RtOrderEntity
     * carrying only code and desc.
     */
    private static OperationResult parseRtOrder(String strResult) {
        BaseEntity base = new RtOrderEntity();
        AppLogger.info("getRtOrder", "" + strResult);
        try {
            JSONObject mJsonObject = new JSONObject(strResult);
            // The biz parse replaces base with a new instance, so it must run before code and desc
            // are copied; reversing the order would drop both.
            if (!mJsonObject.isNull("biz")) {
                base = (RtOrderEntity) new EntityParser<>().parse(RtOrderEntity.class, JsonUtils.getJsonObject(mJsonObject, "biz").toString());
            }
            if (!mJsonObject.isNull("code")) {
                base.setRetCode(mJsonObject.getString("code"));
            }
            if (!mJsonObject.isNull("desc")) {
                base.setDesc(mJsonObject.getString("desc"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return base;
    }

    /**
     * Always returns null, whatever the input.
     */
    private static OperationResult parseNull(String strResult) {
        return null;
    }

    /**
     * Builds the price result through JsonUtils getters. Any exception, including a bad quota or
     * coupon entry, stops parsing and leaves the fields already set.
     */
    private static OperationResult parsePrice(String strResult) {
        PriceOfQuota pq = new PriceOfQuota();
        try {
            JSONObject mJsonObject = new JSONObject(strResult);
            pq.setRetCode(JsonUtils.getString(mJsonObject, "code"));
            pq.setDesc(JsonUtils.getString(mJsonObject, "desc"));
            JSONObject bizObj = JsonUtils.getJsonObject(mJsonObject, "biz");
            if (bizObj != null) {
                pq.setPrice(JsonUtils.getString(bizObj, "finalPrice"));
                String offset = JsonUtils.getString(bizObj, "couponOffset");
                // A blank coupon offset is stored as "0", so the price entity never holds an empty
                // offset.
                pq.setCouponprice(StringUtils2.isBlank(offset) ? "0" : offset);
                JSONArray quotas = JsonUtils.getJsonArray(bizObj, "quotas");
                // An empty quotas array is skipped, so the list is set only when at least one
                // entry exists.
                if (quotas != null && quotas.length() > 0) {
                    ArrayList<QuotaEntity> qes = new ArrayList<QuotaEntity>();
                    int len = quotas.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject qo = quotas.getJSONObject(i);
                        QuotaEntity entity = new QuotaEntity();
                        // The quota id fills both quotaId and id.
                        entity.setQuotaId(JsonUtils.getLong(qo, "quotaId"));
                        entity.setId(JsonUtils.getLong(qo, "quotaId"));
                        entity.setName(JsonUtils.getString(qo, "name"));
                        entity.setQuotaType(JsonUtils.getString(qo, "type"));
                        entity.setAccumulateUsedQuantity(JsonUtils.getDouble(qo, "currentQuotaUse"));
                        entity.setRemainQuantity(JsonUtils.getDouble(qo, "remain"));
                        entity.setUseType(JsonUtils.getInt(qo, "useType"));
                        qes.add(entity);
                    }
                    pq.setQuotaEntities(qes);
                }
                JSONArray ids = JsonUtils.getJsonArray(bizObj, "couponIds");
                if (ids != null && ids.length() > 0) {
                    ArrayList<String> cis = new ArrayList<String>();
                    int len = ids.length();
                    for (int i = 0; i < len; i++) {
                        // Each coupon id is read as a long and stored as text, e.g. 1024 becomes
                        // "1024".
                        cis.add("" + ids.getLong(i));
                    }
                    pq.setCouponIds(cis);
                }
            }

        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }
        return pq;
    }

    private static OperationResult parseDeviceVersion(String strResult) {
        BaseEntity base = new DeviceVersionEntity();
        try {
            JSONObject mJsonObject = new JSONObject(strResult);
            // The biz parse replaces base with a new instance, so it must run before code and desc
            // are copied; reversing the order would drop both.
            if (!mJsonObject.isNull("biz")) {
                base = (DeviceVersionEntity) new EntityParser<>().parse(DeviceVersionEntity.class, JsonUtils.getJsonObject(mJsonObject, "biz").toString());
            }
            if (!mJsonObject.isNull("code")) {
                base.setRetCode(mJsonObject.getString("code"));
            }
            if (!mJsonObject.isNull("desc")) {
                base.setDesc(mJsonObject.getString("desc"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return base;
    }

    /**
     * Parses a list of real-time orders from the biz of a full response.
     */
    private static OperationResult parseRtOrderList(String strResult) {
        RTOrdersEntity base = new RTOrdersEntity();
        AppLogger.info("getRtOrder", "" + strResult);
        try {
            JSONObject mJsonObject = new JSONObject(strResult);
            if (!mJsonObject.isNull("code")) {
                base.setRetCode(mJsonObject.getString("code"));
            }
            if (!mJsonObject.isNull("desc")) {
                base.setDesc(mJsonObject.getString("desc"));
            }
            if (!mJsonObject.isNull("biz")) {
                // Only count and result are copied from the parsed biz, so code and desc set above
                // stay on base whatever order these blocks run in.
                RTOrdersEntity temp = (RTOrdersEntity) new EntityParser<>().parse(RTOrdersEntity.class, JsonUtils.getJsonObject(mJsonObject, "biz").toString());
                base.setCount(temp.getCount());
                base.setResult(temp.getResult());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return base;
    }

    private static OperationResult parseDiscount(String strResult) {
        AppLogger.info("getDiscount", "result" + strResult);
        BaseEntity base = new RtDiscountEntity();
        try {
            JSONObject mJsonObject = new JSONObject(strResult);
            // The biz parse replaces base with a new instance, so it must run before code and desc
            // are copied; reversing the order would drop both.
            if (!mJsonObject.isNull("biz")) {
                base = (RtDiscountEntity) new EntityParser<>().parse(RtDiscountEntity.class, JsonUtils.getJsonObject(mJsonObject, "biz").toString());
            }
            if (!mJsonObject.isNull("code")) {
                base.setRetCode(mJsonObject.getString("code"));
            }
            if (!mJsonObject.isNull("desc")) {
                base.setDesc(mJsonObject.getString("desc"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return base;
    }

    /**
     * Parses a bare biz payload with no code or desc around it. Any exception returns an empty
     * entity with no count or result.
     */
    public static RTOrdersEntity parseRtOrdersJson(String strResult) {
        RTOrdersEntity base = new RTOrdersEntity();
        AppLogger.info("getRtOrder", "" + strResult);
        try {
            RTOrdersEntity temp = (RTOrdersEntity) new EntityParser<>().parse(RTOrdersEntity.class, strResult);
            base.setCount(temp.getCount());
            base.setResult(temp.getResult());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base;
    }

    /**
     * Reads the document status. documentId and translateStatus must both be present integers;
     * otherwise the exception is caught and only code and desc remain.
     */
    private static OperationResult parseDocStatus(String strResult) {
        DocStatusVo docStatusVo = new DocStatusVo();
        try {
            JSONObject mJsonObject = new JSONObject(strResult);

            if (!mJsonObject.isNull("code")){
                docStatusVo.setRetCode(mJsonObject.getString("code"));
            }
            if (!mJsonObject.isNull("desc")){
                docStatusVo.setDesc(mJsonObject.getString("desc"));
            }
            if (!mJsonObject.isNull("biz")){
                JSONObject bizObj = mJsonObject.getJSONObject("biz");
                // Integers are stored as text, e.g. 42 becomes "42".
                docStatusVo.setDocumentId(bizObj.getInt("documentId")+"");
                docStatusVo.setTranslateStatus(bizObj.getInt("translateStatus")+"");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return docStatusVo;
    }

    /**
     * Reads the remote configuration thresholds. Unlike most parsers here it catches every
     * exception and marks the result as an error.
     */
    private static OperationResult parseCaptchaThreshold(String strResult) {
        GetCaptchaThresholdResponseEntity getCaptchaThresholdResponseEntity = new GetCaptchaThresholdResponseEntity();
        try {
            AppLogger.info("配置~~", strResult);
            JSONObject mJsonObject = new JSONObject(strResult);
            if (!mJsonObject.isNull("code")) {
                getCaptchaThresholdResponseEntity.setRetCode(mJsonObject.getString("code"));
            }

            if (!mJsonObject.isNull("desc")) {
                getCaptchaThresholdResponseEntity.setDesc(mJsonObject.getString("desc"));
            }

            if (!mJsonObject.isNull("biz")) {
                JSONObject bizObj = mJsonObject.getJSONObject("biz");

                if (!bizObj.isNull("captchaCount")) {
                    if (bizObj.has("captchaCount")) {
                        getCaptchaThresholdResponseEntity.setCaptchacount(bizObj.getInt("captchaCount"));
                    }
                }

                if (!bizObj.isNull("rtt_chapter_count")) {
                    if (bizObj.has("rtt_chapter_count")) {
                        getCaptchaThresholdResponseEntity.setRtt_chapter_count(bizObj.getString("rtt_chapter_count"));
                    }
                }
                if (!bizObj.isNull("maxLoginErrCount")) {
                    if (bizObj.has("maxLoginErrCount")) {
                        getCaptchaThresholdResponseEntity.setMaxloginerrcount(bizObj.getInt("maxLoginErrCount"));
                    }
                }

                if (!bizObj.isNull("aliPayHighFree")) {
                    if (bizObj.has("aliPayHighFree")) {
                        getCaptchaThresholdResponseEntity.setAliPayHighFree(bizObj.getString("aliPayHighFree"));
                    }
                }

                if (!bizObj.isNull("thanksgivingActivityEnable")) {
                    if (bizObj.has("thanksgivingActivityEnable")) {
                        getCaptchaThresholdResponseEntity.setThanksgivingActivityEnable(bizObj.getBoolean("thanksgivingActivityEnable"));
                    }
                }

                // The block size is written to settings before any later field is read, so it
                // stays stored even if a later line throws and the result is marked as an error.
                SettingsFactory.newInstance().setSetting("cloudSpaceUploadBlockSize", JsonUtils.getLong(bizObj, "cloudSpaceUploadBlockSize"));

                getCaptchaThresholdResponseEntity.setCloudSpaceUploadBlockSize(JsonUtils.getInt(bizObj, "cloudSpaceUploadBlockSize"));
                getCaptchaThresholdResponseEntity.setProgressiveTranslateStart(JsonUtils.getInt(bizObj, "progressiveTranslateStart"));
                getCaptchaThresholdResponseEntity.setProgressiveTranslateStep(JsonUtils.getInt(bizObj, "progressiveTranslateStep"));
                getCaptchaThresholdResponseEntity.setShareStartTime(JsonUtils.getLong(bizObj, "shareStartTime"));
                getCaptchaThresholdResponseEntity.setMachineUnitPrice(JsonUtils.getString(bizObj, "machineUnitPrice"));
                getCaptchaThresholdResponseEntity.setGlobalDenoiseEnable(JsonUtils.getString(bizObj, "globalDenoiseEnable"));
                getCaptchaThresholdResponseEntity.setArtificialUnitPrice(JsonUtils.getString(bizObj, "artificialUnitPrice"));
                getCaptchaThresholdResponseEntity.setRechargeCardSinglePay(JsonUtils.getBoolean(bizObj, "rechargeCardSinglePay"));
                getCaptchaThresholdResponseEntity.setEnArtificialUnitPrice(JsonUtils.getString(bizObj, "enArtificialUnitPrice"));
                getCaptchaThresholdResponseEntity.setRealTimeTransferTime(JsonUtils.getLong(bizObj, "realTimeTransferTime"));
                getCaptchaThresholdResponseEntity.setQuickTranslateLengthLimit(JsonUtils.getInt(bizObj, "quickTranslateLengthLimit"));
                getCaptchaThresholdResponseEntity.setRequestDataTrackingSwitch(JsonUtils.getBoolean(bizObj, "requestDataTrackingSwitch"));
                getCaptchaThresholdResponseEntity.setRealtimeTranslationTimeLimit(JsonUtils.getInt(bizObj, "realtimeTranslationTimeLimit"));
                getCaptchaThresholdResponseEntity.setCnenTranslationMaxChar(JsonUtils.getInt(bizObj, "cnenTranslationMaxChar"));
                getCaptchaThresholdResponseEntity.setEncnTranslationMaxChar(JsonUtils.getInt(bizObj, "encnTranslationMaxChar"));
                getCaptchaThresholdResponseEntity.setTranscriptResultResultType15or25Time(JsonUtils.getLong(bizObj, "transcriptResultResultType15or25Time"));
                getCaptchaThresholdResponseEntity.setCfgHardwareCompatibilitiesUpdateTime(JsonUtils.getLong(bizObj, "cfgHardwareCompatibilitiesUpdateTime"));
                getCaptchaThresholdResponseEntity.setAddPriceActivityEnable(JsonUtils.getBoolean(bizObj, "addPriceActivityEnable"));
                getCaptchaThresholdResponseEntity.setAddPriceNum(JsonUtils.getString(bizObj, "addPriceNum"));
                getCaptchaThresholdResponseEntity.setAddPriceProductId(JsonUtils.getString(bizObj, "addPriceProductId"));
                getCaptchaThresholdResponseEntity.setEnabledA1(JsonUtils.getBoolean(bizObj, "enabledA1"));
                getCaptchaThresholdResponseEntity.setMinA1SupportVerAndroid(JsonUtils.getString(bizObj, "minA1SupportVerAndroid"));
                getCaptchaThresholdResponseEntity.setMinA1SupportVerAndroidDUrl(JsonUtils.getString(bizObj, "minA1SupportVerAndroidDUrl"));
                getCaptchaThresholdResponseEntity.setUmengPush(JsonUtils.getString(bizObj, "umengPush"));
                getCaptchaThresholdResponseEntity.setDoubleElevenActivity(JsonUtils.getString(bizObj, "doubleElevenActivity"));
                getCaptchaThresholdResponseEntity.setDocumentQAAvailable(JsonUtils.getBoolean(bizObj, "documentQAAvailable"));
                getCaptchaThresholdResponseEntity.setNewUserGiftActivitySwitch(JsonUtils.getBoolean(bizObj, "newUserGiftActivitySwitch"));
                getCaptchaThresholdResponseEntity.setNewUserGiftBenefitMsg(JsonUtils.getString(bizObj, "newUserGiftBenefitMsg"));
                getCaptchaThresholdResponseEntity.setNewUserGiftClaimMsg(JsonUtils.getString(bizObj, "newUserGiftClaimMsg"));
                getCaptchaThresholdResponseEntity.setDouble11ActivitySwitch(JsonUtils.getString(bizObj, "double11ActivitySwitch"));
                getCaptchaThresholdResponseEntity.setAIRingActivity(JsonUtils.getString(bizObj, "AIRingActivity"));
                getCaptchaThresholdResponseEntity.setAIRingActivitySKU(JsonUtils.getString(bizObj, "AIRingActivitySKU"));
                getCaptchaThresholdResponseEntity.setAIRingActivityURL(JsonUtils.getString(bizObj, "AIRingActivityURL"));
                getCaptchaThresholdResponseEntity.setTJApp316Activity(JsonUtils.getString(bizObj, "TJApp316Activity"));
                // The podcast switch is read from the key podcastLinkTranscript.
                getCaptchaThresholdResponseEntity.setPodcastRssSwitch(JsonUtils.getString(bizObj, "podcastLinkTranscript"));

                //轮播图处理
                if (!bizObj.isNull("rechargeEntryConfigs")) {
                    // Each config is set only when the key is present and not null; a value that
                    // is not an array throws and marks the whole result as an error.
                    JSONArray rechargeEntryConfigsArr = bizObj.getJSONArray("rechargeEntryConfigs");
                    ArrayList<GetCaptchaThresholdResponseEntity.RechargeEntryConfig> rechargeEntries = new ArrayList<>();
                    for (int i = 0; i < rechargeEntryConfigsArr.length(); i++) {
                        JSONObject o = rechargeEntryConfigsArr.getJSONObject(i);
                        GetCaptchaThresholdResponseEntity.RechargeEntryConfig rec = new GetCaptchaThresholdResponseEntity.RechargeEntryConfig();
                        rec.setAngleSignUrl(JsonUtils.getString(o, "angleSignUrl"));
                        rec.setBackgroudUrl(JsonUtils.getString(o, "backgroudUrl"));
                        rec.setJsonUrl(JsonUtils.getString(o, "jsonUrl"));
                        rec.setCreatetime(JsonUtils.getLong(o, "createtime"));
                        rec.setDisplayLocation(JsonUtils.getString(o, "displayLocation"));
                        rec.setEndtime(JsonUtils.getLong(o, "endtime"));
                        rec.setHeadline(JsonUtils.getString(o, "headline"));
                        rec.setId(JsonUtils.getString(o, "id"));
                        rec.setImageUrl(JsonUtils.getString(o, "imageUrl"));
                        rec.setPlatform(JsonUtils.getString(o, "platform"));
                        rec.setPriority(JsonUtils.getString(o, "priority"));
                        rec.setStarttime(JsonUtils.getLong(o, "starttime"));
                        rec.setUpdatetime(JsonUtils.getLong(o, "updatetime"));
                        rec.setSubtitle(JsonUtils.getString(o, "subtitle"));
                        rec.setStatus(JsonUtils.getString(o, "status"));
                        rechargeEntries.add(rec);
                    }
                    getCaptchaThresholdResponseEntity.setRechargeEntryConfigs(rechargeEntries);
                }
            } else {
                // A response with no biz, or a null one, is flagged as an error even when code
                // says otherwise.
                getCaptchaThresholdResponseEntity.setIserror(true);
            }

        } catch (Exception e) {
            // Fields set before the exception stay on the entity, so an error result can still
            // carry partial values.
            AppLogger.debug("ResultParseHelper", "", e);
            getCaptchaThresholdResponseEntity.setIserror(true);
        }

        return getCaptchaThresholdResponseEntity;
    }

    /**
     * 实体卡支付下单返回订单号
     *
     * @param strResult
     * @return cardOrderVo
     */
    public static CardOrderVo parseCardOrder(String strResult) {
        // Parses the order for a physical card payment. JSON failures are caught and leave fields
        // set so far.
        CardOrderVo cardOrderVo = new CardOrderVo();
        try {
            JSONObject mJsonObject = new JSONObject(strResult);
            cardOrderVo.setRetCode(JsonUtils.getString(mJsonObject, "code"));
            cardOrderVo.setDesc(JsonUtils.getString(mJsonObject, "desc"));
            JSONObject bizObj = JsonUtils.getJsonObject(mJsonObject, "biz");
            if (bizObj != null) {
                cardOrderVo.setId(JsonUtils.getString(bizObj, "id"));
                cardOrderVo.setPrice(JsonUtils.getString(bizObj, "price"));
            }
            // subscriptionInfo is read from inside biz, not from the top level.
            JSONObject subObj = JsonUtils.getJsonObject(bizObj, "subscriptionInfo");
            if (subObj != null) {
                WebTradeSubscribeInfo subscribeInfo = new WebTradeSubscribeInfo();
                subscribeInfo.setRequest_no(JsonUtils.getString(subObj, "request_no"));
                subscribeInfo.setProductGroupType(JsonUtils.getString(subObj, "productGroupType"));
                subscribeInfo.setContract_web_url(JsonUtils.getString(subObj, "contract_web_url"));
                cardOrderVo.setSubscriptionInfo(subscribeInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cardOrderVo;
    }

    /**
     * Reads the share url from biz; a missing url leaves it unset.
     */
    private static OperationResult parseShareUrl(String strResult) {
        AppLogger.info("ResultParseHelper", strResult);
        ShareUrlEntity base = new ShareUrlEntity();
        try {
            JSONObject mJsonObject = new JSONObject(strResult);

            if (!mJsonObject.isNull("code")) {
                base.setRetCode(mJsonObject.getString("code"));
            }

            if (!mJsonObject.isNull("desc")) {
                base.setDesc(mJsonObject.getString("desc"));
            }

            if (!mJsonObject.isNull("biz")) {
                String mBiz = mJsonObject.getString("biz");
                // biz is read as a string and parsed again, so it works whether the server sends a
                // nested object or an object encoded as a JSON string.
                JSONObject mJsonObject1 = new JSONObject(mBiz);
                if (!mJsonObject1.isNull("url")) {
                    base.setUrl(mJsonObject1.getString("url"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return base;
    }

    /**
     * Reads the expected completion time from biz.expectedTime into expectcompletetime.
     */
    private static OperationResult parseCompleteTime(String strResult) {
        Completetime completetime = new Completetime();
        try {
            JSONObject mJsonObject = new JSONObject(strResult);
            completetime.setRetCode(JsonUtils.getString(mJsonObject, "code"));
            completetime.setDesc(JsonUtils.getString(mJsonObject, "desc"));
            JSONObject bizObj = JsonUtils.getJsonObject(mJsonObject, "biz");
            if (bizObj != null) {
                // The value is kept as a string without any conversion.
                completetime.setExpectcompletetime(JsonUtils.getString(bizObj, "expectedTime"));
            }
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }
        return completetime;
    }

    /**
     * 分享链接获取返回值的解析
     *
     * @param strResult
     * @return shareVo
     */
    private static OperationResult parseShare(String strResult) {
        // Parses the share link response. Any exception, such as a biz that is not an object, is
        // caught and leaves code and desc as read.
        ShareVo shareVo = new ShareVo();
        try {
            JSONObject mJsonObject = new JSONObject(strResult);

            if (!mJsonObject.isNull("code")) {
                shareVo.setRetCode(mJsonObject.getString("code"));
            }
            if (!mJsonObject.isNull("desc")) {
                shareVo.setDesc(mJsonObject.getString("desc"));
            }
            if (!mJsonObject.isNull("biz")) {
                JSONObject bizObj = mJsonObject.getJSONObject("biz");
                if (bizObj != null && !bizObj.isNull("url")) {
                    shareVo.setUrl(JsonUtils.getString(bizObj, "url"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return shareVo;
    }

    /**
     * Reads whether the user is a free user.
     */
    private static OperationResult parseFreeUser(String strResult) {
        AppLogger.info("ResultParseHelper", "getFreeUser " + strResult);
        FreeUserEntity base = new FreeUserEntity();

        try {
            JSONObject mJsonObject = new JSONObject(strResult);

            if (!mJsonObject.isNull("code")) {
                String retCode = mJsonObject.getString("code");
                base.setRetCode(retCode);
                // The same code is stored both as retCode and as code.
                base.setCode(retCode);
            }

            if (!mJsonObject.isNull("desc")) {
                base.setDesc(mJsonObject.getString("desc"));
            }

            if (!mJsonObject.isNull("biz")) {
                JSONObject mJsonObject1 = mJsonObject.getJSONObject("biz");

                // A BizBean is attached whenever biz is present; if isFreeUser is missing or null
                // it keeps its default.
                FreeUserEntity.BizBean mBizBean = new FreeUserEntity.BizBean();

                if (!mJsonObject1.isNull("isFreeUser")) {
                    mBizBean.setFreeUser(mJsonObject1.getBoolean("isFreeUser"));
                }
                base.setBiz(mBizBean);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return base;
    }

    /**
     * Reads only code and desc. Every exception is swallowed silently, so malformed input yields
     * an entity with whatever was set before the failure.
     */
    private static OperationResult parseBase(String strResult) {
        BaseEntity base = new BaseEntity();
        try {
            JSONObject mJsonObject = new JSONObject(strResult);

            if (!mJsonObject.isNull("code")) {
                base.setRetCode(mJsonObject.getString("code"));
            }

            if (!mJsonObject.isNull("desc")) {
                base.setDesc(mJsonObject.getString("desc"));
            }
        } catch (Exception e) {
        }

        return base;
    }

    /**
     * Parses the generate-or-get payload; JSON errors are logged at error level and the entity is
     * returned as it stands.
     */
    private static OperationResult parseGenerateOrGet(String strResult) {
        AppLogger.info("ResultParseHelper", strResult);
        BaseEntity base = new GenerateOrGetEntity();

        try {
            JSONObject mJsonObject = new JSONObject(strResult);
            // The biz parse replaces base with a new instance, so it must run before code and desc
            // are copied; reversing the order would drop both.
            if (!mJsonObject.isNull("biz")) {
                base = (GenerateOrGetEntity) new EntityParser<>().parse(GenerateOrGetEntity.class, JsonUtils.getJsonObject(mJsonObject, "biz").toString());
            }
            if (!mJsonObject.isNull("code")) {
                base.setRetCode(mJsonObject.getString("code"));
            }

            if (!mJsonObject.isNull("desc")) {
                base.setDesc(mJsonObject.getString("desc"));
            }
        } catch (JSONException e) {
            AppLogger.error("ResultParseHelper", "", e);
        }

        return base;
    }

    /**
     * Maps the whole response onto the entity with Gson. Syntax errors are not caught here and
     * reach the caller; a null input yields null.
     */
    private static OperationResult parseTradeSubscribe(String strResult) {
        AppLogger.info("ResultParseHelper", "###" + strResult);
        Gson gson = new Gson();
        TradeSubscribeResponse tradeSubscribeResponse = gson.fromJson(strResult, TradeSubscribeResponse.class);
        return tradeSubscribeResponse;
    }


}
