// Stand-in for the Adwo ad SDK (an ad service, not rebuilt): why no ad came; negative: none to show.
package com.sixth.adwoad;

public class ErrorCode {
	final int code;

	public ErrorCode(int code) {
		this.code = code;
	}

	public int getErrorCode() {
		return code;
	}
}
