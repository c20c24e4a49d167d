/*
 * Turns JSON response bodies from the server into result objects that the caller receives as
 * OperationResult. parseByCode maps an integer request code to one private parser. Most parsers
 * create a fresh entity, copy the top-level "code" and "desc" into retCode and desc, and then read
 * the "biz" payload into typed fields or lists. They do this by hand with org.json, through the
 * app.parse JsonUtils fromJson or fromJsonBiz helpers, or with Gson. Most parsers catch parse
 * errors and return whatever was filled before the failure, while the Gson-only parsers let
 * exceptions reach the caller and a few paths return null. Several public parsers are also called
 * directly, and the captcha threshold parser writes one value into the app settings as a side
 * effect.
 */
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
import com.elsavia.tjapp.entity.response.CardContentEntity;
import com.elsavia.tjapp.entity.response.CouponEntity;
import com.elsavia.tjapp.entity.response.CouponListEntity;
import com.elsavia.tjapp.entity.response.GiftEntity;
import com.elsavia.tjapp.entity.response.GiftResultEntity;
import com.elsavia.tjapp.entity.response.HardCardEntity;
import com.elsavia.tjapp.entity.response.HardwareVersionEntity;
import com.elsavia.tjapp.entity.response.M1VersionCompatibilites;
import com.elsavia.tjapp.entity.response.M1sRightEntity;
import com.elsavia.tjapp.entity.response.M1sVersionEntity;
import com.elsavia.tjapp.entity.response.NewUserActionInfo;
import com.elsavia.tjapp.entity.response.SupportedLanguagesListEntity;
import com.elsavia.tjapp.entity.response.TradeInfo;
import com.elsavia.tjapp.entity.response.VersionCompatible;
import com.elsavia.tjapp.main.viewmodel.QuotaBean;
import com.elsavia.tjapp.usercenter.careobstacle.AuditSuccessEntity;
import com.elsavia.tjapp.usercenter.careobstacle.CareUplodImgEntity;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceHistroyViewModle;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceListViewMolder;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceManageViewModle;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceMessageViewModle;
import java.util.List;
import com.elsavia.tjapp.entity.response.HxWelcomeTipsEntity;
import com.elsavia.tjapp.entity.response.LoginResponseEntity;
import com.elsavia.tjapp.entity.response.MemberRoleEntity;
import com.elsavia.tjapp.entity.response.ModifyUserProfileEntity;
import com.elsavia.tjapp.entity.response.ParrotA1GiftEntity;
import com.elsavia.tjapp.entity.response.PayInfoEntity;
import com.elsavia.tjapp.entity.response.RechargPayVo;
import com.elsavia.tjapp.entity.response.UserInfoEntity;
import com.elsavia.tjapp.entity.response.quotaCode;
import com.elsavia.tjapp.hardware.m1s.Entity.CheckUploadInfoVO;
import com.elsavia.tjapp.hardware.m1s.Entity.CheckUploadListEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sStatusEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.MOrdersEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.MeetingIdInfo;
import com.elsavia.tjapp.usercenter.card.model.CardEntity;
import com.elsavia.tjapp.usercenter.card.model.CardListEntity;
import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.entity.response.EstimateResult;
import com.elsavia.tjapp.entity.response.GetAudioDurationEntity;
import com.elsavia.tjapp.entity.response.InvoiceInfo;
import com.elsavia.tjapp.entity.response.ListEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.PayDetail;
import com.elsavia.tjapp.entity.response.PayInfo;
import com.elsavia.tjapp.entity.response.VoinceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.RealTimeOrderCompletedEntity;

import com.elsavia.tjapp.entity.response.GetAudioSizeEntity;
import com.elsavia.tjapp.entity.response.OrderItemEntity;
import com.elsavia.tjapp.entity.response.OrderListEntity;
import com.elsavia.tjapp.entity.response.RegisterResponseEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.AudioUploadInfoVO;
import app.editor.TargetSelection;
import app.editor.TranslateSource;
import app.editor.TranslateState2;
import com.elsavia.tjapp.entity.response.BannerInfoVo;
import com.elsavia.tjapp.entity.response.OrderNumberVo;
import com.elsavia.tjapp.entity.response.SendVerifyEntity;
import com.elsavia.tjapp.entity.response.ShareAuidoPage;
import com.elsavia.tjapp.entity.response.StatusVo;
import com.elsavia.tjapp.entity.response.TransferResultList;
import com.elsavia.tjapp.entity.response.UploadAudioRespEntity;
import com.google.gson.reflect.TypeToken;
import com.elsavia.tjapp.entity.RecommendCardsEntity;
import com.elsavia.tjapp.entity.response.AudioResultEntity;
import com.elsavia.tjapp.entity.response.CardCouponVo;
import com.elsavia.tjapp.entity.response.CloudRespoEntity;
import com.elsavia.tjapp.entity.response.CouponVo;
import com.elsavia.tjapp.entity.response.GetCaptchaTokenResult;
import com.elsavia.tjapp.entity.response.PaInfoVo;
import com.elsavia.tjapp.entity.response.StoreCardEntity;
import com.elsavia.tjapp.entity.response.VersionCheckEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceListEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.OrderUnCompData;
import com.elsavia.tjapp.hardware.m1s.Entity.OrderUnCompEntity;
import com.elsavia.tjapp.usercenter.careobstacle.CareStatusEntity;
import android.text.TextUtils;
import com.elsavia.tjapp.entity.response.CloudInfoEntity;
import com.elsavia.tjapp.entity.response.CopyWritingsEntity;
import com.elsavia.tjapp.entity.response.CopyWritingsList;
import com.elsavia.tjapp.entity.response.CorpInfoVo;
import com.elsavia.tjapp.entity.response.ProductEntity;
import com.elsavia.tjapp.entity.response.QueryUserProfileEntity;
import com.elsavia.tjapp.entity.response.QuickTranslateEntity;
import com.elsavia.tjapp.entity.response.RealPayEntity;
import com.elsavia.tjapp.entity.response.userInfo;
import com.elsavia.tjapp.hardware.m1s.Entity.RealTimeLanguageListEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.RealTimeOrderEntity;
import com.elsavia.tjapp.usercenter.card.model.UsageRecordEntity;
import com.elsavia.tjapp.usercenter.card.model.UsageRecordListEntity;

/**
 * Holds no fields and only static methods. Apart from logging, the only state any parser touches
 * outside its own result is the settings entry written by parseCaptchaThreshold, so the order in
 * which parsers are called does not matter to each other.
 */
public class ResultParseHelper {

