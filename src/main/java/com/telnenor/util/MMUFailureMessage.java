/*
 * Holds the message templates that adapters fill with String.format, and a failure object that
 * carries a TYPE, a message and a view. Adapters pass the filled strings as failure reasons; the
 * object's toString() joins its type and message.
 */
package com.telnenor.util;

import android.view.ViewGroup;

public class MMUFailureMessage {

	public static final String MSG_ACTIVITY_NULL = "activity is null";
	public static final String MSG_AD_REQUEST_TIMEOUT = "ad request timeout";
	/**
	 * The %s is filled with the exception text; for example, "x" gives "ad request Exception msg
	 * is x".
	 */
	public static final String MSG_AD_REQUEST_EXCEPTION = "ad request Exception msg is %s";
	public static final String MSG_AD_REQUEST_FAIL_CODE = "ad request fail code is %s";
	public static final String MSG_AD_REQUEST_FAIL_MSG = "ad request fail msg is %s";

	/**
	 * Failure categories, each built with an int code.
	 */
	public static enum TYPE {

		MM_FAIL_TYPE_AD_REQUEST_FAIL(1),

		MM_FAIL_TYPE_AD_REQUEST_SUCCESS_NO_CONTENT(2),

		MM_FAIL_TYPE_CONFIG_CONTROL_FREE(3),

		MM_FAIL_TYPE_NO_ADAPTER_TYPE_AVAIL(3),

		MM_FAIL_TYPE_NEEDTOBELE(4);

		private int value;

		private TYPE(int value) {
			this.value = value;

		}
	}

	private String message;
	private TYPE type;
	private ViewGroup view;

	/**
	 * Leaves type, message and view null until the setters are called.
	 */
	public MMUFailureMessage() {

	}

	public MMUFailureMessage(TYPE type, String message) {
		this.type = type;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public TYPE getType() {
		return type;
	}

	public ViewGroup getView() {
		return view;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setType(TYPE type) {
		this.type = type;
	}

	public void setView(ViewGroup view) {
		this.view = view;
	}

	@Override
	public String toString() {
		// For example, type MM_FAIL_TYPE_AD_REQUEST_FAIL with message "x" gives "fail type is
		// MM_FAIL_TYPE_AD_REQUEST_FAIL, msg is x".
		return "fail type is " + type + ", msg is " + message;
	}

}
