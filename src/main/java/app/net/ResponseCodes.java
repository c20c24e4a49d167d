/*
 * Static helpers for the server's string status codes: a small code-to-message table, a check that
 * marks two codes as invalid, and a success test for 000000.
 */
package app.net;

import java.util.HashMap;

/**
 * 服务器状态码
 */
public class ResponseCodes {
    private static HashMap<String,String> errorMessages = new HashMap<>();
    static {
        errorMessages.put("1001", "抱歉!该卡券信息不正确!");
    }

    /**
     * 检查code码是否有效
     */
    public static boolean
    isValidCode(final String code) {
        // equalsIgnoreCase returns false for null, so a null code counts as valid here.
        if (    "999997".equalsIgnoreCase(code) ||  // Session失效

                "100003".equalsIgnoreCase(code)
                )
        {
            return false;
        }

        return true;
    }

    public static boolean isSuccessCode(final String code) {
        if ("000000".equals(code)) {
            return true;
        }
        return false;
    }
}
