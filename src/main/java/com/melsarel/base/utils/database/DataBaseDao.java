package com.melsarel.base.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按实体类读写一张表的SQLite访问基类。子类写为 XxxDao extends DataBaseDao&lt;Entity, Integer&gt;，
 * 表结构由DBConfig中的实体类字段生成（见AbstractBaseModel）。同一应用中同名数据库共用一个SQLiteOpenHelper
 */
public abstract class DataBaseDao<T extends AbstractBaseModel, ID> {

	private static final String ID_COLUMN = "id";
	/** 应用程序表的主键：有此列的表以它为主键，新行的值总由数据库生成（调用方给的只是临时序号） */
	private static final String SERIAL_NUM_COLUMN = "serialNum";

	private static final Map<String, DBHelper> helpers = new HashMap<String, DBHelper>();
	/** helpers所属的应用Context，换了应用实例时重建 */
	private static Context helpersContext;

	private final String tableName;
	private final Class<T> entityClass;
	private final DBHelper helper;

	@SuppressWarnings("unchecked")
	public DataBaseDao(String tableName, Context context, DBConfig config) {
		this.tableName = tableName;
		Type superType = getClass().getGenericSuperclass();
		while (!(superType instanceof ParameterizedType)) {
			superType = ((Class<?>) superType).getGenericSuperclass();
		}
		this.entityClass = (Class<T>) ((ParameterizedType) superType).getActualTypeArguments()[0];
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		synchronized (helpers) {
			if (helpersContext != appContext) {
				helpers.clear();
				helpersContext = appContext;
			}
			DBHelper dbHelper = helpers.get(config.getDbName());
			if (dbHelper == null) {
				dbHelper = new DBHelper(appContext, config);
				helpers.put(config.getDbName(), dbHelper);
			}
			this.helper = dbHelper;
		}
	}

	protected SQLiteDatabase getDatabase() {
		return helper.getWritableDatabase();
	}

	/**
	 * 按SQLiteDatabase.query的参数查询，每行转换为一个实体
	 */
	public List<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) throws Exception {
		List<T> list = new ArrayList<T>();
		Cursor cursor = getDatabase().query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		try {
			List<Field> fields = getColumnFields(entityClass);
			while (cursor.moveToNext()) {
				T entity = entityClass.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0) {
						readColumn(cursor, index, field, entity);
					}
				}
				list.add(entity);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 插入一行，id为0时由数据库生成
	 * @return 新行的id，失败时为-1
	 */
	public long add(T entity) throws Exception {
		ContentValues values = new ContentValues();
		String key = keyColumn(entity.getClass());
		for (Field field : getColumnFields(entity.getClass())) {
			Object value = field.get(entity);
			if (key.equals(field.getName()) && (SERIAL_NUM_COLUMN.equals(key) || value instanceof Number && ((Number) value).longValue() <= 0)) {
				continue;
			}
			putValue(values, field.getName(), value);
		}
		return getDatabase().insert(tableName, null, values);
	}

	/**
	 * 把values中的列写到满足whereClause的行
	 * @return 更新的行数
	 */
	public int update(Map<String, Object> values, String whereClause) throws Exception {
		ContentValues contentValues = new ContentValues();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			putValue(contentValues, entry.getKey(), entry.getValue());
		}
		return getDatabase().update(tableName, contentValues, whereClause, null);
	}

	/**
	 * @return 删除的行数
	 */
	public int delete(String whereClause) throws Exception {
		return getDatabase().delete(tableName, whereClause, null);
	}

	private static void putValue(ContentValues values, String key, Object value) {
		if (value == null) {
			values.putNull(key);
		} else if (value instanceof Boolean) {
			values.put(key, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			values.put(key, ((Number) value).intValue());
		} else if (value instanceof Long) {
			values.put(key, (Long) value);
		} else if (value instanceof Float || value instanceof Double) {
			values.put(key, ((Number) value).doubleValue());
		} else if (value instanceof java.util.Date) {
			values.put(key, ((java.util.Date) value).getTime());
		} else {
			values.put(key, value.toString());
		}
	}

	private static void readColumn(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (cursor.isNull(index)) {
			if (!type.isPrimitive()) {
				field.set(entity, null);
			}
		} else if (type == int.class || type == Integer.class) {
			field.set(entity, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(entity, cursor.getLong(index));
		} else if (type == short.class || type == Short.class) {
			field.set(entity, cursor.getShort(index));
		} else if (type == byte.class || type == Byte.class) {
			field.set(entity, (byte) cursor.getInt(index));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(entity, cursor.getInt(index) != 0);
		} else if (type == float.class || type == Float.class) {
			field.set(entity, cursor.getFloat(index));
		} else if (type == double.class || type == Double.class) {
			field.set(entity, cursor.getDouble(index));
		} else if (type == java.util.Date.class) {
			field.set(entity, new java.util.Date(cursor.getLong(index)));
		} else if (type == String.class) {
			field.set(entity, cursor.getString(index));
		}
	}

	private static String columnType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
				|| type == java.util.Date.class) {
			return "INTEGER";
		}
		return null;
	}

	/** 实体类及其父类中可存为列的字段 */
	static List<Field> getColumnFields(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = cls; c != null && c != AbstractBaseModel.class && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| columnType(field.getType()) == null) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/** 主键列：实体有serialNum字段时为serialNum，否则为id */
	static String keyColumn(Class<?> cls) {
		for (Field field : getColumnFields(cls)) {
			if (SERIAL_NUM_COLUMN.equals(field.getName())) {
				return SERIAL_NUM_COLUMN;
			}
		}
		return ID_COLUMN;
	}

	static String createTableSql(Class<?> cls) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(cls.getSimpleName()).append(" (");
		boolean first = true;
		String key = keyColumn(cls);
		for (Field field : getColumnFields(cls)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append(field.getName()).append(' ');
			if (key.equals(field.getName()) && "INTEGER".equals(columnType(field.getType()))) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sql.append(columnType(field.getType()));
			}
		}
		return sql.append(')').toString();
	}

	private static class DBHelper extends SQLiteOpenHelper {

		private final DBConfig config;

		DBHelper(Context context, DBConfig config) {
			super(context, config.getDbName(), null, config.getDbVersion());
			this.config = config;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTables(db);
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
			if (!db.isReadOnly()) {
				createTables(db);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			for (Class<? extends AbstractBaseModel> cls : config.getBeanList()) {
				db.execSQL("DROP TABLE IF EXISTS " + cls.getSimpleName());
			}
			createTables(db);
		}

		private void createTables(SQLiteDatabase db) {
			for (Class<? extends AbstractBaseModel> cls : config.getBeanList()) {
				db.execSQL(createTableSql(cls));
			}
		}
	}
}
