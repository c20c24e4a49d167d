package http;

import java.util.Iterator;

/**
 * A missing field reads as an empty string, so use hasFieldValue to tell absent from empty.
 */
public interface HttpMessage
{
	/**
	 * 获取消息内容
	 * @return 消息内容
	 */
	public byte[] getContent();
	
	/**
	 * 获取字段值
	 * @param fieldName 字段名称
	 * @return 字段值，不存在时为空字符串
	 */
	public String getFieldValue(String fieldName);
	
	/**
	 * 检查字段是否存在
	 * @param fieldName 字段名称
	 * @return 字段是否存在
	 */
	public boolean hasFieldValue(String fieldName);
	
	/**
	 * 遍历所有字段名称
	 * @return 字段名称迭代器
	 */
	public Iterator<String> iterateHttpFields();
}
