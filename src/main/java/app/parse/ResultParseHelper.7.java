package app.parse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsavia.tjapp.entity.RecommendCardsEntity;
import com.elsavia.tjapp.entity.response.AudioResultEntity;
import com.elsavia.tjapp.entity.response.CardCouponVo;
import com.elsavia.tjapp.entity.response.CloudRespoEntity;
import com.elsavia.tjapp.entity.response.CouponVo;
import com.elsavia.tjapp.entity.response.GetCaptchaTokenResult;
import com.elsavia.tjapp.entity.response.GiftEntity;
import com.elsavia.tjapp.entity.response.GiftResultEntity;
import com.elsavia.tjapp.entity.response.PaInfoVo;
import com.elsavia.tjapp.entity.response.PriceOfQuota;
import com.elsavia.tjapp.entity.response.QuotaEntity;
import com.elsavia.tjapp.entity.response.StoreCardEntity;
import com.elsavia.tjapp.entity.response.VersionCheckEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceListEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.CheckUploadInfoVO;
import com.elsavia.tjapp.hardware.m1s.Entity.CheckUploadListEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.OrderUnCompData;
import com.elsavia.tjapp.hardware.m1s.Entity.OrderUnCompEntity;
import com.elsavia.tjapp.usercenter.careobstacle.CareStatusEntity;
import com.elsavia.tjapp.utils.JsonUtils;
import app.log.AppLogger;
import app.callback3.OperationResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns raw response strings into result entities. Each parser reads the envelope fields "code",
 * "desc" and "biz". Parse errors are caught, so callers always get an entity back. On a bad
 * response that entity may be partly filled.
 */
public class ResultParseHelper {

