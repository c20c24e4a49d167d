/*
 * Lets a message's resource descriptor be set as well as read.
 */
package http;

/**
 * HTTP请求
 */
public interface MutableResourceHttpMessage extends HttpMutableMessage, ResourceHttpMessage {
	public void setResourceDescriptor(String resourceDescriptor);
}
