/*
 * Callback for opening an ad's URL, tagged as a page, download or deep link.
 */
package com.telnenor.listener;

import java.util.Map;

public interface MMUAdInfoOpenListener {
	boolean open(String url, OpenType type, Map<String, Object> extra);

	public enum OpenType{
		HTML_URL,
		DOWNLOAD_URL,
		DEEPLINK_URL
		
	}
}
