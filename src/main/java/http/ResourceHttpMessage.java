/*
 * A read-only view of a message that names a resource descriptor.
 */
package http;

/**
 * 资源消息
 */
public interface ResourceHttpMessage extends HttpMessage {
	public String getResourceDescriptor();
}
