/*
 * A request-style message that pairs the field store with a resource descriptor. The descriptor
 * starts as "*" and can be replaced by any non-null string.
 */
package http;

/**
 * 默认请求消息
 */
public class DefaultResourceMessage extends BasicHttpMessage implements MutableResourceHttpMessage
{
	private String resourceDescriptor = "*";
	
	@Override
	public String getResourceDescriptor() {
		return resourceDescriptor;
	}

	@Override
	public void setResourceDescriptor(String resourceDescriptor) {
		// Rejecting null here means getResourceDescriptor never returns null.
		if (resourceDescriptor == null) {
			throw new IllegalArgumentException("http resource descriptor must not be null");
		}
		this.resourceDescriptor = resourceDescriptor;
	}
}
