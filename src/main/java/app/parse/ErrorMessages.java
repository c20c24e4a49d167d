/*
 * Maps request failure codes to user-facing Chinese messages in a static table. Any code not in
 * the table, including null, yields an empty string.
 */
package app.parse;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求返回状态码的处理类，返回错误描述信息
 */
public class ErrorMessages {
	private static Map<String, String> errorMessages = new HashMap<String, String>();

	static {
		errorMessages.put("-400", "网络连接错误");
		errorMessages.put("-901", "无可信证书");
		errorMessages.put("-800", "返回数据异常");
		errorMessages.put("-801", "返回数据异常");
		errorMessages.put("-700", "返回数据格式不正确");
		errorMessages.put("-888", "请求超时");
		errorMessages.put("-101", "返回数据为空");
	}

	public static String getErrorMessage(String code) {
		return errorMessages.get(code) != null ? errorMessages.get(code) : "";
	}
}
