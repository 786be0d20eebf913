/*
 * Stores and queries installed-application records (ApplicationInfo) in a table named after the
 * entity class, using the add, update, delete, query and raw-SQL helpers inherited from
 * AbstractDataBaseDao. Most string values placed into WHERE clauses go through toSqlLiteral, which
 * quotes and escapes them, while integer serialNum conditions are concatenated directly. Rows are
 * hidden through an isDel flag: addApplicationList revives a matching row by setting isDel to 0
 * instead of inserting it again, selectApplicationByFieldValue adds isDel = 0 to its filter, and
 * deleteApplicationInfoByFieldValueAndIsDel removes only rows already flagged. Nearly every method
 * catches exceptions, logs them and returns 0, null or an empty list instead of throwing.
 */
package com.melsarel.child.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用程序表DAO
 */
public class SoftwareManageDao extends AbstractDataBaseDao<ApplicationInfo> {

    /** 日志标签 */
    private static final String TAG = "SoftwareManageDao";

    /** 应用程序表 表名*/
    private static final String tableName = ApplicationInfo.class.getSimpleName();

    private static final String icon = "icon";
    /** 应用程序-标题 字段名*/
    public static final String letterField = "title";
    /** 应用程序-包名 字段名*/
    public static final String iconPackageField = "iconPackage";
    /** 应用程序-分类 字段名*/
    public static final String classNameField = "className";
    /** 应用程序-意图*/
    public static final String IntentField = "intent";
    /** 应用程序-审核状态*/
    public static final String reviewStatusField = "reviewStatus";
    /** 应用程序-serviceId*/
    public static final String serviceIdField = "serviceId";
    /** 应用程序-datetime*/
    public static final String datetimeField = "datetime";
    /** 应用程序-hitCount*/
    public static final String hitCountField = "hitCount";
    /** 升序 */
    public static final String asc = "asc";
    /** 降序 */
    public static final String desc = "desc";

    /**
     * 构造函数
     * @param context 上下文参数
     */
    public SoftwareManageDao(Context context) {
        // The table name passed up is the entity's simple class name, so renaming ApplicationInfo
        // changes which table every statement in this class targets.
        super(tableName, context);
    }

