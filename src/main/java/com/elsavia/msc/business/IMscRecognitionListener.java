package com.elsavia.msc.business;

/**
 * Callbacks of MscRecognizer: the session id once known, each result text, and the finish code.
 */
public interface IMscRecognitionListener {

	void onSessionId(String sid);

	void onResults(String text);

	void onFinishCode(int errorCode);
}
