package com.melsarel.base.utils.database;

import java.io.Serializable;

/**
 * 数据库实体的基类。DataBaseDao按类名建表，子类的每个非static、非transient字段为一列，
 * 名为id（有serialNum字段时为serialNum）的整数字段为自增主键。子类需有无参构造方法
 */
public abstract class AbstractBaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
