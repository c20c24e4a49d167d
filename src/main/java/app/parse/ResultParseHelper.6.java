package app.parse;

import app.callback3.OperationResult;
import app.editor.TargetSelection;
import app.editor.TranslateSource;
import app.editor.TranslateState2;
import app.log.AppLogger;

import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.entity.response.BannerInfoVo;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.EstimateResult;
import com.elsavia.tjapp.entity.response.InvoiceInfo;
import com.elsavia.tjapp.entity.response.ListEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.OrderNumberVo;
import com.elsavia.tjapp.entity.response.PayDetail;
import com.elsavia.tjapp.entity.response.QuotaEntity;
import com.elsavia.tjapp.entity.response.SendVerifyEntity;
import com.elsavia.tjapp.entity.response.ShareAuidoPage;
import com.elsavia.tjapp.entity.response.StatusVo;
import com.elsavia.tjapp.entity.response.TransferResultList;
import com.elsavia.tjapp.entity.response.UploadAudioRespEntity;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Turns raw JSON response text from the server into typed result objects.
public class ResultParseHelper {

    /**
     * This parser never throws and never returns null. On bad input it returns the entity with
     * whatever fields were set before the failure. isNull is true for both a missing key and a
     * JSON null, so such fields keep their defaults.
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
     * The quota list lives under "biz" as "quotaDTOs". Code and desc are set before it is read, so
     * they survive a failure inside the list.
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

                // json is typed as Object and cast here. A missing or empty "quotaDTOs" array
                // leaves the list unset, not empty.
                if (json != null && ((JSONArray) json).length() > 0) {
                    JSONArray jsonarray = (JSONArray) json;
                    List<QuotaEntity> list = new ArrayList<>();
                    JSONObject jo;
                    QuotaEntity data;
                    int len = jsonarray.length();
                    for (int i = 0; i < len; i++) {
                        // Every element must be a JSON object: getJSONObject throws otherwise.
                        // Since setList runs after the loop, one bad element discards all quotas.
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

    public static OrderDetailEntity parseOrderDetail(String result,
                                                     boolean hasBiz) {
        AppLogger.info("ResultParseHelper", "=====: " + result);
        OrderDetailEntity entity = new OrderDetailEntity();
        try {
            JSONObject mJsonObject = new JSONObject(result);
            // With hasBiz the response is the usual code/desc/biz envelope and the detail sits
            // under "biz". Without it the whole response is the detail object, and retCode and
            // desc are never set. A missing or non-object "biz" leaves only code and desc filled.
            if (hasBiz) {
                entity.setRetCode(JsonUtils.optString(mJsonObject, "code"));
                entity.setDesc(JsonUtils.optString(mJsonObject, "desc"));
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
                // Epoch-style numbers are stored as their decimal text. For example, 12345 becomes
                // "12345". The same applies to estimateTime and expectedTime below.
                entity.setEstablishtime("" + JsonUtils.optLong(mJsonObject, "establishTime"));
                entity.setCorpName(JsonUtils.optString(mJsonObject, "corpName"));
                // getBoolean throws when "isShow" is missing or not a boolean. The catch then ends
                // the parse here, so every field from this line down stays at its default,
                // including payDetail, invoiceInfo, supportTranslations and audioList.
                entity.setShow(mJsonObject.getBoolean("isShow"));
                entity.setEstimatetime("" + JsonUtils.optLong(mJsonObject, "estimateTime"));
                entity.setExpectedTime("" + JsonUtils.optLong(mJsonObject, "expectedTime"));
                entity.setFrom(JsonUtils.optString(mJsonObject, "from"));

                // The has() guards keep the entity's own default when the key is absent instead of
                // overwriting it with JsonUtils' fallback. has() is also true for an explicit JSON
                // null.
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
                    // Each price part is copied only if its key is present. A PayDetail is
                    // attached whenever "payDetail" is an object, even an empty one.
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
                JSONObject jsonObj = null;
                String jinvoice = JsonUtils.optString(mJsonObject, "invoiceInfo");
                if (!StringUtils2.isBlank(jinvoice)) {
                    // invoiceInfo is read as text and parsed again as its own JSON object. A blank
                    // value leaves the invoice unset. Malformed text throws, which leaves
                    // supportTranslations and audioList unset as well.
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

                JSONObject transJson = JsonUtils.optJSONObject(mJsonObject, "supportTranslations");
                if (transJson != null) {
                    TranslateSource ts = new TranslateSource();
                    ts.setSourceName(JsonUtils.optString(transJson, "sourceName"));
                    ts.setSourceType(JsonUtils.optInt(transJson, "sourceType"));
                    JSONArray targetjson = JsonUtils.optJSONArray(transJson, "target");
                    // A missing or empty "target" array leaves the target list unset rather than
                    // empty. The TranslateSource is still attached.
                    if (targetjson != null && targetjson.length() > 0) {
                        List<TargetSelection> tlist = new ArrayList<>();
                        JSONObject jObject;
                        TargetSelection ts1;
                        for (int i = 0; i < targetjson.length(); i++) {
                            ts1 = new TargetSelection();
                            jObject = targetjson.getJSONObject(i);
                            ts1.setTargetType(JsonUtils.optInt(jObject, "targetType"));
                            ts1.setTargetName(JsonUtils.optString(jObject, "targetName"));
                            tlist.add(ts1);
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


                            // The flags come as ints, and only exactly 1 maps to true. A value of
                            // 0, 2 or a missing key gives false.
                            aInfo.setOpenSpeaker(JsonUtils.optInt(jo, "isOpenSpeaker")==1);
                            aInfo.setOpenTimeStamp(JsonUtils.optInt(jo, "isOpenTimeStamp")==1);
                            aInfo.setOrderAudioFrom(JsonUtils.optString(jo, "orderAudioFrom"));
                            aInfo.setAudioFrom(JsonUtils.optString(jo, "audioFrom"));


                            // jsonObj is reused here, so after the loop it no longer holds the
                            // invoice object. supportRegularity is an order-level flag set from
                            // each audio, so the last audio that carries a "regularity" object
                            // decides its value. getBoolean throws if that object lacks the key.
                            jsonObj = JsonUtils.optJSONObject(jo, "regularity");
                            if (jsonObj != null) {
                                entity.setSupportRegularity(jsonObj.getBoolean("supportRegularity"));
                            }

                            String estimate = aInfo.getEstimateresult();
                            if (!StringUtils2.isBlank(estimate)) {
                                // estimateResult arrives as text holding a JSON object and is
                                // parsed a second time. Blank text skips it, but non-blank text
                                // that is not a JSON object throws and aborts the rest of the
                                // parse.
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

                            // Translation states are kept per audio, each pairing a language type
                            // with its status. A missing or empty array leaves translateInfos
                            // unset.
                            JSONArray jarr = JsonUtils.optJSONArray(jo, "translateInfos");

                            if(jarr!=null&&jarr.length()>0){
                                List<TranslateState2> tlist = new ArrayList<>();

                                for(int j=0;j<jarr.length();j++){
                                    TranslateState2 tInfo = new TranslateState2();
                                    JSONObject jObject1 = jarr.getJSONObject(j);
                                    tInfo.setLanguageType(JsonUtils.optInt(jObject1, "languageType"));
                                    tInfo.setTranslateStatus(JsonUtils.optInt(jObject1, "translateStatus"));
                                    tlist.add(tInfo);
                                }
                                aInfo.setTranslateInfos(tlist);
                            }
                            aInfo.setOpenTranslate(JsonUtils.optInt(jo, "openTranslate"));
                            aInfo.setRecordLc(JsonUtils.optString(jo, "recordLc"));

                            audioList.add(aInfo);
                        }
                    }
                    // The audio list is attached only after the whole loop finishes. Any exception
                    // for one entry (a bad estimateResult string, a regularity object without
                    // supportRegularity, a non-object array element) drops the list for all
                    // entries.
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
            // isNull guards a missing or null "biz". A present but non-object value makes
            // getJSONObject throw, and needSend then keeps its default.
            if (!mJsonObject.isNull("biz")) {
                JSONObject bizJson = mJsonObject.getJSONObject("biz");
                if (bizJson != null) {
                    // An absent or null "isNeedSend" leaves needSend at the entity default instead
                    // of forcing false.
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
                // Once "biz" is non-null, "banners" is required. A missing key throws from
                // getJSONArray. A non-object "biz" makes jsonObject null and the call fails.
                // Either way the catch leaves the banners unset.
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
            // Failures here only go to printStackTrace, not AppLogger. The partly filled
            // BannerInfoVo is still returned.
            e.printStackTrace();
        }
        return infolist;
    }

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
                // Unlike the other responses, "biz" here is an array of {count, status[]} entries.
                // getJSONArray throws if it is an object, and then no result is set.
                array = mJsonObj.getJSONArray("biz");
                tlist = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    tempjson = array.getJSONObject(i);
                    data = new StatusVo();
                    data.setCount(JsonUtils.optInt(tempjson, "count"));
                    statusarray = JsonUtils.optJSONArray(tempjson, "status");
                    if (statusarray != null && statusarray.length() > 0) {
                        tqlist = new ArrayList<>();
                        for (int j = 0; j < statusarray.length(); j++) {
                            // Each status element must be numeric: getInt throws otherwise.
                            // Because setResult runs after the outer loop, a single bad element
                            // leaves the whole result unset.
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
     * Only resultPageUrl is taken from "biz". If "biz" is missing, the page URL stays unset while
     * code and desc are still filled.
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
     * Reads only the shared code/desc envelope, and any "biz" is ignored. Unparseable text yields
     * an entity with neither field set.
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

    public static OperationResult parseTransferResult(String result) {
        TransferResultList infolist = new TransferResultList();
        JSONObject mJsonObject;
        try {
            mJsonObject = new JSONObject(result);
            infolist.setRetCode(JsonUtils.optString(mJsonObject, "code"));
            infolist.setDesc(JsonUtils.optString(mJsonObject, "desc"));
            mJsonObject = JsonUtils.optJSONObject(mJsonObject, "biz");
            if (mJsonObject != null) {
                infolist.setType(JsonUtils.optString(mJsonObject, "type"));
                // The server key "saveTime" fills the servicetime field, and "transcriptResult"
                // fills result.
                infolist.setServicetime(JsonUtils.optLong(mJsonObject, "saveTime"));
                infolist.setResult(JsonUtils.optString(mJsonObject, "transcriptResult"));
            }
        } catch (Exception e) {
            AppLogger.error("ResultParseHelper", "", e);
        }
        return infolist;
    }

    private static OperationResult parseUploadAudio(String result) {
        UploadAudioRespEntity entity = new UploadAudioRespEntity();
        JSONObject jObject;
        try {
            jObject = new JSONObject(result);
            entity.setRetCode(JsonUtils.optString(jObject, "code"));
            entity.setDesc(JsonUtils.optString(jObject, "desc"));
            jObject = JsonUtils.optJSONObject(jObject, "biz");
            if (jObject != null) {
                // maxUpSize is read as a long, while uploadedSize, blockSize and lastIndex are
                // read as ints. A missing "biz" leaves all upload fields unset.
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


}
