package http;

/**
 * 可写响应
 */
public interface MutableHttpResponse extends HttpMutableMessage, HttpResponse
{
	/**
	 * 设置HTTP请求状态
	 * @param httpState 状态码
	 */
	public void setHttpStatus(short httpState);
	
	/**
	 * 设置HTTP请求状态描述信息
	 * @param statusMessage 状态描述信息
	 */
	public void setHttpStatusMessage(String statusMessage);
}
