/*
 * Fetches the stored fence settings from the server through the inherited
 * downloadServiceDataByFunction and converts the response with LocationAmapFenceJsonParse. Two
 * private helpers build RetObj values in state 0 whose payload is JSON text made from fixed maps.
 */
package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.child.json.parse.LocationAmapFenceJsonParse;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.HashMap;
import java.util.Map;

/**
 * 轨迹围栏 LocationAmapFenceFactory 主控台和子模块 的数据同步
 */
public class LocationAmapFenceFactory extends LibAbstractServiceDataSynch {

	/**
	 * 轨迹围栏 获取上次的轨迹围栏信息
	 * 
	 * @param context 上下文参数
	 * @return 返回 轨迹围栏 界面信息
	 */
	public Map<String, Object> getLocationFance(Context context) {
		Map<String, Object> result = null;
		try {
			Map<String, Object> parameter = LibCommonUtil.getHttpMapParameter(context);
			String url = "/device/setting/rail/get";
			RetObj ret = (RetObj) super.downloadServiceDataByFunction(context, url, parameter, 1);

			// State 0 is parsed into fence fields; any other state is mapped through the parser's
			// exceptionMessage.
			if (ret.getState() == 0) {
				result = new LocationAmapFenceJsonParse().locationFence(ret);
			} else {
				result = new LocationAmapFenceJsonParse().exceptionMessage(ret);
			}
		} catch (Exception e) {
			// Any exception, including a null RetObj, gives null, so callers must check for null.
			result = null;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The map carries ret, msg, rail_switch, radius, latitude, longitude, start and end times,
	 * type and address, serialised to JSON text by JsonUtils.
	 */
	private RetObj getLocationFenceConfigTest(){
		RetObj ro = new RetObj();
		ro.setState(0);
		Map<String, Object> map = new HashMap<>();
		map.put("ret", 0);
		map.put("msg", "成功");
		map.put("rail_switch", 0);
		map.put("radius", 6000);
		map.put("latitude", 39.90403);
		map.put("longitude",118.407525);
		map.put("start_time", "10:20");
		map.put("end_time", "11:40");
		map.put("type", 3);
		map.put("address", "乡下地方");
		ro.setObj(JsonUtils.parseObj2Json(map));
		return ro;
	}

	/**
	 * Carries only ret 0 and msg, serialised the same way.
	 */
	private RetObj getSuccess() {
		RetObj ro = new RetObj();
		ro.setState(0);
		Map<String, Object> map = new HashMap<>();
		map.put("ret", 0);
		map.put("msg", "成功");
		ro.setObj(JsonUtils.parseObj2Json(map));
		return ro;
	}
}
