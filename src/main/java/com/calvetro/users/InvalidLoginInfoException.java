/*
 * Checked exception for a login missing required fields; it carries only a message.
 */
package com.calvetro.users;

public class InvalidLoginInfoException extends Exception {

	public InvalidLoginInfoException(String message) {
		super(message);
	}
}
