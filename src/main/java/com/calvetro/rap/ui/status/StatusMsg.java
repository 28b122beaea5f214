/*
 * Wraps one message text that StatusLineRegion reads directly for display.
 */
package com.calvetro.rap.ui.status;

public class StatusMsg {
	 String msg;

	public StatusMsg(String msg) {
		super();
		this.msg = msg;
	}

}
