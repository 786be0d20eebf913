package com.melsarel.message.entity;

import java.io.Serializable;

/**
 * One attachment of a school message as the server lists it: its id (numeric text), file name
 * and server path (starting with "/").
 */
public class AttachEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String attachId;

	public String attachName;

	public String attachUrl;
}
