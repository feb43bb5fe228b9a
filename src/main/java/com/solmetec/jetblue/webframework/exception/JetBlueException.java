/*
 * A checked exception that carries an error code along with its message. The constructor builds
 * the ExceptionMessage once, and because that class's constructor is package-private, code in
 * other packages can read one but not create one.
 */
package com.solmetec.jetblue.webframework.exception;

public class JetBlueException extends Exception {
	private static final long serialVersionUID = 1L;
	private final ExceptionMessage exceptionMessage;

	public JetBlueException(String code, String msg) {
		super(msg);
		exceptionMessage = new ExceptionMessage(code, msg);
	}

	public ExceptionMessage getExceptionMessage() {
		return exceptionMessage;
	}

	public static class ExceptionMessage {
		private final String code;
		private final String msg;

		ExceptionMessage(String code, String msg) {
			this.code = code;
			this.msg = msg;
		}

		public String getCode() {
			return code;
		}

		public String getMsg() {
			return msg;
		}
	}
}
