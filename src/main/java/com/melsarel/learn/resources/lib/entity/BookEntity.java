package com.melsarel.learn.resources.lib.entity;

import java.io.Serializable;

/**
 * A bookstore item (teaching aid or exam paper) and its local record: type 1 mock exam, 2 practice; size in KB.
 */
public class BookEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int serviceId;
	private String name;
	private int size;
	private String downloadPath;
	private String host;
	private String localZipPath;
	private String localPath;
	private int type;
	private String lastReadOutline;
	private String lastReadUnit;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getLocalZipPath() {
		return localZipPath;
	}

	public void setLocalZipPath(String localZipPath) {
		this.localZipPath = localZipPath;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLastReadOutline() {
		return lastReadOutline;
	}

	public void setLastReadOutline(String lastReadOutline) {
		this.lastReadOutline = lastReadOutline;
	}

	public String getLastReadUnit() {
		return lastReadUnit;
	}

	public void setLastReadUnit(String lastReadUnit) {
		this.lastReadUnit = lastReadUnit;
	}

}
