/*
 * Holds the addresses of the policy, user-agreement and open-source-licence pages as public static
 * strings. The fields are not final, so any code can reassign them at run time.
 */
package com.elsavia.tjapp.config;

public class PrivacyUrls {
    public static String userPrivacyUrl = "https://static.vendor.example/v1/app/publicread01/privacyPolicy/app/userPrivacyPolicy.html";
    public static String productPrivacyUrl = "https://static.vendor.example/v1/app/publicread01/privacyPolicy/app/productPrivacyPolicy.html";
    public static String userAgreementUrl = "https://account.vendor-pass.example/pass/rules/user.html";
    public static String privacyRulesUrl = "https://account.vendor-pass.example/pass/rules/priv.html";
    public static String privacyAbstractUrl = "https://static.vendor.example/v1/app/publicread01/privacyPolicy/app/privacyPolicyAbstract.html";
    public static String openSourceLicenseUrl = "https://static.vendor.example/v1/app/publicread01/OpenSourceLicenseAgreement/OpenSourceLicenseAgreement_Android.html";
}
