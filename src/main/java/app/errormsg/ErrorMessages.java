/*
 * Maps server error codes for SMS verification and account login to user-facing Chinese messages
 * held in a static table.
 */
package app.errormsg;

import java.util.HashMap;

public class ErrorMessages {

    private static final HashMap<String, String> MESSAGES;

    static {
        MESSAGES = new HashMap<>();
        MESSAGES.put("300002", "短信验证码错误");
        MESSAGES.put("300003", "短信验证码错误次数超出限制");
        MESSAGES.put("300004", "短信验证码过期");
        MESSAGES.put("300005", "发送短信失败");
        MESSAGES.put("306000", "短信操作过于频繁");
        MESSAGES.put("300006", "验证码错误，请重新输入");
        MESSAGES.put("304001", "账号或密码错误");
        MESSAGES.put("304002", "账号或密码错误次数超过限制");
        MESSAGES.put("304003", "登录失败次数超过最大限制");
    }

    public static String getMessage(String errorCode) {
        // A null code gives an empty string, but an unknown code such as "999999" gives null.
        if (errorCode != null) {
            return MESSAGES.get(errorCode);
        }
        return "";
    }

}