    /**
     * Serves request code 20201. Fills an ActiveDeviceEntity with code, desc and four device name
     * and secret fields from biz. Each field is copied only when present and non-null, so absent
     * keys leave the entity's initial values. A JSONException from malformed input stops parsing
     * at that point; it is printed and the partly filled entity is still returned. Callers
     * therefore judge the outcome by retCode rather than by an exception.
     */
    private static OperationResult parseActiveDevice(String strResult) {
        // the response carries device secrets, so only its arrival is logged
        AppLogger.info("ResultParseHelper", "active device result received");
        ActiveDeviceEntity base = new ActiveDeviceEntity();

        try {
            // new JSONObject throws JSONException for text that is not a JSON object, such as an
            // array or plain text, and the catch below then returns the empty entity.
            JSONObject mJsonObject = new JSONObject(strResult);

            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves retCode at the entity's initial value instead of throwing from getString.
            if (!mJsonObject.isNull("code")) {
                base.setRetCode(mJsonObject.getString("code"));
            }

            if (!mJsonObject.isNull("desc")) {
                base.setDesc(mJsonObject.getString("desc"));
            }

            if (!mJsonObject.isNull("biz")) {
                // biz is read with getString and parsed again. Android's org.json getString
                // coerces a nested object to its JSON text, so this path accepts biz either as an
                // object or as a string that holds JSON.
                JSONObject bizObj = new JSONObject(mJsonObject.getString("biz"));
                if (!bizObj.isNull("deviceName")) {
                    base.setDeviceName(bizObj.getString("deviceName"));
                }
                if (!bizObj.isNull("deviceSecret")) {
                    base.setDeviceSecret(bizObj.getString("deviceSecret"));
                }
                if (!bizObj.isNull("userDeviceName")) {
                    base.setUserDeviceName(bizObj.getString("userDeviceName"));
                }
                if (!bizObj.isNull("userDeviceSecret")) {
                    base.setUserDeviceSecret(bizObj.getString("userDeviceSecret"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return base;
    }

    /**
     * Serves request code 30014. Gson maps the whole response, envelope included, onto
     * RealTimeIdEntity, so the entity's fields or their annotations decide which keys are read.
     * Nothing here catches Gson's syntax exception, so malformed input propagates to the caller of
     * parseByCode instead of producing an empty entity. The complete response text is logged
     * first.
     */
    private static OperationResult parseRealTimeId(String strResult) {
        AppLogger.info("ResultParseHelper", "###" + strResult);
        Gson gson = new Gson();
        return gson.fromJson(strResult, RealTimeIdEntity.class);
    }

    /**
     * Serves request code 20204. Same shape as parseActiveDevice: code and desc come from the top
     * level, then the user device name and secret and the device name and secret come from a biz
     * that is re-parsed from its string form. Each field is copied only when present and non-null.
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
                JSONObject bizObj = new JSONObject(mJsonObject.getString("biz"));
                if (!bizObj.isNull("userDeviceName")) {
                    base.setUserDeviceName(bizObj.getString("userDeviceName"));
                }
                if (!bizObj.isNull("userDeviceSecret")) {
                    base.setUserDeviceSecret(bizObj.getString("userDeviceSecret"));
                }
                if (!bizObj.isNull("deviceSecret")) {
                    base.setDeviceSecret(bizObj.getString("deviceSecret"));
                }
                if (!bizObj.isNull("deviceName")) {
                    base.setDeviceName(bizObj.getString("deviceName"));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return base;
    }

    /**
     * Serves request codes 22001 and 22002. The placeholder RtOrderEntity is replaced by the
     * object fromJsonBiz builds from biz, so code and desc must be applied afterwards; setting
     * them first would lose them with the replaced object. When biz is missing or null, the
     * placeholder is returned carrying only code and desc. Only JSONException is caught here.
     */
    private static OperationResult parseRtOrder(String strResult) {
        BaseEntity base = new RtOrderEntity();
        AppLogger.info("getRtOrder", "" + strResult);
        try {
            JSONObject mJsonObject = new JSONObject(strResult);
            if (!mJsonObject.isNull("biz")) {
                base = new app.parse.JsonUtils<RtOrderEntity>().fromJsonBiz(RtOrderEntity.class, JsonUtils.optJSONObject(mJsonObject, "biz").toString());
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
     * Serves request code 111. Returns null without reading the input, so whatever handles code
     * 111 gets no retCode and must test the result for null.
     */
    private static OperationResult parseNull(String strResult) {
        return null;
    }

    /**
     * Serves request code 22005. Builds a PriceOfQuota from biz: finalPrice becomes the price and
     * couponOffset the coupon price, plus optional quotas and couponIds lists. Any exception,
     * including one from a non-object array element, is logged at debug level and the entity is
     * returned as filled so far. Each list is attached only after its loop completes, so a failure
     * inside a loop leaves that list unset while earlier values remain.
     */
    private static OperationResult parsePrice(String strResult) {
        PriceOfQuota pq = new PriceOfQuota();
        try {
            JSONObject mJsonObject = new JSONObject(strResult);
            pq.setRetCode(JsonUtils.optString(mJsonObject, "code"));
            pq.setDesc(JsonUtils.optString(mJsonObject, "desc"));
            JSONObject bizObj = JsonUtils.optJSONObject(mJsonObject, "biz");
            if (bizObj != null) {
                pq.setPrice(JsonUtils.optString(bizObj, "finalPrice"));
                String offset = JsonUtils.optString(bizObj, "couponOffset");
                // A couponOffset that StringUtils2 reports as blank is replaced by "0"; any other
                // text, such as "5.5", passes through unchanged.
                pq.setCouponprice(StringUtils2.isBlank(offset) ? "0" : offset);
                JSONArray quotas = JsonUtils.optJSONArray(bizObj, "quotas");
                // An absent or empty quotas array leaves the quota entities unset rather than
                // setting an empty list.
                if (quotas != null && quotas.length() > 0) {
                    ArrayList<QuotaEntity> qes = new ArrayList<QuotaEntity>();
                    int len = quotas.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject qo = quotas.getJSONObject(i);
                        QuotaEntity entity = new QuotaEntity();
                        // The same quotaId value feeds both quotaId and id, so the two fields of
                        // each QuotaEntity hold the same number.
                        entity.setQuotaId(JsonUtils.optLong(qo, "quotaId"));
                        entity.setId(JsonUtils.optLong(qo, "quotaId"));
                        entity.setName(JsonUtils.optString(qo, "name"));
                        // Here the quota kind comes from the key "type" and the counters from
                        // currentQuotaUse and remain. parsePriceOfQuota reads quotaType,
                        // accumulateUsedQuantity and remainQuantity instead, so the two parsers
                        // expect different biz layouts.
                        entity.setQuotaType(JsonUtils.optString(qo, "type"));
                        entity.setAccumulateUsedQuantity(JsonUtils.optDouble(qo, "currentQuotaUse"));
                        entity.setRemainQuantity(JsonUtils.optDouble(qo, "remain"));
                        entity.setUseType(JsonUtils.optInt(qo, "useType"));
                        qes.add(entity);
                    }
                    pq.setQuotaEntities(qes);
                }
                JSONArray ids = JsonUtils.optJSONArray(bizObj, "couponIds");
                if (ids != null && ids.length() > 0) {
                    ArrayList<String> cis = new ArrayList<String>();
                    int len = ids.length();
                    for (int i = 0; i < len; i++) {
                        // Coupon ids are read as longs and turned into text, so [12, 34] becomes
                        // the list "12", "34". getLong also accepts a numeric string, but any
                        // other element throws and ends the rest of the parse.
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

    /**
     * Serves request code 20312. Uses the same replace-then-stamp order as parseRtOrder: a
     * DeviceVersionEntity is built from biz, and code and desc are applied only after the
     * replacement so they are not lost.
     */
    private static OperationResult parseDeviceVersion(String strResult) {
        BaseEntity base = new DeviceVersionEntity();
        try {
            JSONObject mJsonObject = new JSONObject(strResult);
            if (!mJsonObject.isNull("biz")) {
                base = new app.parse.JsonUtils<DeviceVersionEntity>().fromJsonBiz(DeviceVersionEntity.class, JsonUtils.optJSONObject(mJsonObject, "biz").toString());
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
     * Serves request codes 11201 and 22000. Unlike parseRtOrder, the outer entity is kept and only
     * count and result are copied from a temporary RTOrdersEntity built from biz, so code and desc
     * can be set first without being lost.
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
                // temp is thrown away after the copy, so any other field that fromJsonBiz fills on
                // it never reaches the returned entity.
                RTOrdersEntity temp = new app.parse.JsonUtils<RTOrdersEntity>().fromJsonBiz(RTOrdersEntity.class, JsonUtils.optJSONObject(mJsonObject, "biz").toString());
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
            if (!mJsonObject.isNull("biz")) {
                base = new app.parse.JsonUtils<RtDiscountEntity>().fromJsonBiz(RtDiscountEntity.class, JsonUtils.optJSONObject(mJsonObject, "biz").toString());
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
     * Public entry for JSON that is already the biz payload, with no code or desc envelope, so the
     * returned entity never carries retCode or desc from the input. Any exception is printed and
     * the fresh RTOrdersEntity comes back with count and result never set, which the caller sees
     * as an entity with no parsed data.
     */
    public static RTOrdersEntity parseRtOrdersJson(String strResult) {
        RTOrdersEntity base = new RTOrdersEntity();
        AppLogger.info("getRtOrder", "" + strResult);
        try {
            RTOrdersEntity temp = new app.parse.JsonUtils<RTOrdersEntity>().fromJsonBiz(RTOrdersEntity.class, strResult);
            base.setCount(temp.getCount());
            base.setResult(temp.getResult());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base;
    }

    /**
     * Serves request code 55003. Reads documentId and translateStatus from biz with getInt and
     * stores them as text, so 42 becomes "42"; Android's getInt also accepts a numeric string such
     * as "42". A missing or non-numeric key throws. Because documentId is set first, a bad
     * translateStatus still leaves documentId filled.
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
                // getJSONObject requires biz to be a real object here; a biz sent as a JSON string
                // throws, and only code and desc survive.
                JSONObject bizObj = mJsonObject.getJSONObject("biz");
                docStatusVo.setDocumentId(bizObj.getInt("documentId")+"");
                docStatusVo.setTranslateStatus(bizObj.getInt("translateStatus")+"");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return docStatusVo;
    }

    /**
     * Serves request code 9003. Reads a large set of server-supplied values from biz into a
     * GetCaptchaThresholdResponseEntity: a few guarded by isNull, a long run of optional reads,
     * and the rechargeEntryConfigs list. The iserror flag is raised when biz is missing or null
     * and also when any exception occurs. Callers can therefore tell a usable result from a failed
     * or empty one by that flag rather than by retCode alone.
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

                // Each guarded key is copied only when present and non-null; without the guard
                // getInt, getString or getBoolean would throw, and the catch would mark the whole
                // response as an error.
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

                // Side effect: cloudSpaceUploadBlockSize is persisted through SettingsFactory
                // before the remaining fields are read, so the stored setting changes on every
                // parse that reaches this point even if a later step throws. The same key is read
                // again as an int for the entity.
                SettingsFactory.newInstance().setSetting("cloudSpaceUploadBlockSize", JsonUtils.optLong(bizObj, "cloudSpaceUploadBlockSize"));

                getCaptchaThresholdResponseEntity.setCloudSpaceUploadBlockSize(JsonUtils.optInt(bizObj, "cloudSpaceUploadBlockSize"));
                getCaptchaThresholdResponseEntity.setProgressiveTranslateStart(JsonUtils.optInt(bizObj, "progressiveTranslateStart"));
                getCaptchaThresholdResponseEntity.setProgressiveTranslateStep(JsonUtils.optInt(bizObj, "progressiveTranslateStep"));
                getCaptchaThresholdResponseEntity.setShareStartTime(JsonUtils.optLong(bizObj, "shareStartTime"));
                getCaptchaThresholdResponseEntity.setMachineUnitPrice(JsonUtils.optString(bizObj, "machineUnitPrice"));
                getCaptchaThresholdResponseEntity.setGlobalDenoiseEnable(JsonUtils.optString(bizObj, "globalDenoiseEnable"));
                getCaptchaThresholdResponseEntity.setArtificialUnitPrice(JsonUtils.optString(bizObj, "artificialUnitPrice"));
                getCaptchaThresholdResponseEntity.setRechargeCardSinglePay(JsonUtils.optBoolean(bizObj, "rechargeCardSinglePay"));
                getCaptchaThresholdResponseEntity.setEnArtificialUnitPrice(JsonUtils.optString(bizObj, "enArtificialUnitPrice"));
                getCaptchaThresholdResponseEntity.setRealTimeTransferTime(JsonUtils.optLong(bizObj, "realTimeTransferTime"));
                getCaptchaThresholdResponseEntity.setQuickTranslateLengthLimit(JsonUtils.optInt(bizObj, "quickTranslateLengthLimit"));
                getCaptchaThresholdResponseEntity.setRequestDataTrackingSwitch(JsonUtils.optBoolean(bizObj, "requestDataTrackingSwitch"));
                getCaptchaThresholdResponseEntity.setRealtimeTranslationTimeLimit(JsonUtils.optInt(bizObj, "realtimeTranslationTimeLimit"));
                getCaptchaThresholdResponseEntity.setCnenTranslationMaxChar(JsonUtils.optInt(bizObj, "cnenTranslationMaxChar"));
                getCaptchaThresholdResponseEntity.setEncnTranslationMaxChar(JsonUtils.optInt(bizObj, "encnTranslationMaxChar"));
                getCaptchaThresholdResponseEntity.setTranscriptResultResultType15or25Time(JsonUtils.optLong(bizObj, "transcriptResultResultType15or25Time"));
                getCaptchaThresholdResponseEntity.setCfgHardwareCompatibilitiesUpdateTime(JsonUtils.optLong(bizObj, "cfgHardwareCompatibilitiesUpdateTime"));
                getCaptchaThresholdResponseEntity.setAddPriceActivityEnable(JsonUtils.optBoolean(bizObj, "addPriceActivityEnable"));
                getCaptchaThresholdResponseEntity.setAddPriceNum(JsonUtils.optString(bizObj, "addPriceNum"));
                getCaptchaThresholdResponseEntity.setAddPriceProductId(JsonUtils.optString(bizObj, "addPriceProductId"));
                getCaptchaThresholdResponseEntity.setEnabledA1(JsonUtils.optBoolean(bizObj, "enabledA1"));
                getCaptchaThresholdResponseEntity.setMinA1SupportVerAndroid(JsonUtils.optString(bizObj, "minA1SupportVerAndroid"));
                getCaptchaThresholdResponseEntity.setMinA1SupportVerAndroidDUrl(JsonUtils.optString(bizObj, "minA1SupportVerAndroidDUrl"));
                getCaptchaThresholdResponseEntity.setUmengPush(JsonUtils.optString(bizObj, "umengPush"));
                getCaptchaThresholdResponseEntity.setDoubleElevenActivity(JsonUtils.optString(bizObj, "doubleElevenActivity"));
                getCaptchaThresholdResponseEntity.setDocumentQAAvailable(JsonUtils.optBoolean(bizObj, "documentQAAvailable"));
                getCaptchaThresholdResponseEntity.setNewUserGiftActivitySwitch(JsonUtils.optBoolean(bizObj, "newUserGiftActivitySwitch"));
                getCaptchaThresholdResponseEntity.setNewUserGiftBenefitMsg(JsonUtils.optString(bizObj, "newUserGiftBenefitMsg"));
                getCaptchaThresholdResponseEntity.setNewUserGiftClaimMsg(JsonUtils.optString(bizObj, "newUserGiftClaimMsg"));
                getCaptchaThresholdResponseEntity.setDouble11ActivitySwitch(JsonUtils.optString(bizObj, "double11ActivitySwitch"));
                getCaptchaThresholdResponseEntity.setAIRingActivity(JsonUtils.optString(bizObj, "AIRingActivity"));
                getCaptchaThresholdResponseEntity.setAIRingActivitySKU(JsonUtils.optString(bizObj, "AIRingActivitySKU"));
                getCaptchaThresholdResponseEntity.setAIRingActivityURL(JsonUtils.optString(bizObj, "AIRingActivityURL"));
                getCaptchaThresholdResponseEntity.setTJApp316Activity(JsonUtils.optString(bizObj, "TJApp316Activity"));
                // The podcastLinkTranscript key feeds setPodcastRssSwitch. The JSON key and the
                // setter names differ, so searching for one will not find the other.
                getCaptchaThresholdResponseEntity.setPodcastRssSwitch(JsonUtils.optString(bizObj, "podcastLinkTranscript"));

                //轮播图处理
                if (!bizObj.isNull("rechargeEntryConfigs")) {
                    // Each rechargeEntryConfigs element must be an object; getJSONObject throws
                    // otherwise and, through the catch, marks the whole response as an error. The
                    // list is attached only after every element was read.
                    JSONArray rechargeEntryConfigsArr = bizObj.getJSONArray("rechargeEntryConfigs");
                    ArrayList<GetCaptchaThresholdResponseEntity.RechargeEntryConfig> rechargeEntries = new ArrayList<>();
                    for (int i = 0; i < rechargeEntryConfigsArr.length(); i++) {
                        JSONObject o = rechargeEntryConfigsArr.getJSONObject(i);
                        GetCaptchaThresholdResponseEntity.RechargeEntryConfig rec = new GetCaptchaThresholdResponseEntity.RechargeEntryConfig();
                        rec.setAngleSignUrl(JsonUtils.optString(o, "angleSignUrl"));
                        rec.setBackgroudUrl(JsonUtils.optString(o, "backgroudUrl"));
                        rec.setJsonUrl(JsonUtils.optString(o, "jsonUrl"));
                        rec.setCreatetime(JsonUtils.optLong(o, "createtime"));
                        rec.setDisplayLocation(JsonUtils.optString(o, "displayLocation"));
                        rec.setEndtime(JsonUtils.optLong(o, "endtime"));
                        rec.setHeadline(JsonUtils.optString(o, "headline"));
                        rec.setId(JsonUtils.optString(o, "id"));
                        rec.setImageUrl(JsonUtils.optString(o, "imageUrl"));
                        rec.setPlatform(JsonUtils.optString(o, "platform"));
                        rec.setPriority(JsonUtils.optString(o, "priority"));
                        rec.setStarttime(JsonUtils.optLong(o, "starttime"));
                        rec.setUpdatetime(JsonUtils.optLong(o, "updatetime"));
                        rec.setSubtitle(JsonUtils.optString(o, "subtitle"));
                        rec.setStatus(JsonUtils.optString(o, "status"));
                        rechargeEntries.add(rec);
                    }
                    getCaptchaThresholdResponseEntity.setRechargeEntryConfigs(rechargeEntries);
                }
            } else {
                // Reached when biz is absent or null, even though code and desc were read; callers
                // that rely on iserror treat this as a failed load.
                getCaptchaThresholdResponseEntity.setIserror(true);
            }

        } catch (Exception e) {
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
        // Public. This is the only parser here that reads subscriptionInfo; parseCardOrder2, used
        // for request code 44003, reads the same id and price without it. code and desc come from
        // the opt reads, so they are set to whatever JsonUtils.optString yields even when the keys
        // are missing.
        CardOrderVo cardOrderVo = new CardOrderVo();
        try {
            JSONObject mJsonObject = new JSONObject(strResult);
            cardOrderVo.setRetCode(JsonUtils.optString(mJsonObject, "code"));
            cardOrderVo.setDesc(JsonUtils.optString(mJsonObject, "desc"));
            JSONObject bizObj = JsonUtils.optJSONObject(mJsonObject, "biz");
            // id and price are copied only when biz comes back as an object.
            if (bizObj != null) {
                cardOrderVo.setId(JsonUtils.optString(bizObj, "id"));
                cardOrderVo.setPrice(JsonUtils.optString(bizObj, "price"));
            }
            // subscriptionInfo is looked up inside biz rather than at the top level. When it is
            // present, it yields a WebTradeSubscribeInfo with the request number, the product
            // group type and the contract web URL.
            JSONObject subObj = JsonUtils.optJSONObject(bizObj, "subscriptionInfo");
            if (subObj != null) {
                WebTradeSubscribeInfo subscribeInfo = new WebTradeSubscribeInfo();
                subscribeInfo.setRequest_no(JsonUtils.optString(subObj, "request_no"));
                subscribeInfo.setProductGroupType(JsonUtils.optString(subObj, "productGroupType"));
                subscribeInfo.setContract_web_url(JsonUtils.optString(subObj, "contract_web_url"));
                cardOrderVo.setSubscriptionInfo(subscribeInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cardOrderVo;
    }

    /**
     * Serves request code 30009. Copies code and desc, then the url from a biz that is re-parsed
     * from its string form, so biz may be an object or a string holding JSON. The full response is
     * logged at info level.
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
                JSONObject bizObj = new JSONObject(mBiz);
                if (!bizObj.isNull("url")) {
                    base.setUrl(bizObj.getString("url"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return base;
    }

    /**
     * Serves request code 3007. The biz key expectedTime is stored through setExpectcompletetime.
     * Errors of any kind are logged at debug level, and the entity is returned with whatever was
     * set.
     */
    private static OperationResult parseCompleteTime(String strResult) {
        Completetime completetime = new Completetime();
        try {
            JSONObject mJsonObject = new JSONObject(strResult);
            completetime.setRetCode(JsonUtils.optString(mJsonObject, "code"));
            completetime.setDesc(JsonUtils.optString(mJsonObject, "desc"));
            JSONObject bizObj = JsonUtils.optJSONObject(mJsonObject, "biz");
            if (bizObj != null) {
                completetime.setExpectcompletetime(JsonUtils.optString(bizObj, "expectedTime"));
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
        // Serves request code 20102. biz must be an object, since getJSONObject throws for any
        // other value; the url is then copied only when present and non-null. Exceptions of any
        // type are printed and the entity is returned with code and desc already in place.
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
                    shareVo.setUrl(JsonUtils.optString(bizObj, "url"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return shareVo;
    }

    /**
     * Serves request code 4005. The code value goes into both retCode and code, so callers reading
     * either field see the same string. A BizBean is attached whenever biz is present, even if
     * isFreeUser is missing, in which case the bean keeps its initial flag.
     */
    private static OperationResult parseFreeUser(String strResult) {
        AppLogger.info("ResultParseHelper", "getFreeUser " + strResult);
        FreeUserEntity base = new FreeUserEntity();

        try {
            JSONObject mJsonObject = new JSONObject(strResult);

            if (!mJsonObject.isNull("code")) {
                String retCode = mJsonObject.getString("code");
                base.setRetCode(retCode);
                base.setCode(retCode);
            }

            if (!mJsonObject.isNull("desc")) {
                base.setDesc(mJsonObject.getString("desc"));
            }

            if (!mJsonObject.isNull("biz")) {
                JSONObject bizObj = mJsonObject.getJSONObject("biz");

                FreeUserEntity.BizBean mBizBean = new FreeUserEntity.BizBean();

                if (!bizObj.isNull("isFreeUser")) {
                    mBizBean.setFreeUser(bizObj.getBoolean("isFreeUser"));
                }
                base.setBiz(mBizBean);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return base;
    }

    /**
     * Serves request codes 4010 and 1005. Reads only code and desc. Any exception is swallowed
     * without logging, so malformed input yields an entity whose fields were never set and leaves
     * no trace in the log.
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
     * Serves request code 2027. Uses the replace-then-stamp order: a GenerateOrGetEntity is built
     * from biz, then code and desc are applied to it. JSON errors are logged at error level
     * instead of being printed.
     */
    private static OperationResult parseGenerateOrGet(String strResult) {
        AppLogger.info("ResultParseHelper", strResult);
        BaseEntity base = new GenerateOrGetEntity();

        try {
            JSONObject mJsonObject = new JSONObject(strResult);
            if (!mJsonObject.isNull("biz")) {
                base = new app.parse.JsonUtils<GenerateOrGetEntity>().fromJsonBiz(GenerateOrGetEntity.class, JsonUtils.optJSONObject(mJsonObject, "biz").toString());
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
     * Serves request code 7015. Gson maps the whole response onto TradeSubscribeResponse after it
     * is logged. As with the other Gson parsers, malformed JSON is not caught here and reaches the
     * caller.
     */
    private static OperationResult parseTradeSubscribe(String strResult) {
        AppLogger.info("ResultParseHelper", "###" + strResult);
        Gson gson = new Gson();
        return gson.fromJson(strResult, TradeSubscribeResponse.class);
    }




    /**
     * Serves request code 4008. biz is a JSON array of products; each becomes a GiftEntity with
     * its id, name, prices, expiry limits and times, and an optional CardContentEntity parsed from
     * its content. The list is created before the loop and filled element by element. When an
     * element fails, the entries read before it stay in the result and the error is logged at
     * debug level.
     */
    private static OperationResult parseGiftResult(String result) {

        GiftResultEntity giftResultEntity = new GiftResultEntity();

        GiftEntity entity = null;

        try {
            JSONObject jsonObject = new JSONObject(result);

            giftResultEntity.setRetCode(JsonUtils.optString(jsonObject, "code"));
            giftResultEntity.setDesc(JsonUtils.optString(jsonObject, "desc"));
            JSONArray array = JsonUtils.optJSONArray(jsonObject, "biz");
            if (array != null) {
                giftResultEntity.setMlist(new ArrayList<GiftEntity>());
                for (int i = 0; i < array.length(); i++) {
                    if (array.get(i) != null) {
                        entity = new GiftEntity();
                        JSONObject obj = array.getJSONObject(i);
                        entity.setCardExpireLimit(JsonUtils.optString(obj, "cardExpireLimit"));
                        // The numeric id is turned into text, so 101 becomes "101".
                        entity.setProductId(JsonUtils.optInt(obj, "id") + "");
                        entity.setName(JsonUtils.optString(obj, "name"));
                        // Prices go through optDouble and string concatenation, so the text
                        // follows Java's double format: a price read as 10 is stored as "10.0" and
                        // 9.9 as "9.9". The original price comes from the key orginalPrice and the
                        // current price from sellPrice.
                        entity.setOriginalPrice(JsonUtils.optDouble(obj, "orginalPrice") + "");
                        entity.setPrice(JsonUtils.optDouble(obj, "sellPrice") + "");
                        // content is parsed only when the key exists. Its string form is handed to
                        // the generic fromJson helper for CardContentEntity.
                        if (obj.has("content")) {
                            entity.setContentEntity(new app.parse.JsonUtils<CardContentEntity>().fromJson(CardContentEntity.class, JsonUtils.optString(obj, "content")));
                        }
                        entity.setPurchaseExpireLimit(JsonUtils.optString(obj, "purchaseExpireLimit"));
                        entity.setExpireTime(JsonUtils.optLong(obj, "expireTime"));
                        entity.setValidBeginTime(JsonUtils.optLong(obj, "validBeginTime"));
                        giftResultEntity.getMlist().add(entity);

                    }
                }
            }


        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);

        }

        return giftResultEntity;

    }

    /**
     * Serves request code 7011. Logs at verbose level, then Gson maps the response onto
     * SupportedLanguagesListEntity. Malformed JSON propagates to the caller.
     */
    private static OperationResult parseSupportedLanguages(String result) {
        AppLogger.verbose("ResultParseHelper", "###" + result);
        return new Gson().fromJson(result, SupportedLanguagesListEntity.class);
    }

    /**
     * Serves request code 40008. biz is an array; each element becomes a DataBean in which every
     * field is set only when its key exists, so a missing id or time keeps the bean's initial
     * value. The data list is attached before the loop, so elements read before a failure remain
     * in it.
     */
    private static OperationResult parseNewUserAction(String result) {
        NewUserActionInfo newUserActionInfo = new NewUserActionInfo();

        NewUserActionInfo.DataBean dataBean = null;

        try {
            JSONObject jsonObject = new JSONObject(result);

            newUserActionInfo.setRetCode(JsonUtils.optString(jsonObject, "code"));
            newUserActionInfo.setDesc(JsonUtils.optString(jsonObject, "desc"));
            JSONArray array = JsonUtils.optJSONArray(jsonObject, "biz");
            if (array != null) {
                newUserActionInfo.setData(new ArrayList<NewUserActionInfo.DataBean>());
                for (int i = 0; i < array.length(); i++) {
                    if (array.get(i) != null) {
                        dataBean = new NewUserActionInfo.DataBean();
                        JSONObject obj = array.getJSONObject(i);
                        if (obj.has("promotionEntityInfo"))
                            dataBean.setPromotionEntityInfo(JsonUtils.optString(obj, "promotionEntityInfo"));
                        if (obj.has("id"))
                            dataBean.setId(JsonUtils.optLong(obj, "id"));
                        if (obj.has("validBeginTime"))
                            dataBean.setValidBeginTime(JsonUtils.optLong(obj, "validBeginTime"));
                        if (obj.has("expireTime"))
                            dataBean.setExpireTime(JsonUtils.optLong(obj, "expireTime"));
                        newUserActionInfo.getData().add(dataBean);

                    }
                }
            }


        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }

        return newUserActionInfo;
    }

    /**
     * Serves request code 7008. Gson maps the response onto TradeInfo with no logging and no error
     * handling, so malformed JSON reaches the caller.
     */
    private static OperationResult parseTradeInfo(String result) {
        return new Gson().fromJson(result, TradeInfo.class);
    }

    /**
     * Serves request code 11101. code and desc are copied first so they survive when biz is
     * absent. When biz is an object, the entity is rebuilt from it by the generic fromJson helper.
     */
    private static OperationResult parseHardCard(String resp) {
        HardCardEntity entity = new HardCardEntity();
        try {
            JSONObject jsonObject = new JSONObject(resp);
            if (!jsonObject.isNull("code"))
                entity.setRetCode(jsonObject.getString("code"));
            if (!jsonObject.isNull("desc"))
                entity.setDesc(jsonObject.getString("desc"));
            if (!jsonObject.isNull("biz")) {
                JSONObject biz = jsonObject.getJSONObject("biz");
                if (biz != null) {
                    entity = new app.parse.JsonUtils<HardCardEntity>().fromJson(HardCardEntity.class, biz.toString());

                }
                // the entity may have been replaced above, so code and desc are set again
                if (!jsonObject.isNull("code"))
                    entity.setRetCode(jsonObject.getString("code"));
                if (!jsonObject.isNull("desc"))
                    entity.setDesc(jsonObject.getString("desc"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Serves request code 3010. Reads totalCount and the data array under biz into CouponEntity
     * objects. Unlike parseGiftResult, the list is attached only after the loop finishes. Any
     * failure, such as a non-object element, therefore leaves the coupons unset while count, code
     * and desc remain.
     */
    private static OperationResult parseCouponList(String result) {

        CouponListEntity couponListEntity = new CouponListEntity();

        List<CouponEntity> coupons = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(result);

            couponListEntity.setRetCode(JsonUtils.optString(jsonObject, "code"));
            couponListEntity.setDesc(JsonUtils.optString(jsonObject, "desc"));

            JSONObject jobjJSONObject = JsonUtils.optJSONObject(jsonObject, "biz");
            couponListEntity.setCount(JsonUtils.optInt(jobjJSONObject, "totalCount"));
            JSONArray array = JsonUtils.optJSONArray(jobjJSONObject, "data");

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                CouponEntity coupon = new CouponEntity();
                coupon.setCouponCode(JsonUtils.optString(obj, "couponCode"));
                coupon.setCouponDesc(JsonUtils.optString(obj, "couponDesc"));
                coupon.setCouponType(JsonUtils.optInt(obj, "couponType"));
                coupon.setValidBeginTime(JsonUtils.optLong(obj, "validBeginTime"));

                int creatorType = JsonUtils.optInt(obj, "creatorType");
                coupon.setCreatorType(creatorType);
                // creatorType 2 is the only case that reads a name, taken from the nested parentPa
                // object. For creatorType 1 or any other value, the coupon's name is never set.
                if (creatorType == 2) {
                    coupon.setName(JsonUtils.optString(JsonUtils.optJSONObject(obj, "parentPa"), "name"));
                }
                coupon.setId(JsonUtils.optLong(obj, "id"));
                coupon.setExpireTime(JsonUtils.optLong(obj, "expireTime"));
                coupons.add(coupon);
            }

            couponListEntity.setCoupons(coupons);

        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);

        }

        return couponListEntity;

    }

    /**
     * Serves request code 11103. Reads latestAppVersion and the hardwareCompatibilities array from
     * biz. getJSONArray throws when the array is missing, and the cast to JSONObject throws
     * ClassCastException for a non-object element. Both are caught by the Exception handler, which
     * leaves the list unset but keeps latestAppVersion. compatibility is read with getInt, so a
     * numeric string is accepted too.
     */
    private static OperationResult parseM1VersionCompatibilities(String result) {
        M1VersionCompatibilites baseEntity = new M1VersionCompatibilites();
        try {
            JSONObject obj = new JSONObject(result);
            if (!obj.isNull("code")) {
                baseEntity.setRetCode(obj.getString("code"));
            }
            if (!obj.isNull("desc")) {
                baseEntity.setDesc(obj.getString("desc"));
            }
            if (!obj.isNull("biz")) {
                JSONObject jobjJSONObject = obj.getJSONObject("biz");
                if (!jobjJSONObject.isNull("latestAppVersion")) {
                    baseEntity.setLatestAppVersion(jobjJSONObject.getString("latestAppVersion"));
                }
                JSONArray jsonArray = jobjJSONObject.getJSONArray("hardwareCompatibilities");
                if (jsonArray != null) {
                    List<VersionCompatible> versionCompatibles = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        VersionCompatible versionCompatible = new VersionCompatible();
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        if (!jsonObject.isNull("appVersion")) {
                            versionCompatible.setAppVersion(jsonObject.getString("appVersion"));
                        }
                        if (!jsonObject.isNull("hardware")) {
                            versionCompatible.setHardware(jsonObject.getString("hardware"));
                        }
                        if (!jsonObject.isNull("hardwareVersion")) {
                            versionCompatible.setHardwareVersion(jsonObject.getString("hardwareVersion"));
                        }
                        if (!jsonObject.isNull("compatibility")) {
                            versionCompatible.setCompatibility(jsonObject.getInt("compatibility"));
                        }
                        versionCompatibles.add(versionCompatible);
                    }
                    baseEntity.setList(versionCompatibles);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseEntity;
    }

    /**
     * Public variant of parseCouponList that also copies each coupon's svipCoupon value.
     * Everything else is the same, including the creatorType 2 name rule and attaching the list
     * only after the loop.
     */
    public static CouponListEntity parseSvipCouponList(String result) {

        CouponListEntity couponListEntity = new CouponListEntity();

        List<CouponEntity> coupons = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(result);

            couponListEntity.setRetCode(JsonUtils.optString(jsonObject, "code"));
            couponListEntity.setDesc(JsonUtils.optString(jsonObject, "desc"));

            JSONObject jobjJSONObject = JsonUtils.optJSONObject(jsonObject, "biz");
            couponListEntity.setCount(JsonUtils.optInt(jobjJSONObject, "totalCount"));
            JSONArray array = JsonUtils.optJSONArray(jobjJSONObject, "data");

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                CouponEntity coupon = new CouponEntity();
                coupon.setCouponCode(JsonUtils.optString(obj, "couponCode"));
                coupon.setCouponDesc(JsonUtils.optString(obj, "couponDesc"));
                coupon.setCouponType(JsonUtils.optInt(obj, "couponType"));
                coupon.setValidBeginTime(JsonUtils.optLong(obj, "validBeginTime"));

                int creatorType = JsonUtils.optInt(obj, "creatorType");
                coupon.setCreatorType(creatorType);
                if (creatorType == 2) {
                    coupon.setName(JsonUtils.optString(JsonUtils.optJSONObject(obj, "parentPa"), "name"));
                }
                coupon.setId(JsonUtils.optLong(obj, "id"));
                coupon.setExpireTime(JsonUtils.optLong(obj, "expireTime"));
                coupon.setSvipCoupon(JsonUtils.optInt(obj, "svipCoupon"));
                coupons.add(coupon);
            }

            couponListEntity.setCoupons(coupons);

        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);

        }

        return couponListEntity;

    }

    /**
     * Serves request codes 9005 and 90005. Copies the update flag, the latest version and two URLs
     * from biz, then size, message and md5 from latestVersionInfo. Any exception is logged at info
     * level with only its message, so the stack trace is not recorded. The entity is returned with
     * the fields set so far.
     */
    private static OperationResult parseHardwareVersion(String mData) {
        HardwareVersionEntity hardwareVersionEntity = new HardwareVersionEntity();
        try {
            JSONObject jsonObject = new JSONObject(mData);
            if (!jsonObject.isNull("code"))
                hardwareVersionEntity.setRetCode(jsonObject.getString("code"));
            if (!jsonObject.isNull("desc"))
                hardwareVersionEntity.setDesc(jsonObject.getString("desc"));
            if (!jsonObject.isNull("biz")) {
                JSONObject biz = jsonObject.getJSONObject("biz");
                if (biz != null) {
                    if (!biz.isNull("update"))
                        hardwareVersionEntity.setUpdate(JsonUtils.optString(biz, "update"));
                    if (!biz.isNull("latestVersion"))
                        hardwareVersionEntity.setLatestVersion(JsonUtils.optString(biz, "latestVersion"));
                    if (!biz.isNull("latestVersionUrl"))
                        hardwareVersionEntity.setLatestVersionUrl(JsonUtils.optString(biz, "latestVersionUrl"));
                    if (!biz.isNull("fixVersionUrl"))
                        hardwareVersionEntity.setFixVersionUrl(JsonUtils.optString(biz, "fixVersionUrl"));
                    if (!biz.isNull("latestVersionInfo")) {
                        // latestVersionInfo holds a JSON object encoded as a string
                        String latestVersionInfo = biz.getString("latestVersionInfo");
                        JSONObject info = new JSONObject(latestVersionInfo);
                        if (!info.isNull("size")) {
                            hardwareVersionEntity.setSize(JsonUtils.optString(info, "size"));
                        }
                        if (!info.isNull("message"))
                            hardwareVersionEntity.setMessage(JsonUtils.optString(info, "message"));
                        if (!info.isNull("md5"))
                            hardwareVersionEntity.setMd5(JsonUtils.optString(info, "md5"));
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.info("ResultParseHelper", "getHardwareVersion error:" + e.getMessage());
        }
        return hardwareVersionEntity;
    }

    /**
     * Serves request code 2020. Copies userIdentityCardNumber and userRealName from biz. On
     * failure only a fixed message is logged, without the exception.
     */
    private static OperationResult parseAuditSuccess(String result) {
        AuditSuccessEntity baseEntity = new AuditSuccessEntity();
        try {
            JSONObject obj = new JSONObject(result);
            baseEntity.setRetCode(JsonUtils.optString(obj, "code"));
            baseEntity.setDesc(JsonUtils.optString(obj, "desc"));
            JSONObject subBiz = JsonUtils.optJSONObject(obj, "biz");

            baseEntity.setUserIdentityCardNumber(JsonUtils.optString(subBiz, "userIdentityCardNumber"));
            baseEntity.setUserRealName(JsonUtils.optString(subBiz, "userRealName"));
        } catch (Exception e) {
            AppLogger.info("ResultParseHelper", " openUserGiftPack error");
        }
        return baseEntity;
    }

    /**
     * Serves request code 20209. biz is read as text and parsed as a JSON array, so it may arrive
     * as a real array or as a string holding one. Each element is taken with getString, which also
     * turns numbers into text. Errors are swallowed silently, and rights stays unset when parsing
     * fails before setRights.
     */
    private static OperationResult parseM1sRights(String result) {
        M1sRightEntity versionEntity = new M1sRightEntity();
        try {
            JSONObject response;
            response = new JSONObject(result);
            if (!response.isNull("code"))
                versionEntity.setRetCode(response.getString("code"));
            if (!response.isNull("desc"))
                versionEntity.setDesc(response.getString("desc"));
            if (!response.isNull("biz")) {
                // new JSONArray throws when the text is an object or plain text rather than an
                // array, ending the parse with only code and desc.
                JSONArray rightsArray = new JSONArray(response.getString("biz"));
                List<String> rights = new ArrayList<>();
                for (int i = 0, length = rightsArray.length(); i < length; i++) {
                    rights.add(rightsArray.getString(i));
                }
                versionEntity.setRights(rights);
            }
        } catch (JSONException e) {
        }
        return versionEntity;
    }

    /**
     * Serves request code 4012. biz is read only inside the desc check, so a response without
     * desc, or with desc null, returns code alone even when biz holds quotas. machineQuotaRemain
     * is read as a long and artificialQuotaRemain as a double.
     */
    private static OperationResult parseQuota(String result) {
        QuotaBean bean = new QuotaBean();
        try {
            JSONObject json = new JSONObject(result);
            if (!json.isNull("code"))
                bean.setRetCode(json.getString("code"));
            if (!json.isNull("desc")) {
                bean.setDesc(json.getString("desc"));
                if (!json.isNull("biz")) {
                    JSONObject jsonObject = json.getJSONObject("biz");
                    bean.setMachineQuota(JsonUtils.optLong(jsonObject, "machineQuotaRemain"));
                    bean.setArtificialQuota(JsonUtils.optDouble(jsonObject, "artificialQuotaRemain"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Serves request code 990002. Logs the response, then returns a plain BaseEntity that carries
     * only code and desc.
     */
    private static OperationResult parseInvoiceOrders(String result) {
        AppLogger.info("------getInvoiceOrders-----", result);
        BaseEntity invoiceEntity = new BaseEntity();
        try {
            JSONObject jsonObject = new JSONObject(result);
            invoiceEntity.setRetCode(JsonUtils.optString(jsonObject, "code"));
            invoiceEntity.setDesc(JsonUtils.optString(jsonObject, "desc"));
            JsonUtils.optJSONObject(jsonObject, "biz");
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }
        return invoiceEntity;
    }

    /**
     * Serves request code 2018. Returns a CareUplodImgEntity holding only code and desc; unlike
     * parseCareUploadImg, its URL fields are not filled. Failures log a fixed message without the
     * exception.
     */
    private static OperationResult parseCareImageUpload(String result) {
        AppLogger.info("ResultParseHelper", " getCareStstus" + result);
        BaseEntity baseEntity = new CareUplodImgEntity();
        try {
            JSONObject obj = new JSONObject(result);
            baseEntity.setRetCode(JsonUtils.optString(obj, "code"));
            baseEntity.setDesc(JsonUtils.optString(obj, "desc"));
            JsonUtils.optJSONObject(obj, "biz");
        } catch (Exception e) {
            AppLogger.info("ResultParseHelper", " openUserGiftPack error");
        }
        return baseEntity;
    }

    /**
     * Serves request code 990004. biz is an array of orders that each become an
     * InvoiceManageViewModle with all fields stored as strings. The list is set only when biz has
     * at least one element and only after every element was read, so a failure or an empty array
     * leaves it unset.
     */
    private static OperationResult parseInvoiceList(String result) {
        InvoiceListViewMolder invoiceListViewMolder = new InvoiceListViewMolder();
        try {
            JSONObject jsonObject = new JSONObject(result);
            invoiceListViewMolder.setRetCode(JsonUtils.optString(jsonObject, "code"));
            invoiceListViewMolder.setDesc(JsonUtils.optString(jsonObject, "desc"));
            JSONArray array = JsonUtils.optJSONArray(jsonObject, "biz");
            if (array != null && array.length() > 0) {
                List<InvoiceManageViewModle> invoiceList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    InvoiceManageViewModle invoice = new InvoiceManageViewModle();
                    invoice.setOrderId(JsonUtils.optString(object, "orderId"));
                    invoice.setOrderName(JsonUtils.optString(object, "orderName"));
                    invoice.setPrice(JsonUtils.optString(object, "price"));
                    invoice.setOrderDuration(JsonUtils.optString(object, "orderDuration"));
                    invoice.setOrderCategory(JsonUtils.optString(object, "orderCategory"));
                    invoice.setOrderType(JsonUtils.optString(object, "orderType"));
                    invoice.setOrderFrom(JsonUtils.optString(object, "orderFrom"));
                    invoice.setCreateTime(JsonUtils.optString(object, "createTime"));
                    invoice.setPayTime(JsonUtils.optString(object, "payTime"));
                    invoiceList.add(invoice);
                }
                invoiceListViewMolder.setGetInvoiceList(invoiceList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return invoiceListViewMolder;

    }

    /**
     * Serves request code 2016. Copies the two uploaded image URLs from biz along with code and
     * desc. Failures log a fixed message without the exception.
     */
    private static OperationResult parseCareUploadImg(String result) {
        CareUplodImgEntity baseEntity = new CareUplodImgEntity();
        try {
            JSONObject obj = new JSONObject(result);
            baseEntity.setRetCode(JsonUtils.optString(obj, "code"));
            baseEntity.setDesc(JsonUtils.optString(obj, "desc"));
            JSONObject subBiz = JsonUtils.optJSONObject(obj, "biz");
            baseEntity.setDisabilityCertificateUrl(JsonUtils.optString(subBiz, "disabilityCertificateUrl"));
            baseEntity.setIdentityCardUrl(JsonUtils.optString(subBiz, "identityCardUrl"));
        } catch (Exception e) {
            AppLogger.info("ResultParseHelper", " openUserGiftPack error");
        }
        return baseEntity;
    }

    /**
     * Serves request code 990003. Reads only the first element of the biz array for the recipient
     * name, address and phone. Further elements are ignored, and an empty array leaves all three
     * unset.
     */
    private static OperationResult parseInvoiceRecipient(String result) {
        InvoiceMessageViewModle invoiceMessageViewModle = new InvoiceMessageViewModle();
        try {
            JSONObject jsonObject = new JSONObject(result);
            invoiceMessageViewModle.setRetCode(JsonUtils.optString(jsonObject, "code"));
            invoiceMessageViewModle.setDesc(JsonUtils.optString(jsonObject, "desc"));
            JSONArray array = JsonUtils.optJSONArray(jsonObject, "biz");
            if (array != null && array.length() > 0) {
                JSONObject object = array.getJSONObject(0);
                invoiceMessageViewModle.setRecipientAddr(JsonUtils.optString(object, "recipientAddr"));
                invoiceMessageViewModle.setRecipientName(JsonUtils.optString(object, "recipientName"));
                invoiceMessageViewModle.setRecipientTel(JsonUtils.optString(object, "recipientTel"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return invoiceMessageViewModle;
    }

    /**
     * Serves request code 2019. Gives the same result as parseCareImageUpload, a
     * CareUplodImgEntity with only code and desc, but without logging the response first.
     */
    private static OperationResult parseCareResultOnly(String result) {
        BaseEntity baseEntity = new CareUplodImgEntity();
        try {
            JSONObject obj = new JSONObject(result);
            baseEntity.setRetCode(JsonUtils.optString(obj, "code"));
            baseEntity.setDesc(JsonUtils.optString(obj, "desc"));
            JsonUtils.optJSONObject(obj, "biz");
        } catch (Exception e) {
            AppLogger.info("ResultParseHelper", " openUserGiftPack error");
        }
        return baseEntity;
    }

    /**
     * Serves request code 990001. Like parseInvoiceRecipient, it takes only biz's first element,
     * here for the invoice title, invoice type and taxpayer registration number.
     */
    private static OperationResult parseInvoiceTitle(String result) {
        InvoiceMessageViewModle messageViewModle = new InvoiceMessageViewModle();
        try {
            JSONObject jsonObject = new JSONObject(result);
            messageViewModle.setRetCode(JsonUtils.optString(jsonObject, "code"));
            messageViewModle.setDesc(JsonUtils.optString(jsonObject, "desc"));
            JSONArray array = JsonUtils.optJSONArray(jsonObject, "biz");
            if (array != null && array.length() > 0) {
                JSONObject object = array.getJSONObject(0);
                messageViewModle.setInvoiceTitle(JsonUtils.optString(object, "invoiceTitle"));
                messageViewModle.setInvoiceType(JsonUtils.optString(object, "invoiceType"));
                messageViewModle.setTaxpayerRegNum(JsonUtils.optString(object, "taxpayerRegNum"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageViewModle;
    }

    /**
     * Serves request code 20310. Uses the replace-then-stamp order: the M1sVersionEntity is built
     * from biz by the generic fromJson helper, then code and desc are set on the new object.
     */
    private static OperationResult parseM1sVersion(String result) {
        M1sVersionEntity versionEntity = new M1sVersionEntity();
        try {
            JSONObject response;
            response = new JSONObject(result);
            if (!response.isNull("biz"))
                versionEntity = new app.parse.JsonUtils<M1sVersionEntity>().fromJson(M1sVersionEntity.class, JsonUtils.optJSONObject(response, "biz").toString());
            if (!response.isNull("code"))
                versionEntity.setRetCode(response.getString("code"));
            if (!response.isNull("desc"))
                versionEntity.setDesc(response.getString("desc"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return versionEntity;
    }

    /**
     * Serves request code 990000. Each biz element becomes an InvoiceHistroyViewModle with string
     * fields and, when orderContent is an array, the order items read by parseOrderContents. A
     * JSONException from any element, including one thrown inside parseOrderContents, drops the
     * whole list, because the list is attached only after the loop.
     */
    private static OperationResult parseInvoiceHistory(String result) {
        InvoiceListViewMolder invoiceListViewMolder = new InvoiceListViewMolder();

        try {
            JSONObject data = new JSONObject(result);

            invoiceListViewMolder.setRetCode(JsonUtils.optString(data, "code"));
            invoiceListViewMolder.setDesc(JsonUtils.optString(data, "desc"));

            JSONArray jsonArray = JsonUtils.optJSONArray(data, "biz");
            if (jsonArray != null && jsonArray.length() > 0) {
                List<InvoiceHistroyViewModle> getInvoices = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject json = jsonArray.getJSONObject(i);
                    InvoiceHistroyViewModle getInvoice = new InvoiceHistroyViewModle();
                    getInvoice.setInvoiceId(JsonUtils.optString(json, "invoiceId"));
                    getInvoice.setInvoiceType(JsonUtils.optString(json, "invoiceType"));
                    getInvoice.setPrice(JsonUtils.optString(json, "price"));
                    getInvoice.setInvoiceType(JsonUtils.optString(json, "invoiceType"));
                    getInvoice.setInvoiceTitle(JsonUtils.optString(json, "invoiceTitle"));
                    getInvoice.setIsElectronicInvoice(JsonUtils.optString(json, "isElectronicInvoice"));
                    getInvoice.setOrderType(JsonUtils.optString(json, "orderType"));
                    getInvoice.setTaxpayerRegNum(JsonUtils.optString(json, "taxpayerRegNum"));
                    getInvoice.setTrackStatus(JsonUtils.optString(json, "trackStatus"));
                    getInvoice.setTrackNum(JsonUtils.optString(json, "trackNum"));
                    getInvoice.setTrackTime(JsonUtils.optString(json, "trackTime"));
                    getInvoice.setRecipientName(JsonUtils.optString(json, "recipientName"));
                    getInvoice.setRecipientAddr(JsonUtils.optString(json, "recipientAddr"));
                    getInvoice.setRecipientTel(JsonUtils.optString(json, "recipientTel"));
                    getInvoice.setOrderCount(JsonUtils.optString(json, "orderCount"));
                    getInvoice.setCreateTime(JsonUtils.optString(json, "createTime"));
                    // orderContent is optional; when it is absent, the invoice simply has no order
                    // items.
                    JSONArray orderContentArr = JsonUtils.optJSONArray(json, "orderContent");
                    if (orderContentArr != null) {
                        getInvoice.setOrderContent(parseOrderContents(orderContentArr));
                    }
                    getInvoices.add(getInvoice);
                }
                invoiceListViewMolder.setGetInvoices(getInvoices);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return invoiceListViewMolder;
    }



    /**
     * Serves request code 2023. This response uses a different envelope: a status string and an
     * entity payload instead of code, desc and biz. retCode is set to a fixed code only when
     * status equals ok ignoring case, so "OK" also counts; otherwise it stays unset. entity is
     * read as text and parsed again, so it may be a nested object or a JSON string.
     */
    private static OperationResult parseWelcomeTips(String resultStr) {
        AppLogger.info("ResultParseHelper", "欢迎页：" + resultStr);
        HxWelcomeTipsEntity welcomeTips = new HxWelcomeTipsEntity();
        try {
            JSONObject object = new JSONObject(resultStr);

            // isNull is checked first so that getString is never called on a missing status.
            if (!object.isNull("status") && "ok".equalsIgnoreCase(object.getString("status"))) {
                welcomeTips.setRetCode("000000");
            }

            if (!object.isNull("entity")) {
                String data = object.getString("entity");
                if (!StringUtils2.isBlank(data)) {
                    JSONObject obj = new JSONObject(data);
                    if (!obj.isNull("greetingTextType")) {
                        welcomeTips.setGreetingTextType(obj.getInt("greetingTextType"));
                    }
                    if (!obj.isNull("greetingText")) {
                        welcomeTips.setGreetingText(obj.getString("greetingText"));
                    }
                }
            }
        } catch (JSONException e) {
            AppLogger.info("ResultParseHelper", " 欢迎页解析异常");
        }
        return welcomeTips;
    }

    /**
     * 解析发票详情
     */
    private static OperationResult parseInvoiceDetail(String resultStr) {
        // Serves request code 990005. Reads one invoice from biz, including the courier details,
        // the expected delivery limit and the courier company. The invoice id is taken from the
        // biz key orderId, not invoiceId as in the history list. Order items come from
        // parseOrderContents when orderContent is an array.
        AppLogger.debug("------getInvoicesDetail-----", resultStr);
        InvoiceHistroyViewModle result = new InvoiceHistroyViewModle();
        try {

            JSONObject commonObject = new JSONObject(resultStr);
            result.setRetCode(JsonUtils.optString(commonObject, "code"));
            result.setDesc(JsonUtils.optString(commonObject, "desc"));
            JSONObject object = JsonUtils.optJSONObject(commonObject, "biz");
            if (object != null) {
                result.setInvoiceId(JsonUtils.optString(object, "orderId")); //发票订单id
                result.setInvoiceType(JsonUtils.optString(object, "invoiceType"));//发票类型
                result.setPrice(JsonUtils.optString(object, "price"));  //发票金额
                result.setInvoiceTitle(JsonUtils.optString(object, "invoiceTitle"));    //发票抬头
                result.setIsElectronicInvoice(JsonUtils.optString(object, "isElectronicInvoice")); //是否是电子发票
                result.setOrderType(JsonUtils.optString(object, "orderType"));
                result.setTaxpayerRegNum(JsonUtils.optString(object, "taxpayerRegNum"));   //纳税人识别号
                result.setTrackStatus(JsonUtils.optString(object, "trackStatus"));  //物流状态
                result.setTrackNum(JsonUtils.optString(object, "trackNum"));     //物流单号
                result.setTrackTime(JsonUtils.optString(object, "trackTime"));          //快递时间

                result.setRecipientName(JsonUtils.optString(object, "recipientName")); //收件人姓名
                result.setRecipientAddr(JsonUtils.optString(object, "recipientAddr")); //收件人地址
                result.setRecipientTel(JsonUtils.optString(object, "recipientTel")); //收件人电话

                result.setOrderCount(JsonUtils.optString(object, "orderCount")); //所购商品数量
                result.setCreateTime(JsonUtils.optString(object, "createTime")); //创建时间
                result.setExpectTrackTimeLimit(JsonUtils.optString(object, "expectTrackTimeLimit")); //预计到货时间
                result.setTrackCompanyName(JsonUtils.optString(object, "trackCompanyName")); //快递公司

                JSONArray orderContent = JsonUtils.optJSONArray(object, "orderContent");
                if (orderContent != null) {
                    result.setOrderContent(parseOrderContents(orderContent));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads an invoice's orderContent array, element by element.
     */
    private static List<InvoiceHistroyViewModle.InvoiceOrderContent> parseOrderContents(JSONArray orderContent) throws JSONException {
        // Shared by the invoice history and invoice detail parsers. Every element must be an
        // object; getJSONObject throws JSONException otherwise, and this method passes it up so
        // the caller's catch ends its whole parse. All eight fields are kept as strings.
        List<InvoiceHistroyViewModle.InvoiceOrderContent> orderContents = new ArrayList<>();
        for (int i = 0; i < orderContent.length(); i++) {
            JSONObject expressData = orderContent.getJSONObject(i);
            InvoiceHistroyViewModle.InvoiceOrderContent content = new InvoiceHistroyViewModle.InvoiceOrderContent();
            content.setOrderId(JsonUtils.optString(expressData, "orderId"));
            content.setOrderType(JsonUtils.optString(expressData, "orderType"));
            content.setOrderName(JsonUtils.optString(expressData, "orderName"));
            content.setOrderCategory(JsonUtils.optString(expressData, "orderCategory"));
            content.setOrderDuration(JsonUtils.optString(expressData, "orderDuration"));//订单时长
            content.setOrderFrom(JsonUtils.optString(expressData, "orderFrom"));
            content.setCreateTime(JsonUtils.optString(expressData, "createTime"));
            content.setPrice(JsonUtils.optString(expressData, "price"));
            orderContents.add(content);
        }
        return orderContents;
    }

    /**
     * Reads a login response: sessionId, loginErrorCount, isReg, and the user id and phone from
     * the nested userInfo. A UserInfoEntity is attached whenever biz is present, and it is empty
     * if userInfo is missing. The phone number is stored as the user name. Unlike
     * parseLoginResponse, it also reads isReg and logs failures at warn level.
     */
    private static OperationResult parseLogin(String resultStr) {
        LoginResponseEntity loginResponseEntity = new LoginResponseEntity();
        try {
            JSONObject object = new JSONObject(resultStr);

            if (!object.isNull("code")) {
                loginResponseEntity.setRetCode(object.getString("code"));
            }

            if (!object.isNull("desc")) {
                loginResponseEntity.setDesc(object.getString("desc"));
            }

            if (!object.isNull("biz")) {
                JSONObject biz = object.getJSONObject("biz");
                if (biz != null) {
                    if (!biz.isNull("sessionId")) {
                        loginResponseEntity.setSessionid(biz.getString("sessionId"));
                    }
                    if (!biz.isNull("loginErrorCount")) {
                        loginResponseEntity.setLoginerrorcount(biz.getInt("loginErrorCount"));
                    }
                    if (!biz.isNull("isReg")) {
                        loginResponseEntity.setIsReg(biz.getString("isReg"));
                    }
                    UserInfoEntity userInfoEntity = new UserInfoEntity();
                    if (!biz.isNull("userInfo")) {
                        JSONObject userInfo = biz.getJSONObject("userInfo");
                        if (!userInfo.isNull("userId")) {
                            // getLong accepts a number or a numeric string. Anything else throws,
                            // and the catch then skips setUserInfoEntity, so no user info is
                            // attached.
                            userInfoEntity.setUserId(userInfo.getLong("userId"));
                        }
                        if (!userInfo.isNull("phone")) {
                            userInfoEntity.setUserName(userInfo.getString("phone"));
                        }
                    }
                    loginResponseEntity.setUserInfoEntity(userInfoEntity);
                }
            }
        } catch (Exception t) {
            AppLogger.warn("ResultParseHelper", "", t);
        }
        return loginResponseEntity;
    }

    /**
     * Serves request code 4004. Copies code into both retCode and code, then builds a BizBean with
     * the transfer counters and the online and freeUser flags from biz. The freeUser key feeds
     * setIsFreeUser. The bean is attached even when none of its keys exist.
     */
    private static OperationResult parseM1sDevice(String resultStr) {
        AppLogger.info("ResultParseHelper", "getM1sDeviceInfo " + resultStr);
        M1sDeviceEntity m1sDeviceEntity = new M1sDeviceEntity();
        try {
            JSONObject object = new JSONObject(resultStr);

            if (!object.isNull("code")) {
                m1sDeviceEntity.setRetCode(object.getString("code"));
                m1sDeviceEntity.setCode(object.getString("code"));
            }

            if (!object.isNull("desc")) {
                m1sDeviceEntity.setDesc(object.getString("desc"));
            }
            if (!object.isNull("biz")) {
                JSONObject bizJson = object.getJSONObject("biz");
                M1sDeviceEntity.BizBean bizBean = new M1sDeviceEntity.BizBean();
                if (!bizJson.isNull("transferTimes")) {
                    bizBean.setTransferTimes(bizJson.getInt("transferTimes"));
                }
                if (!bizJson.isNull("maxTransferTimes")) {
                    bizBean.setMaxTransferTimes(bizJson.getInt("maxTransferTimes"));
                }
                if (!bizJson.isNull("online")) {
                    bizBean.setOnline(bizJson.getBoolean("online"));
                }
                if (!bizJson.isNull("freeUser")) {
                    bizBean.setIsFreeUser(bizJson.getBoolean("freeUser"));
                }
                m1sDeviceEntity.setBiz(bizBean);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return m1sDeviceEntity;
    }


    /**
     * Also serves request code 3001. Reads code and desc, and logs any failure at warn level
     * together with the exception.
     */
    private static OperationResult parseBaseEntity(String resultStr) {
        BaseEntity baseEntity = new BaseEntity();
        try {
            JSONObject object = new JSONObject(resultStr);

            if (!object.isNull("code")) {
                baseEntity.setRetCode(object.getString("code"));
            }

            if (!object.isNull("desc")) {
                baseEntity.setDesc(object.getString("desc"));
            }
        } catch (Exception t) {
            AppLogger.warn("ResultParseHelper", "", t);
        }
        return baseEntity;
    }

    /**
     * Serves request code 4002. Reads isBound, isActive and isGifted from a biz that is re-parsed
     * from its string form; code goes to both retCode and code.
     */
    private static OperationResult parseM1sStatus(String resultStr) {
        AppLogger.info("ResultParseHelper", resultStr);
        M1sStatusEntity m1sStatusEntity = new M1sStatusEntity();
        try {
            JSONObject object = new JSONObject(resultStr);
            if (!object.isNull("code")) {
                m1sStatusEntity.setCode(object.getString("code"));
                m1sStatusEntity.setRetCode(object.getString("code"));
            }

            if (!object.isNull("desc")) {
                m1sStatusEntity.setDesc(object.getString("desc"));
            }
            if (!object.isNull("biz")) {
                JSONObject bizJson = new JSONObject(object.getString("biz"));
                if (!bizJson.isNull("isBound")) {
                    m1sStatusEntity.setBound(bizJson.getBoolean("isBound"));
                }
                if (!bizJson.isNull("isActive")) {
                    m1sStatusEntity.setActive(bizJson.getBoolean("isActive"));
                }
                if (!bizJson.isNull("isGifted")) {
                    m1sStatusEntity.setGifted(bizJson.getBoolean("isGifted"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return m1sStatusEntity;
    }

    /**
     * 打开礼包
     */
    private static OperationResult parseOpenGiftPack(String resultStr) {
        // Serves request code 1112. Keeps code and desc only. On failure it logs a fixed message
        // at debug level without the exception object.
        BaseEntity result = new BaseEntity();
        try {

            JSONObject object = new JSONObject(resultStr);
            result.setRetCode(JsonUtils.optString(object, "code"));
            result.setDesc(JsonUtils.optString(object, "desc"));
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", " openUserGiftPack error");
        }
        return result;
    }

    /**
     * Serves request code 2026. biz carries a nested quotaCode object with its own code and desc,
     * which go into a quotaCode entity separate from the top-level retCode. That entity is
     * attached whenever biz is present and is empty if quotaCode is missing. biz must be an object
     * for getJSONObject to succeed.
     */
    private static OperationResult parseModifyUserProfile(String resultStr) {
        ModifyUserProfileEntity resultEntity = new ModifyUserProfileEntity();
        try {
            JSONObject object = new JSONObject(resultStr);
            if (!object.isNull("code")) {
                resultEntity.setRetCode(object.getString("code"));
            }

            if (!object.isNull("desc")) {
                resultEntity.setDesc(object.getString("desc"));
            }

            if (!object.isNull("biz")) {
                JSONObject biz = object.getJSONObject("biz");
                if (biz != null) {

                    quotaCode quotaCodeEntity = new quotaCode();
                    if (!biz.isNull("quotaCode")) {
                        JSONObject quotaCode = biz.getJSONObject("quotaCode");
                        if (!quotaCode.isNull("code")) {
                            quotaCodeEntity.setCode(quotaCode.getString("code"));
                        }
                        if (!quotaCode.isNull("desc")) {
                            quotaCodeEntity.setDesc(quotaCode.getString("desc"));
                        }
                    }
                    resultEntity.setQuotaCode(quotaCodeEntity);
                }
            }
        } catch (Exception t) {
            AppLogger.warn("ResultParseHelper", "", t);
        }
        return resultEntity;
    }

    /**
     * Serves request code 7009. Here biz is a bare number, not an object: getLong reads it as the
     * transcript duration and also accepts a numeric string. desc is copied before code, and every
     * exception is swallowed without logging, so a non-numeric biz leaves only code and desc.
     */
    private static OperationResult parseParrotA1Gift(String resultStr) {
        AppLogger.info("ResultParseHelper", "###" + resultStr);
        ParrotA1GiftEntity parrotA1GiftEntity = new ParrotA1GiftEntity();
        try {
            JSONObject object = new JSONObject(resultStr);
            if (!object.isNull("desc")) {
                parrotA1GiftEntity.setDesc(object.getString("desc"));
            }

            if (!object.isNull("code")) {
                parrotA1GiftEntity.setRetCode(object.getString("code"));
            }
            if (!object.isNull("biz")) {

                long value = object.getLong("biz");
                parrotA1GiftEntity.setTranscriptDuration(value);
            }
        } catch (Exception e) {

        }
        return parrotA1GiftEntity;
    }

    /**
     * Serves request code 30011. Logs the response, then copies orderId from a biz that is
     * re-parsed from its string form.
     */
    private static OperationResult parseMOrders(String resultStr) {
        AppLogger.info(" ***************  非实时订单", "" + resultStr);
        MOrdersEntity mOrdersEntity = new MOrdersEntity();
        try {
            JSONObject object = new JSONObject(resultStr);

            if (!object.isNull("code")) {
                mOrdersEntity.setRetCode(object.getString("code"));
            }

            if (!object.isNull("desc")) {
                mOrdersEntity.setDesc(object.getString("desc"));
            }
            if (!object.isNull("biz")) {
                JSONObject bizJson = new JSONObject(object.getString("biz"));
                if (!bizJson.isNull("orderId")) {
                    mOrdersEntity.setOrderId(bizJson.getString("orderId"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mOrdersEntity;
    }

    /**
     * Serves request code 2005. Performs the same reads and warn logging as parseBaseEntity,
     * giving a BaseEntity with code and desc only.
     */
    private static OperationResult parseStatusOnly(String resultStr) {
        BaseEntity baseEntity = new BaseEntity();
        try {
            JSONObject object = new JSONObject(resultStr);

            if (!object.isNull("code")) {
                baseEntity.setRetCode(object.getString("code"));
            }

            if (!object.isNull("desc")) {
                baseEntity.setDesc(object.getString("desc"));
            }

        } catch (Exception t) {
            AppLogger.warn("ResultParseHelper", "", t);
        }
        return baseEntity;
    }

    /**
     * Serves request code 7007. Does no parsing: the raw response text is kept on a PayInfoEntity,
     * and retCode and desc are never set here.
     */
    private static OperationResult parsePayInfo(String resultStr) {
        PayInfoEntity payInfoEntity = new PayInfoEntity();
        payInfoEntity.setPayJsonStr(resultStr);
        return payInfoEntity;
    }

    /**
     * Serves request code 30007. Reads meetingId, url, status and shareUrl straight from the top
     * level. This response has no code, desc or biz, so retCode is never set.
     */
    private static OperationResult parseMeetingId(String resultStr) {
        AppLogger.info("ResultParseHelper", resultStr);
        MeetingIdInfo meetingIdInfo = new MeetingIdInfo();
        try {
            JSONObject object = new JSONObject(resultStr);
            if (!object.isNull("meetingId")) {
                meetingIdInfo.setMeetingId(object.getString("meetingId"));
            }
            if (!object.isNull("url")) {
                meetingIdInfo.setUrl(object.getString("url"));
            }
            if (!object.isNull("status")) {
                meetingIdInfo.setStatus(object.getInt("status"));
            }
            if (!object.isNull("shareUrl")) {
                meetingIdInfo.setShareUrl(object.getString("shareUrl"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return meetingIdInfo;
    }

    /**
     * Helper for parseStoreCardGifts. Maps a card content JSON string onto CardContentEntity and
     * returns null when the helper throws, so callers may end up storing a null content.
     */
    private static CardContentEntity parseCardContent(String resultStr) {
        CardContentEntity baseEntity = null;
        try {

            baseEntity = new app.parse.JsonUtils<CardContentEntity>().fromJson(CardContentEntity.class, resultStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseEntity;
    }

    /**
     * Produces a CardListEntity with code, desc and a card list that is always empty, because biz
     * is not read. Errors are logged at warn level.
     */
    private static OperationResult parseCardList(String resultStr) {
        CardListEntity cardListEntity = new CardListEntity();
        ArrayList<CardEntity> cardList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(resultStr);
            cardListEntity.setRetCode(JsonUtils.optString(object, "code"));
            cardListEntity.setDesc(JsonUtils.optString(object, "desc"));
            cardListEntity.setQuotas(cardList);
        } catch (Exception t) {
            AppLogger.warn("ResultParseHelper", "", t);
        }
        return cardListEntity;
    }

    /**
     * Serves request code 10041. Reads two arrays from biz, under the keys V and M, into RoleBean
     * and MemberBean lists, each item with id, start and end times, user id and an optional nested
     * role. A failure is logged at error level. Any list whose loop did not finish is left unset,
     * while a list completed earlier stays.
     */
    private static OperationResult parseMemberRole(String resultStr) {
        MemberRoleEntity memberRoleEntity = null;
        try {
            memberRoleEntity = new MemberRoleEntity();
            JSONObject resp = new JSONObject(resultStr);
            if (!resp.isNull("code")) {
                memberRoleEntity.setRetCode(resp.getString("code"));
            }

            if (!resp.isNull("desc")) {
                memberRoleEntity.setDesc(resp.getString("desc"));
            }
            if (!resp.isNull("biz")) {
                JSONObject bizJson = resp.getJSONObject("biz");
                if (!bizJson.isNull("V")) {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject json = new JSONObject();
                    ArrayList<MemberRoleEntity.RoleBean> vice = new ArrayList<>();
                    jsonArray = bizJson.getJSONArray("V");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MemberRoleEntity.RoleBean roleBean = new MemberRoleEntity.RoleBean();
                        json = jsonArray.getJSONObject(i);
                        roleBean.setId(JsonUtils.optInt(json, "id"));
                        roleBean.setEndTime(JsonUtils.optLong(json, "endTime"));
                        roleBean.setStartTime(JsonUtils.optLong(json, "startTime"));
                        roleBean.setUserId(JsonUtils.optLong(json, "userId"));

                        // has is true for a key that is present even when its value is null, so a
                        // null or non-object role makes getJSONObject throw and ends the parse.
                        if (json.has("role")) {
                            JSONObject roleJson = json.getJSONObject("role");
                            MemberRoleEntity.RoleBean.Role role = new MemberRoleEntity.RoleBean.Role();
                            role.setId(JsonUtils.optInt(roleJson, "id"));
                            role.setName(JsonUtils.optString(roleJson, "name"));
                            role.setType(JsonUtils.optString(roleJson, "type"));
                            roleBean.setRole(role);
                        }
                        vice.add(roleBean);
                    }
                    memberRoleEntity.setV(vice);
                }
                // M is read after V, so a failure inside M still leaves the V list attached.
                if (!bizJson.isNull("M")) {
                    ArrayList<MemberRoleEntity.MemberBean> member = new ArrayList<>();
                    JSONArray jsonArray = bizJson.getJSONArray("M");
                    JSONObject json = new JSONObject();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MemberRoleEntity.MemberBean memberBean = new MemberRoleEntity.MemberBean();
                        json = jsonArray.getJSONObject(i);
                        memberBean.setId(JsonUtils.optInt(json, "id"));
                        memberBean.setEndTime(JsonUtils.optLong(json, "endTime"));
                        memberBean.setStartTime(JsonUtils.optLong(json, "startTime"));
                        memberBean.setUserId(JsonUtils.optLong(json, "userId"));

                        if (json.has("role")) {
                            JSONObject roleJson = json.getJSONObject("role");
                            MemberRoleEntity.RoleBean.Role role = new MemberRoleEntity.RoleBean.Role();
                            role.setId(JsonUtils.optInt(roleJson, "id"));
                            role.setName(JsonUtils.optString(roleJson, "name"));
                            role.setType(JsonUtils.optString(roleJson, "type"));
                            memberBean.setRole(role);
                        }
                        member.add(memberBean);
                    }
                    memberRoleEntity.setM(member);
                }
            }
        } catch (Exception e) {
            AppLogger.error("会员权益出错", "---", e);
        }
        return memberRoleEntity;
    }

    /**
     * Serves request code 44003. Logs the response, then reads the order id and price from biz; it
     * does not read subscriptionInfo, which parseCardOrder does.
     */
    private static OperationResult parseCardOrder2(String resultStr) {
        AppLogger.info("orderresult", resultStr);
        CardOrderVo cardOrderVo = new CardOrderVo();
        try {
            JSONObject object = new JSONObject(resultStr);
            cardOrderVo.setRetCode(JsonUtils.optString(object, "code"));
            cardOrderVo.setDesc(JsonUtils.optString(object, "desc"));
            JSONObject jsonObject = JsonUtils.optJSONObject(object, "biz");
            if (jsonObject != null) {
                cardOrderVo.setId(JsonUtils.optString(jsonObject, "id"));
                cardOrderVo.setPrice(JsonUtils.optString(jsonObject, "price"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cardOrderVo;
    }

    /**
     * Gson maps the logged response onto RealTimeIdEntity exactly as parseRealTimeId does;
     * malformed JSON is not caught.
     */
    private static OperationResult parseRealTimeId2(String resultStr) {
        AppLogger.info("ResultParseHelper", "###" + resultStr);
        return new Gson().fromJson(resultStr, RealTimeIdEntity.class);
    }

    /**
     * Serves request code 30001. biz is parsed as a JSON array, whether sent as an array or as a
     * string holding one. Each element becomes a CheckUploadInfoVO with the local path, the order
     * and cloud file ids, upload statuses, uploaded sizes, URLs, and an error flag and
     * description, each copied only when present and non-null. The list is attached only after the
     * loop.
     */
    private static OperationResult parseCheckUploadList(String resultStr) {
        AppLogger.info("ResultParseHelper  ++++++++ \n一个音频上传进度结果返回", resultStr);
        CheckUploadListEntity entity = new CheckUploadListEntity();
        try {
            JSONObject object = new JSONObject(resultStr);

            if (!object.isNull("code")) {
                entity.setRetCode(object.getString("code"));
            }

            if (!object.isNull("desc")) {
                entity.setDesc(object.getString("desc"));
            }

            if (!object.isNull("biz")) {
                // An object or plain text in biz makes new JSONArray throw, leaving the list unset
                // while code and desc remain.
                JSONArray newArray = new JSONArray(object.getString("biz"));
                List<CheckUploadInfoVO> checkUploadInfoVOS = new ArrayList<>();
                JSONObject job;
                int len = newArray.length();
                for (int i = 0; i < len; i++) {
                    job = newArray.getJSONObject(i);
                    CheckUploadInfoVO uploadInfoVO = new CheckUploadInfoVO();

                    if (!job.isNull("audioPath")) {
                        uploadInfoVO.setAudioPath(job.getString("audioPath"));
                    }
                    if (!job.isNull("cloudFileId")) {
                        uploadInfoVO.setCloudFileId(job.getString("cloudFileId"));
                    }
                    if (!job.isNull("cloudUploadStatus")) {
                        uploadInfoVO.setCloudUploadStatus(job.getInt("cloudUploadStatus"));
                    }
                    if (!job.isNull("cloudUploadedSize")) {
                        uploadInfoVO.setCloudUploadedSize(job.getLong("cloudUploadedSize"));
                    }
                    if (!job.isNull("errorDesc")) {
                        uploadInfoVO.setErrorDesc(job.getString("errorDesc"));
                    }
                    if (!job.isNull("isError")) {
                        uploadInfoVO.setIsError(job.getInt("isError"));
                    }
                    if (!job.isNull("orderFileId")) {
                        uploadInfoVO.setOrderFileId(job.getString("orderFileId"));
                    }
                    if (!job.isNull("orderUploadStatus")) {
                        uploadInfoVO.setOrderUploadStatus(job.getInt("orderUploadStatus"));
                    }
                    if (!job.isNull("orderUploadedSize")) {
                        uploadInfoVO.setOrderUploadedSize(job.getLong("orderUploadedSize"));
                    }
                    if (!job.isNull("orderUploadUrl")) {
                        uploadInfoVO.setOrderUploadUrl(job.getString("orderUploadUrl"));
                    }
                    if (!job.isNull("cloudUploadUrl")) {
                        uploadInfoVO.setCloudUploadUrl(job.getString("cloudUploadUrl"));
                    }
                    checkUploadInfoVOS.add(uploadInfoVO);
                }
                entity.setList(checkUploadInfoVOS);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Serves request code 44004. Copies couponId, price, storeOrderId, tradeInfo and tradeType
     * from biz as text. parseRechargePay2 does the same work and is public.
     */
    private static OperationResult parseRechargePay(String resultStr) {

        RechargPayVo rechargPayVo = new RechargPayVo();
        try {
            JSONObject object = new JSONObject(resultStr);
            rechargPayVo.setRetCode(JsonUtils.optString(object, "code"));
            rechargPayVo.setDesc(JsonUtils.optString(object, "desc"));
            JSONObject jsonObject = JsonUtils.optJSONObject(object, "biz");
            if (jsonObject != null) {
                rechargPayVo.setCouponId(JsonUtils.optString(jsonObject, "couponId"));
                rechargPayVo.setPrice(JsonUtils.optString(jsonObject, "price"));
                rechargPayVo.setStoreOrderId(JsonUtils.optString(jsonObject, "storeOrderId"));
                rechargPayVo.setTradeInfo(JsonUtils.optString(jsonObject, "tradeInfo"));
                rechargPayVo.setTradeType(JsonUtils.optString(jsonObject, "tradeType"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rechargPayVo;
    }



	/**
	 * Serves request code 7010. Reads orderId and the workTime and success flags from biz;
	 * parseOrderObject reads the same three keys from an object without the envelope.
	 */
	private static OperationResult parseOrderSummary(String responseJson) {

		AppLogger.info("ResultParseHelper", "###" + responseJson);
		OrderDetailEntity orderDetailEntity = new OrderDetailEntity();
		try {
			JSONObject data = new JSONObject(responseJson);
			orderDetailEntity.setRetCode(JsonUtils.optString(data, "code"));
			orderDetailEntity.setDesc(JsonUtils.optString(data, "desc"));
			JSONObject jsonbiz = JsonUtils.optJSONObject(data, "biz");
			if (jsonbiz != null) {
				orderDetailEntity.setOrderid(JsonUtils.optString(jsonbiz, "orderId"));
				orderDetailEntity.setWorkTime(JsonUtils.optBoolean(jsonbiz, "workTime"));
				orderDetailEntity.setSuccess(JsonUtils.optBoolean(jsonbiz, "success"));
			}
		} catch (Exception e) {
			AppLogger.debug("ResultParseHelper", "", e);
		}
		return orderDetailEntity;
	}

	/**
	 * Serves request code 2002. serviceTime sits directly in biz, while every other order field
	 * sits one level deeper in biz.order. It also reads the optional payDetail object, an
	 * invoiceInfo held as a JSON string, and the audioList, whose estimateResult is a further JSON
	 * string parsed for each item. Errors are logged at debug level, and the entity keeps what was
	 * set.
	 */
	private static OperationResult parseOrderDetail(String responseJson) {
		OrderDetailEntity orderDetailEntity = new OrderDetailEntity();
		try {
			JSONObject data = new JSONObject(responseJson);
			orderDetailEntity.setRetCode(JsonUtils.optString(data, "code"));
			orderDetailEntity.setDesc(JsonUtils.optString(data, "desc"));
			JSONObject jsonbizTemp = JsonUtils.optJSONObject(data, "biz");
			orderDetailEntity.setServicetime(JsonUtils.optString(jsonbizTemp, "serviceTime"));
			JSONObject jsonbiz = null;
			if (jsonbizTemp != null) {
				// The order object lives under biz.order; without it, only code, desc and
				// serviceTime are set.
				jsonbiz = JsonUtils.optJSONObject(jsonbizTemp, "order");
			}
			if (jsonbiz != null) {
				orderDetailEntity.setAccuracy(JsonUtils.optString(jsonbiz, "accuracy"));
				orderDetailEntity.setCompletetime(JsonUtils.optString(jsonbiz, "completeTime"));
				orderDetailEntity.setRoleType(JsonUtils.optInt(jsonbiz, "roleType"));
				orderDetailEntity.setOrderTypeDetail(JsonUtils.optString(jsonbiz, "orderTypeDetail"));
				orderDetailEntity.setFilterModalWord(JsonUtils.optInt(jsonbiz, "filterModalWord"));
				orderDetailEntity.setEstablishtime(JsonUtils.optString(jsonbiz, "establishTime"));
				orderDetailEntity.setCorpName(JsonUtils.optString(jsonbiz, "corpName"));
				orderDetailEntity.setEstimatetime(JsonUtils.optString(jsonbiz, "estimateTime"));
				orderDetailEntity.setFrom(JsonUtils.optString(jsonbiz, "from"));
				orderDetailEntity.setIspaylock(JsonUtils.optString(jsonbiz, "isPayLock"));
				orderDetailEntity.setMarkrole(JsonUtils.optString(jsonbiz, "markRole"));
				orderDetailEntity.setMetadata(JsonUtils.optString(jsonbiz, "metaData"));
				orderDetailEntity.setNeedinvoice(JsonUtils.optString(jsonbiz, "needInvoice"));
				orderDetailEntity.setNeedtimeline(JsonUtils.optString(jsonbiz, "needTimeLine"));
				orderDetailEntity.setOrderdesc(JsonUtils.optString(jsonbiz, "orderDesc"));
				orderDetailEntity.setOrderid(JsonUtils.optString(jsonbiz, "orderId"));
				orderDetailEntity.setOrdername(JsonUtils.optString(jsonbiz, "orderName"));
				orderDetailEntity.setOrderstatus(JsonUtils.optString(jsonbiz, "orderStatus"));
				orderDetailEntity.setOrdertime(JsonUtils.optString(jsonbiz, "orderTime"));
				orderDetailEntity.setOriginalprice(JsonUtils.optString(jsonbiz, "originalPrice"));
				orderDetailEntity.setPaidtime(JsonUtils.optString(jsonbiz, "paidTime"));
				orderDetailEntity.setPaymoney(JsonUtils.optString(jsonbiz, "payMoney"));
				orderDetailEntity.setTradeType(JsonUtils.optInt(jsonbiz, "tradeType"));
				orderDetailEntity.setType(JsonUtils.optString(jsonbiz, "type"));
				orderDetailEntity.setLanguage(JsonUtils.optInt(jsonbiz, "language"));
                orderDetailEntity.setPaymoney(JsonUtils.optString(jsonbiz,"payMoney"));
                orderDetailEntity.setMarkRole(JsonUtils.optString(jsonbiz,"markRole"));
                orderDetailEntity.setNeedTimeLine(JsonUtils.optString(jsonbiz,"needTimeLine"));
                orderDetailEntity.setOutputType(JsonUtils.optInt(jsonbiz,"outputType"));
                orderDetailEntity.setPaymentCountdown(JsonUtils.optLong(jsonbiz,"paymentCountdown"));

                //优惠详情
                JSONObject jsonObject = JsonUtils.optJSONObject(jsonbiz,"payDetail");
                if (jsonObject != null) {
                    PayDetail payDetail = new PayDetail();
                    // Each discount part is set only when its key exists, so an absent quotaPrice
                    // or couponPrice keeps PayDetail's initial value rather than the opt default.
                    if (jsonObject.has("quotaPrice")) {
                        payDetail.setQuotaPrice(JsonUtils.optDouble(jsonObject, "quotaPrice"));
                    }
                    if (jsonObject.has("couponPrice")) {
                        payDetail.setCouponPrice(JsonUtils.optDouble(jsonObject, "couponPrice"));
                    }
                    if (jsonObject.has("svipDiscount")) {
                        payDetail.setSvipDiscount(JsonUtils.optString(jsonObject, "svipDiscount"));
                    }

                    orderDetailEntity.setPayDetail(payDetail);
                }

				// invoiceInfo is a JSON object encoded as a string. A blank value is skipped,
				// while text that is not valid JSON throws and ends the whole parse, leaving the
				// audio infos unset.
				String VoiceDetail = JsonUtils.optString(jsonbiz, "invoiceInfo");
				if (!StringUtils2.isBlank(VoiceDetail)) {
					JSONObject jsonObj = new JSONObject(VoiceDetail);
					InvoiceInfo voince = new InvoiceInfo();
					voince.setInvoiceContent(JsonUtils.optString(jsonObj, "invoiceContent"));
					voince.setInvoiceTitle(JsonUtils.optString(jsonObj, "invoiceTitle"));
					voince.setInvoiceType(JsonUtils.optString(jsonObj, "invoiceType"));
					voince.setTakerAddr(JsonUtils.optString(jsonObj, "takerAddr"));
					voince.setTakerName(JsonUtils.optString(jsonObj, "takerName"));
					voince.setTakerTel(JsonUtils.optString(jsonObj, "takerTel"));
					voince.setTaxpayerRegNum(JsonUtils.optString(jsonObj, "taxpayerRegNum"));
					orderDetailEntity.setInvoiceInfo(voince);
				}
				JSONArray jsonArray = JsonUtils.optJSONArray(jsonbiz, "audioList");
				// A missing or empty audio list leaves the audio infos unset rather than set to an
				// empty list.
				if (jsonArray != null && jsonArray.length() > 0) {
					ArrayList<AudioInfo> listAudioInfo = new ArrayList<AudioInfo>();
					int lenght = jsonArray.length();
					for (int i = 0; i < lenght; i++) {
						JSONObject jsonEntity = jsonArray.getJSONObject(i);
						if (jsonEntity == null) {
							continue;
						}
						AudioInfo audioInfo = new AudioInfo();
						audioInfo.setAudiodesc(JsonUtils.optString(jsonEntity, "audioDesc"));
						audioInfo.setAudioid(JsonUtils.optString(jsonEntity, "audioId"));
						audioInfo.setAudioname(JsonUtils.optString(jsonEntity, "audioName"));
						audioInfo.setAudioprice(JsonUtils.optString(jsonEntity, "audioPrice"));
						audioInfo.setAudiotime(JsonUtils.optString(jsonEntity, "audioTime"));
						audioInfo.setAudiotitle(JsonUtils.optString(jsonEntity, "audioTitle"));
						audioInfo.setConvertstatus(JsonUtils.optString(jsonEntity, "convertStatus"));
						audioInfo.setEstimatestatus(JsonUtils.optString(jsonEntity, "estimateStatus"));
						audioInfo.setTranscriptstatus(JsonUtils.optString(jsonEntity, "transcriptStatus"));
						audioInfo.setEstimateresult(JsonUtils.optString(jsonEntity, "estimateResult"));
						// estimateResult is kept raw on the AudioInfo and, when not blank, also
						// parsed into an EstimateResult, so callers get both forms.
						String jsonString = audioInfo.getEstimateresult();
						if (!StringUtils2.isBlank(jsonString)) {
							JSONObject jsonObj = new JSONObject(jsonString);
							EstimateResult estimateResult = new EstimateResult();
							estimateResult.setBaseUnitPrice(JsonUtils.optString(jsonObj, "baseUnitPrice"));
							estimateResult.setClarity(JsonUtils.optString(jsonObj, "clarity"));
							estimateResult.setContentType(JsonUtils.optString(jsonObj, "contentType"));
							estimateResult.setDialect(JsonUtils.optString(jsonObj, "dialect"));
							estimateResult.setDomain(JsonUtils.optString(jsonObj, "domain"));
							estimateResult.setEstimatedUnitPrice(JsonUtils.optString(jsonObj, "estimatedUnitPrice"));
							estimateResult.setNoise(JsonUtils.optString(jsonObj, "noise"));
							estimateResult.setSpeed(JsonUtils.optString(jsonObj, "speed"));
							estimateResult.setSpecial(JsonUtils.optString(jsonObj, "special"));
							estimateResult.setPrice(JsonUtils.optString(jsonObj, "price"));
							estimateResult.setQualityType(JsonUtils.optString(jsonObj, "qualityType"));
							estimateResult.setReject(JsonUtils.optString(jsonObj, "reject"));
							estimateResult.setRejectFrom(JsonUtils.optString(jsonObj, "rejectFrom"));
							estimateResult.setSenceDesc(JsonUtils.optString(jsonObj, "senceDesc"));
							estimateResult.setSpeakerQuantity(JsonUtils.optString(jsonObj, "speakerQuantity"));
							estimateResult.setTransTime(JsonUtils.optString(jsonObj, "transTime"));
							estimateResult.setVolume(JsonUtils.optString(jsonObj, "volume"));
							audioInfo.setResult(estimateResult);
						}
						listAudioInfo.add(audioInfo);
					}
					orderDetailEntity.setAudioInfos(listAudioInfo);
				}
			}
		} catch (Exception e) {
			AppLogger.debug("ResultParseHelper", "", e);
		}
		return orderDetailEntity;
	}

	/**
	 * Public copy of parseRechargePay for callers outside parseByCode. It returns RechargPayVo
	 * directly instead of OperationResult.
	 */
	public static RechargPayVo parseRechargePay2(String response) {
		RechargPayVo rechargPayVo = new RechargPayVo();
		try {
			JSONObject jsonObject = new JSONObject(response);
			rechargPayVo.setRetCode(JsonUtils.optString(jsonObject, "code"));
			rechargPayVo.setDesc(JsonUtils.optString(jsonObject, "desc"));
			JSONObject biz = JsonUtils.optJSONObject(jsonObject, "biz");
			if (biz != null) {
				rechargPayVo.setCouponId(JsonUtils.optString(biz, "couponId"));
				rechargPayVo.setPrice(JsonUtils.optString(biz, "price"));
				rechargPayVo.setStoreOrderId(JsonUtils.optString(biz, "storeOrderId"));
				rechargPayVo.setTradeInfo(JsonUtils.optString(biz, "tradeInfo"));
				rechargPayVo.setTradeType(JsonUtils.optString(biz, "tradeType"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rechargPayVo;
	}

	/**
	 * Serves request code 2007. Reads orderId and the freeOrder flag from biz, logging failures at
	 * debug level.
	 */
	private static OperationResult parseFreeOrder(String responseJson) {
		OrderDetailEntity orderDetailEntity = new OrderDetailEntity();
		try {
			JSONObject data = new JSONObject(responseJson);
			orderDetailEntity.setRetCode(JsonUtils.optString(data, "code"));
			orderDetailEntity.setDesc(JsonUtils.optString(data, "desc"));
			JSONObject jsonbiz = JsonUtils.optJSONObject(data, "biz");
			if (jsonbiz != null) {
				String id = JsonUtils.optString(jsonbiz, "orderId");
				boolean free = JsonUtils.optBoolean(jsonbiz, "freeOrder");
				orderDetailEntity.setOrderid(id);
				orderDetailEntity.setFreeOrder(free);
			}
		} catch (Exception e) {
			AppLogger.debug("ResultParseHelper", "", e);
		}
		return orderDetailEntity;
	}

	/**
	 * Serves request code 3009. Reads the couponDetailsDTOs array under biz into CouponEntity
	 * objects and wraps them in a ListEntity. The list is set after the loop, and when the array
	 * has no elements the empty list is still set; a failure leaves the list unset. creatorType 2
	 * again pulls the name from parentPa.
	 */
	private static OperationResult parseAvailableCoupons(String responseJson) {

		ListEntity<CouponEntity> listEntity = new ListEntity<CouponEntity>();
		ArrayList<CouponEntity> couponEntities = new ArrayList<CouponEntity>();
		try {
			JSONObject data = new JSONObject(responseJson);
			listEntity.setRetCode(JsonUtils.optString(data, "code"));
			listEntity.setDesc(JsonUtils.optString(data, "desc"));
			JSONObject jsonObject = JsonUtils.optJSONObject(data, "biz");
			JSONArray jsonArray = JsonUtils.optJSONArray(jsonObject, "couponDetailsDTOs");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject couponObj = jsonArray.getJSONObject(i);
					CouponEntity couponEntity = new CouponEntity();
					couponEntity.setCouponCode(JsonUtils.optString(couponObj, "couponCode"));
					couponEntity.setCouponDesc(JsonUtils.optString(couponObj, "couponDesc"));
					couponEntity.setCouponType(JsonUtils.optInt(couponObj, "couponType"));
					couponEntity.setId(JsonUtils.optLong(couponObj, "id"));
					couponEntity.setExpireTime(JsonUtils.optLong(couponObj, "expireTime"));
					int creatorType = JsonUtils.optInt(couponObj, "creatorType");
					couponEntity.setCreatorType(creatorType);
					if(creatorType==2){
						JSONObject paInfo = JsonUtils.optJSONObject(couponObj, "parentPa");
						couponEntity.setName(JsonUtils.optString(paInfo, "name"));
					}
					couponEntities.add(couponEntity);
				}
			}
			listEntity.setList(couponEntities);
		} catch (Exception e) {
			AppLogger.debug("ResultParseHelper", "", e);
		}
		return listEntity;
	}

	// Picks the parser for the response of the given request code.
	public static OperationResult parseByCode(int type, String responseJson) {
		// Several request codes share one parser: 20011 goes through the same path as 2001, and
		// 2008, 22008, 2009 and 22009 all use parseBaseEntity. Likewise 3012 uses
		// parsePaInfo, 7004 uses parseLoginResponse, 7013 uses parseCareStatus, 10031 uses
		// parseSendVerify and 10081 uses parseRegisterResponse. Any code not listed falls through to
		// parseBase2, so a new code parses without error but loses its biz fields until a case is
		// added.
		switch (type) {
		// An int switch matches exactly one label, so the order of the cases carries no meaning
		// and moving them does not change the routing.
		case 1008:
			return parseRegisterResponse(responseJson);
		case 1009:
			return parseProduct(responseJson);
		case 2023:
			return parseWelcomeTips(responseJson);
		case 2024:
			return parseUserProfile(responseJson);
		case 2026:
			return parseModifyUserProfile(responseJson);
		case 2027:
			return parseGenerateOrGet(responseJson);
		// Code 111 returns null from parseNull, as does 30008 through parseEmpty, so callers of
		// parseByCode must null-check the result for these codes.
		case 111:
			return parseNull(responseJson);
		case 2001:
		case 20011:
			return parseOrderList(responseJson);
		case 2002:
			return parseOrderDetail(responseJson);
		case 2003:
		case 20033:
			return parseTransferResult(responseJson);
		// 2004 uses parseCardList2, which sets an empty card list without reading biz.
		case 2004:
			return parseCardList2(responseJson);
		case 2005:
			return parseStatusOnly(responseJson);
		case 2006:
			return parseUploadAudio(responseJson);
		case 2007:
			return parseFreeOrder(responseJson);
		case 2008:
		case 22008:
			return parseBaseEntity(responseJson);
		case 2009:
		case 22009:
			return parseBaseEntity(responseJson);
		case 2010:
		case 20100:
			return parseCodeDesc(responseJson);
		case 3012:
			return parsePaInfo(responseJson);
		case 3020:
			return parseUsageRecordList(responseJson);
		case 4001:
			return parseBindDeviceList(responseJson);
		case 4002:
			return parseM1sStatus(responseJson);
		case 4003:
			// 4003 only adds a log line before parseBase2, so its result holds just code and desc,
			// the same as an unlisted code.
			AppLogger.info("ResultParseHelper", "m1sTransfer " + responseJson);
			return parseBase2(responseJson);
		case 4004:
			return parseM1sDevice(responseJson);
		case 4005:
			return parseFreeUser(responseJson);
		case 4008:
			return parseGiftResult(responseJson);
		case 4010:
			return parseBase(responseJson);
		case 4012:
			return parseQuota(responseJson);
		case 7004:
			return parseLoginResponse(responseJson);
		case 7007:
			return parsePayInfo(responseJson);
		// Codes 7008, 7011, 7014, 7015, 1009 and 30014 go to Gson-based parsers that do not catch
		// malformed JSON, so an exception can leave this method for those codes.
		case 7008:
			return parseTradeInfo(responseJson);
		case 7009:
			return parseParrotA1Gift(responseJson);
		case 7010:
			return parseOrderSummary(responseJson);
		case 7011:
			return parseSupportedLanguages(responseJson);
		case 7013:
			return parseCareStatus(responseJson);
		case 7014:
			return parseRealTimeLanguageList(responseJson);
		case 7015:
			return parseTradeSubscribe(responseJson);
		case 9001:
			return parseVersionCheck(responseJson);
		case 9002:
			return parseBaseResponse(responseJson);
		// This case changes stored settings, through parseCaptchaThreshold; no other parser here
		// writes to SettingsFactory.
		case 9003:
			return parseCaptchaThreshold(responseJson);
		case 9004:
			return parseSharePage(responseJson);
		// Both hardware version codes share one parser, so they yield the same
		// HardwareVersionEntity layout.
		case 9005:
		case 90005:
			return parseHardwareVersion(responseJson);
		case 10031:
			return parseSendVerify(responseJson);
		case 10041:
			return parseMemberRole(responseJson);
		case 10055:
			return parseCorpInfo(responseJson);
		case 10081:
			return parseRegisterResponse(responseJson);
		case 11101:
			return parseHardCard(responseJson);
		case 11103:
			return parseM1VersionCompatibilities(responseJson);
		case 11201:
		case 22000:
			return parseRtOrderList(responseJson);
		case 20022:
			return parseOrderDetail2(responseJson);
		case 20034:
			return parseAudioResult(responseJson);
		case 20066:
			return parseCloudResponse(responseJson);
		// 20099 also uses parseCodeDesc, like 2010 and 20100.
		case 20099:
			return parseCodeDesc(responseJson);
		case 20102:
			return parseShare(responseJson);
		// 20201 and 20204 reach two parsers that read the same four device name and secret fields
		// from biz.
		case 20201:
			return parseActiveDevice(responseJson);
		case 20203:
			AppLogger.info("ResultParseHelper", "verifycode_m1s " + responseJson);
			return parseBase2(responseJson);
		case 20204:
			return parseDeviceBinding(responseJson);
		case 20207:
			return parseUnfinishedOrders(responseJson);
		case 20209:
			return parseM1sRights(responseJson);
		case 20210:
			return parseCloudInfo(responseJson);
		case 20310:
			return parseM1sVersion(responseJson);
		case 20312:
			return parseDeviceVersion(responseJson);
		case 22001:
		case 22002:
			return parseRtOrder(responseJson);
		case 22003:
			return parseDiscount(responseJson);
		// 22005 and 3003 both yield a PriceOfQuota, but through different parsers that expect
		// different biz key names, so the two codes are not interchangeable.
		case 22005:
			return parsePrice(responseJson);
		// 30001 and 30004 reach parsers with identical item reads, both producing a
		// CheckUploadListEntity.
		case 30001:
			return parseCheckUploadList(responseJson);
		// 30002 and 30003 reach two parsers with identical reads into AudioUploadInfoVO.
		case 30002:
			return parseAudioUploadInfo(responseJson);
		case 30003:
			return parseAudioUploadInfoV2(responseJson);
		case 30004:
			return parseUploadProgress(responseJson);
		// 30005 reaches the same reads as 20207, producing an OrderUnCompEntity.
		case 30005:
			return parseUnfinishedOrdersV2(responseJson);
		case 30006:
			return parseRealTimeOrder(responseJson);
		case 30007:
			return parseMeetingId(responseJson);
		case 30008:
			return parseEmpty(responseJson);
		case 30009:
			return parseShareUrl(responseJson);
		case 30010:
			return parseRealPay(responseJson);
		case 30011:
			return parseMOrders(responseJson);
		case 30014:
			return parseRealTimeId(responseJson);
		case 30015:
			return parseRealTimeOrder2(responseJson);
		case 40008:
			return parseNewUserAction(responseJson);
		case 44003:
			return parseCardOrder2(responseJson);
		case 44004:
			return parseRechargePay(responseJson);
		case 44006:
			return parseStoreCardGifts(responseJson);
		case 44007:
			return parseCardCoupons(responseJson);
		case 55003:
			return parseDocStatus(responseJson);
		case 990000:
			return parseInvoiceHistory(responseJson);
		case 990001:
			return parseInvoiceTitle(responseJson);
		case 990002:
			return parseInvoiceOrders(responseJson);
		case 990003:
			return parseInvoiceRecipient(responseJson);
		case 990004:
			return parseInvoiceList(responseJson);
		case 990005:
			return parseInvoiceDetail(responseJson);
		// parseQuickTranslate returns null when parsing fails, so this code can also yield null.
		case 990007:
			return parseQuickTranslate(responseJson);
		// parseLoginResponse does not read isReg, so login results from this code never carry it.
		case 1001:
			return parseLoginResponse(responseJson);
		case 1002:
			return parseBaseEntity3(responseJson);
		case 1003:
			return parseSendVerify(responseJson);
		case 1004:
			return parseBaseEntity2(responseJson);
		case 1005:
			return parseBase(responseJson);
		case 1006:
			return parseCaptchaToken(responseJson);
		case 1110:
			return parseBanners(responseJson);
		case 1111:
			return parsePaInfo(responseJson);
		case 1112:
			return parseOpenGiftPack(responseJson);
		case 2012:
			return parseAudioSize(responseJson);
		case 2013:
			return parseAudioDuration(responseJson);
		case 2014:
			return parseOrderNumbers(responseJson);
		case 2016:
			return parseCareUploadImg(responseJson);
		case 2017:
			return parseCareStatus(responseJson);
		case 2018:
			return parseCareImageUpload(responseJson);
		case 2019:
			return parseCareResultOnly(responseJson);
		case 2020:
			return parseAuditSuccess(responseJson);
		case 2021:
			return parseCopyWritingsList(responseJson);
		case 3001:
			return parseBaseEntity(responseJson);
		case 3002:
			return parsePagedCardList(responseJson);
		case 3003:
			return parsePriceOfQuota(responseJson);
		case 3005:
			return parseInvoiceInfo(responseJson);
		case 3006:
			return parseTranscriptOrderPay(responseJson);
		case 3007:
			return parseCompleteTime(responseJson);
		case 3008:
			return parseQuotaList(responseJson);
		case 3009:
			return parseAvailableCoupons(responseJson);
		case 3010:
			return parseCouponList(responseJson);
		default:
			return parseBase2(responseJson);
		}
	}

	/**
	 * Serves request code 2004. Like parseCardList, it returns code, desc and an empty card list
	 * without reading biz; errors are logged at debug level.
	 */
	private static OperationResult parseCardList2(String responseJson) {

		CardListEntity listEntity = new CardListEntity();
		ArrayList<CardEntity> cards = new ArrayList<CardEntity>();
		try {
			JSONObject data = new JSONObject(responseJson);
			listEntity.setRetCode(JsonUtils.optString(data, "code"));
			listEntity.setDesc(JsonUtils.optString(data, "desc"));
			listEntity.setQuotas(cards);
		} catch (Exception e) {
			AppLogger.debug("ResultParseHelper", "", e);
		}

		return listEntity;
	}

	/**
	 * Serves request code 30006. Reads length and duration as longs from a biz that is re-parsed
	 * from its string form.
	 */
	private static OperationResult parseRealTimeOrder(String responseJson) {
		AppLogger.info("ResultParseHelper", responseJson);
		RealTimeOrderCompletedEntity infoEntity = new RealTimeOrderCompletedEntity();
		try {
			JSONObject data = new JSONObject(responseJson);
			if (!data.isNull("code")) {
				infoEntity.setRetCode(data.getString("code"));
			}
			if (!data.isNull("desc")) {
				infoEntity.setDesc(data.getString("desc"));
			}
			if (!data.isNull("biz")) {
				// data is reassigned to the inner object, so the reads that follow refer to biz,
				// not the envelope.
				data = new JSONObject(data.getString("biz"));
				if (!data.isNull("length")) {
					infoEntity.setLength(data.getLong("length"));
				}
				if (!data.isNull("duration")) {
					infoEntity.setDuration(data.getLong("duration"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoEntity;
	}

	/**
	 * Serves request code 3005. biz.invoiceInfo holds an invoice as JSON text, which is parsed
	 * again. invoiceType is read as an int here, while the order detail parsers keep it as a
	 * string in InvoiceInfo. A missing invoiceInfo makes getString throw, and the catch leaves
	 * only code and desc.
	 */
	private static OperationResult parseInvoiceInfo(String responseJson) {

		VoinceEntity voinceEntity = new VoinceEntity();
		try {
			JSONObject data = new JSONObject(responseJson);
			voinceEntity.setRetCode(JsonUtils.optString(data, "code"));
			voinceEntity.setDesc(JsonUtils.optString(data, "desc"));
			JSONObject biz = JsonUtils.optJSONObject(data, "biz");
			JSONObject invoiceInfo = new JSONObject(biz.getString("invoiceInfo"));
			voinceEntity.setInvoiceContent(JsonUtils.optString(invoiceInfo, "invoiceContent"));
			voinceEntity.setInvoiceTitle(JsonUtils.optString(invoiceInfo, "invoiceTitle"));
			voinceEntity.setInvoiceType(JsonUtils.optInt(invoiceInfo, "invoiceType"));
			voinceEntity.setTakerAddr(JsonUtils.optString(invoiceInfo, "takerAddr"));
			voinceEntity.setTakerName(JsonUtils.optString(invoiceInfo, "takerName"));
			voinceEntity.setTakerTel(JsonUtils.optString(invoiceInfo, "takerTel"));
			voinceEntity.setTaxpayerRegNum(JsonUtils.optString(invoiceInfo, "taxpayerRegNum"));
		} catch (Exception e) {
			AppLogger.debug("ResultParseHelper", "", e);
		}
		return voinceEntity;
	}

	/**
	 * Public. Accepts any object whose toString is JSON object text, such as a JSONObject or a
	 * JSON string. It reads orderId, workTime and success from it directly and logs failures at
	 * debug level.
	 */
	public static OrderDetailEntity parseOrderObject(Object obj) {
		AppLogger.info("ResultParseHelper", "###" + obj);
		OrderDetailEntity orderDetailEntity = new OrderDetailEntity();
		try {
			JSONObject data = new JSONObject(obj.toString());
			orderDetailEntity.setOrderid(JsonUtils.optString(data, "orderId"));
			orderDetailEntity.setWorkTime(JsonUtils.optBoolean(data, "workTime"));
			orderDetailEntity.setSuccess(JsonUtils.optBoolean(data, "success"));
		} catch (Exception e) {
			AppLogger.debug("ResultParseHelper", "", e);
		}
		return orderDetailEntity;
	}

	/**
	 * Serves request code 30008. Returns null without looking at the response.
	 */
	private static OperationResult parseEmpty(String responseJson) {
		return null;
	}

	/**
	 * Serves request code 3006. Reads payCode and payInfo from biz as text.
	 */
	private static OperationResult parseTranscriptOrderPay(String response) {
		PayInfo info = new PayInfo();
		try {
			JSONObject jsonObject = new JSONObject(response);
			info.setRetCode(JsonUtils.optString(jsonObject, "code"));
			info.setDesc(JsonUtils.optString(jsonObject, "desc"));
			JSONObject biz = JsonUtils.optJSONObject(jsonObject, "biz");
			if (biz != null) {
				info.setPaycode(JsonUtils.optString(biz, "payCode"));
				info.setPayinfo(JsonUtils.optString(biz, "payInfo"));
			}
		} catch (Exception e) {
			AppLogger.debug("ResultParseHelper", "", e);
		}
		return info;
	}

	/**
	 * Serves request code 2013. Reads the status integer from biz.
	 */
	private static OperationResult parseAudioDuration(String responseJson) {
		GetAudioDurationEntity entity = new GetAudioDurationEntity();
		try {
			JSONObject data = new JSONObject(responseJson);
			entity.setRetCode(JsonUtils.optString(data, "code"));
			entity.setDesc(JsonUtils.optString(data, "desc"));
			JSONObject temp = JsonUtils.optJSONObject(data, "biz");
			if (temp != null) {
				entity.setStatus(JsonUtils.optInt(temp, "status"));
			}
		} catch (Exception e) {
			AppLogger.debug("ResultParseHelper", "", e);
		}
		return entity;
	}

    /*
     * 统一响应
     */

    private static OperationResult parseOrderList(String sb) {
        // Serves request codes 2001 and 20011. Reads count and orderList from biz, mapping orders
        // into OrderItemEntity objects with their audio items and parsed estimate results. count
        // is copied from the server, so it can exceed the number of listed orders when some are
        // skipped. Errors are logged at error level.
        AppLogger.info("ResultParseHelper", "=====: " + sb);
        OrderListEntity entity = new OrderListEntity();
        try {
            JSONObject jsonObject = new JSONObject(sb);
            String retCode = JsonUtils.optString(jsonObject, "code");
            String desc = JsonUtils.optString(jsonObject, "desc");
            entity.setRetCode(retCode);
            entity.setDesc(desc);
            JSONObject biz = JsonUtils.optJSONObject(jsonObject, "biz");
            if (biz != null) {
                int count = JsonUtils.optInt(biz, "count");
                entity.setCount(count);
                JSONArray orderList = JsonUtils.optJSONArray(biz, "orderList");
                if (orderList != null && orderList.length() > 0) {
                    // The list is created on the first loop pass and set on the entity after each
                    // element, so a failure partway keeps the orders already added.
                    ArrayList<OrderItemEntity> orderlist = null;
                    int length = orderList.length();
                    for (int m = 0; m < length; m++) {
                        if (orderlist == null) {
                            orderlist = new ArrayList<OrderItemEntity>();
                        }
                        JSONObject ob = orderList.getJSONObject(m);
                        if (ob != null) {
                            OrderItemEntity testEntity = new OrderItemEntity();
                            testEntity.setRefundStatus(JsonUtils.optString(ob, "refundStatus"));
                            testEntity.setIsCnEnMixed(JsonUtils.optInt(ob, "isCnEnMixed"));
                            testEntity.setAccuracy(JsonUtils.optString(ob, "accuracy"));
                            testEntity.setRoleType(JsonUtils.optInt(ob, "roleType"));
                            testEntity.setOrderTypeDetail(JsonUtils.optString(ob, "orderTypeDetail"));
                            testEntity.setFilterModalWord(JsonUtils.optInt(ob, "filterModalWord"));
                            testEntity.setCompletetime(JsonUtils.optString(ob, "completeTime"));
                            testEntity.setCorpName(JsonUtils.optString(ob, "corpName"));
                            // isShow uses getBoolean, unlike the opt reads around it, so every
                            // order must carry isShow. A missing value throws and ends the list at
                            // that order.
                            testEntity.setShow(ob.getBoolean("isShow"));
                            testEntity.setEstablishtime(JsonUtils.optString(ob, "establishTime"));
                            testEntity.setFrom(JsonUtils.optString(ob, "from"));
                            testEntity.setExpectedTime(JsonUtils.optString(ob, "expectedTime"));
                            testEntity.setIspaylock(JsonUtils.optString(ob, "isPayLock"));
                            testEntity.setMarkrole(JsonUtils.optString(ob, "markRole"));
                            testEntity.setMetadata(JsonUtils.optString(ob, "metaData"));
                            testEntity.setNeedinvoice(JsonUtils.optString(ob, "needInvoice"));
                            testEntity.setNeedtimeline(JsonUtils.optString(ob, "needTimeLine"));
                            testEntity.setOrderdesc(JsonUtils.optString(ob, "orderDesc"));
                            testEntity.setOrderid(JsonUtils.optString(ob, "orderId"));
                            testEntity.setOrdername(JsonUtils.optString(ob, "orderName"));
                            testEntity.setOrderstatus(JsonUtils.optString(ob, "orderStatus"));
                            testEntity.setOrdertime(JsonUtils.optString(ob, "orderTime"));
                            testEntity.setOriginalprice(JsonUtils.optString(ob, "originalPrice"));
                            testEntity.setPaidtime(JsonUtils.optString(ob, "paidTime"));
                            testEntity.setPaymoney(JsonUtils.optString(ob, "payMoney"));
                            testEntity.setType(JsonUtils.optString(ob, "type"));
                            // 音频内容
                            JSONArray audioListArray = JsonUtils.optJSONArray(ob, "audioList");
                            // Example: three orders whose audioList sizes are 2, 0 and 1 give a
                            // list of the first and third orders, while count still shows the
                            // server's value.
                            if (audioListArray != null && audioListArray.length() > 0) {
                                ArrayList<AudioInfo> audioListitems = new ArrayList<>();
                                int len = audioListArray.length();
                                for (int i = 0; i < len; i++) {
                                    JSONObject audioInfoitem = audioListArray.getJSONObject(i);
                                    if (audioInfoitem != null) {
                                        AudioInfo audioInfo = new AudioInfo();
                                        audioInfo.setAudiodesc(JsonUtils.optString(audioInfoitem, "audioDesc"));
                                        audioInfo.setAudioid(JsonUtils.optString(audioInfoitem, "audioId"));
                                        audioInfo.setAudioname(JsonUtils.optString(audioInfoitem, "audioName"));
                                        audioInfo.setAudioprice(JsonUtils.optString(audioInfoitem, "audioPrice"));
                                        audioInfo.setAudiotime(JsonUtils.optString(audioInfoitem, "audioTime"));
                                        audioInfo.setAudiotitle(JsonUtils.optString(audioInfoitem, "audioTitle"));
                                        audioInfo.setConvertstatus(JsonUtils.optString(audioInfoitem, "convertStatus"));
                                        audioInfo.setEstimatestatus(JsonUtils.optString(audioInfoitem, "estimateStatus"));
                                        audioInfo.setTranscriptstatus(JsonUtils.optString(audioInfoitem, "transcriptStatus"));
                                        audioInfo.setEstimateresult(JsonUtils.optString(audioInfoitem, "estimateResult"));
                                        audioInfo.setFileId(JsonUtils.optString(audioInfoitem, "fileId"));
                                        audioInfo.setOrderAudioFrom(JsonUtils.optString(audioInfoitem, "orderAudioFrom"));

                                        String resultJsonStr = audioInfo.getEstimateresult();
                                        // estimateResult is JSON text inside a string; a value
                                        // that is not JSON throws and ends the whole list parse.
                                        if (!StringUtils2.isBlank(resultJsonStr)) {
                                            JSONObject resultJson = new JSONObject(resultJsonStr);
                                            EstimateResult result = new EstimateResult();
                                            result.setBaseUnitPrice(JsonUtils.optString(resultJson, "baseUnitPrice"));
                                            result.setClarity(JsonUtils.optString(resultJson, "clarity"));
                                            result.setContentType(JsonUtils.optString(resultJson, "contentType"));
                                            result.setDialect(JsonUtils.optString(resultJson, "dialect"));
                                            result.setDomain(JsonUtils.optString(resultJson, "domain"));
                                            result.setEstimatedUnitPrice(JsonUtils.optString(resultJson, "estimatedUnitPrice"));
                                            result.setNoise(JsonUtils.optString(resultJson, "noise"));
                                            result.setSpeed(JsonUtils.optString(resultJson, "speed"));
                                            result.setSpecial(JsonUtils.optString(resultJson, "special"));
                                            result.setPrice(JsonUtils.optString(resultJson, "price"));
                                            result.setQualityType(JsonUtils.optString(resultJson, "qualityType"));
                                            result.setReject(JsonUtils.optString(resultJson, "reject"));
                                            result.setRejectFrom(JsonUtils.optString(resultJson, "rejectFrom"));
                                            result.setSenceDesc(JsonUtils.optString(resultJson, "senceDesc"));
                                            result.setSpeakerQuantity(JsonUtils.optString(resultJson, "speakerQuantity"));
                                            result.setTransTime(JsonUtils.optString(resultJson, "transTime"));
                                            result.setVolume(JsonUtils.optString(resultJson, "volume"));
                                            audioInfo.setResult(result);
                                        }
                                        audioListitems.add(audioInfo);
                                    }
                                }
                                testEntity.setAudioInfos(audioListitems);
                                // only orders that carry audio are listed
                                orderlist.add(testEntity);
                            }
                        }
                        entity.setOrderlist(orderlist);
                    }
                }
            }

        } catch (Exception e) {
            AppLogger.error("ResultParseHelper", "", e);
        }
        return entity;
    }

    /**
     * 注册接口返回数据解析方法
     */
    private static OperationResult parseRegisterResponse(String sb) {
        // Serves request codes 1008 and 10081. Reads sessionId, loginErrorCount and the nested
        // userInfo like parseLoginResponse, storing the phone number as the user name, but returns
        // a RegisterResponseEntity. A UserInfoEntity is attached whenever biz is an object, even
        // if userInfo is absent.
        RegisterResponseEntity entity = new RegisterResponseEntity();
        try {
            JSONObject jsonObject = new JSONObject(sb);
            if (!jsonObject.isNull("code")) {
                entity.setRetCode(jsonObject.getString("code"));
            }

            if (!jsonObject.isNull("desc")) {
                entity.setDesc(jsonObject.getString("desc"));
            }

            if (!jsonObject.isNull("biz")) {
                JSONObject biz = jsonObject.getJSONObject("biz");

                if (biz != null) {
                    if (!biz.isNull("sessionId")) {
                        entity.setSessionid(biz.getString("sessionId"));
                    }

                    if (!biz.isNull("loginErrorCount")) {
                        entity.setLoginerrorcount(biz.getInt("loginErrorCount"));
                    }

                    UserInfoEntity en = new UserInfoEntity();
                    if (!biz.isNull("userInfo")) {
                        JSONObject userInfo = biz.getJSONObject("userInfo");
                        if (!userInfo.isNull("userId")) {
                            en.setUserId(userInfo.getLong("userId"));
                        }
                        if (!userInfo.isNull("phone")) {
                            en.setUserName(userInfo.getString("phone"));
                        }
                    }
                    entity.setUserInfoEntity(en);
                }
            }
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }
        return entity;
    }

    /**
     * 文件上传服务
     */
    private static OperationResult parseAudioUploadInfo(String result) {
        // Serves request code 30002. Reads the local audio path, the order and cloud file ids,
        // their upload statuses and the upload URL from a biz that is re-parsed from its string
        // form. Each is copied only when present and non-null.
        AppLogger.info("ResultParseHelper", result);
        AudioUploadInfoVO audioUploadInfoVO = new AudioUploadInfoVO();
        try {
            JSONObject bizJson = new JSONObject(result);
            if (!bizJson.isNull("code")) {
                audioUploadInfoVO.setRetCode(bizJson.getString("code"));
            }

            if (!bizJson.isNull("desc")) {
                audioUploadInfoVO.setDesc(bizJson.getString("desc"));
            }

            if (!bizJson.isNull("biz")) {
                JSONObject biz = new JSONObject(bizJson.getString("biz"));
                if (!biz.isNull("audioPath")) {
                    audioUploadInfoVO.setAudioPath(biz.getString("audioPath"));
                }
                if (!biz.isNull("orderFileId")) {
                    audioUploadInfoVO.setOrderFileId(biz.getString("orderFileId"));
                }
                if (!biz.isNull("orderUploadStatus")) {
                    audioUploadInfoVO.setOrderUploadStatus(biz.getInt("orderUploadStatus"));
                }
                if (!biz.isNull("uploadUrl")) {
                    audioUploadInfoVO.setUploadUrl(biz.getString("uploadUrl"));
                }
                if (!biz.isNull("cloudFileId")) {
                    audioUploadInfoVO.setCloudFileId(biz.getString("cloudFileId"));
                }
                if (!biz.isNull("cloudUploadStatus")) {
                    audioUploadInfoVO.setCloudUploadStatus(biz.getInt("cloudUploadStatus"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return audioUploadInfoVO;
    }

    /**
     * Serves request code 1004. Logs the raw response at info level, then keeps code and desc.
     */
    private static OperationResult parseBaseEntity2(String sb) {
        AppLogger.info("ResultParseHelper", sb);
        BaseEntity entity = new BaseEntity();
        try {
            JSONObject bizJson = new JSONObject(sb);
            if (!bizJson.isNull("code")) {
                entity.setRetCode(bizJson.getString("code"));
            }

            if (!bizJson.isNull("desc")) {
                entity.setDesc(bizJson.getString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 登陆接口返回数据解析方法
     */
    private static OperationResult parseLoginResponse(String sb) {
        // Serves request codes 1001 and 7004. Reads sessionId, loginErrorCount, and the user id
        // and phone from biz.userInfo, storing the phone as the user name. biz must be an object;
        // getJSONObject throws otherwise, and the catch leaves only code and desc.
        LoginResponseEntity entity = new LoginResponseEntity();

        try {
            JSONObject jsonObject = new JSONObject(sb);
            if (!jsonObject.isNull("code")) {
                entity.setRetCode(jsonObject.getString("code"));
            }

            if (!jsonObject.isNull("desc")) {
                entity.setDesc(jsonObject.getString("desc"));
            }

            if (!jsonObject.isNull("biz")) {
                JSONObject biz = jsonObject.getJSONObject("biz");

                if (biz != null) {
                    if (!biz.isNull("sessionId")) {
                        entity.setSessionid(biz.getString("sessionId"));
                    }

                    if (!biz.isNull("loginErrorCount")) {
                        entity.setLoginerrorcount(biz.getInt("loginErrorCount"));
                    }

                    UserInfoEntity en = new UserInfoEntity();
                    if (!biz.isNull("userInfo")) {
                        JSONObject userInfo = biz.getJSONObject("userInfo");
                        if (!userInfo.isNull("userId")) {
                            en.setUserId(userInfo.getLong("userId"));
                        }
                        if (!userInfo.isNull("phone")) {
                            en.setUserName(userInfo.getString("phone"));
                        }
                    }
                    entity.setUserInfoEntity(en);
                }
            }
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }
        return entity;
    }


    /**
     * 获取文件上传信息
     */
    private static OperationResult parseAudioUploadInfoV2(String result) {
        // Serves request code 30003. Performs the same reads as parseAudioUploadInfo, with each
        // field copied only when present and non-null.
        AppLogger.info("ResultParseHelper", result);
        AudioUploadInfoVO audioUploadInfoVO = new AudioUploadInfoVO();
        try {
            JSONObject bizJson = new JSONObject(result);
            if (!bizJson.isNull("code")) {
                audioUploadInfoVO.setRetCode(bizJson.getString("code"));
            }

            if (!bizJson.isNull("desc")) {
                audioUploadInfoVO.setDesc(bizJson.getString("desc"));
            }

            if (!bizJson.isNull("biz")) {
                JSONObject biz = new JSONObject(bizJson.getString("biz"));
                if (!biz.isNull("audioPath")) {
                    audioUploadInfoVO.setAudioPath(biz.getString("audioPath"));
                }
                if (!biz.isNull("orderFileId")) {
                    audioUploadInfoVO.setOrderFileId(biz.getString("orderFileId"));
                }
                if (!biz.isNull("orderUploadStatus")) {
                    audioUploadInfoVO.setOrderUploadStatus(biz.getInt("orderUploadStatus"));
                }
                if (!biz.isNull("uploadUrl")) {
                    audioUploadInfoVO.setUploadUrl(biz.getString("uploadUrl"));
                }
                if (!biz.isNull("cloudFileId")) {
                    audioUploadInfoVO.setCloudFileId(biz.getString("cloudFileId"));
                }
                if (!biz.isNull("cloudUploadStatus")) {
                    audioUploadInfoVO.setCloudUploadStatus(biz.getInt("cloudUploadStatus"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return audioUploadInfoVO;
    }

    /**
     * Serves request code 20022. Reads the order fields straight from biz, with no nested order
     * object as in parseOrderDetail. It adds the idle-order, pre-expected and language description
     * fields, payDetail, the invoiceInfo JSON string and the audio list. isShow is read with
     * getBoolean, so it must be present. Errors are logged at debug level.
     */
    private static OperationResult parseOrderDetail2(String sb) {
        AppLogger.info("ResultParseHelper", "=====: " + sb);
        OrderDetailEntity entity = new OrderDetailEntity();
        try {
            JSONObject bizJson = new JSONObject(sb);
            String retCode = JsonUtils.optString(bizJson, "code");
            String desc = JsonUtils.optString(bizJson, "desc");
            entity.setRetCode(retCode);
            entity.setDesc(desc);
            JSONObject biz = JsonUtils.optJSONObject(bizJson, "biz");
            if (biz != null) {
                entity.setRefundStatus(JsonUtils.optString(biz, "refundStatus"));
                entity.setIsCnEnMixed(JsonUtils.optInt(biz, "isCnEnMixed"));
                entity.setAccuracy(JsonUtils.optString(biz, "accuracy"));
                entity.setRoleType(JsonUtils.optInt(biz, "roleType"));
                entity.setOrderTypeDetail(JsonUtils.optString(biz, "orderTypeDetail"));
                entity.setFilterModalWord(JsonUtils.optInt(biz, "filterModalWord"));
                entity.setIsIdleOrder(JsonUtils.optInt(biz, "isIdleOrder"));
                entity.setCompletetime(JsonUtils.optString(biz, "completeTime"));
                entity.setEstablishtime(JsonUtils.optString(biz, "establishTime"));
                entity.setCorpName(JsonUtils.optString(biz, "corpName"));
                entity.setShow(biz.getBoolean("isShow"));
                entity.setEstimatetime(JsonUtils.optString(biz, "estimateTime"));
                entity.setExpectedTime(JsonUtils.optString(biz, "expectedTime"));
                entity.setFrom(JsonUtils.optString(biz, "from"));
                // These three keys are set only when present, so otherwise the entity keeps its
                // initial values instead of the opt defaults.
                if (biz.has("preExpectedHour")) {
                    entity.setPreExpectedHour(JsonUtils.optInt(biz, "preExpectedHour"));
                }
                if (biz.has("languageTypeDetailDesc")) {
                    entity.setLanguageTypeDetailDesc(JsonUtils.optString(biz, "languageTypeDetailDesc"));
                }
                if (biz.has("preExpectedDuration")) {
                    entity.setPreExpectedDuration(JsonUtils.optString(biz, "preExpectedDuration"));
                }
                entity.setIspaylock(JsonUtils.optString(biz, "isPayLock"));
                entity.setMarkrole(JsonUtils.optString(biz, "markRole"));
                entity.setMetadata(JsonUtils.optString(biz, "metaData"));
                entity.setNeedinvoice(JsonUtils.optString(biz, "needInvoice"));
                entity.setNeedtimeline(JsonUtils.optString(biz, "needTimeLine"));
                entity.setOrderdesc(JsonUtils.optString(biz, "orderDesc"));
                entity.setOrderid(JsonUtils.optString(biz, "orderId"));
                entity.setOrdername(JsonUtils.optString(biz, "orderName"));
                entity.setOrderstatus(JsonUtils.optString(biz, "orderStatus"));
                entity.setOrdertime(JsonUtils.optString(biz, "orderTime"));
                entity.setOriginalprice(JsonUtils.optString(biz, "originalPrice"));
                entity.setPaidtime(JsonUtils.optString(biz, "paidTime"));
                entity.setPaymoney(JsonUtils.optString(biz, "payMoney"));
                entity.setTradeType(JsonUtils.optInt(biz, "tradeType"));
                entity.setType(JsonUtils.optString(biz, "type"));

                entity.setLanguage(JsonUtils.optInt(biz, "language"));
                entity.setPaymoney(JsonUtils.optString(biz, "payMoney"));
                entity.setMarkRole(JsonUtils.optString(biz, "markRole"));
                entity.setNeedTimeLine(JsonUtils.optString(biz, "needTimeLine"));
                entity.setOutputType(JsonUtils.optInt(biz, "outputType"));
                entity.setPaymentCountdown(JsonUtils.optLong(biz, "paymentCountdown"));
                // payDetail parts are copied only for keys that exist, as in parseOrderDetail.
                JSONObject payDetailJson = JsonUtils.optJSONObject(biz, "payDetail");
                if (payDetailJson != null) {
                    PayDetail payDetail = new PayDetail();
                    if (payDetailJson.has("quotaPrice")) {
                        payDetail.setQuotaPrice(JsonUtils.optDouble(payDetailJson, "quotaPrice"));
                    }
                    if (payDetailJson.has("couponPrice")) {
                        payDetail.setCouponPrice(JsonUtils.optDouble(payDetailJson, "couponPrice"));
                    }
                    if (payDetailJson.has("svipDiscount")){
                        payDetail.setSvipDiscount(JsonUtils.optString(payDetailJson, "svipDiscount"));
                    }
                    entity.setPayDetail(payDetail);
                }
                //发票信息
                String invoiceInfoJson = JsonUtils.optString(biz, "invoiceInfo");
                if (!StringUtils2.isBlank(invoiceInfoJson)) {
                    JSONObject result = new JSONObject(invoiceInfoJson);
                    InvoiceInfo invoiceInfo = new InvoiceInfo();
                    invoiceInfo.setInvoiceContent(JsonUtils.optString(result, "invoiceContent"));
                    invoiceInfo.setInvoiceTitle(JsonUtils.optString(result, "invoiceTitle"));
                    invoiceInfo.setInvoiceType(JsonUtils.optString(result, "invoiceType"));
                    invoiceInfo.setTakerAddr(JsonUtils.optString(result, "takerAddr"));
                    invoiceInfo.setTakerName(JsonUtils.optString(result, "takerName"));
                    invoiceInfo.setTakerTel(JsonUtils.optString(result, "takerTel"));
                    invoiceInfo.setTaxpayerRegNum(JsonUtils.optString(result, "taxpayerRegNum"));
                    entity.setInvoiceInfo(invoiceInfo);
                }

                JSONArray audioList2Array = JsonUtils.optJSONArray(biz, "audioList");
                if (audioList2Array != null && audioList2Array.length() > 0) {
                    ArrayList<AudioInfo> audioListitems = new ArrayList<>();
                    int len = audioList2Array.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject audioInfoitem = audioList2Array.getJSONObject(i);
                        if (audioInfoitem != null) {
                            AudioInfo audioInfo = new AudioInfo();
                            audioInfo.setAudiodesc(JsonUtils.optString(audioInfoitem, "audioDesc"));
                            audioInfo.setAudioid(JsonUtils.optString(audioInfoitem, "audioId"));
                            audioInfo.setAudioname(JsonUtils.optString(audioInfoitem, "audioName"));
                            audioInfo.setAudioprice(JsonUtils.optString(audioInfoitem, "audioPrice"));
                            audioInfo.setAudiotime(JsonUtils.optString(audioInfoitem, "audioTime"));
                            audioInfo.setAudiotitle(JsonUtils.optString(audioInfoitem, "audioTitle"));
                            audioInfo.setConvertstatus(JsonUtils.optString(audioInfoitem, "convertStatus"));
                            audioInfo.setEstimatestatus(JsonUtils.optString(audioInfoitem, "estimateStatus"));
                            audioInfo.setTranscriptstatus(JsonUtils.optString(audioInfoitem, "transcriptStatus"));
                            audioInfo.setEstimateresult(JsonUtils.optString(audioInfoitem, "estimateResult"));
                            audioInfo.setFileId(JsonUtils.optString(audioInfoitem, "fileId"));
                            // Audio items here also carry audioDurationMs, shareSaveConfig and
                            // audioFrom, which parseOrderList and the single-argument
                            // parseOrderDetail do not read.
                            audioInfo.setAudioDurationMs(JsonUtils.optString(audioInfoitem, "audioDurationMs"));
                            audioInfo.setShareSaveConfig(JsonUtils.optString(audioInfoitem, "shareSaveConfig"));
                            audioInfo.setOrderAudioFrom(JsonUtils.optString(audioInfoitem, "orderAudioFrom"));
                            audioInfo.setAudioFrom(JsonUtils.optString(audioInfoitem, "audioFrom"));

                            String resultJsonStr = audioInfo.getEstimateresult();
                            if (!StringUtils2.isBlank(resultJsonStr)) {
                                JSONObject resultJson = new JSONObject(resultJsonStr);
                                EstimateResult result = new EstimateResult();
                                result.setBaseUnitPrice(JsonUtils.optString(resultJson, "baseUnitPrice"));
                                result.setClarity(JsonUtils.optString(resultJson, "clarity"));
                                result.setContentType(JsonUtils.optString(resultJson, "contentType"));
                                result.setDialect(JsonUtils.optString(resultJson, "dialect"));
                                result.setDomain(JsonUtils.optString(resultJson, "domain"));
                                result.setEstimatedUnitPrice(JsonUtils.optString(resultJson, "estimatedUnitPrice"));
                                result.setNoise(JsonUtils.optString(resultJson, "noise"));
                                result.setSpeed(JsonUtils.optString(resultJson, "speed"));
                                result.setSpecial(JsonUtils.optString(resultJson, "special"));
                                result.setPrice(JsonUtils.optString(resultJson, "price"));
                                result.setQualityType(JsonUtils.optString(resultJson, "qualityType"));
                                result.setReject(JsonUtils.optString(resultJson, "reject"));
                                result.setRejectFrom(JsonUtils.optString(resultJson, "rejectFrom"));
                                result.setSenceDesc(JsonUtils.optString(resultJson, "senceDesc"));
                                result.setSpeakerQuantity(JsonUtils.optString(resultJson, "speakerQuantity"));
                                result.setTransTime(JsonUtils.optString(resultJson, "transTime"));
                                result.setVolume(JsonUtils.optString(resultJson, "volume"));
                                audioInfo.setResult(result);
                            }
                            audioListitems.add(audioInfo);
                        }
                    }
                    entity.setAudioInfos(audioListitems);
                }
            }
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }

        return entity;
    }

    /**
     * Serves request code 9002. Keeps code and desc only, logging failures at debug level.
     */
    private static OperationResult parseBaseResponse(String sb) {
        BaseEntity entity = new BaseEntity();
        try {
            JSONObject bizJson = new JSONObject(sb);
            String retCode = JsonUtils.optString(bizJson, "code");
            String desc = JsonUtils.optString(bizJson, "desc");
            entity.setRetCode(retCode);
            entity.setDesc(desc);
            JsonUtils.optJSONObject(bizJson, "biz");
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }

        return entity;
    }

    /**
     * Serves request code 2012. Reads fileSize from biz as a long.
     */
    private static OperationResult parseAudioSize(String sb) {
        GetAudioSizeEntity entity = new GetAudioSizeEntity();
        try {
            JSONObject bizJson = new JSONObject(sb);
            String retCode = JsonUtils.optString(bizJson, "code");
            String desc = JsonUtils.optString(bizJson, "desc");
            entity.setRetCode(retCode);
            entity.setDesc(desc);
            JSONObject biz = JsonUtils.optJSONObject(bizJson, "biz");
            if (biz != null) {
                long fileSize = JsonUtils.optLong(biz, "fileSize");
                entity.setFileSize(fileSize);
            }
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }

        return entity;
    }

    /**
     * Public shortcut for a full response with the code, desc and biz envelope; it calls
     * parseOrderDetail with hasBiz set to true.
     */
    public static OrderDetailEntity parseOrderDetailDefault(String sb) {
        return parseOrderDetail(sb, true);
    }



    /**
     * Serves request code 1002. Keeps code and desc, logging failures at error level.
     */
    private static OperationResult parseBaseEntity3(String result) {
        BaseEntity entity = new BaseEntity();
        try {
            JSONObject jObject = new JSONObject(result);
            if (!jObject.isNull("code")) {
                String sCode = jObject.getString("code");
                entity.setRetCode(sCode);
            }
            if (!jObject.isNull("desc")) {
                String sDesc = jObject.getString("desc");
                entity.setDesc(sDesc);
            }
        } catch (Exception e) {
            AppLogger.error("ResultParseHelper", "", e);
        }
        return entity;
    }

    /**
     * Serves request code 3008. Reads the quotaDTOs array under biz into QuotaEntity objects with
     * expiry, channel, card number, amounts used and remaining, discount, origin, use type and the
     * willExpire flag. The list is set only when the array has elements and only after all of them
     * were read.
     */
    private static OperationResult parseQuotaList(String result) {
        ListEntity<QuotaEntity> entity = new ListEntity<>();
        try {
            Object json;
            JSONObject jObject = new JSONObject(result);
            String sCode = JsonUtils.optString(jObject, "code");
            entity.setRetCode(sCode);
            String sDesc = JsonUtils.optString(jObject, "desc");
            entity.setDesc(sDesc);

            jObject = JsonUtils.optJSONObject(jObject, "biz");
            if (jObject != null) {
                json = JsonUtils.optJSONArray(jObject, "quotaDTOs");

                if (json != null && ((JSONArray) json).length() > 0) {
                    JSONArray jsonarray = (JSONArray) json;
                    List<QuotaEntity> list = new ArrayList<>();
                    JSONObject jo;
                    QuotaEntity data;
                    int len = jsonarray.length();
                    for (int i = 0; i < len; i++) {
                        jo = jsonarray.getJSONObject(i);
                        data = new QuotaEntity();
                        data.setExpireTime(JsonUtils.optString(jo, "expireTime"));
                        data.setChannel(JsonUtils.optString(jo, "channel"));
                        data.setCardNo(JsonUtils.optString(jo, "cardNo"));
                        data.setQuotaId(JsonUtils.optLong(jo, "quotaId"));
                        data.setDescription(JsonUtils.optString(jo, "description"));
                        data.setName(JsonUtils.optString(jo, "name"));
                        data.setQuotaType(JsonUtils.optString(jo, "quotaType"));
                        data.setAccumulateUsedQuantity(JsonUtils.optDouble(jo, "accumulateUsedQuantity"));
                        data.setRemainQuantity(JsonUtils.optDouble(jo, "remainQuantity"));

                        data.setDiscount(JsonUtils.optString(jo, "discount"));
                        data.setQuotaFrom(JsonUtils.optInt(jo, "quotaFrom"));

                        data.setUseType(JsonUtils.optInt(jo, "useType"));
                        data.setWillExpire(JsonUtils.optBoolean(jo, "willExpire"));
                        list.add(data);
                    }
                    entity.setList(list);
                }
            }
        } catch (Exception e) {
            AppLogger.error("ResultParseHelper", "", e);
        }
        return entity;
    }

    /**
     * Public. With hasBiz true, the input is a full response: code and desc are copied and parsing
     * moves into biz. With hasBiz false, the input is the order object itself, so retCode and desc
     * stay unset. It reads the broadest set of order fields among the detail parsers, including
     * translation support, per-audio translation states and the regularity flag.
     */
    public static OrderDetailEntity parseOrderDetail(String result,
                                                     boolean hasBiz) {
        AppLogger.info("ResultParseHelper", "=====: " + result);
        OrderDetailEntity entity = new OrderDetailEntity();
        try {
            JSONObject mJsonObject = new JSONObject(result);
            if (hasBiz) {
                entity.setRetCode(JsonUtils.optString(mJsonObject, "code"));
                entity.setDesc(JsonUtils.optString(mJsonObject, "desc"));
                // mJsonObject now points at biz; if no biz object is obtained, the null check
                // below skips all order fields and leaves only code and desc.
                mJsonObject = JsonUtils.optJSONObject(mJsonObject, "biz");
            }
            if (mJsonObject != null) {
                entity.setSupportToManual(JsonUtils.optBoolean(mJsonObject, "supportToManual"));
                entity.setSupportReTrans(JsonUtils.optBoolean(mJsonObject, "supportReTrans"));
                entity.setFileSource(JsonUtils.optString(mJsonObject, "fileSource"));
                entity.setSupportInsertImage(JsonUtils.optBoolean(mJsonObject, "supportInsertImage"));
                entity.setSupportShareQR(JsonUtils.optBoolean(mJsonObject, "supportShareQR"));
                entity.setFolderId(JsonUtils.optString(mJsonObject, "folderId"));
                entity.setRefundStatus(JsonUtils.optString(mJsonObject, "refundStatus"));
                entity.setIsCnEnMixed(JsonUtils.optInt(mJsonObject, "isCnEnMixed"));
                entity.setAccuracy(JsonUtils.optString(mJsonObject, "accuracy"));
                entity.setRoleType(JsonUtils.optInt(mJsonObject, "roleType"));
                entity.setOrderTypeDetail(JsonUtils.optString(mJsonObject, "orderTypeDetail"));
                entity.setFilterModalWord(JsonUtils.optInt(mJsonObject, "filterModalWord"));
                entity.setIsIdleOrder(JsonUtils.optInt(mJsonObject, "isIdleOrder"));
                entity.setCompletetime(JsonUtils.optString(mJsonObject, "completeTime"));
                // The three times are read as longs and stored as text, so 12345 becomes "12345";
                // parseOrderDetail2 copies the same keys as strings instead.
                entity.setEstablishtime("" + JsonUtils.optLong(mJsonObject, "establishTime"));
                entity.setCorpName(JsonUtils.optString(mJsonObject, "corpName"));
                // isShow must be present; getBoolean throws otherwise, and the catch ends the
                // parse with the fields set so far.
                entity.setShow(mJsonObject.getBoolean("isShow"));
                entity.setEstimatetime("" + JsonUtils.optLong(mJsonObject, "estimateTime"));
                entity.setExpectedTime("" + JsonUtils.optLong(mJsonObject, "expectedTime"));
                entity.setFrom(JsonUtils.optString(mJsonObject, "from"));

                if (mJsonObject.has("preExpectedHour")) {
                    entity.setPreExpectedHour(JsonUtils.optInt(mJsonObject, "preExpectedHour"));
                }
                if(mJsonObject.has("languageTypeDetailDesc")) {
                    entity.setLanguageTypeDetailDesc(JsonUtils.optString(mJsonObject, "languageTypeDetailDesc"));
                }

                if (mJsonObject.has("preExpectedDuration")) {
                    entity.setPreExpectedDuration(JsonUtils.optString(mJsonObject, "preExpectedDuration"));
                }

                entity.setIspaylock(JsonUtils.optString(mJsonObject, "isPayLock"));
                entity.setMarkrole(JsonUtils.optString(mJsonObject, "markRole"));
                entity.setMetadata(JsonUtils.optString(mJsonObject, "metaData"));
                entity.setLanguageType(JsonUtils.optInt(mJsonObject, "languageType"));
                entity.setNeedinvoice(JsonUtils.optString(mJsonObject, "needInvoice"));
                entity.setNeedtimeline(JsonUtils.optString(mJsonObject, "needTimeLine"));
                entity.setOrderdesc(JsonUtils.optString(mJsonObject, "orderDesc"));
                entity.setOrderid(JsonUtils.optString(mJsonObject, "orderId"));

                entity.setOrdername(JsonUtils.optString(mJsonObject, "orderName"));
                entity.setOrderstatus(JsonUtils.optString(mJsonObject, "orderStatus"));
                entity.setOrdertime(JsonUtils.optString(mJsonObject, "orderTime"));
                entity.setOriginalprice(JsonUtils.optString(mJsonObject, "originalPrice"));
                entity.setPaidtime(JsonUtils.optString(mJsonObject, "paidTime"));
                entity.setPaymoney(JsonUtils.optString(mJsonObject, "payMoney"));
                entity.setTradeType(JsonUtils.optInt(mJsonObject, "tradeType"));
                entity.setType(JsonUtils.optString(mJsonObject, "type"));
                entity.setLanguage(JsonUtils.optInt(mJsonObject, "language"));

                entity.setFieldNotesMinute(JsonUtils.optString(mJsonObject, "fieldNotesMinute"));
                entity.setOutputRequirement(JsonUtils.optString(mJsonObject, "outputRequirement"));
                entity.setPaymoney(JsonUtils.optString(mJsonObject, "payMoney"));
                entity.setMarkRole(JsonUtils.optString(mJsonObject, "markRole"));
                entity.setNeedTimeLine(JsonUtils.optString(mJsonObject, "needTimeLine"));
                entity.setOutputType(JsonUtils.optInt(mJsonObject, "outputType"));
                entity.setPaymentCountdown(JsonUtils.optLong(mJsonObject, "paymentCountdown"));

                JSONObject payJson = JsonUtils.optJSONObject(mJsonObject, "payDetail");
                if (payJson != null) {
                    PayDetail paydetail = new PayDetail();
                    if (payJson.has("quotaPrice")) {
                        paydetail.setQuotaPrice(JsonUtils.optDouble(payJson, "quotaPrice"));
                    }
                    if (payJson.has("couponPrice")) {
                        paydetail.setCouponPrice(JsonUtils.optDouble(payJson, "couponPrice"));
                    }

                    if (payJson.has("svipDiscount")) {
                        paydetail.setSvipDiscount(JsonUtils.optString(payJson, "svipDiscount"));
                    }

                    entity.setPayDetail(paydetail);
                }
                // jsonObj holds the parsed invoice object until the audio loop reuses the variable
                // for regularity.
                JSONObject jsonObj = null;
                String jinvoice = JsonUtils.optString(mJsonObject, "invoiceInfo");
                if (!StringUtils2.isBlank(jinvoice)) {
                    jsonObj = new JSONObject(jinvoice);
                    InvoiceInfo invoiceInfo = new InvoiceInfo();
                    invoiceInfo.setInvoiceContent(JsonUtils.optString(jsonObj, "invoiceContent"));
                    invoiceInfo.setInvoiceTitle(JsonUtils.optString(jsonObj, "invoiceTitle"));
                    invoiceInfo.setInvoiceType(JsonUtils.optString(jsonObj, "invoiceType"));
                    invoiceInfo.setTakerAddr(JsonUtils.optString(jsonObj, "takerAddr"));
                    invoiceInfo.setTakerName(JsonUtils.optString(jsonObj, "takerName"));
                    invoiceInfo.setTakerTel(JsonUtils.optString(jsonObj, "takerTel"));
                    invoiceInfo.setTaxpayerRegNum(JsonUtils.optString(jsonObj, "taxpayerRegNum"));
                    entity.setInvoiceInfo(invoiceInfo);
                }

                // supportTranslations describes one source and a list of target choices. Each
                // target element must be an object, or getJSONObject throws.
                JSONObject transJson = JsonUtils.optJSONObject(mJsonObject, "supportTranslations");
                if (transJson != null) {
                    TranslateSource ts = new TranslateSource();
                    ts.setSourceName(JsonUtils.optString(transJson, "sourceName"));
                    ts.setSourceType(JsonUtils.optInt(transJson, "sourceType"));
                    JSONArray targetjson = JsonUtils.optJSONArray(transJson, "target");
                    if (targetjson != null && targetjson.length() > 0) {
                        List<TargetSelection> tlist = new ArrayList<>();
                        JSONObject jObject;
                        TargetSelection target;
                        for (int i = 0; i < targetjson.length(); i++) {
                            target = new TargetSelection();
                            jObject = targetjson.getJSONObject(i);
                            target.setTargetType(JsonUtils.optInt(jObject, "targetType"));
                            target.setTargetName(JsonUtils.optString(jObject, "targetName"));
                            tlist.add(target);
                        }
                        ts.setTarget(tlist);
                    }
                    entity.setSupportTranslations(ts);
                }

                JSONArray jsonarray = JsonUtils.optJSONArray(mJsonObject, "audioList");

                AppLogger.info("ResultParseHelper", "=====:----1 "+jsonarray);
                if (jsonarray != null && jsonarray.length() > 0) {
                    ArrayList<AudioInfo> audioList = new ArrayList<>();

                    AppLogger.info("ResultParseHelper", "=====:----2 "+jsonarray);
                    AppLogger.debug("ResultParseHelper", "jsonObj == "+jsonObj);
                    for (int i = 0, count = jsonarray.length(); i < count; i++) {
                        JSONObject jo = jsonarray.getJSONObject(i);
                        AppLogger.debug("ResultParseHelper", "jsonObj == "+jo);
                        if (jo != null) {
                            AppLogger.debug("ResultParseHelper", "jsonObj == "+jo);
                            AudioInfo aInfo = new AudioInfo();

                            aInfo.setAudiodesc(JsonUtils.optString(jo, "audioDesc"));
                            aInfo.setAudioid(JsonUtils.optString(jo, "audioId"));
                            aInfo.setAudioname(JsonUtils.optString(jo, "audioName"));
                            aInfo.setAudioprice(JsonUtils.optString(jo, "audioPrice"));
                            aInfo.setAudiotime(JsonUtils.optString(jo, "audioTime"));
                            aInfo.setAudiotitle(JsonUtils.optString(jo, "audioTitle"));

                            aInfo.setConvertstatus(JsonUtils.optString(jo, "convertStatus"));
                            aInfo.setEstimatestatus(JsonUtils.optString(jo, "estimateStatus"));

                            aInfo.setTranscriptstatus(JsonUtils.optString(jo, "transcriptStatus"));

                            aInfo.setEstimateresult(JsonUtils.optString(jo, "estimateResult"));
                            aInfo.setFileId(JsonUtils.optString(jo, "fileId"));
                            aInfo.setAudioDurationMs(JsonUtils.optString(jo, "audioDurationMs"));
                            aInfo.setShareSaveConfig(JsonUtils.optString(jo, "shareSaveConfig"));


                            // The two flags are stored as booleans by comparing with 1, so 1 gives
                            // true and any other number, such as 0 or 2, gives false.
                            aInfo.setOpenSpeaker(JsonUtils.optInt(jo, "isOpenSpeaker")==1);
                            aInfo.setOpenTimeStamp(JsonUtils.optInt(jo, "isOpenTimeStamp")==1);
                            aInfo.setOrderAudioFrom(JsonUtils.optString(jo, "orderAudioFrom"));
                            aInfo.setAudioFrom(JsonUtils.optString(jo, "audioFrom"));


                            // supportRegularity lands on the order, not on the audio. Each audio
                            // that carries a regularity object overwrites it, so the last such
                            // audio decides the value. Inside regularity the key is required by
                            // getBoolean.
                            jsonObj = JsonUtils.optJSONObject(jo, "regularity");
                            if (jsonObj != null) {
                                entity.setSupportRegularity(jsonObj.getBoolean("supportRegularity"));
                            }

                            // This estimate result also reads estimateAccuracy and its reason,
                            // which the other order parsers do not.
                            String estimate = aInfo.getEstimateresult();
                            if (!StringUtils2.isBlank(estimate)) {
                                JSONObject estObj = new JSONObject(estimate);
                                {
                                    EstimateResult estResult = new EstimateResult();
                                    estResult.setEstimateAccuracy(JsonUtils.optString(estObj, "estimateAccuracy"));
                                    estResult.setEstimateAccuracyReason(JsonUtils.optString(estObj, "estimateAccuracyReason"));
                                    estResult.setBaseUnitPrice(JsonUtils.optString(estObj, "baseUnitPrice"));
                                    estResult.setClarity(JsonUtils.optString(estObj, "clarity"));
                                    estResult.setContentType(JsonUtils.optString(estObj, "contentType"));
                                    estResult.setDialect(JsonUtils.optString(estObj, "dialect"));
                                    estResult.setDomain(JsonUtils.optString(estObj, "domain"));
                                    estResult.setEstimatedUnitPrice(JsonUtils
                                            .optString(estObj, "estimatedUnitPrice"));
                                    estResult.setNoise(JsonUtils.optString(estObj, "noise"));
                                    estResult.setSpeed(JsonUtils.optString(estObj, "speed"));
                                    estResult.setSpecial(JsonUtils.optString(estObj, "special"));
                                    estResult.setPrice(JsonUtils.optString(estObj, "price"));
                                    estResult.setQualityType(JsonUtils.optString(estObj, "qualityType"));
                                    estResult.setReject(JsonUtils.optString(estObj, "reject"));
                                    estResult.setRejectFrom(JsonUtils.optString(estObj, "rejectFrom"));
                                    estResult.setSenceDesc(JsonUtils.optString(estObj, "senceDesc"));
                                    estResult.setSpeakerQuantity(JsonUtils.optString(estObj, "speakerQuantity"));
                                    estResult.setTransTime(JsonUtils.optString(estObj, "transTime"));
                                    estResult.setVolume(JsonUtils.optString(estObj, "volume"));
                                    aInfo.setResult(estResult);
                                }
                            }

                            // translateInfos gives a language type and a translation status per
                            // entry; the list is attached only when the array has elements.
                            JSONArray jarr = JsonUtils.optJSONArray(jo, "translateInfos");

                            if(jarr!=null&&jarr.length()>0){
                                List<TranslateState2> tlist = new ArrayList<>();

                                for(int j=0;j<jarr.length();j++){
                                    TranslateState2 tInfo = new TranslateState2();
                                    JSONObject stateObj = jarr.getJSONObject(j);
                                    tInfo.setLanguageType(JsonUtils.optInt(stateObj, "languageType"));
                                    tInfo.setTranslateStatus(JsonUtils.optInt(stateObj, "translateStatus"));
                                    tlist.add(tInfo);
                                }
                                aInfo.setTranslateInfos(tlist);
                            }
                            aInfo.setOpenTranslate(JsonUtils.optInt(jo, "openTranslate"));
                            aInfo.setRecordLc(JsonUtils.optString(jo, "recordLc"));

                            audioList.add(aInfo);
                        }
                    }
                    entity.setAudioInfos(audioList);
                }
            }
        } catch (Exception e) {
            AppLogger.error("ResultParseHelper", "", e);
        }
        return entity;
    }

    /**
     * 解析下单后调用确认是否下单的结果
     */
    private static OperationResult parseSendVerify(String result) {
        // Serves request codes 1003 and 10031. Reads the isNeedSend flag from biz. biz must be an
        // object for getJSONObject, and failures are logged at error level.
        SendVerifyEntity entity = new SendVerifyEntity();
        try {
            JSONObject mJsonObject = new JSONObject(result);
            if (!mJsonObject.isNull("code")) {
                String sCode = mJsonObject.getString("code");
                entity.setRetCode(sCode);
            }
            if (!mJsonObject.isNull("desc")) {
                entity.setDesc(mJsonObject.getString("desc"));
            }
            if (!mJsonObject.isNull("biz")) {
                JSONObject bizJson = mJsonObject.getJSONObject("biz");
                if (bizJson != null) {
                    if (!bizJson.isNull("isNeedSend")) {
                        entity.setNeedSend(bizJson.getBoolean("isNeedSend"));
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error("ResultParseHelper", "", e);
        }
        return entity;
    }

    /**
     * 解析banner信息
     */
    private static OperationResult parseBanners(String result) {
        // Serves request code 1110. biz must hold a banners array, since getJSONArray throws when
        // it is missing and leaves the banners unset. Each banner keeps its titles, buriedPoint
        // values, URLs, enable flags and handle source.
        BannerInfoVo infolist = new BannerInfoVo();
        try {
            JSONObject mJsonObj = new JSONObject(result);
            if (!mJsonObj.isNull("code")) {
                String sCode = mJsonObj.getString("code");
                infolist.setRetCode(sCode);
            }
            if (!mJsonObj.isNull("desc")) {
                infolist.setDesc(mJsonObj.getString("desc"));
            }
            if (!mJsonObj.isNull("biz")) {
                JSONObject jsonObject = JsonUtils.optJSONObject(mJsonObj, "biz");
                JSONArray jsonarray = jsonObject.getJSONArray("banners");
                List<BannerInfoVo.Bannerinfo> list = new ArrayList<>();
                JSONObject jObject;
                BannerInfoVo.Bannerinfo data;
                for (int i = 0; i < jsonarray.length(); i++) {
                    jObject = jsonarray.getJSONObject(i);
                    data = new BannerInfoVo.Bannerinfo();
                    data.setBannerTitle(JsonUtils.optString(jObject, "bannerTitle"));
                    data.setBuriedPoint(JsonUtils.optString(jObject, "buriedPoint"));
                    data.setBuriedPointName(JsonUtils.optString(jObject, "buriedPointName"));
                    data.setBannerDetailsUrl(JsonUtils.optString(jObject, "bannerDetailsUrl"));
                    data.setBannerUrl(JsonUtils.optString(jObject, "bannerUrl"));
                    data.setIsEnableBanner(JsonUtils.optInt(jObject, "isEnableBanner"));
                    data.setIsEnableBannerDetails(JsonUtils.optInt(jObject, "isEnableBannerDetails"));
                    data.setSubTitle(JsonUtils.optString(jObject, "subTitle"));
                    data.setHandleSource(JsonUtils.optInt(jObject, "handleSource"));
                    list.add(data);
                }
                infolist.setBanners(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infolist;
    }

    /**
     * Serves request code 2014. biz is an array of groups, each with a count and a list of integer
     * statuses. Errors are swallowed, and the result list is set only after every group was read.
     * Example: [{"count":3,"status":[1,2]}] gives one StatusVo with count 3 and statuses 1 and 2.
     */
    private static OperationResult parseOrderNumbers(String sValue) {
        OrderNumberVo infolist = new OrderNumberVo();
        JSONArray array;
        JSONArray statusarray;
        JSONObject tempjson;
        StatusVo data;
        List<Integer> tqlist;
        List<StatusVo> tlist;
        try {
            JSONObject mJsonObj = new JSONObject(sValue);
            if (!mJsonObj.isNull("code")) {
                String sCode = mJsonObj.getString("code");
                infolist.setRetCode(sCode);
            }
            if (!mJsonObj.isNull("desc")) {
                infolist.setDesc(mJsonObj.getString("desc"));
            }

            if (!mJsonObj.isNull("biz")) {
                array = mJsonObj.getJSONArray("biz");
                tlist = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    tempjson = array.getJSONObject(i);
                    data = new StatusVo();
                    data.setCount(JsonUtils.optInt(tempjson, "count"));
                    statusarray = JsonUtils.optJSONArray(tempjson, "status");
                    // A group without statuses, or with an empty status array, keeps no status
                    // list.
                    if (statusarray != null && statusarray.length() > 0) {
                        tqlist = new ArrayList<>();
                        for (int j = 0; j < statusarray.length(); j++) {
                            tqlist.add(statusarray.getInt(j));
                        }
                        data.setStatus(tqlist);
                    }
                    tlist.add(data);
                }
                infolist.setResult(tlist);
            }
        } catch (JSONException e) {
        }
        return infolist;
    }

    /**
     * Serves request code 9004. Reads resultPageUrl from biz, logging failures at error level.
     */
    private static OperationResult parseSharePage(String result) {
        ShareAuidoPage infolist = new ShareAuidoPage();
        try {
            JSONObject mJsonObject = new JSONObject(result);
            infolist.setRetCode(JsonUtils.optString(mJsonObject, "code"));
            infolist.setDesc(JsonUtils.optString(mJsonObject, "desc"));
            mJsonObject = JsonUtils.optJSONObject(mJsonObject, "biz");
            if (mJsonObject != null) {
                infolist.setResultpageurl(JsonUtils.optString(mJsonObject, "resultPageUrl"));
            }
        } catch (Exception e) {
            AppLogger.error("ResultParseHelper", "", e);
        }
        return infolist;
    }

    /**
     * Serves request codes 2010, 20100 and 20099. Keeps code and desc, logging failures at error
     * level.
     */
    private static OperationResult parseCodeDesc(String result) {
        BaseEntity entity = new BaseEntity();
        try {
            JSONObject jObject = new JSONObject(result);
            if (!jObject.isNull("code")) {
                String sCode = jObject.getString("code");
                entity.setRetCode(sCode);
            }
            if (!jObject.isNull("desc")) {
                String sDesc = jObject.getString("desc");
                entity.setDesc(sDesc);
            }
        } catch (Exception e) {
            AppLogger.error("ResultParseHelper", "", e);
        }
        return entity;
    }

    /**
     * Public, and also serves request codes 2003 and 20033. Reads the type, the saveTime value
     * into servicetime, and transcriptResult as raw text, which is left for the caller to
     * interpret.
     */
    public static OperationResult parseTransferResult(String result) {
        TransferResultList infolist = new TransferResultList();
        JSONObject mJsonObject;
        try {
            mJsonObject = new JSONObject(result);
            infolist.setRetCode(JsonUtils.optString(mJsonObject, "code"));
            infolist.setDesc(JsonUtils.optString(mJsonObject, "desc"));
            // mJsonObject is reassigned to biz; when no biz object comes back, only code and desc
            // are set.
            mJsonObject = JsonUtils.optJSONObject(mJsonObject, "biz");
            if (mJsonObject != null) {
                infolist.setType(JsonUtils.optString(mJsonObject, "type"));
                infolist.setServicetime(JsonUtils.optLong(mJsonObject, "saveTime"));
                infolist.setResult(JsonUtils.optString(mJsonObject, "transcriptResult"));
            }
        } catch (Exception e) {
            AppLogger.error("ResultParseHelper", "", e);
        }
        return infolist;
    }

    /**
     * Serves request code 2006. Reads the upload parameters from biz: the maximum upload size as a
     * long; the block size, last index, uploaded size and file duration as ints; and the file id.
     */
    private static OperationResult parseUploadAudio(String result) {
        UploadAudioRespEntity entity = new UploadAudioRespEntity();
        JSONObject jObject;
        try {
            jObject = new JSONObject(result);
            entity.setRetCode(JsonUtils.optString(jObject, "code"));
            entity.setDesc(JsonUtils.optString(jObject, "desc"));
            jObject = JsonUtils.optJSONObject(jObject, "biz");
            if (jObject != null) {
                entity.setMaxupSize(JsonUtils.optLong(jObject, "maxUpSize"));
                entity.setBlockSize(JsonUtils.optInt(jObject, "blockSize"));
                entity.setLastIndex(JsonUtils.optInt(jObject, "lastIndex"));
                entity.setUploadedSize(JsonUtils.optInt(jObject, "uploadedSize"));
                entity.setFileId(JsonUtils.optString(jObject, "fileId"));
                entity.setFileDuration(JsonUtils.optInt(jObject, "fileDuration"));

            }
        } catch (Exception e) {
            AppLogger.error("ResultParseHelper", "", e);
        }
        return entity;
    }




    /**
     * Serves request code 4001. biz is a JSON array, given directly or as text. Each element
     * becomes a BindDeviceEntity with binding time, phone, serial ids, status, user id, Bluetooth
     * and MAC identifiers, device names and secrets, and online state. code goes to both code and
     * retCode, and the list is attached after the loop.
     */
    private static OperationResult parseBindDeviceList(String result) {
        BindDeviceListEntity deviceListEntity = new BindDeviceListEntity();
        try {
            JSONObject jsonObject = new JSONObject(result);

            if (!jsonObject.isNull("code")) {
                deviceListEntity.setCode(jsonObject.getString("code"));
                deviceListEntity.setRetCode(jsonObject.getString("code"));
            }
            if (!jsonObject.isNull("desc")) {
                deviceListEntity.setDesc(jsonObject.getString("desc"));
            }

            if (!jsonObject.isNull("biz")) {
                // An object or plain text in biz makes new JSONArray throw, leaving only code and
                // desc.
                JSONArray bizArray = new JSONArray(jsonObject.getString("biz"));
                List<BindDeviceEntity> deviceEntities = new ArrayList<BindDeviceEntity>();
                BindDeviceEntity bindDeviceEntity = null;
                JSONObject object = null;
                int size = bizArray.length();
                for (int i = 0; i < size; i++) {
                    object = bizArray.getJSONObject(i);
                    bindDeviceEntity = new BindDeviceEntity();
                    if (!object.isNull("bindingTime")) {
                        bindDeviceEntity.setBindingTime(object.getInt("bindingTime"));
                    }
                    if (!object.isNull("phone")) {
                        bindDeviceEntity.setPhone(object.getString("phone"));
                    }
                    if (!object.isNull("snId")) {
                        bindDeviceEntity.setSnId(object.getString("snId"));
                    }
                    if (!object.isNull("status")) {
                        bindDeviceEntity.setStatus(object.getInt("status"));
                    }
                    if (!object.isNull("userId")) {
                        bindDeviceEntity.setUserId(object.getInt("userId"));
                    }
                    if (!object.isNull("deviceBluetooth")) {
                        bindDeviceEntity.setDeviceBluetooth(object.getString("deviceBluetooth"));
                    }
                    if (!object.isNull("deviceName")) {
                        bindDeviceEntity.setDeviceName(object.getString("deviceName"));
                    }
                    if (!object.isNull("deviceSecret")) {
                        bindDeviceEntity.setDeviceSecret(object.getString("deviceSecret"));
                    }
                    if (!object.isNull("macAddr")) {
                        bindDeviceEntity.setMacAddr(object.getString("macAddr"));
                    }
                    if (!object.isNull("userDeviceName")) {
                        bindDeviceEntity.setUserDeviceName(object.getString("userDeviceName"));
                    }
                    if (!object.isNull("userDeviceSecret")) {
                        bindDeviceEntity.setUserDeviceSecret(object.getString("userDeviceSecret"));
                    }
                    if (!object.isNull("isOnline")) {
                        bindDeviceEntity.setIsOnline(object.getBoolean("isOnline"));
                    }
                    if (!object.isNull("snIdtxt")) {
                        bindDeviceEntity.setSnIdtxt(object.getString("snIdtxt"));
                    }
                    deviceEntities.add(bindDeviceEntity);
                }
                deviceListEntity.setBiz(deviceEntities);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return deviceListEntity;
    }

    /**
     * Public, and also serves request code 20034. Uses the replace-then-stamp order:
     * AudioResultEntity is built from biz by the generic fromJson helper before code and desc are
     * set.
     */
    public static OperationResult parseAudioResult(String result) {
        AudioResultEntity res = new AudioResultEntity();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("biz")) {
                String json = JsonUtils.optJSONObject(jsonObject, "biz").toString();
                app.parse.JsonUtils<AudioResultEntity> parse = new app.parse.JsonUtils<AudioResultEntity>();
                res = parse.fromJson(AudioResultEntity.class, json);
            }
            if (!jsonObject.isNull("code")) {
                res.setRetCode(jsonObject.getString("code"));
            }
            if (!jsonObject.isNull("desc")) {
                res.setDesc(jsonObject.getString("desc"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Serves request code 20066. Unlike the other replace-then-stamp parsers, it tests the
     * optJSONObject result for null instead of calling isNull. It sets code and desc through the
     * opt reads, so they are applied even when the keys are missing.
     */
    private static OperationResult parseCloudResponse(String result) {
        CloudRespoEntity res = new CloudRespoEntity();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonResult = JsonUtils.optJSONObject(jsonObject, "biz");
            if (jsonResult != null) {
                res = new app.parse.JsonUtils<CloudRespoEntity>().fromJson(CloudRespoEntity.class, jsonResult.toString());
            }

            res.setRetCode(JsonUtils.optString(jsonObject, "code"));
            res.setDesc(JsonUtils.optString(jsonObject, "desc"));
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }
        return res;
    }

    /**
     * Serves request code 1006. Reads the token string from biz when it is present and non-null.
     */
    private static OperationResult parseCaptchaToken(String result) {
        GetCaptchaTokenResult res = new GetCaptchaTokenResult();

        try {
            JSONObject jsonObject = new JSONObject(result);

            if (!jsonObject.isNull("code")) {
                res.setRetCode(jsonObject.getString("code"));
            }
            if (!jsonObject.isNull("desc")) {
                res.setDesc(jsonObject.getString("desc"));
            }
            if (!jsonObject.isNull("biz")) {
                JSONObject bizObj = jsonObject.getJSONObject("biz");

                if (!bizObj.isNull("token")) {
                    if (bizObj.has("token")) {
                        res.setToken(bizObj.getString("token"));
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }
        return res;
    }

    /**
     * 未完成订单解析
     */
    private static OperationResult parseUnfinishedOrders(String result) {
        // Serves request code 20207. Both biz and its data array are read as text and parsed
        // again, so either may arrive as structured JSON or as a string holding it. Each element
        // gives an OrderUnCompData with orderId and orderName. The list is attached after the
        // loop.
        AppLogger.info(" ***************  未完成订单", "" + result);
        OrderUnCompEntity entity = new OrderUnCompEntity();
        try {
            JSONObject jsonObject = new JSONObject(result);

            if (!jsonObject.isNull("code")) {
                entity.setRetCode(jsonObject.getString("code"));
            }
            if (!jsonObject.isNull("desc")) {
                entity.setDesc(jsonObject.getString("desc"));
            }

            if (!jsonObject.isNull("biz")) {
                JSONObject bizObj = new JSONObject(jsonObject.getString("biz"));

                if (!bizObj.isNull("data")) {
                    JSONArray bizArray = new JSONArray(bizObj.getString("data"));
                    List<OrderUnCompData> deviceEntities = new ArrayList<>();
                    OrderUnCompData orderUnCompData = null;
                    JSONObject object = null;
                    int size = bizArray.length();
                    for (int i = 0; i < size; i++) {
                        object = bizArray.getJSONObject(i);
                        orderUnCompData = new OrderUnCompData();
                        if (!object.isNull("orderId")) {
                            orderUnCompData.setOrderId(object.getString("orderId"));
                        }
                        if (!object.isNull("orderName")) {
                            orderUnCompData.setOrderName(object.getString("orderName"));
                        }

                        deviceEntities.add(orderUnCompData);
                    }

                    entity.setData(deviceEntities);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;

    }

    /**
     * Serves request code 9001. Reads the update flag, the latest version, its info and URL, and
     * the display, gif and prompt texts from biz. It then reads imageInfoDTOList with Gson.
     * Exceptions from Gson as well as org.json are caught here, so a malformed image list leaves
     * that list unset but keeps the other fields.
     */
    private static OperationResult parseVersionCheck(String jsonString) {
        VersionCheckEntity versionCheckEntity = new VersionCheckEntity();
        try {
            JSONObject s = new JSONObject(jsonString);
            versionCheckEntity.setRetCode(JsonUtils.optString(s, "code"));
            versionCheckEntity.setDesc(JsonUtils.optString(s, "desc"));
            JSONObject bizObj = JsonUtils.optJSONObject(s, "biz");
            versionCheckEntity.setUpdate(JsonUtils.optString(bizObj, "update"));
            versionCheckEntity.setLatestversion(JsonUtils.optString(bizObj, "latestVersion"));
            versionCheckEntity.setLatestversioninfo(JsonUtils.optString(bizObj, "latestVersionInfo"));
            versionCheckEntity.setLatestversionurl(JsonUtils.optString(bizObj, "latestVersionUrl"));
            versionCheckEntity.setShowVersionInfo(JsonUtils.optString(bizObj, "showVersionInfo"));
            versionCheckEntity.setGifInfo(JsonUtils.optString(bizObj, "gifInfo"));
            versionCheckEntity.setPrompt(JsonUtils.optString(bizObj, "prompt"));
            // The image list arrives through optString, so Gson parses its text form. The
            // TypeToken keeps the List element type, which a plain class literal would lose to
            // erasure.
            String jsonImgList = (JsonUtils.optString(bizObj, "imageInfoDTOList"));
            List<VersionCheckEntity.ImageInfoDTO> imageInfoDTOS = new Gson().fromJson(jsonImgList, new TypeToken<List<VersionCheckEntity.ImageInfoDTO>>() {
            }.getType());
            versionCheckEntity.setImageInfoDTOList(imageInfoDTOS);
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }
        return versionCheckEntity;
    }

    /**
     * 解析优惠券
     */
    private static OperationResult parseCardCoupons(String result) {

        // Serves request code 44007. biz must be a JSON array; each element's text is mapped onto
        // a CouponVo by the generic helper, and the list is set only after all elements succeed.
        CardCouponVo entity = new CardCouponVo();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("code")) {
                entity.setRetCode(jsonObject.getString("code"));
            }

            if (!jsonObject.isNull("desc")) {
                entity.setDesc(jsonObject.getString("desc"));
            }

            if (!jsonObject.isNull("biz")) {
                JSONArray array = jsonObject.getJSONArray("biz");
                if (array != null) {
                    List<CouponVo> couponVos = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        CouponVo object = new CouponVo();
                        app.parse.JsonUtils<CouponVo> parse = new app.parse.JsonUtils<CouponVo>();
                        object = parse.fromJson(CouponVo.class, array.get(i).toString());
                        couponVos.add(object);
                    }
                    entity.setResult(couponVos);
                }
                if (!jsonObject.isNull("code")) {
                    entity.setRetCode(jsonObject.getString("code"));
                }
                if (!jsonObject.isNull("desc")) {
                    entity.setDesc(jsonObject.getString("desc"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Serves request code 30005. Performs the same reads as parseUnfinishedOrders, under a
     * different log tag.
     */
    private static OperationResult parseUnfinishedOrdersV2(String result) {
        AppLogger.info(" ***************  未完成订单22", "" + result);
        OrderUnCompEntity entity = new OrderUnCompEntity();
        try {
            JSONObject jsonObject = new JSONObject(result);

            if (!jsonObject.isNull("code")) {
                entity.setRetCode(jsonObject.getString("code"));
            }
            if (!jsonObject.isNull("desc")) {
                entity.setDesc(jsonObject.getString("desc"));
            }

            if (!jsonObject.isNull("biz")) {
                JSONObject bizObj = new JSONObject(jsonObject.getString("biz"));

                if (!bizObj.isNull("data")) {
                    JSONArray bizArray = new JSONArray(bizObj.getString("data"));
                    List<OrderUnCompData> deviceEntities = new ArrayList<OrderUnCompData>();
                    OrderUnCompData orderUnCompData = null;
                    JSONObject object = null;
                    int size = bizArray.length();
                    for (int i = 0; i < size; i++) {
                        object = bizArray.getJSONObject(i);
                        orderUnCompData = new OrderUnCompData();
                        if (!object.isNull("orderId")) {
                            orderUnCompData.setOrderId(object.getString("orderId"));
                        }
                        if (!object.isNull("orderName")) {
                            orderUnCompData.setOrderName(object.getString("orderName"));
                        }

                        deviceEntities.add(orderUnCompData);
                    }

                    entity.setData(deviceEntities);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Serves request code 44006. Each biz element is first mapped onto a StoreCardEntity, then its
     * product fields are copied into a GiftEntity. The duration becomes the card expiry limit, the
     * product id is used as both couponId and productId, and the outer final price becomes the
     * price. The list exists before the loop, so entries read before a failure remain.
     */
    private static OperationResult parseStoreCardGifts(String result) {
        GiftResultEntity entity = new GiftResultEntity();
        try {
            JSONObject jsonObject = new JSONObject(result);
            entity.setRetCode(JsonUtils.optString(jsonObject, "code"));
            entity.setDesc(JsonUtils.optString(jsonObject, "desc"));
            JSONArray jsonResult = JsonUtils.optJSONArray(jsonObject, "biz");
            if (jsonResult != null) {
                app.parse.JsonUtils<StoreCardEntity> parse = new app.parse.JsonUtils<StoreCardEntity>();
                entity.setMlist(new ArrayList<GiftEntity>());
                for (int i = 0; i < jsonResult.length(); i++) {
                    if (jsonResult.get(i) != null) {
                        GiftEntity giftEntity = new GiftEntity();
                        // One parser instance is reused for every element.
                        StoreCardEntity vipinfoeEntity = parse.fromJson(StoreCardEntity.class,
                                jsonResult.getJSONObject(i).toString());
                        giftEntity.setCardExpireLimit(vipinfoeEntity.getProduct().getDuration());
                        giftEntity.setExpireType(vipinfoeEntity.getProduct().getExpireType());
                        giftEntity.setCouponId(vipinfoeEntity.getProduct().getId());
                        giftEntity.setProductId(vipinfoeEntity.getProduct().getId() + "");
                        giftEntity.setName(vipinfoeEntity.getProduct().getName());
                        giftEntity.setOriginalPrice(vipinfoeEntity.getProduct().getOrginalPrice());
                        giftEntity.setPrice(vipinfoeEntity.getFinalPrice());
                        giftEntity.setType(vipinfoeEntity.getProduct().getType());
                        // parseCardContent returns null for content it cannot map, so a gift may
                        // carry a null content entity.
                        giftEntity.setContentEntity(parseCardContent(vipinfoeEntity.getProduct().getContent()));
                        giftEntity.setPreferentialDesc(vipinfoeEntity.getPreferentialDesc());
                        entity.getMlist().add(giftEntity);
                    }
                }
            }

        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }
        return entity;
    }


    /**
     * Serves request codes 3012 and 1111. biz must be a JSON array; each element's text is mapped
     * onto a PainfoEntity by the generic helper, and the datas list is set after all elements
     * succeed. parsePaInfoData is a public copy that returns PaInfoVo.
     */
    private static OperationResult parsePaInfo(String result) {

        PaInfoVo entity = new PaInfoVo();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("code")) {
                entity.setRetCode(jsonObject.getString("code"));
            }

            if (!jsonObject.isNull("desc")) {
                entity.setDesc(jsonObject.getString("desc"));
            }

            if (!jsonObject.isNull("biz")) {
                JSONArray array = jsonObject.getJSONArray("biz");
                if (array != null) {
                    List<PaInfoVo.PainfoEntity> couponVos = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        PaInfoVo.PainfoEntity object = new PaInfoVo.PainfoEntity();
                        app.parse.JsonUtils<PaInfoVo.PainfoEntity> parse = new app.parse.JsonUtils<PaInfoVo.PainfoEntity>();
                        object = parse.fromJson(PaInfoVo.PainfoEntity.class, array.get(i).toString());
                        couponVos.add(object);
                    }
                    entity.setDatas(couponVos);
                }
                if (!jsonObject.isNull("code")) {
                    entity.setRetCode(jsonObject.getString("code"));
                }
                if (!jsonObject.isNull("desc")) {
                    entity.setDesc(jsonObject.getString("desc"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Serves request codes 2017 and 7013. Reads the review status and the refusal reason and
     * detail from biz. Failures log a fixed message at debug level.
     */
    private static OperationResult parseCareStatus(String jsonString) {
        AppLogger.debug("ResultParseHelper", " getCareStstus" + jsonString);
        CareStatusEntity careStatusEntity = new CareStatusEntity();
        try {
            JSONObject s = new JSONObject(jsonString);
            careStatusEntity.setRetCode(JsonUtils.optString(s, "code"));
            careStatusEntity.setDesc(JsonUtils.optString(s, "desc"));
            JSONObject bizObj = JsonUtils.optJSONObject(s, "biz");
            careStatusEntity.setRefuseDetail(JsonUtils.optString(bizObj, "refuseDetail"));
            careStatusEntity.setRefuseReason(JsonUtils.optString(bizObj, "refuseReason"));
            careStatusEntity.setReviewStatus(JsonUtils.optString(bizObj, "reviewStatus"));
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", " openUserGiftPack error");
        }
        return careStatusEntity;
    }

    /**
     * Public copy of parsePaInfo with a PaInfoVo return type, for callers outside parseByCode.
     */
    public static PaInfoVo parsePaInfoData(String result) {

        PaInfoVo entity = new PaInfoVo();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("code")) {
                entity.setRetCode(jsonObject.getString("code"));
            }

            if (!jsonObject.isNull("desc")) {
                entity.setDesc(jsonObject.getString("desc"));
            }

            if (!jsonObject.isNull("biz")) {
                JSONArray array = jsonObject.getJSONArray("biz");
                if (array != null) {
                    List<PaInfoVo.PainfoEntity> couponVos = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        PaInfoVo.PainfoEntity object = new PaInfoVo.PainfoEntity();
                        app.parse.JsonUtils<PaInfoVo.PainfoEntity> parse = new app.parse.JsonUtils<PaInfoVo.PainfoEntity>();
                        object = parse.fromJson(PaInfoVo.PainfoEntity.class, array.get(i).toString());
                        couponVos.add(object);
                    }
                    entity.setDatas(couponVos);
                }
                if (!jsonObject.isNull("code")) {
                    entity.setRetCode(jsonObject.getString("code"));
                }
                if (!jsonObject.isNull("desc")) {
                    entity.setDesc(jsonObject.getString("desc"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 批量查询文件上传进度
     */
    private static OperationResult parseUploadProgress(String result) {
        // Serves request code 30004. Performs the same reads as parseCheckUploadList, producing a
        // CheckUploadListEntity of upload progress items.
        AppLogger.info("ResultParseHelper  ++++++++ \n音频上传进度结果返回", result);
        CheckUploadListEntity deviceListEntity = new CheckUploadListEntity();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("code")) {
                deviceListEntity.setRetCode(jsonObject.getString("code"));
            }
            if (!jsonObject.isNull("desc")) {
                deviceListEntity.setDesc(jsonObject.getString("desc"));
            }

            if (!jsonObject.isNull("biz")) {
                JSONArray bizArray = new JSONArray(jsonObject.getString("biz"));
                List<CheckUploadInfoVO> deviceEntities = new ArrayList<>();
                CheckUploadInfoVO orderUnCompData = null;
                JSONObject object = null;
                int size = bizArray.length();
                for (int i = 0; i < size; i++) {
                    object = bizArray.getJSONObject(i);
                    orderUnCompData = new CheckUploadInfoVO();
                    if (!object.isNull("audioPath")) {
                        orderUnCompData.setAudioPath(object.getString("audioPath"));
                    }
                    if (!object.isNull("cloudFileId")) {
                        orderUnCompData.setCloudFileId(object.getString("cloudFileId"));
                    }
                    if (!object.isNull("cloudUploadStatus")) {
                        orderUnCompData.setCloudUploadStatus(object.getInt("cloudUploadStatus"));
                    }
                    if (!object.isNull("cloudUploadedSize")) {
                        orderUnCompData.setCloudUploadedSize(object.getLong("cloudUploadedSize"));
                    }
                    if (!object.isNull("errorDesc")) {
                        orderUnCompData.setErrorDesc(object.getString("errorDesc"));
                    }
                    if (!object.isNull("isError")) {
                        orderUnCompData.setIsError(object.getInt("isError"));
                    }
                    if (!object.isNull("orderFileId")) {
                        orderUnCompData.setOrderFileId(object.getString("orderFileId"));
                    }
                    if (!object.isNull("orderUploadStatus")) {
                        orderUnCompData.setOrderUploadStatus(object.getInt("orderUploadStatus"));
                    }
                    if (!object.isNull("orderUploadedSize")) {
                        orderUnCompData.setOrderUploadedSize(object.getLong("orderUploadedSize"));
                    }
                    if (!object.isNull("orderUploadUrl")) {
                        orderUnCompData.setOrderUploadUrl(object.getString("orderUploadUrl"));
                    }
                    if (!object.isNull("cloudUploadUrl")) {
                        orderUnCompData.setCloudUploadUrl(object.getString("cloudUploadUrl"));
                    }
                    deviceEntities.add(orderUnCompData);

                }
                deviceListEntity.setList(deviceEntities);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceListEntity;
    }

    /**
     * Serves request code 3003. Reads payPrice, couponPrice, the two offset durations and two
     * card-use flags from biz, then three optional lists: quotas, recommendCards and couponIds.
     * Each list is attached only when its array has elements and its loop ends. Any exception is
     * logged at debug level, so a failure in recommendCards still keeps the quotas list.
     */
    private static OperationResult parsePriceOfQuota(String result) {
        PriceOfQuota res = new PriceOfQuota();
        try {
            JSONObject jsonObject = new JSONObject(result);
            res.setRetCode(JsonUtils.optString(jsonObject, "code"));
            res.setDesc(JsonUtils.optString(jsonObject, "desc"));
            JSONObject bizObject = JsonUtils.optJSONObject(jsonObject, "biz");
            if (bizObject != null) {
                res.setPrice(JsonUtils.optString(bizObject, "payPrice"));
                // Unlike parsePrice, a blank couponPrice is not replaced by "0"; the value from
                // optString is stored as it is.
                res.setCouponprice(JsonUtils.optString(bizObject, "couponPrice"));
                res.setCouponOffsetDuration(JsonUtils.optLong(bizObject, "couponOffsetDuration"));
                res.setUselordCard(JsonUtils.optBoolean(bizObject, "uselordCard"));
                res.setUseAnniversaryCard(JsonUtils.optBoolean(bizObject, "useAnniversaryCard"));
                res.setQuotaOffsetDuration(JsonUtils.optLong(bizObject, "quotaOffsetDuration"));

                JSONArray quotas = JsonUtils.optJSONArray(bizObject, "quotas");
                if (quotas != null && quotas.length() > 0) {
                    ArrayList<QuotaEntity> quotaEntities = new ArrayList<>();
                    int loop = quotas.length();
                    JSONObject jo = null;
                    for (int i = 0; i < loop; i++) {
                        jo = quotas.getJSONObject(i);
                        QuotaEntity qe = new QuotaEntity();
                        qe.setQuotaId(JsonUtils.optLong(jo, "quotaId"));
                        qe.setDescription(JsonUtils.optString(jo, "description"));
                        qe.setName(JsonUtils.optString(jo, "name"));
                        qe.setQuotaType(JsonUtils.optString(jo, "quotaType"));
                        qe.setAccumulateUsedQuantity(JsonUtils.optDouble(jo, "accumulateUsedQuantity"));
                        qe.setRemainQuantity(JsonUtils.optDouble(jo, "remainQuantity"));
                        qe.setUseType(JsonUtils.optInt(jo, "useType"));
                        qe.setQuotaFrom(JsonUtils.optInt(jo, "quotaFrom"));
                        quotaEntities.add(qe);
                    }
                    res.setQuotaEntities(quotaEntities);
                }

                // Recommended cards carry display texts, prices as strings, a product id and a
                // suggestion flag.
                JSONArray cards = JsonUtils.optJSONArray(bizObject, "recommendCards");
                if (cards != null && cards.length() > 0) {
                    ArrayList<RecommendCardsEntity> entities = new ArrayList<>();
                    int loop = cards.length();
                    JSONObject jo = null;
                    for (int i = 0; i < loop; i++) {
                        jo = cards.getJSONObject(i);
                        RecommendCardsEntity qe = new RecommendCardsEntity();
                        qe.setCardName(JsonUtils.optString(jo, "cardName"));
                        qe.setCardType(JsonUtils.optInt(jo, "cardType"));
                        qe.setCardDesc(JsonUtils.optString(jo, "cardDesc"));
                        qe.setQuantity(JsonUtils.optLong(jo, "quantity"));
                        qe.setCardEffectDesc(JsonUtils.optString(jo, "cardEffectDesc"));
                        qe.setExpirationDesc(JsonUtils.optString(jo, "expirationDesc"));
                        qe.setActivityDesc(JsonUtils.optString(jo, "activityDesc"));
                        qe.setOriginalPrice(JsonUtils.optString(jo, "originalPrice"));
                        qe.setSellPrice(JsonUtils.optString(jo, "sellPrice"));
                        qe.setProductId(JsonUtils.optInt(jo, "productId"));
                        qe.setIsSuggestBuy(JsonUtils.optInt(jo, "isSuggestBuy"));
                        qe.setDiscountDesc(JsonUtils.optString(jo, "discountDesc"));
                        entities.add(qe);
                    }
                    res.setRecommendCards(entities);
                }
                // 获取优惠券
                JSONArray couponIds = JsonUtils.optJSONArray(bizObject, "couponIds");
                if (couponIds != null && couponIds.length() > 0) {
                    ArrayList<String> couponids = new ArrayList<>();
                    int loop = couponIds.length();

                    for (int i = 0; i < loop; i++) {
                        // Coupon ids are read as longs and stored as text, as in parsePrice.
                        couponids.add("" + couponIds.getLong(i));
                    }
                    res.setCouponIds(couponids);
                }
            }

        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }
        return res;
    }


    /*
     * 解析具体业务接口返回码的帮助类
     */
    private static OperationResult parseCloudInfo(String result) {
        // Serves request code 20210. Uses the replace-then-stamp order: a CloudInfoEntity is built
        // from biz, then code and desc are set on it.
        BaseEntity resultEntity = new CloudInfoEntity();
        try {
            JSONObject request = new JSONObject(result);
            if (!request.isNull("biz")) {
                resultEntity = new app.parse.JsonUtils<CloudInfoEntity>().fromJson(CloudInfoEntity.class, JsonUtils.optJSONObject(request, "biz").toString());
            }
            if (!request.isNull("code")) {
                resultEntity.setRetCode(request.getString("code"));
            }
            if (!request.isNull("desc")) {
                resultEntity.setDesc(request.getString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultEntity;
    }
    /**
     * Serves request code 1009. Gson maps the response onto ProductEntity; malformed JSON is not
     * caught here.
     */
    private static OperationResult parseProduct(String result) {
        return new Gson().fromJson(result, ProductEntity.class);
    }

    /**
     * Serves request code 2021. biz must be an array of objects. Each element is cast to
     * JSONObject, and its begin, end and create times, content, id, intention, status and title
     * are copied when present. The list is set after the loop.
     */
    private static OperationResult parseCopyWritingsList(String result) {
        CopyWritingsList resultEntity = new CopyWritingsList();
        try {
            JSONObject request = new JSONObject(result);
            if (!request.isNull("code")) {
                resultEntity.setRetCode(request.getString("code"));
            }
            if (!request.isNull("desc")) {
                resultEntity.setDesc(request.getString("desc"));
            }
            if (!request.isNull("biz")) {
                JSONArray array = request.getJSONArray("biz");
                if (array != null) {
                    List<CopyWritingsEntity> list = new ArrayList<CopyWritingsEntity>();
                    for (int i = 0; i < array.length(); i++) {
                        CopyWritingsEntity copyWritingsEntity = new CopyWritingsEntity();
                        JSONObject object = (JSONObject) array.get(i);
                        if (!object.isNull("beginTime")) {
                            copyWritingsEntity.setBeginTime(object.getString("beginTime"));
                        }
                        if (!object.isNull("content")) {
                            copyWritingsEntity.setContent(object.getString("content"));
                        }
                        if (!object.isNull("createTime")) {
                            copyWritingsEntity.setCreateTime(object.getString("createTime"));
                        }
                        if (!object.isNull("endTime")) {
                            copyWritingsEntity.setEndTime(object.getString("endTime"));
                        }
                        if (!object.isNull("id")) {
                            copyWritingsEntity.setId(object.getInt("id"));
                        }
                        if (!object.isNull("intention")) {
                            copyWritingsEntity.setIntention(object.getString("intention"));
                        }
                        if (!object.isNull("status")) {
                            copyWritingsEntity.setStatus(object.getInt("status"));
                        }
                        if (!object.isNull("title")) {
                            copyWritingsEntity.setTitle(object.getString("title"));
                        }
                        list.add(copyWritingsEntity);
                    }
                    resultEntity.setList(list);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return resultEntity;
    }

    /**
     * Serves request code 2024. Copies up to ten profile strings from biz into a userInfo object,
     * each only when present and non-null. The object is attached whenever biz is an object.
     */
    private static OperationResult parseUserProfile(String result) {
        QueryUserProfileEntity entity = new QueryUserProfileEntity();
        try {
            JSONObject response = new JSONObject(result);
            if (!response.isNull("code")) {
                entity.setRetCode(response.getString("code"));
            }
            if (!response.isNull("desc")) {
                entity.setDesc(response.getString("desc"));
            }
            if (!response.isNull("biz")) {
                JSONObject biz = response.getJSONObject("biz");
                if (biz != null) {
                    userInfo userInfo = new userInfo();
                    if (!biz.isNull("gender")) {
                        userInfo.setGender(biz.getString("gender"));
                    }
                    if (!biz.isNull("birthday")) {
                        userInfo.setBirthday(biz.getString("birthday"));
                    }
                    if (!biz.isNull("address")) {
                        userInfo.setAddress(biz.getString("address"));
                    }
                    if (!biz.isNull("industry")) {
                        userInfo.setIndustry(biz.getString("industry"));
                    }
                    if (!biz.isNull("getObjectFrom")) {
                        userInfo.setGetObjectFrom(biz.getString("getObjectFrom"));
                    }
                    if (!biz.isNull("companyName")) {
                        userInfo.setCompanyName(biz.getString("companyName"));
                    }
                    if (!biz.isNull("occupation")) {
                        userInfo.setOccupation(biz.getString("occupation"));
                    }
                    if (!biz.isNull("qq")) {
                        userInfo.setQq(biz.getString("qq"));
                    }
                    if (!biz.isNull("email")) {
                        userInfo.setEmail(biz.getString("email"));
                    }
                    if (!biz.isNull("nickName")) {
                        userInfo.setNickName(biz.getString("nickName"));
                    }
                    entity.setUserInfo(userInfo);
                }
            }
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }
        return entity;
    }



    /**
     * Serves request code 10055. Reads corpId and accountType from biz. Five specific code values
     * are replaced by one fixed code, so callers see a single retCode for all of them while desc
     * keeps the server's text. Every exception is swallowed.
     */
    private static OperationResult parseCorpInfo(String result) {
        CorpInfoVo entity = new CorpInfoVo();
        try {
            JSONObject response = new JSONObject(result);
            if (!response.isNull("code")) {
                String code = response.getString("code");
                entity.setRetCode(code);
                // The raw code is stored first and overwritten only for the listed values; a code
                // outside these five is kept as sent.
                if ("302001".equals(code) || "302002".equals(code) || "302003".equals(code) ||
                        "100002".equals(code) || "100004".equals(code)) {
                    entity.setRetCode("999997");
                }
            }
            if (!response.isNull("desc")) {
                entity.setDesc(response.getString("desc"));
            }
            if (!response.isNull("biz")) {
                JSONObject biz = response.getJSONObject("biz");
                if (biz != null) {
                    if (!biz.isNull("corpId")) {
                        entity.setCorpId(JsonUtils.optInt(biz, "corpId"));
                    }
                    if (!biz.isNull("accountType")) {
                        entity.setAccountType(JsonUtils.optInt(biz, "accountType"));
                    }
                }
            }
        } catch (Exception e) {
        }
        return entity;
    }

    /**
     * Serves request code 990007. Joins the dst text of every element in biz.result, in order and
     * without separators, skipping empty ones. Example: dst values "Hello", "" and " world" give
     * "Hello world". Content is set only when the array has elements, and any exception returns
     * null instead of a partial entity.
     */
    private static OperationResult parseQuickTranslate(String result) {
        QuickTranslateEntity entity = new QuickTranslateEntity();
        try {
            JSONObject object = new JSONObject(result);
            JSONObject biz = JsonUtils.optJSONObject(object, "biz");
            JSONArray resultArray = JsonUtils.optJSONArray(biz, "result");
            entity.setRetCode(JsonUtils.optString(object, "code"));
            entity.setDesc(JsonUtils.optString(object, "desc"));
            if (resultArray != null && resultArray.length() != 0) {
                StringBuilder translateResult = new StringBuilder();
                JSONObject resultObject;
                int size = resultArray.length();
                for (int i = 0; i < size; i++) {
                    resultObject = resultArray.getJSONObject(i);
                    if (resultObject != null) {
                        String dst = JsonUtils.optString(resultObject, "dst");
                        // TextUtils.isEmpty treats null and zero-length text alike, so a missing
                        // dst adds nothing.
                        if (!TextUtils.isEmpty(dst)) {
                            translateResult.append(dst);
                        }
                    }
                }
                entity.setContent(translateResult.toString());
            }
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
            // Setting null also discards the code and desc already read, so callers of code 990007
            // must null-check.
            entity = null;
        }

        return entity;
    }

    /**
     * Serves request code 3020. biz is an array of usage records with money, order id and name,
     * quantity, record time and type. The list is set only after the loop, so a failure leaves it
     * unset.
     */
    private static OperationResult parseUsageRecordList(String result) {
        UsageRecordListEntity entity = new UsageRecordListEntity();
        List<UsageRecordEntity> list = new ArrayList<UsageRecordEntity>();
        try {
            JSONObject object = new JSONObject(result);
            entity.setRetCode(JsonUtils.optString(object, "code"));
            entity.setDesc(JsonUtils.optString(object, "desc"));
            JSONArray array = JsonUtils.optJSONArray(object, "biz");

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                UsageRecordEntity cardEntity = new UsageRecordEntity();
                cardEntity.setMoney(JsonUtils.optDouble(jsonObject, "money"));
                cardEntity.setOrderId(JsonUtils.optString(jsonObject, "orderId"));
                cardEntity.setOrderName(JsonUtils.optString(jsonObject, "orderName"));
                cardEntity.setQuantity(JsonUtils.optDouble(jsonObject, "quantity"));
                cardEntity.setRecordTime(JsonUtils.optString(jsonObject, "recordTime"));
                cardEntity.setType(JsonUtils.optInt(jsonObject, "type"));
                list.add(cardEntity);
            }
            entity.setList(list);
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }

        return entity;
    }


    /**
     * Serves request code 30010. Uses the replace-then-stamp order: a RealPayEntity is built from
     * biz by the generic fromJson helper, then code and desc are set.
     */
    private static OperationResult parseRealPay(String result) {
        BaseEntity resultEntity = new RealPayEntity();
        AppLogger.info("getRtOrder", "" + result);
        try {
            JSONObject request = new JSONObject(result);
            if (!request.isNull("biz")) {
                resultEntity = new app.parse.JsonUtils<RealPayEntity>().fromJson(RealPayEntity.class, JsonUtils.optJSONObject(request, "biz").toString());
            }
            if (!request.isNull("code")) {
                resultEntity.setRetCode(request.getString("code"));
            }
            if (!request.isNull("desc")) {
                resultEntity.setDesc(request.getString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultEntity;
    }
    /**
     * Serves request code 3002. Reads the paging values, with totalCount stored as counter plus
     * pageNo, pageSize and pageCount, each only when present. It then reads the data array into
     * CardEntity objects with amounts, quantities, dates, channel and status. The quotas list is
     * set only after all elements were read.
     */
    private static OperationResult parsePagedCardList(String result) {
        CardListEntity entity = new CardListEntity();
        List<CardEntity> list = new ArrayList<CardEntity>();
        try {
            JSONObject object = new JSONObject(result);
            entity.setRetCode(JsonUtils.optString(object, "code"));
            entity.setDesc(JsonUtils.optString(object, "desc"));
            JSONObject biz = JsonUtils.optJSONObject(object, "biz");
            if (!biz.isNull("totalCount")) {
                entity.setCounter(JsonUtils.optInt(biz, "totalCount"));
            }
            if (!biz.isNull("pageNo")) {
                entity.setPageNo(JsonUtils.optInt(biz, "pageNo"));
            }
            if (!biz.isNull("pageSize")) {
                entity.setPageSize(JsonUtils.optInt(biz, "pageSize"));
            }
            if (!biz.isNull("pageCount")) {
                entity.setPageCount(JsonUtils.optInt(biz, "pageCount"));
            }
            JSONArray array = JsonUtils.optJSONArray(biz, "data");

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                CardEntity cardEntity = new CardEntity();
                cardEntity.setId(JsonUtils.optLong(jsonObject, "id"));
                cardEntity.setQuotaId(JsonUtils.optLong(jsonObject, "quotaId"));
                cardEntity.setUserId(JsonUtils.optLong(jsonObject, "userId"));
                cardEntity.setName(JsonUtils.optString(jsonObject, "name"));
                cardEntity.setDescription(JsonUtils.optString(jsonObject, "description"));
                cardEntity.setCardNo(JsonUtils.optString(jsonObject, "cardNo"));
                cardEntity.setExpireTime(JsonUtils.optString(jsonObject, "expireTime"));
                cardEntity.setChannel(JsonUtils.optString(jsonObject, "channel"));
                cardEntity.setScore(JsonUtils.optString(jsonObject, "score"));
                cardEntity.setType(JsonUtils.optString(jsonObject, "type"));
                cardEntity.setBeginTime(JsonUtils.optString(jsonObject, "beginTime"));
                cardEntity.setMoneyRemain(JsonUtils.optDouble(jsonObject, "moneyRemain"));
                cardEntity.setMoney(JsonUtils.optDouble(jsonObject, "money"));
                cardEntity.setMoneyUsed(JsonUtils.optDouble(jsonObject, "moneyUsed"));
                cardEntity.setRemain(JsonUtils.optDouble(jsonObject, "remain"));
                cardEntity.setNeededMoney(JsonUtils.optDouble(jsonObject, "neededMoney"));
                cardEntity.setNeededQuantity(JsonUtils.optDouble(jsonObject, "neededQuantity"));
                cardEntity.setQuantity(JsonUtils.optDouble(jsonObject, "quantity"));
                cardEntity.setQuotaFrom(JsonUtils.optInt(jsonObject, "quotaFrom"));
                cardEntity.setUsed(JsonUtils.optInt(jsonObject, "used"));
                cardEntity.setDiscount(JsonUtils.optString(jsonObject, "discount"));
                cardEntity.setUseType(JsonUtils.optInt(jsonObject, "useType"));
                cardEntity.setWillExpire(JsonUtils.optBoolean(jsonObject, "willExpire"));
                cardEntity.setStatus(JsonUtils.optInt(jsonObject, "status"));

                list.add(cardEntity);
            }
            entity.setQuotas(list);
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }

        return entity;
    }
    /**
     * Serves request code 7014. Gson maps the logged response onto RealTimeLanguageListEntity;
     * malformed JSON is not caught.
     */
    private static OperationResult parseRealTimeLanguageList(String result) {
        AppLogger.info("ResultParseHelper", "###" + result);
        return new Gson().fromJson(result, RealTimeLanguageListEntity.class);
    }
    /**
     * Default parser of parseByCode and the parser behind 4003 and 20203. Keeps code and desc only
     * and prints JSON errors.
     */
    private static OperationResult parseBase2(String result) {
        BaseEntity resultEntity = new BaseEntity();
        try {
            JSONObject request = new JSONObject(result);
            if (!request.isNull("code")) {
                resultEntity.setRetCode(request.getString("code"));
            }
            if (!request.isNull("desc")) {
                resultEntity.setDesc(request.getString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultEntity;
    }

    /**
     * Serves request code 30015. Reads orderId and rttId from a biz that is re-parsed from its
     * string form.
     */
    private static OperationResult parseRealTimeOrder2(String result) {
        AppLogger.info("ResultParseHelper", result);
        RealTimeOrderEntity resultEntity = new RealTimeOrderEntity();
        try {
            JSONObject request = new JSONObject(result);
            if (!request.isNull("code")) {
                resultEntity.setRetCode(request.getString("code"));
            }
            if (!request.isNull("desc")) {
                resultEntity.setDesc(request.getString("desc"));
            }
            if (!request.isNull("biz")) {
                JSONObject object = new JSONObject(request.getString("biz"));
                if (!object.isNull("orderId")) {
                    resultEntity.setOrderId(object.getString("orderId"));
                }
                if (!object.isNull("rttId")) {
                    resultEntity.setRttId(object.getString("rttId"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultEntity;
    }
}
