/*
 * Wraps a native IPC server as one process-wide instance. initialize stores the native handle and
 * creates the instance, unInit releases both, and getInstance returns the instance only while the
 * handle is nonzero. Each instance method checks the static handle first, so calls made before
 * initialize or after unInit return false or do nothing instead of reaching native code. Otherwise
 * the method forwards its arguments, with the handle, to a matching native method. Message
 * handlers are registered by the native handle of a ZoomAssistantIPCMessageUI.
 */
package com.belrozo.videobox.sip.server;

public class ZoomAssistantIPCServer {
  private native static long nativeInit(int mode);
  private native static void nativeUninit();
  
  /**
   * Zero means not initialized. Instance methods read this static value, not a per-object one, so
   * a reference kept after unInit stops forwarding.
   */
  private static long nativeHandle = 0;

  private native void addMessageHandlerImpl(long serverHandle, long uiHandler);
  private native void removeMessageHandlerImpl(long serverHandle, long uiHandler);
  private native void heartBeatImpl(long serverHandle);
  private native boolean sendSIPRegistrarRequestMessageImpl(long serverHandle,
	    String userName, String displayName, int registerMinAge, String registerUri,
	    String proxyHost, String proxyPort, String accountId, String password, String relm, int expire);
  private native boolean sendSIPUnRegistrarRequestMessageImpl(long serverHandle);
  private native boolean sendSIPResposeCallRequestMessageImpl(long serverHandle, String callId, int action, int code);
  private native boolean sendSIPCallPeerRequestMessageImpl(long serverHandle, String desNumber);
  private native boolean sendSIPMuteCallRequestMessageImpl(long serverHandle, String callId, boolean mute);
  private native boolean sendSIPDTMFRequestMessageImpl(long serverHandle, String callId, String dtmf);
  
  private static ZoomAssistantIPCServer instance;
  public static boolean initialize(int role) {
	// A second initialize without unInit in between returns false and leaves the existing handle
	// unchanged.
	if ( instance != null )
		return false;
	  
	nativeHandle = nativeInit(role);
	// If the native side returns 0, no instance is created and getInstance keeps returning null.
	if ( nativeHandle != 0 ) {
		instance = new ZoomAssistantIPCServer();
		return true;
	}
	return false;
  }
  
  public static void unInit() {
	  // Native teardown runs even when nothing was initialized; clearing instance lets a later
	  // initialize succeed again.
	  nativeUninit();
	  nativeHandle = 0;
	  instance = null;
  }
  
  public static boolean isInit() {
	return nativeHandle != 0;
  }
  
  public void addMessageHandler(ZoomAssistantIPCMessageUI uiHandler) {
	 if ( nativeHandle == 0 )
		 return;
	 if ( uiHandler == null )
	 	return;
	 
	 long handler = uiHandler.getNativeHandle();
	 // A UI handler whose native handle is 0 is skipped without notice; removeMessageHandler
	 // follows the same rule.
	 if ( handler != 0 )
	 	addMessageHandlerImpl(nativeHandle, handler);
  }
  
  public void removeMessageHandler(ZoomAssistantIPCMessageUI uiHandler) {
	if ( nativeHandle == 0 )
		return;
	if ( uiHandler == null )
		return;
	
	long handler = uiHandler.getNativeHandle();
	if ( handler != 0 ) 
		 removeMessageHandlerImpl(nativeHandle, handler);	
  }
  
  public static ZoomAssistantIPCServer getInstance() {
	  if ( nativeHandle == 0 )
		  return null;
	  
	  return instance;
  }
  
  public void heartBeat() {
	  if ( nativeHandle != 0 )
		  heartBeatImpl(nativeHandle);
  }
  
  public boolean sendSIPRegistrarRequest(String userName, String displayName, int registerMinAge, String registerUri,
		    String proxyHost, String proxyPort, String accountId, String password, String relm, int expire) {
	 if ( nativeHandle == 0 )
		 return false;

	 // False comes both from the uninitialized check and from the native call, so callers cannot
	 // tell the two cases apart.
	 return sendSIPRegistrarRequestMessageImpl(nativeHandle, userName, displayName, registerMinAge, registerUri,
		    proxyHost, proxyPort, accountId, password, relm, expire);
  }
  
  public boolean sendSIPUnRegistrarRequest() {
	 if ( nativeHandle == 0 ) 
		return false;
	 
	 return sendSIPUnRegistrarRequestMessageImpl(nativeHandle);
  }
  
  public boolean sendSIPResponseCallRequest(String callId, int action, int code) {
	if ( nativeHandle == 0 ) 
		return false;
	
	return sendSIPResposeCallRequestMessageImpl(nativeHandle, callId, action, code);
  }
  
  public boolean sendSIPCallPeerRequest(String number) {
	if ( nativeHandle == 0 )
		return false;
	
	return sendSIPCallPeerRequestMessageImpl(nativeHandle, number);
  }
  
  public boolean sendSIPMuteCallRequest(String callId, boolean mute) {
	if ( nativeHandle == 0 ) 
		return false;
	
	return sendSIPMuteCallRequestMessageImpl(nativeHandle, callId, mute);
  }
  
  public boolean sendSIPDTMFRequest(String callId, String dtmf) {
	if ( nativeHandle == 0 ) 
		return false;
	  
	return sendSIPDTMFRequestMessageImpl(nativeHandle, callId, dtmf);
  }
}
