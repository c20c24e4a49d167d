package app.parse;

import com.google.gson.Gson;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.CardContentEntity;
import com.elsavia.tjapp.entity.response.CardOrderVo;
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
import com.elsavia.tjapp.hardware.m1s.Entity.RealTimeIdEntity;
import com.elsavia.tjapp.usercenter.card.model.CardEntity;
import com.elsavia.tjapp.usercenter.card.model.CardListEntity;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceHistroyViewModle;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import app.callback3.OperationResult;
import app.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each parser builds a fresh entity, copies whatever fields it can read, and returns that entity
 * even when parsing stops partway. Fields set before a failure stay set; later ones keep the
 * entity's defaults.
 */
public class ResultParseHelper {

    /**
     * Reads a top-level "status" and "entity" instead of the code/desc/biz envelope used by the
     * other parsers. Only JSONException is caught, so other runtime exceptions reach the caller.
     */
    private static OperationResult parseWelcomeTips(String resultStr) {
        AppLogger.info("ResultParseHelper", "欢迎页：" + resultStr);
        HxWelcomeTipsEntity welcomeTips = new HxWelcomeTipsEntity();
        try {
            JSONObject object = new JSONObject(resultStr);

            // Only an "ok" status, in any letter case, sets the ret code. Any other status, or
            // none, leaves it unset.
            if (!object.isNull("status") && "ok".equalsIgnoreCase(object.getString("status"))) {
                welcomeTips.setRetCode("000000");
            }

            if (!object.isNull("entity")) {
                // The entity is read as text and parsed again, so an entity sent as a JSON-encoded
                // string is accepted.
                String data = object.getString("entity");
                // Skipping blank text avoids the JSONException that parsing an empty string would
                // raise, which would hide an otherwise valid status.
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
        AppLogger.debug("------getInvoicesDetail-----", resultStr);
        // On any JSONException the result keeps code, desc and any biz fields already copied. The
        // catch sits outside the biz block, so a failure there never clears them.
        InvoiceHistroyViewModle result = new InvoiceHistroyViewModle();
        try {

            JSONObject commonObject = new JSONObject(resultStr);
            result.setRetCode(JsonUtils.optString(commonObject, "code"));
            result.setDesc(JsonUtils.optString(commonObject, "desc"));
            // With no "biz" object, only code and desc are filled.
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

                // The list is assigned only after every element is read. A non-object element
                // throws and leaves orderContent unset rather than partly filled.
                JSONArray orderContent = JsonUtils.optJSONArray(object, "orderContent");
                if (orderContent != null) {
                    List<InvoiceHistroyViewModle.InvoiceOrderContent> orderContents = new ArrayList<>();
                    for (int i = 0; i < orderContent.length(); i++) {
                        JSONObject expressData = orderContent.getJSONObject(i);
                        InvoiceHistroyViewModle.InvoiceOrderContent orderContent1 = new InvoiceHistroyViewModle.InvoiceOrderContent();
                        orderContent1.setOrderId(JsonUtils.optString(expressData, "orderId"));
                        orderContent1.setOrderType(JsonUtils.optString(expressData, "orderType"));
                        orderContent1.setOrderName(JsonUtils.optString(expressData, "orderName"));
                        orderContent1.setOrderCategory(JsonUtils.optString(expressData, "orderCategory"));
                        orderContent1.setOrderDuration(JsonUtils.optString(expressData, "orderDuration"));//订单时长
                        orderContent1.setOrderFrom(JsonUtils.optString(expressData, "orderFrom"));
                        orderContent1.setCreateTime(JsonUtils.optString(expressData, "createTime"));
                        orderContent1.setPrice(JsonUtils.optString(expressData, "price"));
                        orderContents.add(orderContent1);
                    }
                    result.setOrderContent(orderContents);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Catches every exception, so a malformed body still yields an entity with whatever was read
     * before the failure.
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
                    // Whenever "biz" is present, a UserInfoEntity is attached, even without
                    // "userInfo". Callers then get a non-null user object, possibly with no id or
                    // name set.
                    UserInfoEntity userInfoEntity = new UserInfoEntity();
                    if (!biz.isNull("userInfo")) {
                        JSONObject userInfo = biz.getJSONObject("userInfo");
                        if (!userInfo.isNull("userId")) {
                            userInfoEntity.setUserId(userInfo.getLong("userId"));
                        }
                        if (!userInfo.isNull("phone")) {
                            // The "phone" field is stored as the user name.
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

    private static OperationResult parseM1sDevice(String resultStr) {
        AppLogger.info("ResultParseHelper", "getM1sDeviceInfo " + resultStr);
        M1sDeviceEntity m1sDeviceEntity = new M1sDeviceEntity();
        try {
            JSONObject object = new JSONObject(resultStr);

            if (!object.isNull("code")) {
                // The same code is written to both retCode and code, so either getter sees it.
                m1sDeviceEntity.setRetCode(object.getString("code"));
                m1sDeviceEntity.setCode(object.getString("code"));
            }

            if (!object.isNull("desc")) {
                m1sDeviceEntity.setDesc(object.getString("desc"));
            }
            // The BizBean exists only when "biz" is present. Without it the entity's biz stays at
            // its default.
            if (!object.isNull("biz")) {
                JSONObject bizJson = object.getJSONObject("biz");
                M1sDeviceEntity.BizBean bizBean = new M1sDeviceEntity.BizBean();
                // Each counter or flag is copied only when present and non-null; absent ones keep
                // the bean's defaults.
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
     * Reads only code and desc and ignores any "biz". Every exception is caught and logged.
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
                // Biz is read as text and parsed again, so a biz sent as a JSON-encoded string is
                // accepted.
                JSONObject bizJson = new JSONObject(object.getString("biz"));
                // A missing flag leaves the entity's default value, which callers cannot tell
                // apart from an explicit false.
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
        // Code and desc go through JsonUtils.optString, so missing keys take its fallback instead
        // of throwing.
        BaseEntity result = new BaseEntity();
        try {

            JSONObject object = new JSONObject(resultStr);
            result.setRetCode(JsonUtils.optString(object, "code"));
            result.setDesc(JsonUtils.optString(object, "desc"));
        } catch (Exception e) {
            // The exception itself is not logged, only a fixed message.
            AppLogger.debug("ResultParseHelper", " openUserGiftPack error");
        }
        return result;
    }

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

    private static OperationResult parseParrotA1Gift(String resultStr) {
        AppLogger.info("ResultParseHelper", "###" + resultStr);
        ParrotA1GiftEntity parrotA1GiftEntity = new ParrotA1GiftEntity();
        try {
            // Desc and code are read before biz, so they survive a biz that fails to parse.
            JSONObject object = new JSONObject(resultStr);
            if (!object.isNull("desc")) {
                parrotA1GiftEntity.setDesc(object.getString("desc"));
            }

            if (!object.isNull("code")) {
                parrotA1GiftEntity.setRetCode(object.getString("code"));
            }
            // Here biz is a bare number, not an object.
            if (!object.isNull("biz")) {

                // A biz that cannot be read as a long throws and is swallowed with no log. The
                // duration then keeps its default.
                long value = object.getLong("biz");
                parrotA1GiftEntity.setTranscriptDuration(value);
            }
        } catch (Exception e) {

        }
        return parrotA1GiftEntity;
    }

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
                // Only orderId is taken from biz. The text is parsed again, so a string-encoded
                // biz is accepted.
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
     * Reads code and desc only; any "biz" is ignored.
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
     * The raw body is stored unparsed, so this never fails and sets no ret code or desc. Reading
     * it is left to whoever uses the pay JSON.
     */
    private static OperationResult parsePayInfo(String resultStr) {
        PayInfoEntity payInfoEntity = new PayInfoEntity();
        payInfoEntity.setPayJsonStr(resultStr);
        return payInfoEntity;
    }

    /**
     * Fields sit at the top level, with no code/desc envelope, so no ret code is set.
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
                // Status must be numeric; a non-numeric value throws and stops the remaining
                // fields.
                meetingIdInfo.setStatus(object.getInt("status"));
            }
            if (!object.isNull("shareUrl")) {
                meetingIdInfo.setStatus(object.getInt("shareUrl"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return meetingIdInfo;
    }

    /**
     * Unlike the other parsers, this returns null when parsing throws, so callers must check for
     * null.
     */
    private static CardContentEntity parseCardContent(String resultStr) {
        CardContentEntity baseEntity = null;
        try {

            baseEntity = new GsonHelper<CardContentEntity>().fromJson3(CardContentEntity.class, resultStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseEntity;
    }

    /**
     * After a successful parse the quotas list is always empty. If the body fails to parse, quotas
     * stays unset because it is assigned after the parse.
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
     * "V" entries become RoleBean and "M" entries become MemberBean; both share the same Role
     * type. Entry fields missing from the JSON take the JsonUtils fallbacks.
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
                // V is handled before M, so a failure inside V leaves M unset as well.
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

                        // The role is attached only when the key exists; otherwise the bean's role
                        // stays at its default.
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
                    // Assigned only after the loop ends. An entry that fails leaves V unset rather
                    // than partly filled.
                    memberRoleEntity.setV(vice);
                }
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
                    // Like V, M is assigned only after every entry is read.
                    memberRoleEntity.setM(member);
                }
            }
        } catch (Exception e) {
            AppLogger.error("会员权益出错", "---", e);
        }
        return memberRoleEntity;
    }

    private static OperationResult parseCardOrder2(String resultStr) {
        AppLogger.info("orderresult", resultStr);
        CardOrderVo cardOrderVo = new CardOrderVo();
        try {
            JSONObject object = new JSONObject(resultStr);
            cardOrderVo.setRetCode(JsonUtils.optString(object, "code"));
            cardOrderVo.setDesc(JsonUtils.optString(object, "desc"));
            // With no "biz" object, id and price stay unset. Price is kept as a string, exactly as
            // sent.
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
     * Gson maps the body straight onto RealTimeIdEntity by field name. Its exceptions are not
     * caught here and reach the caller.
     */
    private static OperationResult parseRealTimeId2(String resultStr) {
        AppLogger.info("ResultParseHelper", "###" + resultStr);
        return new Gson().fromJson(resultStr, RealTimeIdEntity.class);
    }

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
                // Here biz is an array, read as text and parsed again. A biz that is not an array
                // throws, and the list stays unset.
                JSONArray newArray = new JSONArray(object.getString("biz"));
                List<CheckUploadInfoVO> checkUploadInfoVOS = new ArrayList<>();
                JSONObject job;
                int len = newArray.length();
                // One malformed entry aborts the loop. The list is assigned only after it
                // finishes, so entities never hold a partial list.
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
                        // Uploaded sizes are read as long, so values beyond int range are kept.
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
                // Without "biz" the list is never set, so it keeps the entity's default.
                entity.setList(checkUploadInfoVOS);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    private static OperationResult parseRechargePay(String resultStr) {

        RechargPayVo rechargPayVo = new RechargPayVo();
        try {
            JSONObject object = new JSONObject(resultStr);
            rechargPayVo.setRetCode(JsonUtils.optString(object, "code"));
            rechargPayVo.setDesc(JsonUtils.optString(object, "desc"));
            // With no "biz" object, only code and desc are filled. All biz fields, including
            // price, are kept as strings.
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

}
