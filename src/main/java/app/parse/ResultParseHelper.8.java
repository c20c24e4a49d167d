package app.parse;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.elsavia.tjapp.entity.response.BaseEntity;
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
import com.elsavia.tjapp.usercenter.card.model.CardEntity;
import com.elsavia.tjapp.usercenter.card.model.CardListEntity;
import com.elsavia.tjapp.usercenter.card.model.UsageRecordEntity;
import com.elsavia.tjapp.usercenter.card.model.UsageRecordListEntity;
import com.elsavia.tjapp.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback3.OperationResult;
import app.log.AppLogger;

/**
 * 解析具体业务接口返回码的帮助类
 */
public class ResultParseHelper {
    /**
     * Builds a CloudInfoEntity from "biz", then overlays the envelope's code and desc. On
     * malformed JSON it returns whatever was built before the failure.
     */
    private static OperationResult parseCloudInfo(String result) {
        BaseEntity resultEntity = new CloudInfoEntity();
        try {
            JSONObject request = new JSONObject(result);
            if (!request.isNull("biz")) {
                // This replaces the pre-built entity with a fresh one from "biz", so code and desc
                // must be set after this step. Moving them above it would lose them.
                resultEntity = new JsonConverter<CloudInfoEntity>().fromJson(CloudInfoEntity.class, JsonUtils.optJSONObject(request, "biz").toString());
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
     * Gson maps the whole response body onto ProductEntity. Nothing is caught here, so a syntax
     * error propagates to the caller.
     */
    private static OperationResult parseProduct(String result) {
        return new Gson().fromJson(result, ProductEntity.class);
    }

    private static OperationResult parseCopyWritingsList(String result) {
        CopyWritingsList resultEntity = new CopyWritingsList();
        try {
            // Code and desc are read first, so a failure inside "biz" still returns them. Any
            // failure in the array skips setList, leaving the entity's own default list.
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
                    // One entity per array element, in server order. A field that is missing or
                    // JSON null is left at the entity's default.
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
     * Builds the profile from "biz". userInfo is attached only when "biz" is present and not JSON
     * null.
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



    private static OperationResult parseCorpInfo(String result) {
        CorpInfoVo entity = new CorpInfoVo();
        try {
            JSONObject response = new JSONObject(result);
            if (!response.isNull("code")) {
                String code = response.getString("code");
                entity.setRetCode(code);
                // The server code is stored first, then these five codes are all reported as
                // "999997". Other codes pass through unchanged.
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

    private static OperationResult parseQuickTranslate(String result) {
        QuickTranslateEntity entity = new QuickTranslateEntity();
        try {
            JSONObject object = new JSONObject(result);
            JSONObject biz = JsonUtils.optJSONObject(object, "biz");
            JSONArray resultArray = JsonUtils.optJSONArray(biz, "result");
            entity.setRetCode(JsonUtils.optString(object, "code"));
            entity.setDesc(JsonUtils.optString(object, "desc"));
            // A missing or empty "result" array leaves content unset while code and desc are still
            // filled.
            if (resultArray != null && resultArray.length() != 0) {
                StringBuilder translateResult = new StringBuilder();
                JSONObject resultObject;
                int size = resultArray.length();
                for (int i = 0; i < size; i++) {
                    resultObject = resultArray.getJSONObject(i);
                    if (resultObject != null) {
                        String result1 = JsonUtils.optString(resultObject, "dst");
                        if (!TextUtils.isEmpty(result1)) {
                            // Translated segments are joined with no separator, so "dst" values
                            // "Good" and "morning" give "Goodmorning". Entries whose "dst" is
                            // empty are skipped.
                            translateResult.append(result1);
                        }
                    }
                }
                entity.setContent(translateResult.toString());
            }
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
            // Unlike the other parsers, any failure here returns null rather than a partly filled
            // entity, so callers must check for null.
            entity = null;
        }

        return entity;
    }

    /**
     * An empty "biz" array yields an empty list rather than an unset one.
     */
    private static OperationResult parseUsageRecordList(String result) {
        UsageRecordListEntity entity = new UsageRecordListEntity();
        List<UsageRecordEntity> list = new ArrayList<UsageRecordEntity>();
        try {
            JSONObject object = new JSONObject(result);
            entity.setRetCode(JsonUtils.optString(object, "code"));
            entity.setDesc(JsonUtils.optString(object, "desc"));
            JSONArray array = JsonUtils.optJSONArray(object, "biz");

            // If the array is null or an element is not an object, the exception is caught below.
            // The list is then never set, but code and desc are already filled.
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
            // The list is attached only after every element parsed, so callers see either the full
            // list or none.
            entity.setList(list);
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }

        return entity;
    }


    private static OperationResult parseRealPay(String result) {
        BaseEntity resultEntity = new RealPayEntity();
        AppLogger.info("getRtOrder", "" + result);
        try {
            JSONObject request = new JSONObject(result);
            if (!request.isNull("biz")) {
                // As in parseCloudInfo, the entity built from "biz" replaces the default one, so
                // code and desc are applied afterwards and land on the returned object.
                resultEntity = new JsonConverter<RealPayEntity>().fromJson(RealPayEntity.class, JsonUtils.optJSONObject(request, "biz").toString());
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
    private static OperationResult parseCardList3(String result) {
        CardListEntity entity = new CardListEntity();
        List<CardEntity> list = new ArrayList<CardEntity>();
        try {
            JSONObject object = new JSONObject(result);
            // Code and desc are read before "biz" so they survive any failure in the paging or
            // card data below.
            entity.setRetCode(JsonUtils.optString(object, "code"));
            entity.setDesc(JsonUtils.optString(object, "desc"));
            JSONObject biz = JsonUtils.optJSONObject(object, "biz");
            // Each paging field is set only when present and not JSON null. Otherwise the entity
            // keeps its own default.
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
            // Quotas are attached only once the whole "data" array has been read. A failure part
            // way leaves them unset.
            entity.setQuotas(list);
        } catch (Exception e) {
            AppLogger.debug("ResultParseHelper", "", e);
        }

        return entity;
    }
    /**
     * Like parseProduct, the whole body goes through Gson with no catch. A null input string makes
     * Gson return null.
     */
    private static OperationResult parseRealTimeLanguageList(String result) {
        AppLogger.info("ResultParseHelper", "###" + result);
        return new Gson().fromJson(result, RealTimeLanguageListEntity.class);
    }
    /**
     * Reads only the common envelope. Any "biz" payload is ignored.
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
     * Fills the order entity from code, desc and the "orderId" and "rttId" fields inside "biz".
     * Parse failures return the fields set so far.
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
                // "biz" is read back as a string and parsed again. This accepts both a nested
                // object and a JSON-encoded string holding one.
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
