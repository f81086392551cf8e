package com.telnenor.listener;

/**
 * Says what kind of target the url passed to open is.
 */
public enum MMUAdInfoOpenListener$OpenType{
		HTML_URL,
		DOWNLOAD_URL,
		DEEPLINK_URL
		
	}
