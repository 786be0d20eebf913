package com.melsarel.base.utils.database;

import java.util.List;

/**
 * 数据库名、版本及其中各表对应的实体类。实体类列表按引用保存，建库时才读取
 */
public class DBConfig {

	private final String dbName;
	private final int dbVersion;
	private final List<Class<? extends AbstractBaseModel>> beanList;

	public DBConfig(String dbName, int dbVersion, List<Class<? extends AbstractBaseModel>> beanList) {
		this.dbName = dbName;
		this.dbVersion = dbVersion;
		this.beanList = beanList;
	}

	public String getDbName() {
		return dbName;
	}

	public int getDbVersion() {
		return dbVersion;
	}

	public List<Class<? extends AbstractBaseModel>> getBeanList() {
		return beanList;
	}
}
