/*
 * Plain response holder of a code, any data object and a message. of() is shorthand for the
 * three-argument constructor, and the no-argument constructor leaves code 0 and both references
 * null.
 */
package com.alnevio.online.domain;

/**
 * 返回值
 *
 */
public class Result {

	private int code;
	private Object data;
	private String message;

	public Result() {
	}

	public Result(int code, Object data, String message) {
		this.code = code;
		this.data = data;
		this.message = message;
	}

	public static Result of(int code, Object data, String message) {
		return new Result(code, data, message);
	}

	public int getCode() {
		return code;
	}

	public Object getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

}
