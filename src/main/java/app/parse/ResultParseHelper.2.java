package app.parse;

import com.google.gson.Gson;
import com.elsavia.tjapp.entity.response.BaseEntity;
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
import com.elsavia.tjapp.utils.JsonUtils;

import logging.Logger;
import app.callback3.OperationResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers that turn server responses in a code/desc/biz envelope into result entities. Most
 * of them catch exceptions and return a partly filled entity rather than throw.
 */
public class ResultParseHelper {

    /**
     * Builds a GiftResultEntity from the code/desc/biz envelope, with one gift per element of the
     * biz array. Any exception is logged, and the entity is returned holding whatever was filled
     * before the failure.
     */
    private static OperationResult parseGiftResult(String result) {

        GiftResultEntity giftResultEntity = new GiftResultEntity();

        GiftEntity entity = null;

        try {
            JSONObject jsonObject = new JSONObject(result);

            giftResultEntity.setRetCode(JsonUtils.optString(jsonObject, "code"));
            giftResultEntity.setDesc(JsonUtils.optString(jsonObject, "desc"));
            JSONArray array = JsonUtils.optJSONArray(jsonObject, "biz");
            // The list is created only when biz is an array, so a response without it leaves the
            // list unset rather than empty.
            if (array != null) {
                giftResultEntity.setMlist(new ArrayList<GiftEntity>());
                for (int i = 0; i < array.length(); i++) {
                    if (array.get(i) != null) {
                        entity = new GiftEntity();
                        JSONObject obj = array.getJSONObject(i);
                        entity.setCardExpireLimit(JsonUtils.optString(obj, "cardExpireLimit"));
                        // The id is read as an int and turned into a string, so 1024 becomes
                        // "1024".
                        entity.setProductId(JsonUtils.optInt(obj, "id") + "");
                        entity.setName(JsonUtils.optString(obj, "name"));
                        // Prices are read as doubles and then concatenated into strings, so 99
                        // becomes "99.0" and 9.9 stays "9.9".
                        entity.setOriginalPrice(JsonUtils.optDouble(obj, "orginalPrice") + "");
                        entity.setPrice(JsonUtils.optDouble(obj, "sellPrice") + "");
                        // content is parsed into a CardContentEntity only when the key exists.
                        // Without it the content entity is left unset.
                        if (obj.has("content")) {
                            entity.setContentEntity(new JsonParser<CardContentEntity>().fromJson(CardContentEntity.class, JsonUtils.optString(obj, "content")));
                        }
                        entity.setPurchaseExpireLimit(JsonUtils.optString(obj, "purchaseExpireLimit"));
                        entity.setExpireTime(JsonUtils.optLong(obj, "expireTime"));
                        entity.setValidBeginTime(JsonUtils.optLong(obj, "validBeginTime"));
                        giftResultEntity.getMlist().add(entity);

                    }
                }
            }


        } catch (Exception e) {
            Logger.debug("ResultParseHelper", "", e);

        }

        return giftResultEntity;

    }

    /**
     * The full response is logged at verbose level. Nothing is caught here, so malformed JSON
     * reaches the caller as a Gson exception instead of a partly filled entity.
     */
    private static OperationResult parseSupportedLanguages(String result) {
        Logger.verbose("ResultParseHelper", "###" + result);
        return new Gson().fromJson(result, SupportedLanguagesListEntity.class);
    }

    /**
     * Builds a NewUserActionInfo from the envelope, with one DataBean per element of the biz
     * array. Exceptions are logged and the partly filled result is returned.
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
                        // Each field is set only when its key is present, so absent keys keep the
                        // DataBean defaults.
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
            Logger.debug("ResultParseHelper", "", e);
        }

        return newUserActionInfo;
    }

    /**
     * Mapped directly by Gson with no catch, unlike the hand-written parsers in this class.
     */
    private static OperationResult parseTradeInfo(String result) {
        return new Gson().fromJson(result, TradeInfo.class);
    }

