package com.melsarel.message.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One school message with its attachments, as listed by /school/message/get and handed to the
 * compose screen for reply, edit again or forward.
 */
public class MessageAttachEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public int msgId;

	/** 0 unread, 1 read. */
	public int isRead;

	public String fromWhoId;

	public String fromWho;

	/** Recipient names, comma separated, in the order of toWhoId. */
	public String toWho;

	public int[] toWhoId = new int[0];

	public String msgTitle;

	public String msgContent;

	public String msgAddTime;

	public List<AttachEntity> attachment = new ArrayList<AttachEntity>();

	public List<Integer> attachment_id = new ArrayList<Integer>();
}
