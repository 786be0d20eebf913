/*
 * Parses software management responses from a RetObj into maps keyed "ret" and "msg", plus a
 * payload under LIST, AUDIT_FLAG or COUNT when ret is 0. Every method reads ret and msg first and
 * catches Exception, so a later failure still returns whatever was put before it; callers must
 * check which keys are present. Only allAppAuditStateJsonParse returns null, for a null or empty
 * body. The last two methods hand list decoding to JsonUtils with a Gson TypeToken.
 */
package com.melsarel.child.json.parse;

import com.google.gson.reflect.TypeToken;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.entity.MarketBlackEntity;
import com.melsarel.child.entity.ScreenLockAppEntity;
import com.melsarel.library.entity.ApplicationEntity;
import com.melsarel.library.entity.ApplicationInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoftwareManagerJsonParse extends RetStatus {

    private final static String TAG = "SoftwareManagerJsonParse";

    public final static String SERVICE_ID = "id";

    public final static String COUNT = "record_count";

    public final static String LIST = "list";

    public final static String AUDIT_FLAG = "audit_flag";

    private final static String TITLE = "title";

    private final static String ICON_URL = "icon_url";

    private final static String ICON_PACKAGE = "proc_name";

    private final static String ACCESS_FLAG = "access_flag";

    private final static String SERI_NO = "seri_no";

    /**
     * Only parseSoftwareApp reads the item id from service_id; the other parsers read it from id.
     */
    private final static String SERVICE_ID2 = "service_id";

    public Map<String, Object> parseSoftwareApp(RetObj retObj) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // If getObj() is null, this line throws and the method returns an empty map.
            Log.v(TAG, retObj.getObj().toString());
            JSONObject jsonObject = new JSONObject(retObj.getObj().toString());
            int ret = jsonObject.getInt("ret");
            map.put("ret", ret);
            map.put("msg", jsonObject.getString("msg"));
            // Any non-zero ret leaves the map with only ret and msg.
            if (ret == 0) {
                List<ApplicationInfo> list = new ArrayList<ApplicationInfo>();
                JSONArray jsonArray = jsonObject.getJSONArray(LIST);
                // Each item needs service_id, access_flag and seri_no. One missing field stops the
                // loop, and because LIST is put only after the loop, the map then has no list at
                // all.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                    ApplicationInfo softInfo = new ApplicationInfo();
                    softInfo.serviceId = jsonItem.getString(SERVICE_ID2);
                    softInfo.reviewStatus = jsonItem.getInt(ACCESS_FLAG);
                    softInfo.serialNum = jsonItem.getInt(SERI_NO);
                    list.add(softInfo);
                }
                map.put(LIST, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;

    }

    public Map<String, Object> softwareAppAuditFlagJsonParse(RetObj retObj) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = new JSONObject(retObj.getObj().toString());
            Log.i(TAG, retObj.getObj().toString());
            int ret = jsonObject.getInt("ret");
            map.put("ret", ret);
            map.put("msg", jsonObject.getString("msg"));
            if (ret == 0) {
                List<ApplicationEntity> appList = new ArrayList<ApplicationEntity>();
                // The list goes into the map before it is filled, so an item that fails part way
                // leaves the items parsed so far. If record_count is missing, LIST is present but
                // empty and COUNT is absent.
                map.put(SoftwareManagerJsonParse.LIST, appList);
                map.put(SoftwareManagerJsonParse.COUNT, jsonObject.getInt(SoftwareManagerJsonParse.COUNT));
                JSONArray jsonArray = jsonObject.getJSONArray(SoftwareManagerJsonParse.LIST);
                for (int i = 0; i < jsonArray.length(); i++) {
                    ApplicationEntity entitys = new ApplicationEntity(new ApplicationInfo());
                    JSONObject jsonInfo = jsonArray.getJSONObject(i);
                    ApplicationInfo applicationInfo = entitys.getApplicationInfo();
                    applicationInfo.serviceId = jsonInfo.getString(SoftwareManagerJsonParse.SERVICE_ID);
                    applicationInfo.title = jsonInfo.getString(SoftwareManagerJsonParse.TITLE);
                    applicationInfo.reviewStatus = jsonInfo.getInt(SoftwareManagerJsonParse.AUDIT_FLAG);
                    applicationInfo.imageUrl = jsonInfo.getString(ICON_URL);
                    applicationInfo.iconPackage = jsonInfo.getString(ICON_PACKAGE);
                    // An audit_flag of 1 marks the entry as checked; any other value, for example
                    // 0 or 2, leaves it unchecked.
                    entitys.setChecked(applicationInfo.reviewStatus == 1);
                    appList.add(entitys);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Parses the audit state of all applications.
     *
     * @param retObj
     * @return
     */
    public Map<String, Object> allAppAuditStateJsonParse(RetObj retObj) {
        // This call sits outside the try, so a null RetObj throws NullPointerException to the
        // caller instead of being caught.
        if (retObj.getObj() == null) {
            return null;
        }
        String content = retObj.getObj().toString();
        if (StringUtil.isEmpty(content)) {
            return null;
        }

        Map<String, Object> resultMap = new HashMap<String, Object>();
        try {

            JSONObject jObject = new JSONObject(content);
            int ret = jObject.getInt("ret");
            resultMap.put("ret", ret);
            resultMap.put("msg", jObject.getString("msg"));

            if (ret == 0) {
                JSONArray jArray = jObject.getJSONArray(LIST);
                // An empty array puts no LIST key, so by LIST alone callers cannot tell an empty
                // result from a failure after msg.
                if (jArray != null && jArray.length() > 0) {
                    ArrayList<ApplicationInfo> list = new ArrayList<ApplicationInfo>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject onJobject = jArray.getJSONObject(i);
                        ApplicationInfo app = new ApplicationInfo();
                        app.serviceId = onJobject.getString(SoftwareManagerJsonParse.SERVICE_ID);
                        app.reviewStatus = onJobject.getInt(SoftwareManagerJsonParse.AUDIT_FLAG);
                        list.add(app);
                    }
                    resultMap.put(SoftwareManagerJsonParse.LIST, list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultMap;
    }

    public Map<String, Object> appVerifyJsonParse(RetObj retObj) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = new JSONObject(retObj.getObj().toString());
            int ret = jsonObject.getInt("ret");
            map.put("ret", ret);
            map.put("msg", jsonObject.getString("msg"));
            if (ret == 0) {
                // The body carries either an array of integer states or a single audit_flag. When
                // both exist, LIST is used; when neither exists, only ret and msg come back.
                if (jsonObject.has(LIST)) {
                    JSONArray array = jsonObject.getJSONArray(LIST);
                    List<Integer> appStates = new ArrayList<Integer>();
                    for (int i = 0; i < array.length(); i++) {
                        appStates.add(array.getInt(i));
                    }
                    map.put(LIST, appStates);
                } else if (jsonObject.has(AUDIT_FLAG)) {
                    map.put(AUDIT_FLAG, jsonObject.getInt(AUDIT_FLAG));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public Map<String, Object> parseMarketBlack(RetObj retObj) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = new JSONObject(retObj.getObj().toString());
            int ret = jsonObject.getInt("ret");
            map.put("ret", ret);
            map.put("msg", jsonObject.getString("msg"));
            if (ret == 0) {
                String object = jsonObject.getString(LIST);
                // The anonymous TypeToken keeps the generic element type at run time, and the cast
                // below is unchecked and relies on that type.
                Type type = new TypeToken<ArrayList<MarketBlackEntity>>() {
                }.getType();
                ArrayList<MarketBlackEntity> list = (ArrayList<MarketBlackEntity>) JsonUtils.parseJson2Object(object, type);
                map.put(LIST, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
    public Map<String ,Object> parseScreenLockWhite(RetObj retObj){
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = new JSONObject(retObj.getObj().toString());
            int ret = jsonObject.getInt("ret");
            map.put("ret", ret);
            map.put("msg", jsonObject.getString("msg"));
            if (ret == 0) {
                // Same steps as parseMarketBlack, with ScreenLockAppEntity as the element type.
                String object = jsonObject.getString(LIST);
                Type type = new TypeToken<ArrayList<ScreenLockAppEntity>>() {
                }.getType();
                ArrayList<ScreenLockAppEntity> list = (ArrayList<ScreenLockAppEntity>) JsonUtils.parseJson2Object(object, type);
                map.put(LIST, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
        
    }
}