    /**
     * The parsed list goes into "biz" only when that key is present and not JSON null. Otherwise
     * the list field is left unset. A JSONException partway through returns the envelope fields
     * read so far, and the device list is left unset.
     */
    private static OperationResult parseBindDeviceList(String result) {
        BindDeviceListEntity deviceListEntity = new BindDeviceListEntity();
        try {
            JSONObject jsonObject = new JSONObject(result);

            if (!jsonObject.isNull("code")) {
                // The same "code" value is stored in both code and retCode, so readers of either
                // field see it.
                deviceListEntity.setCode(jsonObject.getString("code"));
                deviceListEntity.setRetCode(jsonObject.getString("code"));
            }
            if (!jsonObject.isNull("desc")) {
                deviceListEntity.setDesc(jsonObject.getString("desc"));
            }

            if (!jsonObject.isNull("biz")) {
                // "biz" is read as text and parsed again. This accepts either a real JSON array or
                // a string holding array text.
                JSONArray bizArray = new JSONArray(jsonObject.getString("biz"));
                List<BindDeviceEntity> deviceEntities = new ArrayList<BindDeviceEntity>();
                BindDeviceEntity bindDeviceEntity = null;
                JSONObject object = null;
                int size = bizArray.length();
                for (int i = 0; i < size; i++) {
                    object = bizArray.getJSONObject(i);
                    bindDeviceEntity = new BindDeviceEntity();
                    // Each field is copied only when present and non-null, so absent keys leave
                    // the entity's defaults in place.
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
                    // Every array element adds one entity, even if none of its keys were present.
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
     * The entity is replaced by the one built from "biz", so "code" and "desc" have to be applied
     * after that step. If they were set before the parse, the replacement would drop them.
     */
    public static OperationResult parseAudioResult(String result) {
        AudioResultEntity res = new AudioResultEntity();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing or JSON-null "biz" keeps the default entity, which still gets code and
            // desc below.
            if (!jsonObject.isNull("biz")) {
                String json = JsonUtils.optJSONObject(jsonObject, "biz").toString();
                EntityParser<AudioResultEntity> parse = new EntityParser<AudioResultEntity>();
                // The parsed object becomes the result and the placeholder made above is
                // discarded.
                res = parse.fromJson3(AudioResultEntity.class, json);
            }
            // This runs after the replacement above, so moving it higher would lose the return
            // code.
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
     * Same order rule as parseAudioResult: build from "biz" first, then stamp code and desc on
     * whichever object ends up as the result.
     */
    private static OperationResult parseCloudResponse(String result) {
        CloudRespoEntity res = new CloudRespoEntity();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonResult = JsonUtils.optJSONObject(jsonObject, "biz");
            if (jsonResult != null) {
                // This replaces the empty entity made above, so nothing may be set on it before
                // this point.
                res = new EntityParser<CloudRespoEntity>().fromJson3(CloudRespoEntity.class, jsonResult.toString());
            }

            res.setRetCode(JsonUtils.optString(jsonObject, "code"));
            res.setDesc(JsonUtils.optString(jsonObject, "desc"));
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }
        return res;
    }

    /**
     * The token is copied only when "biz" is a JSON object with a non-null "token". If "biz" is
     * some other type, getJSONObject throws, and the caught error leaves only code and desc set.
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
                JSONObject jsonObject2 = jsonObject.getJSONObject("biz");

                if (!jsonObject2.isNull("token")) {
                    if (jsonObject2.has("token")) {
                        res.setToken(jsonObject2.getString("token"));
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
        // The whole raw response is written to the info log.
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

            // "biz" is converted to text and parsed again, so it may be either a JSON object or a
            // string holding one. A missing "data" key leaves the entity's data unset instead of
            // an empty list.
            if (!jsonObject.isNull("biz")) {
                JSONObject jsonObject2 = new JSONObject(jsonObject.getString("biz"));

                if (!jsonObject2.isNull("data")) {
                    JSONArray bizArray = new JSONArray(jsonObject2.getString("data"));
                    List<OrderUnCompData> deviceEntities = new ArrayList<>();
                    OrderUnCompData orderUnCompData = null;
                    JSONObject object = null;
                    int size = bizArray.length();
                    // Each order keeps only orderId and orderName, and other keys are ignored. An
                    // element that is not an object throws, and the whole data list is dropped.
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
     * Every step runs in a single try block. If one step throws, the later fields are skipped and
     * the earlier ones keep their values.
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
            // The image list arrives as a JSON string and is decoded with Gson into a typed list.
            // For null or empty input, Gson gives back null, not an empty list.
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

        CardCouponVo entity = new CardCouponVo();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("code")) {
                entity.setRetCode(jsonObject.getString("code"));
            }

            if (!jsonObject.isNull("desc")) {
                entity.setDesc(jsonObject.getString("desc"));
            }

            // "biz" must be a JSON array here. Any other type throws, the exception is caught, and
            // result stays unset while code and desc stay set.
            if (!jsonObject.isNull("biz")) {
                JSONArray array = jsonObject.getJSONArray("biz");
                if (array != null) {
                    List<CouponVo> couponVos = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        CouponVo object = new CouponVo();
                        // Each array element is sent through the entity parser separately, one
                        // CouponVo per element, in array order.
                        EntityParser<CouponVo> parse = new EntityParser<CouponVo>();
                        object = parse.fromJson3(CouponVo.class, array.get(i).toString());
                        couponVos.add(object);
                    }
                    entity.setResult(couponVos);
                }
                // This writes again the same code and desc read above. It only happens when "biz"
                // is present.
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
     * Same parsing as parseUnfinishedOrders, and the result is built the same way. Only the log
     * tag is different.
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
                JSONObject jsonObject2 = new JSONObject(jsonObject.getString("biz"));

                if (!jsonObject2.isNull("data")) {
                    JSONArray bizArray = new JSONArray(jsonObject2.getString("data"));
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
     * Each non-null "biz" element is parsed as a StoreCardEntity. Its product fields are then
     * flattened into a GiftEntity.
     */
    private static OperationResult parseGiftResult2(String result) {
        GiftResultEntity entity = new GiftResultEntity();
        try {
            JSONObject jsonObject = new JSONObject(result);
            entity.setRetCode(JsonUtils.optString(jsonObject, "code"));
            entity.setDesc(JsonUtils.optString(jsonObject, "desc"));
            JSONArray jsonResult = JsonUtils.optJSONArray(jsonObject, "biz");
            if (jsonResult != null) {
                EntityParser parse = new EntityParser<>();
                // The list is attached before the loop starts. If an element throws, the gifts
                // added before it are kept and the rest are skipped.
                entity.setMlist(new ArrayList<GiftEntity>());
                for (int i = 0; i < jsonResult.length(); i++) {
                    if (jsonResult.get(i) != null) {
                        GiftEntity giftEntity = new GiftEntity();
                        StoreCardEntity vipinfoeEntity = (StoreCardEntity) parse.fromJson3(StoreCardEntity.class,
                                jsonResult.getJSONObject(i).toString());
                        // getProduct() must return non-null for every element. Otherwise the
                        // exception ends the loop at that element.
                        giftEntity.setCardExpireLimit(vipinfoeEntity.getProduct().getDuration());
                        giftEntity.setExpireType(vipinfoeEntity.getProduct().getExpireType());
                        // The product id fills both couponId and productId. For productId it is
                        // turned into a string, e.g. 42 becomes "42".
                        giftEntity.setCouponId(vipinfoeEntity.getProduct().getId());
                        giftEntity.setProductId(vipinfoeEntity.getProduct().getId() + "");
                        giftEntity.setName(vipinfoeEntity.getProduct().getName());
                        giftEntity.setOriginalPrice(vipinfoeEntity.getProduct().getOrginalPrice());
                        // The price comes from the card's final price, while the original price
                        // comes from the product.
                        giftEntity.setPrice(vipinfoeEntity.getFinalPrice());
                        giftEntity.setType(vipinfoeEntity.getProduct().getType());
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
     * Builds the entity the same way as parsePaInfoData. This one returns the OperationResult
     * type, while parsePaInfoData is public and returns PaInfoVo.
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
                        EntityParser<PaInfoVo.PainfoEntity> parse = new EntityParser<>();
                        object = parse.fromJson3(PaInfoVo.PainfoEntity.class, array.get(i).toString());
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
     * The raw response is written to the debug log before parsing. All three review fields come
     * from "biz".
     */
    private static OperationResult parseCareStatus2(String jsonString) {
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
     * Public, typed version of the PaInfo parsing. A missing or JSON-null "biz" leaves datas
     * unset. A "biz" that is not an array also leaves it unset.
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
                        EntityParser<PaInfoVo.PainfoEntity> parse = new EntityParser<>();
                        object = parse.fromJson3(PaInfoVo.PainfoEntity.class, array.get(i).toString());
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
        // The raw upload-progress response is written to the info log.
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
                // "biz" is read as text and parsed again, so an array or a string holding array
                // text both work.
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
                        // Status and error flags are read as int, and uploaded sizes as long, so
                        // byte counts larger than int can still be stored.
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
     * Every field inside "biz" is read with the optional JsonUtils accessors. This method handles
     * no nested "code" or "desc".
     */
    private static OperationResult parsePriceOfQuota(String result) {
        PriceOfQuota res = new PriceOfQuota();
        try {
            JSONObject jsonObject = new JSONObject(result);
            res.setRetCode(JsonUtils.optString(jsonObject, "code"));
            res.setDesc(JsonUtils.optString(jsonObject, "desc"));
            JSONObject bizObject = JsonUtils.optJSONObject(jsonObject, "biz");
            if (bizObject != null) {
                // The server's "payPrice" is stored in the price field.
                res.setPrice(JsonUtils.optString(bizObject, "payPrice"));
                res.setCouponprice(JsonUtils.optString(bizObject, "couponPrice"));
                res.setCouponOffsetDuration(JsonUtils.optLong(bizObject, "couponOffsetDuration"));
                res.setUselordCard(JsonUtils.optBoolean(bizObject, "uselordCard"));
                res.setUseAnniversaryCard(JsonUtils.optBoolean(bizObject, "useAnniversaryCard"));
                res.setQuotaOffsetDuration(JsonUtils.optLong(bizObject, "quotaOffsetDuration"));

                JSONArray quotas = JsonUtils.optJSONArray(bizObject, "quotas");
                // quotaEntities is assigned only for a non-empty array. A missing or empty
                // "quotas" leaves the field unset, not set to an empty list.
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

                JSONArray cards = JsonUtils.optJSONArray(bizObject, "recommendCards");
                // Same rule as quotas: recommendCards is set only when the array has at least one
                // entry.
                if (cards != null && cards.length() > 0) {
                    ArrayList<RecommendCardsEntity> entities = new ArrayList<>();
                    int loop = cards.length();
                    JSONObject jo = null;
                    for (int i = 0; i < loop; i++) {
                        jo = cards.getJSONObject(i);
                        RecommendCardsEntity qe = new RecommendCardsEntity();
                        qe.setCardName(JsonUtils.optString(jo, "cardName"));
                        qe.setCardType(JsonUtils.optInt(jo, "cardType"));
                        qe.setCardDesc(JsonUtils.optString(jo, "cardType"));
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
                // Each coupon id is read as a long and stored as its decimal string, e.g. 1024
                // becomes "1024". org.json also accepts numeric strings here. A value that is not
                // a number throws, and then couponIds stays unset while the earlier fields keep
                // their values.
                if (couponIds != null && couponIds.length() > 0) {
                    ArrayList<String> couponids = new ArrayList<>();
                    int loop = couponIds.length();

                    for (int i = 0; i < loop; i++) {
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

}
