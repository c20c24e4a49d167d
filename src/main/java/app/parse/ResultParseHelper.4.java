package app.parse;

import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.entity.response.CouponEntity;
import com.elsavia.tjapp.entity.response.EstimateResult;
import com.elsavia.tjapp.entity.response.GetAudioDurationEntity;
import com.elsavia.tjapp.entity.response.InvoiceInfo;
import com.elsavia.tjapp.entity.response.ListEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.PayDetail;
import com.elsavia.tjapp.entity.response.PayInfo;
import com.elsavia.tjapp.entity.response.RechargPayVo;
import com.elsavia.tjapp.entity.response.VoinceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.RealTimeOrderCompletedEntity;
import com.elsavia.tjapp.usercenter.card.model.CardEntity;
import com.elsavia.tjapp.usercenter.card.model.CardListEntity;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.system.StringUtils;

import app.callback3.OperationResult;
import app.log.AppLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns raw JSON responses into result entities. Most parsers catch their own exceptions and
 * return the entity as far as it was filled, so a parse failure shows up as unset fields, not as
 * an error. Code and desc are always read before biz, so they survive a bad biz.
 */
public class ResultParseHelper {

	/**
	 * Reads only orderId, workTime and success from biz. A missing biz leaves just code and desc
	 * set.
	 */
	private static OperationResult parseOrderSummary(String responseJson) {

		// The full response body goes to the info log.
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
	 * Builds the full order detail from biz.order, plus serviceTime taken directly from biz.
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
                // These keys are already read above. payMoney is stored again through the same
                // setter. markRole and needTimeLine also go to the differently cased setters, so
                // both sets of accessors carry the same value.
                orderDetailEntity.setPaymoney(JsonUtils.optString(jsonbiz,"payMoney"));
                orderDetailEntity.setMarkRole(JsonUtils.optString(jsonbiz,"markRole"));
                orderDetailEntity.setNeedTimeLine(JsonUtils.optString(jsonbiz,"needTimeLine"));
                orderDetailEntity.setOutputType(JsonUtils.optInt(jsonbiz,"outputType"));
                orderDetailEntity.setPaymentCountdown(JsonUtils.optLong(jsonbiz,"paymentCountdown"));

                //优惠详情
                JSONObject jsonObject = JsonUtils.optJSONObject(jsonbiz,"payDetail");
                if (jsonObject != null) {
                    PayDetail payDetail = new PayDetail();
                    // The has() checks leave PayDetail's own defaults in place for absent keys,
                    // instead of whatever optDouble or optString would substitute.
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

				// invoiceInfo arrives as a JSON-encoded string inside biz and is parsed a second
				// time here. A blank value skips the invoice. A malformed value throws into the
				// outer catch, which also skips the audioList parsing below, so the entity comes
				// back without audio infos.
				String VoiceDetail = JsonUtils.optString(jsonbiz, "invoiceInfo");
				if (!StringUtils.isBlank(VoiceDetail)) {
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
				// An absent or empty audioList leaves audioInfos unset, not set to an empty list.
				if (jsonArray != null && jsonArray.length() > 0) {
					ArrayList<AudioInfo> listAudioInfo = new ArrayList<AudioInfo>();
					int lenght = jsonArray.length();
					for (int i = 0; i < lenght; i++) {
						// getJSONObject throws when an element is not an object. That exception
						// ends the whole loop in the outer catch, so no audio infos are stored for
						// the order at all.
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
						// estimateResult is itself a nested JSON string. If it is malformed, the
						// exception aborts the remaining audio entries in the same way as a bad
						// element.
						String jsonString = audioInfo.getEstimateresult();
						if (!StringUtils.isBlank(jsonString)) {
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
	 * Unlike the private parsers, this is public and returns RechargPayVo directly rather than
	 * going through parseByCode. All biz fields are kept as strings.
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
	 * Reads the order id and the freeOrder flag. Both stay at their defaults when biz is absent.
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
	 * Builds the coupon list from biz.couponDetailsDTOs.
	 */
	private static OperationResult parseCouponList2(String responseJson) {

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
					// Only coupons with creatorType 2 take a name, and they take it from the
					// nested parentPa object. Other coupons keep the default name.
					if(creatorType==2){
						JSONObject paInfo = JsonUtils.optJSONObject(couponObj, "parentPa");
						couponEntity.setName(JsonUtils.optString(paInfo, "name"));
					}
					couponEntities.add(couponEntity);
				}
			}
			// An empty or absent array still stores an empty list. An exception before this line
			// leaves the list unset on the result.
			listEntity.setList(couponEntities);
		} catch (Exception e) {
			AppLogger.debug("ResultParseHelper", "", e);
		}
		return listEntity;
	}

	// Picks the parser for the response of the given request code.
	public static OperationResult parseByCode(int type, String responseJson) {
		// Several request codes share one parser: 20011 goes through the same path as 2001, and
		// 2008, 22008, 2009 and 22009 all use parseResponse2008. Likewise 3012 uses
		// parseResponse1111, 7004 uses parseResponse1001, 7013 uses parseResponse2017, 10031 uses
		// parseResponse1003 and 10081 uses parseResponse1008. Any code not listed falls through to
		// parseBase2, so a new code parses without error but loses its biz fields until a case is
		// added.
		switch (type) {
		case 1008:
			return parseResponse1008(responseJson);
		case 1009:
			return parseResponse1009(responseJson);
		case 2023:
			return parseResponse2023(responseJson);
		case 2024:
			return parseResponse2024(responseJson);
		case 2026:
			return parseResponse2026(responseJson);
		case 2027:
			return parseResponse2027(responseJson);
		case 111:
			return parseResponse111(responseJson);
		case 2001:
		case 20011:
			return parseResponse2001(responseJson);
		case 2002:
			return parseOrderDetail(responseJson);
		case 2003:
		case 20033:
			return parseResponse2003(responseJson);
		case 2004:
			return parseCardList2(responseJson);
		case 2005:
			return parseResponse2005(responseJson);
		case 2006:
			return parseResponse2006(responseJson);
		case 2007:
			return parseFreeOrder(responseJson);
		case 2008:
		case 22008:
			return parseResponse2008(responseJson);
		case 2009:
		case 22009:
			return parseResponse2008(responseJson);
		case 2010:
		case 20100:
			return parseResponse2010(responseJson);
		case 3012:
			return parseResponse1111(responseJson);
		case 3020:
			return parseResponse3020(responseJson);
		case 4001:
			return parseResponse4001(responseJson);
		case 4002:
			return parseResponse4002(responseJson);
		case 4003:
			// Logs the raw body, then parses only the base fields.
			AppLogger.info("ResultParseHelper", "m1sTransfer " + responseJson);
			return parseBase2(responseJson);
		case 4004:
			return parseResponse4004(responseJson);
		case 4005:
			return parseResponse4005(responseJson);
		case 4008:
			return parseResponse4008(responseJson);
		case 4010:
			return parseResponse4010(responseJson);
		case 4012:
			return parseResponse4012(responseJson);
		case 7004:
			return parseResponse1001(responseJson);
		case 7007:
			return parseResponse7007(responseJson);
		case 7008:
			return parseResponse7008(responseJson);
		case 7009:
			return parseResponse7009(responseJson);
		case 7010:
			return parseOrderSummary(responseJson);
		case 7011:
			return parseResponse7011(responseJson);
		case 7013:
			return parseResponse2017(responseJson);
		case 7014:
			return parseResponse7014(responseJson);
		case 7015:
			return parseResponse7015(responseJson);
		case 9001:
			return parseResponse9001(responseJson);
		case 9002:
			return parseResponse9002(responseJson);
		case 9003:
			return parseResponse9003(responseJson);
		case 9004:
			return parseResponse9004(responseJson);
		case 9005:
		case 90005:
			return parseResponse9005(responseJson);
		case 10031:
			return parseResponse1003(responseJson);
		case 10041:
			return parseResponse10041(responseJson);
		case 10055:
			return parseResponse10055(responseJson);
		case 10081:
			return parseResponse1008(responseJson);
		case 11101:
			return parseResponse11101(responseJson);
		case 11103:
			return parseResponse11103(responseJson);
		case 11201:
		case 22000:
			return parseResponse11201(responseJson);
		case 20022:
			return parseResponse20022(responseJson);
		case 20034:
			return parseResponse20034(responseJson);
		case 20066:
			return parseResponse20066(responseJson);
		case 20099:
			return parseResponse20099(responseJson);
		case 20102:
			return parseResponse20102(responseJson);
		case 20201:
			return parseResponse20201(responseJson);
		case 20203:
			// Logs the raw body, then parses only the base fields.
			AppLogger.info("ResultParseHelper", "verifycode_m1s " + responseJson);
			return parseBase2(responseJson);
		case 20204:
			return parseResponse20204(responseJson);
		case 20207:
			return parseResponse20207(responseJson);
		case 20209:
			return parseResponse20209(responseJson);
		case 20210:
			return parseResponse20210(responseJson);
		case 20310:
			return parseResponse20310(responseJson);
		case 20312:
			return parseResponse20312(responseJson);
		case 22001:
		case 22002:
			return parseResponse22001(responseJson);
		case 22003:
			return parseResponse22003(responseJson);
		case 22005:
			return parseResponse22005(responseJson);
		case 30001:
			return parseResponse30001(responseJson);
		case 30002:
			return parseResponse30002(responseJson);
		case 30003:
			return parseResponse30003(responseJson);
		case 30004:
			return parseResponse30004(responseJson);
		case 30005:
			return parseResponse30005(responseJson);
		case 30006:
			return parseRealTimeOrder(responseJson);
		case 30007:
			return parseResponse30007(responseJson);
		case 30008:
			// Code 30008 yields null rather than a result object, so callers of parseByCode must
			// handle a null return for it.
			return parseEmpty(responseJson);
		case 30009:
			return parseResponse30009(responseJson);
		case 30010:
			return parseResponse30010(responseJson);
		case 30011:
			return parseResponse30011(responseJson);
		case 30014:
			return parseResponse30014(responseJson);
		case 30015:
			return parseResponse30015(responseJson);
		case 40008:
			return parseResponse40008(responseJson);
		case 44003:
			return parseResponse44003(responseJson);
		case 44004:
			return parseResponse44004(responseJson);
		case 44006:
			return parseResponse44006(responseJson);
		case 44007:
			return parseResponse44007(responseJson);
		case 55003:
			return parseResponse55003(responseJson);
		case 990000:
			return parseResponse990000(responseJson);
		case 990001:
			return parseResponse990001(responseJson);
		case 990002:
			return parseResponse990002(responseJson);
		case 990003:
			return parseResponse990003(responseJson);
		case 990004:
			return parseResponse990004(responseJson);
		case 990005:
			return parseResponse990005(responseJson);
		case 990007:
			return parseResponse990007(responseJson);
		case 1001:
			return parseResponse1001(responseJson);
		case 1002:
			return parseResponse1002(responseJson);
		case 1003:
			return parseResponse1003(responseJson);
		case 1004:
			return parseResponse1004(responseJson);
		case 1005:
			return parseResponse1005(responseJson);
		case 1006:
			return parseResponse1006(responseJson);
		case 1110:
			return parseResponse1110(responseJson);
		case 1111:
			return parseResponse1111(responseJson);
		case 1112:
			return parseResponse1112(responseJson);
		case 2012:
			return parseResponse2012(responseJson);
		case 2013:
			return parseAudioDuration(responseJson);
		case 2014:
			return parseResponse2014(responseJson);
		case 2016:
			return parseResponse2016(responseJson);
		case 2017:
			return parseResponse2017(responseJson);
		case 2018:
			return parseResponse2018(responseJson);
		case 2019:
			return parseResponse2019(responseJson);
		case 2020:
			return parseResponse2020(responseJson);
		case 2021:
			return parseResponse2021(responseJson);
		case 3001:
			return parseResponse3001(responseJson);
		case 3002:
			return parseResponse3002(responseJson);
		case 3003:
			return parseResponse3003(responseJson);
		case 3005:
			return parseInvoiceInfo(responseJson);
		case 3006:
			return parsePayInfo2(responseJson);
		case 3007:
			return parseResponse3007(responseJson);
		case 3008:
			return parseResponse3008(responseJson);
		case 3009:
			return parseCouponList2(responseJson);
		case 3010:
			return parseResponse3010(responseJson);
		default:
			return parseBase2(responseJson);
		}
	}

	/**
	 * Quotas is always set to an empty list. Only code and desc are taken from the response.
	 */
	private static OperationResult parseCardList2(String responseJson) {

		CardListEntity listEntity = new CardListEntity();
		ArrayList<CardEntity> cards = new ArrayList<CardEntity>();
		try {
			JSONObject data = new JSONObject(responseJson);
			listEntity.setRetCode(JsonUtils.optString(data, "code"));
			listEntity.setDesc(JsonUtils.optString(data, "desc"));
			// The list stays empty, so callers see zero cards whatever the response contains.
			listEntity.setQuotas(cards);
		} catch (Exception e) {
			AppLogger.debug("ResultParseHelper", "", e);
		}

		return listEntity;
	}

	private static OperationResult parseRealTimeOrder(String responseJson) {
		AppLogger.info("ResultParseHelper", responseJson);
		RealTimeOrderCompletedEntity infoEntity = new RealTimeOrderCompletedEntity();
		try {
			JSONObject data = new JSONObject(responseJson);
			// isNull is true for both a missing key and an explicit JSON null, so either one
			// leaves the field unset instead of throwing from getString or getLong.
			if (!data.isNull("code")) {
				infoEntity.setRetCode(data.getString("code"));
			}
			if (!data.isNull("desc")) {
				infoEntity.setDesc(data.getString("desc"));
			}
			if (!data.isNull("biz")) {
				// biz is re-parsed from its string form and replaces data. Every read after this
				// point comes from biz, not from the top-level response.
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

	private static OperationResult parseInvoiceInfo(String responseJson) {

		VoinceEntity voinceEntity = new VoinceEntity();
		try {
			JSONObject data = new JSONObject(responseJson);
			voinceEntity.setRetCode(JsonUtils.optString(data, "code"));
			voinceEntity.setDesc(JsonUtils.optString(data, "desc"));
			JSONObject biz = JsonUtils.optJSONObject(data, "biz");
			// Like the order detail, invoiceInfo is a JSON string inside biz. A missing biz or a
			// missing invoiceInfo throws into the catch below, and the entity then carries only
			// code and desc. Here invoiceType is read as an int, whereas parseOrderDetail reads it
			// as a string.
			JSONObject invoiceInfo = new JSONObject(biz.getString("invoiceInfo"));
			voinceEntity.setInvoiceContent(JsonUtils.optString(invoiceInfo, "invoiceContent"));
			voinceEntity.setInvoiceTitle(JsonUtils.optString(invoiceInfo, "invoiceTitle"));
			// invoiceType is read as an int into VoinceEntity, unlike the string read into
			// InvoiceInfo.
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
	 * Accepts anything whose toString() is a JSON object, such as a JSONObject or its string form.
	 * The keys are read at the top level, with no code, desc or biz wrapper. A null argument
	 * throws inside the try, and an empty entity is returned.
	 */
	public static OrderDetailEntity parseOrderObject(Object obj) {
		// The object's string form goes to the info log.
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
	 * Always returns null, whatever the response.
	 */
	private static OperationResult parseEmpty(String responseJson) {
		return null;
	}

	/**
	 * payCode and payInfo are copied as strings without further parsing, and both stay unset when
	 * biz is absent.
	 */
	private static OperationResult parsePayInfo2(String response) {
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
	 * status is read only when biz is present. Otherwise it keeps the entity's default.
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
}
