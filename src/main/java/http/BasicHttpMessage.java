/*
 * Holds an HTTP message's body bytes and its header fields. Field names are compared without
 * regard to case, and a missing field reads as an empty string.
 */
package http;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * 基本HTTP消息
 */
public class BasicHttpMessage implements HttpMutableMessage
{
	/**
	 * 消息内容
	 */
	private byte[] content;
	
	/**
	 * 消息字段
	 */
	private TreeMap<String, String> fields = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	@Override
	public byte[] getContent()
	{
		return this.content;
	}
	
	@Override
	public String getFieldValue(String fieldName)
	{
		String value = this.fields.get(fieldName);
		// A field that is absent and a field stored with a null value both read as ""; use
		// hasFieldValue to tell an absent field apart.
		return (value == null) ? "" : value;
	}
	
	@Override
	public boolean hasFieldValue(String fieldName)
	{
		return this.fields.containsKey(fieldName);
	}
	
	@Override
	public Iterator<String> iterateHttpFields()
	{
		// Names come back in case-insensitive sorted order, each keeping the casing of its first
		// put; the view cannot remove fields.
		return Collections.unmodifiableSet(fields.keySet()).iterator();
	}
	
	@Override
	public void put(String name, String value) 
	{
		// A name that differs only in case replaces the earlier value and keeps the earlier name's
		// casing.
		this.fields.put(name, value);
	}
}
