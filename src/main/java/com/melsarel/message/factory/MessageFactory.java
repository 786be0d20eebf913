/*
 * Calls the server for the messaging feature and turns each RetObj reply into a Map. Each method
 * sends its request through the inherited download or upload call. State 0 means success: the body
 * is parsed by MessageJsonParse or RetStatus.simpleMessage. Any other state goes to
 * RetStatus.exceptionMessage. commitAttach uploads files one at a time and gathers the returned
 * ids under ATTACH_IDS.
 */
package com.melsarel.message.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;
import com.melsarel.message.json.parse.MessageJsonParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFactory extends LibAbstractServiceDataSynch {

	/**
	 * In the commitAttach result this key holds an ArrayList of Integer ids, one for each file the
	 * server accepted with ret 0, in upload order.
	 */
	public static final String ATTACH_IDS   = "ids";   //附件ID集合的列表的key
	/**
	 * 获取学校的通讯录列表
	 * @param context
	 */
	public  Map<String, Object> getStuInfo(Context context){
		// Unlike the other request methods, this one builds its parameters from the context
		// instead of taking them from the caller.
		Map<String, Object> paramMap = LibCommonUtil.getHttpMapParameter(context);
		RetObj retObj = (RetObj)super.downloadServiceDataByFunction(context, "/school/student/get", paramMap, 1);
		if(retObj.getState()==0){
			MessageJsonParse messageJsonParse = new MessageJsonParse();
			return messageJsonParse.stuInfoJsonParse(retObj);
        }else{
        	RetStatus retStatus=new RetStatus();
            return retStatus.exceptionMessage(retObj);
        }
	}
	
	
	/**
	 * 获取通信记录列表
	 * @param context
	 */
	public Map<String,Object> getMessageInfo(Context context,Map<String,Object> paramMap){
		// The caller's map is sent as given; unlike getStuInfo, no default parameters are added
		// here.
		RetObj retObj = (RetObj)super.downloadServiceDataByFunction(context, "/school/message/get", paramMap, 1);
        if(retObj.getState()==0){
        	MessageJsonParse messageJsonParse=new MessageJsonParse();
            return messageJsonParse.getMessageInfo(retObj);
        }else{
        	RetStatus retStatus=new RetStatus();
            return retStatus.exceptionMessage(retObj);
        }
	}
	
	/**
	 * 改变通信状态
	 */
	public Map<String,Object> changeMessageMark(Context context,Map<String,Object> paramMap){
		RetObj retObj = (RetObj)super.downloadServiceDataByFunction(context, "/school/message/read", paramMap, 1);
        if(retObj.getState()==0){
            // Success replies carry no payload to parse, so simpleMessage alone builds the result;
            // the same holds for the delete and send methods below.
            return new RetStatus().simpleMessage(retObj);
        }else{
        	RetStatus retStatus=new RetStatus();
            return retStatus.exceptionMessage(retObj);
        }
	}
	
	/**
	 * 删除通信记录
	 */
	public Map<String,Object> deleteMessage(Context context,Map<String,Object> paramMap){
		RetObj retObj = (RetObj)super.downloadServiceDataByFunction(context, "/school/message/del", paramMap, 1);
        if(retObj.getState()==0){
            return new RetStatus().simpleMessage(retObj);
        }else{
        	RetStatus retStatus=new RetStatus();
            return retStatus.exceptionMessage(retObj);
        }
	}
	
	/**
	 * 发送短信
	 */
    public Map<String,Object> sendMessage(Context context,Map<String,Object> paramMap){
        RetObj retObj = (RetObj)super.downloadServiceDataByFunction(context, "/school/message/add", paramMap, 1);
        if(retObj.getState()==0){
            return new RetStatus().simpleMessage(retObj);
        }else{
        	RetStatus retStatus=new RetStatus();
            return retStatus.exceptionMessage(retObj);
        }
    }
    
    /**
	 * 逐个上传附件文件
	 * @param ctx 上下文
	 * @param attachIdList 待上传文件的路径列表
	 * @return Map<String,Object>
	 */
    @SuppressWarnings("unchecked")
	public Map<String, Object> commitAttach(Context ctx, List<String> attachIdList) {
        // The try covers the whole loop, so an exception on any file drops the ids already
        // gathered and returns the exceptionMessage map.
        try{	
        	Map<String, Object> result = new HashMap<String, Object>();
        	
        	int binId = LibConstantSharedPreference.getBindId(ctx);
        	
        	//存储文件ID集合
        	ArrayList<Integer> ids = new ArrayList<Integer>();
        	// ids is put into the map before the loop, so later additions show in the result. A
        	// null or empty list returns a map holding only an empty ids list, with no "ret".
        	result.put(ATTACH_IDS, ids);
        	
            if (null == attachIdList || attachIdList.isEmpty()) {
            	return result;
            }
        	
        	for (String attachId : attachIdList) {
        		
        		// 只要返回值不为零，就不再发请求
        		if (result.containsKey("ret") && !result.get("ret").equals(0)) {
        			continue;
        		}
        		
                RetObj retObj  = (RetObj)super.uploadFileByFunction(ctx, //获得上传接口的完整地址
                		LibSystemInfo.getAttachServiceAddress(ctx)+"/upload", //上传的文件在sd卡的路径
                		attachId,"/school/attachment/transfer",binId);
                if (retObj.getState() == 0) {
                	MessageJsonParse httpSearchJsonParse = new MessageJsonParse();
                	Map<String, Object> retMap = httpSearchJsonParse.commitAttachJsonParse(retObj);
                	
                	//记录状态及消息
                	int ret = (Integer)retMap.get("ret");
                	// ret and msg are overwritten for each file sent, so the result holds the last
                	// sent file's values.
                	result.put("ret", ret);
                	result.put("msg", retMap.get("msg"));
                	
                	if (ret == 0) {
                		//记录ID
                		ids.add((Integer)retMap.get("id"));
                	}
                	
                } else {
                    // A transport failure returns at once, and the ids gathered so far are not
                    // returned.
                    return new RetStatus().exceptionMessage(retObj);
                }
        	}
        	
        	return result;
            
        } catch (Exception e) {
        	return exceptionMessage(e);
        }
    }
	
	/**
	 * Same "ret"/"msg" shape as the other results, with ret fixed at 1 and the exception text in
	 * msg.
	 */
	public Map<String, Object> exceptionMessage(Exception e) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ret", 1);
		map.put("msg", "自定义异常信息:" + e.toString());
		return map;
	}
	
}
