package com.telnenor.listener;

import java.util.Map;

/**
 * Returns a boolean; what it means for the caller depends on the implementation.
 */
public interface MMUAdInfoOpenListener {
	boolean open(String url, MMUAdInfoOpenListener$OpenType type, Map<String, Object> extra);

}