    /**
     * When biz is present, the entity is built from biz by JsonParser, and code and desc are then
     * applied again from the outer object. On failure the stack trace is printed and the entity is
     * returned as far as it was built.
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
                    entity = new JsonParser<HardCardEntity>().fromJson(HardCardEntity.class, biz.toString());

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
                // The name is taken from the nested parentPa object only when creatorType is 2.
                // Coupons of other creator types get no name here.
                if (creatorType == 2) {
                    coupon.setName(JsonUtils.optString(JsonUtils.optJSONObject(obj, "parentPa"), "name"));
                }
                coupon.setId(JsonUtils.optLong(obj, "id"));
                coupon.setExpireTime(JsonUtils.optLong(obj, "expireTime"));
                coupons.add(coupon);
            }

            // coupons is attached only after the loop finishes. A failure on any element leaves
            // the list unset, while code, desc and count keep the values already read.
            couponListEntity.setCoupons(coupons);

        } catch (Exception e) {
            Logger.debug("ResultParseHelper", "", e);

        }

        return couponListEntity;

    }

    /**
     * Reads latestAppVersion and the hardware compatibility list from biz. Every field is set only
     * when it is non-null in the response.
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
                // getJSONArray throws when hardwareCompatibilities is missing or is not an array.
                // The catch below then returns the entity with latestAppVersion, code and desc
                // kept and the list unset.
                JSONArray jsonArray = jobjJSONObject.getJSONArray("hardwareCompatibilities");
                if (jsonArray != null) {
                    List<VersionCompatible> versionCompatibles = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        VersionCompatible versionCompatible = new VersionCompatible();
                        // Every element is cast to a JSON object, so any other element throws.
                        // Because setList runs only after the loop, one such element drops the
                        // whole list.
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
     * Public variant of the coupon list parser that also reads the svipCoupon flag. It has the
     * same envelope handling and the same partial result on failure.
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
                // This is the only field this parser adds over parseCouponList, and the rest of
                // the loop mirrors it, so a change to one coupon field usually belongs in both.
                coupon.setSvipCoupon(JsonUtils.optInt(obj, "svipCoupon"));
                coupons.add(coupon);
            }

            couponListEntity.setCoupons(coupons);

        } catch (Exception e) {
            Logger.debug("ResultParseHelper", "", e);

        }

        return couponListEntity;

    }

    /**
     * Each field is copied only when its key is non-null, so missing keys keep the entity
     * defaults. Any exception is logged with its message, and the partly filled entity is
     * returned.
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
                        // latestVersionInfo must hold a valid JSON object. If it does not, this
                        // throws, and the fields already set from biz are kept while size, message
                        // and md5 stay unset.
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
            Logger.info("ResultParseHelper", "getHardwareVersion error:" + e.getMessage());
        }
        return hardwareVersionEntity;
    }

    /**
     * Reads the identity card number and real name from the biz object. Any exception is logged
     * and the entity is returned with whatever was set.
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
            Logger.info("ResultParseHelper", " openUserGiftPack error");
        }
        return baseEntity;
    }

    /**
     * Rights are kept as plain strings in server order. Only JSONException is caught here.
     */
    private static OperationResult parseM1sRights(String result) {
        M1sRightEntity versionEntity = new M1sRightEntity();
        try {
            JSONObject jsonObject1;
            jsonObject1 = new JSONObject(result);
            if (!jsonObject1.isNull("code"))
                versionEntity.setRetCode(jsonObject1.getString("code"));
            if (!jsonObject1.isNull("desc"))
                versionEntity.setDesc(jsonObject1.getString("desc"));
            if (!jsonObject1.isNull("biz")) {
                // biz is taken as a string and parsed again as a JSON array. Each element becomes
                // one entry in rights, in server order.
                JSONArray jsonArray2 = new JSONArray(jsonObject1.getString("biz"));
                List<String> rights = new ArrayList<>();
                for (int i = 0, length = jsonArray2.length(); i < length; i++) {
                    rights.add(jsonArray2.getString(i));
                }
                versionEntity.setRights(rights);
            }
        } catch (JSONException e) {
        }
        return versionEntity;
    }

