package com.melsarel.base.utils.httputil;

/**
 * The result of one HTTP exchange: state 0 when the server answered (obj then holds the reply text,
 * a JSON object such as {ret, msg, ...}); any other state is a transport failure, with an empty obj
 * when no reply came.
 */
public class RetObj {

	/** The server answered; obj is the body. */
	public static final int STATE_SUCCESS = 0;
	/** No connection could be made or the exchange broke off. */
	public static final int STATE_NETWORK_ERROR = 1;
	/** The server answered with an HTTP status other than 200. */
	public static final int STATE_HTTP_ERROR = 2;

	private int state = STATE_NETWORK_ERROR;

	private Object obj;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	@Override
	public String toString() {
		return "RetObj{state=" + state + ", obj=" + obj + "}";
	}
}
