/*
 * Stores download records as DownloadEntity rows in download.db through the DataBaseDao base
 * class. It answers the queries the download code needs: lookup by url, display name or package
 * name, plus lists filtered on status and taskType with the highest id first. Read methods catch
 * exceptions and return null, false or an empty list; write methods return -1 or 0 instead.
 * saveDownloadEntity inserts a row only when none has the same url; otherwise it fills the
 * caller's entity from the stored row.
 */
package com.melsarel.base.dao;

import android.content.Context;

import com.melsarel.base.utils.database.AbstractBaseModel;
import com.melsarel.base.utils.database.DBConfig;
import com.melsarel.base.utils.database.DataBaseDao;
import com.melsarel.base.utils.download.DownloadEntity;
import com.umeng.common.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadDao  extends DataBaseDao<DownloadEntity, Integer>{

	
	static ArrayList<Class<? extends AbstractBaseModel>> mBeanList = new ArrayList<Class<? extends AbstractBaseModel>>();
	
	private static final String DB_NAME 			= "download.db"; 
	private static final int 	DB_VERSION 			= 1;
	
	/**
	 * Static initialisers run in textual order, so DownloadEntity is added to mBeanList after this
	 * DBConfig has been built with that same list.
	 */
	static DBConfig config = new DBConfig(DB_NAME,DB_VERSION,mBeanList);

	private static final String tableName 			= DownloadEntity.class.getSimpleName();
	private static final String TAG 				= DownloadDao.class.getSimpleName();
	
	static{
		mBeanList.add(DownloadEntity.class);
	}

	public DownloadDao(Context context ) {
		super(tableName, context, config);
	}
	
	/**
	 * 通过downloadUrl查询下载实体
	 * @param downloadUrl 查询的url
	 * @return 数据库查询出来的实体
	 */
	public DownloadEntity getDownloadEntityByUrl( String downloadUrl ) {
		// Only the first row is returned if several share the url; null means either no match or a
		// query error.
		try{
			List<DownloadEntity> downloadEntities = query(null, "url = ?", new String[]{downloadUrl}, null, null, null, null);
			if( downloadEntities != null && !downloadEntities.isEmpty() ){
					return downloadEntities.get(0);
			}
		}
		catch( Exception e ){
			Log.e(TAG, "getDownloadEntityByUrl exception "+e.toString(), e);
		}
		return null;
	}
	
	/**
	 * 通过displayName查询下载实体
	 * @param displayName 查询的显示名称
	 * @return 数据库查询出来的实体
	 */
	public DownloadEntity getDownloadEntityByDisplayName( String displayName ) {
		try{
			List<DownloadEntity> downloadEntities = query(null, "displayName = ?", new String[]{displayName}, null, null, null, null);
			if( downloadEntities != null && !downloadEntities.isEmpty() ){
					return downloadEntities.get(0);
			}
		}
		catch( Exception e ){
			Log.e(TAG, "getDownloadEntityByUrl exception "+e.toString(), e);
		}
		return null;
	}
	
	/**
	 * 根据packageName判断数据库是否存在该DownloadEntity
	 * @param packageName 包名
	 * @return true data exist false data not exist
	 */
	public boolean isDownloadEntityExistByPackageName( String packageName ) {
		try{
			// Any row with this package name counts; an exception yields false, the same as no
			// row.
			List<DownloadEntity> downloadEntities = query(null, "packageName = ?", new String[]{packageName}, null, null, null, null);
			if( downloadEntities != null && !downloadEntities.isEmpty() ){
					return true;
			}
		}
		catch( Exception e ){
			Log.e(TAG, "isDownloadEntityExistByPackageName exception"+e.toString(), e);
		}
		return false;
	}
	
	/**
	 * 获取全部的下载实体
	 * @return 数据库查询的所有下载实体
	 */
	public List<DownloadEntity> getAllDownloadEntities() {
		// No status or taskType filter, unlike the task lists below. On a query error an empty
		// list replaces null; on success the result is whatever query returns.
		List<DownloadEntity> downloadEntities = null;
		try{
			downloadEntities = query(null, null, null, null, null, "id desc", null);
		}
		catch( Exception e ){
			Log.e(TAG, "getAllDownloadEntities exception"+e.toString(), e);
			downloadEntities = new ArrayList<DownloadEntity>();
		}
		
		return downloadEntities;
	}
	
	/**
	 * 保存/添加一条下载记录到下载表中
	 * @param downloadEntity 要保存的下载实体
	 * @return 新增记录的ID，未新增时为-1
	 */
	public int saveDownloadEntity( DownloadEntity downloadEntity ) {
		// -1 is returned when a row already exists or the insert throws; only a fresh insert
		// returns its new id and writes it into the entity.
		int id = -1;
		DownloadEntity downloadEntityDB = getDownloadEntityByUrl( downloadEntity.getUrl() );
		if ( downloadEntityDB == null ) {
			try{
				id = (int) add( downloadEntity );
				downloadEntity.setId(id);
			}
			catch( Exception e ) {
				e.printStackTrace();
			}
			
		}
		
		else {
			// For an existing row, its file name, directory, status and id are copied into the
			// caller's entity in memory only, and nothing is written. Example: a stored row with
			// id 7 leaves the entity with id 7, and the method still returns -1.
			downloadEntity.setSaveFileName( downloadEntityDB.getSaveFileName() );
			downloadEntity.setSaveDirPath( downloadEntityDB.getSaveDirPath() );
			downloadEntity.setStatus( downloadEntityDB.getStatus());
			downloadEntity.setId(downloadEntityDB.getId());
			// 已下载完成但文件已被删除
			if ( downloadEntity.getStatus() == 2 ) {
				// Status 12 is set only on the in-memory entity; the stored row keeps status 2
				// until updateDownloadState writes the status column.
				File saveFile = new File( downloadEntityDB.getSaveDirPath(), downloadEntityDB.getSaveFileName());
				if ( !saveFile.exists() ) {
					downloadEntity.setStatus(12);
				}
			}
		}
		
		return id;
	}
	
	public int updateDownloadState( DownloadEntity downloadEntity ) {
		int updatedRow = 0;
		try {
			Map<String,Object> updateMap = new HashMap<String,Object>();
			// Only these six columns change; url, id and any other fields keep their stored
			// values.
			updateMap.put("webFileLength", downloadEntity.getWebFileLength());
			updateMap.put("saveFileName", downloadEntity.getSaveFileName());
			updateMap.put("saveDirPath", downloadEntity.getSaveDirPath());
			updateMap.put("saveFileDate", downloadEntity.getSaveFileDate());
			updateMap.put("percentage", downloadEntity.getPercentage());
			updateMap.put("status", downloadEntity.getStatus());
			
			String url = downloadEntity.getUrl();
			// Doubling single quotes keeps the url inside the quoted SQL literal, so a'b becomes
			// 'a''b'. A null url produces the text url = 'null'.
			String escapedUrl = url == null ? null : url.replace("'", "''");
			updatedRow = update(updateMap, "url = '"+escapedUrl+"'");
		}
		catch (Exception e) {
			Log.e(TAG, "updateDownloadState exception "+e.toString(), e);			
		}
		
		return updatedRow;
	}
	
	/**
	 * 用于删除下载表中的记录，updateDownloadId表示要删除的下载记录id
	 * @param updateDownloadId
	 * @return 删除的记录数，出错时为-1
	 */
	public int deleteDownloadEntityById(int updateDownloadId) {
		// Stays -1 only if delete throws; otherwise it holds the count delete returns.
		int result = -1;
		try {
			result = delete(" id = "+updateDownloadId);
		}
		catch (Exception e) {
			Log.e(TAG, "deleteDownloadEntityById exception "+e.toString(), e);
		}
		return result;
	}
	
	/**
	 * 获取下载中的下载任务列表
	 * @return 下载中的任务列表
	 */
	public List<DownloadEntity> getDownloadingTaskList() {
		
		List<DownloadEntity> downloadEntities = null;
		
        try{
        	// Takes every task of type 0 whose status is not 2. Rows with status 11 therefore
        	// appear both here and in getPendingTaskList.
        	String where = "status != 2 AND taskType == 0";
        	downloadEntities = query(null,where,null,null,null,"id desc",null);
        }
        catch (Exception e) {
        	Log.e(TAG, "getDownloadingTaskList exception "+e.toString(), e);
        	downloadEntities = new ArrayList<DownloadEntity>();
		}
        
		return downloadEntities;
	}

	/**
	 * 获取等待的下载任务列表
	 * @return 等待中的任务列表
	 */
	public List<DownloadEntity> getPendingTaskList() {
		
		List<DownloadEntity> downloadEntities = null;
		
        try{
        	String where = "status == 11 AND taskType == 0";
        	downloadEntities = query(null,where,null,null,null,"id desc",null);	
        }
        catch (Exception e) {
        	Log.e(TAG, "getDownloadingTaskList exception "+e.toString(), e);
        	downloadEntities = new ArrayList<DownloadEntity>();
		}
		
		return downloadEntities;
	}
	
	/**
	 * 获取已下载的任务列表
	 * @return 已下载的任务列表
	 */
	public List<DownloadEntity> getDownloadedTaskList() {
		
		List<DownloadEntity> downloadEntities = null;
		
        try{
        	// Status 2 rows of taskType 0, the counterpart of getDownloadingTaskList; a query
        	// error is printed and an empty list is returned.
        	String where = "status == 2 AND taskType == 0";
        	downloadEntities = query(null,where,null,null,null,"id desc",null);	
        }
        catch (Exception e) {
        	e.printStackTrace();
        	downloadEntities = new ArrayList<DownloadEntity>();
		}
        
		return downloadEntities;
	}
}
