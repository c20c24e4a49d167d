/*
 * Classifies a benefit by its type code and name. Personal types show their own name, both
 * corporate types share one company-payment label, and the predicates pick out particular personal
 * products or a new-user tag. A null benefit gives "" or false in every method.
 */
package audio.ui;

import com.elsavia.tjapp.entity.ValidateRecommend;

public class BenefitHelper {
    public String getDisplayName(ValidateRecommend.Benefit benefit) {
        if (benefit == null) {
            return "";
        }
        String name = benefit.getBenefitName();
        String type = benefit.getBenefitType();

        // PERSONAL_ROLE 可能是畅享卡/畅享包/录音转写包
        if (type.equals("PERSONAL_ROLE")) {
            // Both personal types return the benefit name unchanged.
            return name;
        }
        if (type.equals("PERSONAL_QUOTA")) {
            return name;
        }
        // 企业类型
        if (type.equals("CORP_QUOTA")) {
            // Both corporate types return the same fixed label whatever their name; unknown types
            // fall through to "".
            return "企业支付";
        }
        if (type.equals("CORP_ROLE")) {
            return "企业支付";
        }
        return "";
    }

    public boolean isCorporate(ValidateRecommend.Benefit benefit) {
        if (benefit == null) {
            return false;
        }
        String type = benefit.getBenefitType();
        return type.equals("CORP_QUOTA") || type.equals("CORP_ROLE");
    }

    public boolean isPersonalCard(ValidateRecommend.Benefit benefit) {
        if (benefit == null) {
            return false;
        }

        String name = benefit.getBenefitName();
        String type = benefit.getBenefitType();

        if (type.equals("PERSONAL_ROLE")) {
            // Only an exact name match counts. A PERSONAL_ROLE with any other name gives false,
            // and so does every other type.
            return name.equals("畅享卡");
        }

        return false;
    }

    public boolean isPersonalPack(ValidateRecommend.Benefit benefit) {
        if (benefit == null) {
            return false;
        }
        String name = benefit.getBenefitName();
        String type = benefit.getBenefitType();

        if (type.equals("PERSONAL_ROLE")) {
            return name.equals("畅享包");
        }

        return false;
    }

    public boolean isPersonalRecordPack(ValidateRecommend.Benefit benefit) {
        if (benefit == null) {
            return false;
        }
        String name = benefit.getBenefitName();
        String type = benefit.getBenefitType();

        if (type.equals("PERSONAL_ROLE")) {
            // Unlike the card and pack checks, this uses contains, so a name with extra text
            // around the product word still matches.
            return name.contains("录音转写包");
        }

        return false;
    }

    public static boolean isNewUserGift(ValidateRecommend.Benefit benefit) {
        if (benefit == null) {
            return false;
        }
        // The constant is compared first, so a null tag gives false.
        return "NEW_USER_GIFT".equals(benefit.getBenefitTag());
    }
}
