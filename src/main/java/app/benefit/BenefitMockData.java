/*
 * Supplies canned benefit-validation responses as JSON strings so the validation flow can run
 * without a server. A static initializer fills a list with six text-block responses, indexed 0 to
 * 5, each holding an availableBenefits array, a selectedBenefitsInfo object or null, and an
 * execResult code. Two mutable static fields steer it: useLocalData, which BenefitValidator checks
 * to choose this data over the network call, and selectedIndex, which getSelectedJson reads on
 * every call to pick one response. Nothing here parses the JSON; BenefitValidator turns the chosen
 * string into a ValidateRecommend with Gson.
 */
package app.benefit;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static state, so every caller in the process sees the same flags and the same list of
 * responses.
 */
public final class BenefitMockData {

    /**
     * When false, BenefitValidator.validate ignores this class and calls the API; when true it
     * parses getSelectedJson and delivers the result after a 400 ms delay. As a public static
     * field it can be flipped at any time, and the change applies from the next validate call.
     */
    public static boolean useLocalData = false;
    /**
     * Position in jsonResponses of the response to hand out; the default 5 selects the last entry,
     * the one with six benefits and record_pack_001 selected. Valid values are 0 to 5, and
     * getSelectedJson maps anything else to 0.
     */
    public static int selectedIndex = 5;

    /**
     * Filled once by the static initializer below in the order of the bracketed index comments, so
     * each comment's number is the value selectedIndex must hold to get that entry. In responses
     * whose execResult is VALIDATE_BENEFITS_SUCCESS, each id in selectedBenefitsIds matches a
     * benefitId in the same response's availableBenefits; the others set selectedBenefitsInfo to
     * null, and entry 4 also has an empty list. Each text block closes on the line of its last
     * brace, so no string ends with a newline.
     */
    private static final List<String> jsonResponses = new ArrayList<>();

