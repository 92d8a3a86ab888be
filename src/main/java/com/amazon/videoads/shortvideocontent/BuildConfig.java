package com.amazon.videoads.shortvideocontent;

/**
 * Automatically generated file. DO NOT UPDATE
 */

public final class BuildConfig {
	/** Whether this is a debug build or not */
	public static final boolean DEBUG = false;
}
