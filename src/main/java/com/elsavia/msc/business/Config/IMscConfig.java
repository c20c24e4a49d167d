package com.elsavia.msc.business.Config;

import android.os.Bundle;

/**
 * Parameters of an MSC engine: init, login and session parameter strings and the login account.
 */
public interface IMscConfig {

	String getInitParam();

	String getLoginParam();

	String getSessionParam(Bundle params);

	byte[] getUserId();

	byte[] getUserPass();
}