    /**
     * The machine quota is read as a long and the artificial quota as a double.
     */
    private static OperationResult parseQuota(String result) {
        QuotaBean bean = new QuotaBean();
        try {
            JSONObject json = new JSONObject(result);
            if (!json.isNull("code"))
                bean.setRetCode(json.getString("code"));
            // biz is read only inside the desc check, so a response without desc yields a bean
            // with no quota values even when biz is present.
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
     * Only code and desc are carried into the result. biz is looked up, but nothing from it is
     * kept.
     */
    private static OperationResult parseInvoiceOrders(String result) {
        Logger.info("------getInvoiceOrders-----", result);
        BaseEntity invoiceEntity = new BaseEntity();
        try {
            JSONObject jsonObject = new JSONObject(result);
            invoiceEntity.setRetCode(JsonUtils.optString(jsonObject, "code"));
            invoiceEntity.setDesc(JsonUtils.optString(jsonObject, "desc"));
            JsonUtils.optJSONObject(jsonObject, "biz");
        } catch (Exception e) {
            Logger.debug("ResultParseHelper", "", e);
        }
        return invoiceEntity;
    }

    /**
     * The result is a CareUplodImgEntity that holds only code and desc. Nothing from biz is kept.
     */
    private static OperationResult parseCareStatus(String result) {
        Logger.info("ResultParseHelper", " getCareStstus" + result);
        BaseEntity baseEntity = new CareUplodImgEntity();
        try {
            JSONObject obj = new JSONObject(result);
            baseEntity.setRetCode(JsonUtils.optString(obj, "code"));
            baseEntity.setDesc(JsonUtils.optString(obj, "desc"));
            JsonUtils.optJSONObject(obj, "biz");
        } catch (Exception e) {
            Logger.info("ResultParseHelper", " openUserGiftPack error");
        }
        return baseEntity;
    }

    /**
     * The invoice list is set only when biz is a non-empty array, so an empty or missing biz
     * leaves it unset. Every order field is copied as a string.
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
            Logger.info("ResultParseHelper", " openUserGiftPack error");
        }
        return baseEntity;
    }

    private static OperationResult parseInvoiceRecipient(String result) {
        InvoiceMessageViewModle invoiceMessageViewModle = new InvoiceMessageViewModle();
        try {
            JSONObject jsonObject = new JSONObject(result);
            invoiceMessageViewModle.setRetCode(JsonUtils.optString(jsonObject, "code"));
            invoiceMessageViewModle.setDesc(JsonUtils.optString(jsonObject, "desc"));
            JSONArray array = JsonUtils.optJSONArray(jsonObject, "biz");
            // Only the first element of biz is read, and any further elements are ignored.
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
     * Same shape as parseCareStatus: only code and desc are kept, without logging the response.
     */
    private static OperationResult parseCareResultOnly(String result) {
        BaseEntity baseEntity = new CareUplodImgEntity();
        try {
            JSONObject obj = new JSONObject(result);
            baseEntity.setRetCode(JsonUtils.optString(obj, "code"));
            baseEntity.setDesc(JsonUtils.optString(obj, "desc"));
            JsonUtils.optJSONObject(obj, "biz");
        } catch (Exception e) {
            Logger.info("ResultParseHelper", " openUserGiftPack error");
        }
        return baseEntity;
    }

    private static OperationResult parseInvoiceTitle(String result) {
        InvoiceMessageViewModle messageViewModle = new InvoiceMessageViewModle();
        try {
            JSONObject jsonObject = new JSONObject(result);
            messageViewModle.setRetCode(JsonUtils.optString(jsonObject, "code"));
            messageViewModle.setDesc(JsonUtils.optString(jsonObject, "desc"));
            JSONArray array = JsonUtils.optJSONArray(jsonObject, "biz");
            // Only the first element of biz is read. The title, type and taxpayer number come from
            // that element alone.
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
     * The entity is built from biz when present. Otherwise a fresh entity carries only code and
     * desc.
     */
    private static OperationResult parseM1sVersion(String result) {
        M1sVersionEntity versionEntity = new M1sVersionEntity();
        try {
            JSONObject jsonObject1;
            jsonObject1 = new JSONObject(result);
            if (!jsonObject1.isNull("biz"))
                versionEntity = new JsonParser<M1sVersionEntity>().fromJson(M1sVersionEntity.class, JsonUtils.optJSONObject(jsonObject1, "biz").toString());
            if (!jsonObject1.isNull("code"))
                versionEntity.setRetCode(jsonObject1.getString("code"));
            if (!jsonObject1.isNull("desc"))
                versionEntity.setDesc(jsonObject1.getString("desc"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return versionEntity;
    }

    private static OperationResult parseInvoiceHistory(String result) {
        InvoiceListViewMolder invoiceListViewMolder = new InvoiceListViewMolder();

        try {
            JSONObject data = new JSONObject(result);

            invoiceListViewMolder.setRetCode(JsonUtils.optString(data, "code"));
            invoiceListViewMolder.setDesc(JsonUtils.optString(data, "desc"));

            JSONArray jsonArray = JsonUtils.optJSONArray(data, "biz");
            // The history list is set only when biz is a non-empty array. Every field except
            // orderContent is copied as a string.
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
                    getInvoice.setOrderContent((List) JsonUtils.optJSONObject(json, "orderContent"));
                    getInvoices.add(getInvoice);
                }
                invoiceListViewMolder.setGetInvoices(getInvoices);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return invoiceListViewMolder;
    }

}
