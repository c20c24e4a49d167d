package http;

/**
 * HTTP响应
 */
public interface HttpResponse extends HttpMessage
{
	/**
	 * 获取HTTP请求状态描述信息
	 * @return 状态描述信息
	 */
	public String getHttpStatusMessage();
}