    static {

        // [0] 企业权益与个人权益同时存在，选中企业权益
        jsonResponses.add("""
                {
                  "availableBenefits": [
                    {
                      "benefitId": "corp_rule_100",
                      "benefitType": "CORP_RULE",
                      "benefitName": "CORP_BENEFITS",
                      "benefitDesc": "不支持叠加充值卡及优惠券",
                      "remainQuantity": 7200000,
                      "idleRemainQuantity": 0,
                      "accumulateUsedQuantity": 3600000,
                      "expireTime": "1735689600000",
                      "willExpire": false
                    },
                    {
                      "benefitId": "personal_role_100",
                      "benefitType": "PERSONAL_ROLE",
                      "benefitName": "ENJOY_CARD",
                      "benefitDesc": "畅享包权益",
                      "remainQuantity": 3600000,
                      "idleRemainQuantity": 1800000,
                      "accumulateUsedQuantity": 1800000,
                      "expireTime": "1735689600000",
                      "willExpire": false
                    }
                  ],
                  "selectedBenefitsInfo": {
                    "deductTime": "300",
                    "selectedBenefitsIds": ["corp_rule_100"],
                    "benefitName": "CORP_BENEFITS"
                  },
                  "execResult": "VALIDATE_BENEFITS_SUCCESS"
                }""");

        // [1] 仅企业额度卡（配额卡）
        jsonResponses.add("""
                {
                  "availableBenefits": [
                    {
                      "benefitId": "corp_quota_200",
                      "benefitType": "CORP_QUOTA",
                      "benefitName": "企业时长卡",
                      "benefitDesc": "企业时长卡",
                      "remainQuantity": 3600000,
                      "idleRemainQuantity": 3600000,
                      "accumulateUsedQuantity": 0,
                      "expireTime": "1735689600000",
                      "willExpire": false
                    }
                  ],
                  "selectedBenefitsInfo": {
                    "deductTime": "300",
                    "selectedBenefitsIds": ["corp_quota_200"],
                    "benefitName": "企业时长卡"
                  },
                  "execResult": "VALIDATE_BENEFITS_SUCCESS"
                }""");

        // [2] 无权益:  录音转写包
        jsonResponses.add("""
                {
                  "availableBenefits": [
                    {
                      "benefitId": "personal_trans_100",
                      "benefitType": "PERSONAL_ROLE",
                      "benefitName": "APP_RECORD_PACK",
                      "benefitDesc": "录音转写包",
                      "remainQuantity": 0,
                      "idleRemainQuantity": 0,
                      "accumulateUsedQuantity": 3600000,
                      "expireTime": "1735689600000",
                      "willExpire": false
                    }
                  ],
                  "selectedBenefitsInfo": null,
                  "execResult": "RECOMMEND_ENJOY_CARD"
                }""");

        // [3] 无权益:   畅享包
        jsonResponses.add("""
                {
                  "availableBenefits": [
                    {
                      "benefitId": "personal_role_100",
                      "benefitType": "PERSONAL_ROLE",
                      "benefitName": "ENJOY_CARD",
                      "benefitDesc": "畅享包",
                      "remainQuantity": 0,
                      "idleRemainQuantity": 0,
                      "accumulateUsedQuantity": 3600000,
                      "expireTime": "1735689600000",
                      "willExpire": false
                    }
                  ],
                  "selectedBenefitsInfo": null,
                  "execResult": "RECOMMEND_QUOTA_CARD"
                }""");
        //[4]  无权益
        jsonResponses.add("""
                {
                  "availableBenefits": [],
                  "selectedBenefitsInfo": null,
                  "execResult": "VALIDATE_BENEFITS_INSUFFICIENT"
                }""");

        // [5] 多权益同时存在
        jsonResponses.add("""
                {
                  "availableBenefits": [
                    {
                      "benefitId": "enjoy_card_001",
                      "benefitType": "PERSONAL_ROLE",
                      "benefitName": "ENJOY_CARD",
                      "benefitDesc": "畅享卡权益",
                      "remainQuantity": 176538000,
                      "idleRemainQuantity": 0,
                      "accumulateUsedQuantity": 3600000,
                      "expireTime": "1764892800000",
                      "willExpire": false
                    },
                    {
                      "benefitId": "enjoy_pack_001",
                      "benefitType": "PERSONAL_ROLE",
                      "benefitName": "ENJOY_PACK",
                      "benefitDesc": "畅享包权益",
                      "remainQuantity": 86400000,
                      "idleRemainQuantity": 0,
                      "accumulateUsedQuantity": 7200000,
                      "expireTime": "1764892800000",
                      "willExpire": false
                    },
                    {
                      "benefitId": "record_pack_001",
                      "benefitType": "PERSONAL_ROLE",
                      "benefitName": "APP_RECORD_PACK",
                      "benefitDesc": "录音转写包",
                      "remainQuantity": 176598000,
                      "idleRemainQuantity": 0,
                      "accumulateUsedQuantity": 216000000,
                      "expireTime": "1764892800000",
                      "willExpire": false
                    },
                    {
                      "benefitId": "quota_card_001",
                      "benefitType": "PERSONAL_QUOTA",
                      "benefitName": "机器快转时长卡",
                      "benefitDesc": "时长卡",
                      "remainQuantity": 1800000,
                      "idleRemainQuantity": 0,
                      "accumulateUsedQuantity": 1800000,
                      "expireTime": "1738252800000",
                      "willExpire": true
                    },
                    {
                      "benefitId": "quota_card_002",
                      "benefitType": "PERSONAL_QUOTA",
                      "benefitName": "机器快转时长卡",
                      "benefitDesc": "时长卡",
                      "remainQuantity": 3600000,
                      "idleRemainQuantity": 0,
                      "accumulateUsedQuantity": 0,
                      "expireTime": "1764892800000",
                      "willExpire": false
                    },
                    {
                      "benefitId": "corp_pay_001",
                      "benefitType": "CORP_ROLE",
                      "benefitName": "CORP_BENEFITS",
                      "benefitDesc": "不叠加充值卡及优惠券",
                      "remainQuantity": 0,
                      "idleRemainQuantity": 0,
                      "accumulateUsedQuantity": 0,
                      "expireTime": null,
                      "willExpire": false
                    }
                  ],
                  "selectedBenefitsInfo": {
                    "deductTime": "300",
                    "selectedBenefitsIds": ["record_pack_001"],
                    "benefitName": "APP_RECORD_PACK"
                  },
                  "execResult": "VALIDATE_BENEFITS_SUCCESS"
                }""");
    }

    // Out-of-range indices fall back to the first entry.
    public static String getSelectedJson() {
        // Reads the static field once so the bounds check and the lookup use the same value even
        // if another caller changes it in between.
        int idx = selectedIndex;
        // The bound comes from the list's size, six here: selectedIndex 6 or -1 fails the check
        // and becomes 0, giving the response with both the corporate and the personal benefit,
        // while 3 passes and gives the ENJOY_CARD entry with zero remaining.
        if (idx < 0 || idx >= jsonResponses.size()) {
            idx = 0;
        }
        // Hands back the raw JSON text; parsing and any parse failure are left to the caller.
        return jsonResponses.get(idx);
    }

}
