/*
 * Adds a status code and status text to the field-and-body store of BasicHttpMessage; they stay 0
 * and null until the setters run.
 */
package http;

/**
 * 基本HTTP响应
 */
public class BasicHttpResponse extends BasicHttpMessage implements MutableHttpResponse
{
	private short httpStatus;
	
	private String httpStatusMessage;
	
	@Override
	public String getHttpStatusMessage()
	{
		return httpStatusMessage;
	}
	
	@Override
	public void setHttpStatus(short httpStatus)
	{
		this.httpStatus = httpStatus;
	}
	
	@Override
	public void setHttpStatusMessage(String httpStatusMessage)
	{
		this.httpStatusMessage = httpStatusMessage;
	}
}
