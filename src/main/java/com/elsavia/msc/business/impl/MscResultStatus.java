package com.elsavia.msc.business.impl;

/**
 * Outcome of one result poll of MscEngine.
 */
public enum MscResultStatus {
	noResult,
	hasResult,
	resultOver,
	error
}
