package http;

/**
 * BasicHttpMessage's put replaces any field whose name matches without regard to case.
 */
public interface HttpMutableMessage extends HttpMessage
{
	
	/**
	 * 写入消息字段
	 * @param name 字段名称
	 * @param value 字段值
	 */
	public void put(String name, String value);
	
}