    /**
     * 将值转换为SQL字符串字面量（含引号）
     */
    private static String toSqlLiteral(Object value) {
        // sqlEscapeString doubles single quotes and wraps the text in quotes, so "O'Neil" becomes
        // 'O''Neil'; String.valueOf turns a null value into the text "null", which is then matched
        // as the string 'null', not as SQL NULL.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 批量添加应用程序
     * @param list 待添加集合
     * @return >=0表示成功，-1表示失败
     */
    public int addApplicationList(List<ApplicationInfo> list){
        // Stays 0 on success, even when every entry turned out to be a duplicate; it becomes -1
        // only if an exception leaves the loop, and entries handled before that point remain
        // written.
        int result = 0;
        try {
            ApplicationInfo info;
            for (int i = 0; i < list.size(); i++) {
                info = list.get(i);
                // A duplicate must match both package and title, so the same package under a
                // different title is inserted as a new row.
                String whereSql = "(" + iconPackageField + "=" + toSqlLiteral(info.iconPackage) + " and " + letterField + "= " + toSqlLiteral(info.title) + ")";
                // This lookup applies no isDel filter, so rows hidden earlier are found here and
                // revived below instead of being inserted twice.
                List<ApplicationInfo> tmpList = selectApplicationByFieldValue2(whereSql);
                if(tmpList != null && tmpList.size() > 0){  //已存在同名应用，则设置成显示状态
                    ApplicationInfo existInfo = tmpList.get(0);
                    // Only the in-memory copy changes here; the stored row is changed by the map
                    // update two lines down.
                    existInfo.isDel = 0;
                    Map<String, Object> applicationMap = new HashMap<String, Object>();
                    applicationMap.put("isDel", 0);
                    // The update is keyed on the existing row's serviceId, so every row sharing
                    // that serviceId is made visible, not only the first match.
                    updateApplicationFieldValueByIconPackage(serviceIdField, existInfo.serviceId, applicationMap);
                    // 输出抽屉列表应用信息
                    FileUtil.FileLogUtil.writeLogtoSdcard("software", "重复插入应用， 应用名称 ： " + info.title + ", 应用本地 serialNum：" + info.serialNum);
                    // Skips the insert; the log line above reports the incoming entry's serialNum,
                    // not the stored row's.
                    continue;
                }
                // The value returned by add is cast to int and used as the new serialNum;
                // serviceId is set to the same number as text, on the caller's object after the
                // insert.
                int serialNum = (int) add(info);
                info.serialNum = serialNum;
                info.serviceId = String.valueOf(serialNum);

                // 输出抽屉列表应用信息
                Log.i(TAG, "插入抽屉软件 ， 应用名称 ： " + info.title + ", 应用本地 serialNum：" + info.serialNum);
                FileUtil.FileLogUtil.writeLogtoSdcard("software", "插入抽屉软件 ， 应用名称 ： " + info.title + ", 应用本地 serialNum：" + info.serialNum);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            result = -1;
        }
        return result;
    }


    /**
     * 更新应用列表已删除标志
     */

    public int updateApplicationDelState(ApplicationInfo application) {
        int result = 0;
        try {
            // Matches on the intent column, so every row with the same intent receives the new
            // isDel value; returns the updated row count, or 0 on error.
            String whereSql = IntentField + " = " + toSqlLiteral(application.intent);
            Map<String, Object> contentValues = new HashMap<String, Object>();
            contentValues.put("isDel", application.isDel);
            result = update(contentValues, whereSql);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return result;
    }
    
    /**
     * Each id is quoted as a string literal, so ids "3" and "7" build " id in('3','7',", and the
     * trim below turns it into " id in('3','7' )".
     */
    public int deleteApplicationListByIds(String... ids){
        int result = 0;
        try {
            String whereSql = " id in(";
            for (int i = 0; i < ids.length; i++) {
                whereSql = whereSql + toSqlLiteral(ids[i]) + ",";
            }
            // 去掉末尾多余的逗号
            whereSql =  whereSql.substring(0, whereSql.length() - 1) + " )";
            // One delete for the whole list; the count is 0 if building or running the statement
            // throws.
            result += delete(whereSql);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return result;
    }
    
    /**
     * 根据条件删除应用程序信息，并且已经被删除的，就是isDel=1
     * @param field 删除字段
     * @param value 删除值
     * @return 删除个数
     */
    public int deleteApplicationInfoByFieldValueAndIsDel(String field, String value) {
        int result = 0;
        try {
            // field is concatenated as-is and must be a column name; only value is escaped.
            // Example: field "iconPackage", value "a.b" gives " iconPackage ='a.b' and isDel = 1",
            // leaving visible rows untouched.
            String deleteSql = " " + field + " =" + toSqlLiteral(value) + " and isDel = 1";
            result = delete(deleteSql);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return result;
    }

    /**
     * 根据条件删除应用程序信息
     * @param field 删除字段
     * @param value 删除值
     * @return 删除个数
     */
    public int deleteApplicationInfoByFieldValue(String field, String value) {
        int result = 0;
        try {
            // Same condition without the isDel term, so visible and hidden rows alike are removed.
            String deleteSql = " " + field + " =" + toSqlLiteral(value);
            result = delete(deleteSql);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return result;
    }

    /**
     * 根据 serialNum修改软件记录的serviceId、reviewStatus、bindId值
     * @param aryMsg
     * @param bindId 绑定Id
     * @return 修改个数
     */
    public int updateApplicationApprovedBySerialNum(List<ApplicationInfo> aryMsg, int bindId){
        // Sums the rows updated across the list; a failing entry is logged and skipped while the
        // rest continue, and a null list returns 0.
        int result = 0;
        if(aryMsg != null){
            for(int i = 0; i < aryMsg.size(); i ++){
                try {
                    ApplicationInfo msg = aryMsg.get(i);
                    Map<String, Object> contentValues = new HashMap<String, Object>();
                    contentValues.put(serviceIdField, msg.serviceId);
                    contentValues.put(reviewStatusField, msg.reviewStatus);
                    contentValues.put("bindId", bindId);
                    // serialNum is wrapped in quotes here, e.g. 5 gives "serialNum = '5'";
                    // serviceId and reviewStatus come from each entry while bindId is the same for
                    // all.
                    result += update(contentValues, "serialNum = '" + msg.serialNum + "'");
                } catch (Exception e) {
                    Log.e(TAG, e.toString(), e);
                }
            }
        }
        return result;
    }

    /**
     * 根据 serviceId修改软件记录的reviewStatus值
     * @param aryMsg
     * @return
     */
    public int updateApplicationApprovedByServiceId(List<ApplicationInfo> aryMsg){
        // Returns the sum of updateApplicationApproved counts, one call per entry; entries that
        // fail contribute 0 because that method catches its own errors.
        int result = 0;
        if(aryMsg != null){
            for(int i = 0; i < aryMsg.size(); i ++){
                ApplicationInfo msg = aryMsg.get(i);
                result += updateApplicationApproved(msg);
            }
        }
        return result;
    }


    /**
     * 根据条件修改特定字段
     * @param field 修改的字段
     * @param value 修改的值
     * @param serialNum 应用程序 serialNum
     * @return 修改个数
     */
    public int updateApplicationFieldValue(String field, String value, int serialNum) {
        int result = 0;
        try {
            Map<String, Object> contentValues = new HashMap<String, Object>();
            // The new value is always stored as a string; field is used unescaped as the column
            // name.
            contentValues.put(field, value);
            // serialNum is an int, so it is appended without quotes.
            String whereSql = " serialNum = " + serialNum;
            result = update(contentValues, whereSql);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return result;
    }

    /**
     * 根据条件修改特定字段
     * @param field 条件字段
     * @param value 条件值
     * @param contentValues 修改的map
     * @return 修改个数
     */
    public int updateApplicationFieldValueByIconPackage(String field, String value, Map<String, Object> contentValues) {
        int result = 0;
        try {
            // The condition column is whatever field is passed; addApplicationList passes
            // serviceIdField. contentValues supplies the columns to change.
            String whereSql = " " + field + " = " + toSqlLiteral(value);
            result = update(contentValues, whereSql);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return result;
    }

    public List<ApplicationInfo> selectApplicationByFieldValue2(String whereSql) {
        List<ApplicationInfo> result = null;
        try {
            // whereSql is used as given, so callers must quote their own values; no isDel filter
            // is applied. On an exception an empty list is returned.
            result = query(null, whereSql, null, null, null, null, null);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            result = new ArrayList<ApplicationInfo>();
        }
        return result;
    }
    
    public List<ApplicationInfo> selectApplicationByFieldValue(String whereSql) {
        List<ApplicationInfo> result = null;
        try {
            // The isDel term is joined with AND, which binds tighter than OR in SQL, so a caller
            // condition like "a=1 or b=2" should be parenthesised; "title='x'" becomes "title='x'
            // AND  isDel = 0", and an empty condition becomes " isDel = 0".
            String isDelStr = " isDel = 0";
            if(!StringUtil.isEmpty(whereSql)){
                whereSql += " AND " + isDelStr;
            }else{
                whereSql = isDelStr;
            }
            result = query(null, whereSql, null, null, null, null, null);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            result = new ArrayList<ApplicationInfo>();
        }
        return result;
    }

    /**
     * 获取包名的信息
     * @param context 上下文环境
     * @param packagename 包名
     * @return
     */
    public List<ApplicationInfo> queryApplicationByPackagename(Context context, String packagename){
        List<ApplicationInfo> infos = null;
        // Matches every row for the package, hidden ones included; errors come back as an empty
        // list from queryApplicationList.
        String selection = iconPackageField + "=" + toSqlLiteral(packagename);
        infos = queryApplicationList(selection, null, null, null, null);
        return infos;
    }
    
    public int updateApplicationApproved(ApplicationInfo msg) {
        int result = 0;
        try {
            Map<String, Object> contentValues = new HashMap<String, Object>();
            contentValues.put(reviewStatusField, msg.reviewStatus);
            // Sets reviewStatus on every row whose serviceId equals the entry's serviceId; returns
            // 0 on error.
            result = update(contentValues, serviceIdField + " = " + toSqlLiteral(msg.serviceId));
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return result;
    }

    public List<ApplicationInfo> queryApplicationList(String selection, String[] selectionArgs, String groupBy, String orderBy, String limit) {
        List<ApplicationInfo> infos;
        try {
            // The null after groupBy is the having argument; selectionArgs lets callers bind
            // values instead of concatenating them.
            infos = query(null, selection, selectionArgs, groupBy, null, orderBy, limit);
        } catch (Exception e) {
            infos = new ArrayList<ApplicationInfo>();
            Log.e(TAG, e.toString(), e);
        }

        return infos;
    }
    
    public ApplicationInfo getApplicationInfoByServiceId(String serviceId) {
        ApplicationInfo applicationInfo = null;
        try {
            // The ? placeholder binds serviceId instead of concatenating it; the first matching
            // row is returned, or null when none match or the query throws.
            List<ApplicationInfo> softwares = query(null, "serviceId=?", new String[] { serviceId },
                        null, null, null, null);
            if(!softwares.isEmpty()) {
                applicationInfo = softwares.get(0);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return applicationInfo;
    }
    
    /**
     * 根据条件修改特定字段
     * @param serialNum 序列号
     * @param contentValues 修改的map
     */
    public int updateApplicationBySerialNum(int serialNum, Map<String, Object> contentValues) {
        int result = 0;
        try {
            // Integer key appended without quotes; the update count is returned, 0 on error.
            String whereSql = " serialNum = " + serialNum;
            result = update(contentValues, whereSql);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return result;
    }
    
    /**
     * 删除所有的应用程序
     * 
     * @return 受影响的行数
     */
    public int deleteAllApplications() {
        // Stays -1 only if deleteAll throws; the list carries a single null condition.
        int result = -1;
        ArrayList<String> whereList = new ArrayList<String>();
        whereList.add(null);
        try {
            result = deleteAll(whereList);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return result;
    }
    
    
    
    /**
     * 根据条件修改特定字段
     * @param intent 意图
     * @param contentValues 修改的map
     */
    public int updateApplicationByIntent(String intent, Map<String, Object> contentValues) {
        int result = 0;
        try {
            // Every row with this intent receives the changes in contentValues.
            String whereSql = " intent = " + toSqlLiteral(intent);
            result = update(contentValues, whereSql);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return result;
    }

    /**
     * 查询审核状态不为1的软件
     * @return List<ApplicationInfo> 软件的包名和标题
     */
    public List<ApplicationInfo> queryDisablePackageNames() {
        List<ApplicationInfo> result = null;
        try {
            // Only iconPackage and title are requested; rows whose reviewStatus is NULL are also
            // left out, since a comparison with NULL is never true in SQL.
            result = query(new String[] {"iconPackage",  "title" }, "reviewStatus != 1", null, null, null, null, null);
        }  catch (Exception e) {
            e.printStackTrace();
            result = new ArrayList<ApplicationInfo>();
        }
        return result;
    }
    
    /**
     * 获取所有软件
     * @return List<ApplicationInfo> 所有软件
     */
    public List<ApplicationInfo> getAllApplications() {
        List<ApplicationInfo> result  = null;
        try {
            // Requests only iconPackage and title for every row, hidden rows included; an
            // exception yields an empty list.
            result = query(new String[] {"iconPackage",  "title" }, null, null, null, null, null, null);
        }  catch (Exception e) {
            e.printStackTrace();
            result = new ArrayList<ApplicationInfo>();
        }
        return result;
    }
    
    /**
     * 修改表结构
     */
    public int alterTableField() {
        int result = 0;
        try {
            // The returned value reflects only the second statement; if the first throws, the
            // second never runs and 0 is returned.
            result = sqlCmd("alter table LocationEntity add RADIUS FLOAT");
            result = sqlCmd("alter table ParentSetEntity add UPDATETIME TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 根据包名获取该应用的图标
     * 
     * @param packageName 包名
     * @return 该应用的图标
     */
    public Bitmap getAppIconByPackageName(String packageName) {
       Bitmap bitmap = null;
       try {
           // The package name is escaped and the query reads only the icon column; null is
           // returned if rawQueryBitmap throws.
           String querySql = "select icon from " + tableName + " where iconPackage=" + toSqlLiteral(packageName);
           bitmap = rawQueryBitmap(querySql, null);
       } catch (Exception e) {
           e.printStackTrace();
       }
       return bitmap;
     }
}
