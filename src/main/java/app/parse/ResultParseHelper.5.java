package app.parse;
import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.EstimateResult;
import com.elsavia.tjapp.entity.response.GetAudioSizeEntity;
import com.elsavia.tjapp.entity.response.InvoiceInfo;
import com.elsavia.tjapp.entity.response.LoginResponseEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.OrderItemEntity;
import com.elsavia.tjapp.entity.response.OrderListEntity;
import com.elsavia.tjapp.entity.response.PayDetail;
import com.elsavia.tjapp.entity.response.RegisterResponseEntity;
import com.elsavia.tjapp.entity.response.UserInfoEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.AudioUploadInfoVO;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.system.StringUtils;
import app.callback3.OperationResult;
import log.AppLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一响应
 */
public class ResultParseHelper {

    /**
     * Parses an order list response. All exceptions are swallowed, so the caller always gets an
     * entity back and must check the return code; on failure it holds only the fields set before
     * the throw.
     */
    private static OperationResult parseOrderList(String sb) {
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
                // count is taken as the server reports it and is not checked against the length of
                // orderList.
                int count = JsonUtils.optInt(biz, "count");
                entity.setCount(count);
                JSONArray orderList = JsonUtils.optJSONArray(biz, "orderList");
                if (orderList != null && orderList.length() > 0) {
                    // Created on the first pass because the loop runs at least once here; when no
                    // order carries audio, the entity gets an empty list rather than null.
                    ArrayList<OrderItemEntity> orderlist = null;
                    int length = orderList.length();
                    for (int m = 0; m < length; m++) {
                        if (orderlist == null) {
                            orderlist = new ArrayList<OrderItemEntity>();
                        }
                        // getJSONObject throws when an element is not an object, which ends the
                        // parse for all remaining orders.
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
                            // getBoolean throws when isShow is absent or not a boolean; the outer
                            // catch then ends the whole parse, so this order and every later one
                            // are dropped.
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
                            if (audioListArray != null && audioListArray.length() > 0) {
                                ArrayList<AudioInfo> audioListitems = new ArrayList<>();
                                int len = audioListArray.length();
                                for (int i = 0; i < len; i++) {
                                    // getJSONObject throws when an element is not an object,
                                    // ending the parse for this order and all later ones.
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
                                        if (!StringUtils.isBlank(resultJsonStr)) {
                                            // estimateResult arrives as JSON text inside a string
                                            // field and is parsed a second time here; text that is
                                            // not a JSON object throws, and the outer catch
                                            // abandons the remaining audio items and orders.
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
                        // The same list is stored again on every pass, so if a later element
                        // throws, the entity still keeps the orders added before the failure.
                        entity.setOrderlist(orderlist);
                    }
                }
            }

        } catch (Exception e) {
            // Logged at error level, while the other parsers log at debug.
            AppLogger.error("ResultParseHelper", "", e);
        }
        return entity;
    }

    /**
     * 注册接口返回数据解析方法
     */
    private static OperationResult parseRegisterResponse(String sb) {
        RegisterResponseEntity entity = new RegisterResponseEntity();
        try {
            JSONObject jsonObject = new JSONObject(sb);
            // isNull is true both for a missing key and for a JSON null, so either case leaves the
            // field at its default.
            if (!jsonObject.isNull("code")) {
                entity.setRetCode(jsonObject.getString("code"));
            }

            if (!jsonObject.isNull("desc")) {
                entity.setDesc(jsonObject.getString("desc"));
            }

            if (!jsonObject.isNull("biz")) {
                // getJSONObject throws if biz is present but not an object; the catch then leaves
                // only code and desc set.
                JSONObject biz = jsonObject.getJSONObject("biz");

                if (biz != null) {
                    if (!biz.isNull("sessionId")) {
                        entity.setSessionid(biz.getString("sessionId"));
                    }

                    if (!biz.isNull("loginErrorCount")) {
                        entity.setLoginerrorcount(biz.getInt("loginErrorCount"));
                    }

                    // Created even when userInfo is absent, so whenever biz is present the entity
                    // holds a user info object, possibly with no fields set.
                    UserInfoEntity en = new UserInfoEntity();
                    if (!biz.isNull("userInfo")) {
                        JSONObject userInfo = biz.getJSONObject("userInfo");
                        if (!userInfo.isNull("userId")) {
                            en.setUserId(userInfo.getLong("userId"));
                        }
                        if (!userInfo.isNull("phone")) {
                            // The phone value is what gets stored as the user name.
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
        AppLogger.info("ResultParseHelper", result);
        AudioUploadInfoVO audioUploadInfoVO = new AudioUploadInfoVO();
        try {
            JSONObject bizJson = new JSONObject(result);
            // isNull is true for a missing key and for a JSON null; either leaves the field unset.
            if (!bizJson.isNull("code")) {
                audioUploadInfoVO.setRetCode(bizJson.getString("code"));
            }

            if (!bizJson.isNull("desc")) {
                audioUploadInfoVO.setDesc(bizJson.getString("desc"));
            }

            if (!bizJson.isNull("biz")) {
                // biz is read as text and parsed again, so its value must give JSON object text;
                // anything else throws JSONException and leaves only code and desc set.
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
     * Reads only code and desc; any biz content is ignored.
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
        LoginResponseEntity entity = new LoginResponseEntity();

        try {
            JSONObject jsonObject = new JSONObject(sb);
            // isNull is true both for a missing key and for a JSON null, so either case leaves the
            // field at its default.
            if (!jsonObject.isNull("code")) {
                entity.setRetCode(jsonObject.getString("code"));
            }

            if (!jsonObject.isNull("desc")) {
                entity.setDesc(jsonObject.getString("desc"));
            }

            if (!jsonObject.isNull("biz")) {
                // getJSONObject throws if biz is present but not an object; the catch then leaves
                // only code and desc set.
                JSONObject biz = jsonObject.getJSONObject("biz");

                if (biz != null) {
                    if (!biz.isNull("sessionId")) {
                        entity.setSessionid(biz.getString("sessionId"));
                    }

                    if (!biz.isNull("loginErrorCount")) {
                        entity.setLoginerrorcount(biz.getInt("loginErrorCount"));
                    }

                    // Created even when userInfo is absent, so whenever biz is present the entity
                    // holds a user info object, possibly with no fields set.
                    UserInfoEntity en = new UserInfoEntity();
                    if (!biz.isNull("userInfo")) {
                        JSONObject userInfo = biz.getJSONObject("userInfo");
                        if (!userInfo.isNull("userId")) {
                            en.setUserId(userInfo.getLong("userId"));
                        }
                        if (!userInfo.isNull("phone")) {
                            // The phone value is what gets stored as the user name.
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
                // biz is read as text and parsed again; if that text is not a JSON object, only
                // code and desc are set.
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
     * Parses an order detail response. Exceptions are swallowed and logged at debug, so the
     * returned entity may be only partly filled.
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
                // getBoolean throws when isShow is missing, and every field set below it is then
                // skipped; only the fields above this line are filled.
                entity.setShow(biz.getBoolean("isShow"));
                entity.setEstimatetime(JsonUtils.optString(biz, "estimateTime"));
                entity.setExpectedTime(JsonUtils.optString(biz, "expectedTime"));
                entity.setFrom(JsonUtils.optString(biz, "from"));
                // These setters run only when the key is present, so an absent key keeps the
                // entity's default rather than whatever optInt or optString would give.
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
                // paymentCountdown is read as a long, unlike the other numeric fields in this
                // method, which are read as int.
                entity.setPaymentCountdown(JsonUtils.optLong(biz, "paymentCountdown"));
                JSONObject payDetailJson = JsonUtils.optJSONObject(biz, "payDetail");
                if (payDetailJson != null) {
                    PayDetail payDetail = new PayDetail();
                    // Each part is set only when its key exists; an empty payDetail object still
                    // produces a PayDetail with no fields set.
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
                if (!StringUtils.isBlank(invoiceInfoJson)) {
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
                // A missing or empty audioList leaves audioInfos unset instead of setting an empty
                // list.
                if (audioList2Array != null && audioList2Array.length() > 0) {
                    ArrayList<AudioInfo> audioListitems = new ArrayList<>();
                    int len = audioList2Array.length();
                    for (int i = 0; i < len; i++) {
                        // getJSONObject throws when an element is not an object, which ends the
                        // parse and leaves audioInfos unset.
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
                            audioInfo.setAudioDurationMs(JsonUtils.optString(audioInfoitem, "audioDurationMs"));
                            audioInfo.setShareSaveConfig(JsonUtils.optString(audioInfoitem, "shareSaveConfig"));
                            audioInfo.setOrderAudioFrom(JsonUtils.optString(audioInfoitem, "orderAudioFrom"));
                            audioInfo.setAudioFrom(JsonUtils.optString(audioInfoitem, "audioFrom"));

                            String resultJsonStr = audioInfo.getEstimateresult();
                            if (!StringUtils.isBlank(resultJsonStr)) {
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
     * Returns an entity holding code and desc only; any exception is swallowed.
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
     * Reads fileSize only when biz is an object; otherwise the entity keeps its default size.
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
     * Delegates with the flag set to true.
     */
    public static OrderDetailEntity parseOrderDetailDefault(String sb) {
        return parseOrderDetail(sb, true);
    }

}
