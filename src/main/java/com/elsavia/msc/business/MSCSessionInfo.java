package com.elsavia.msc.business;

/**
 * Out parameters of the native MSC calls: error code, result and recognition status, and the
 * buffer of a parameter query. The native side fills the fields.
 */
public class MSCSessionInfo {
	public int errorcode;
	public int rsltstatus;
	public int recogstatus;
	public byte[] buffer;
	public int buflen;

	public int getQisrErrCode() {
		return errorcode;
	}

	public int getQisrRsltStatus() {
		return rsltstatus;
	}

	public int getQisrRecogStatus() {
		return recogstatus;
	}

	@Override
	public String toString() {
		return buffer != null ? new String(buffer) : "";
	}
}
