package com.melsarel.child.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.R;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.activity.PicHeadSelectedActivity;
import com.melsarel.library.entity.DeviceEntity;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * 账号信息：修改设备昵称、修改头像（拍照或相册，裁剪后上传）
 */
public class ChildAccountControl extends LibAbstractServiceDataSynch {

	public interface onDataChangeCallback {
		void modifyDeviceNick(String nick);

		void updateHead(String url, String path);
	}

	/** 修改设备信息 */
	public static final String URL_DEVICE_UPDATE = "/device/info/update";
	/** 头像上传后登记 */
	public static final String URL_DEVICE_HEAD = "/device/info/head";

	/** 拍照与相册（PicHeadSelectedActivity）共用的请求码 */
	public static final int REQUEST_CAMERA = 102;
	/** 裁剪的请求码 */
	public static final int REQUEST_CROP = 6709;

	private onDataChangeCallback mCallback;
	private String mPath;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private volatile boolean destroyed;

	public void setOnDataChangeCallback(onDataChangeCallback callback) {
		this.mCallback = callback;
	}

	/**
	 * 拍照保存的路径
	 */
	public String getPath() {
		return mPath;
	}

	public void modifyNickDialog(final Activity activity, final DeviceEntity deviceEntity) {
		final EditText editText = new EditText(activity);
		editText.setText(LibConstantSharedPreference.getNickName(activity));
		new AlertDialog.Builder(activity).setTitle(R.string.str_modify_nick).setView(editText)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String nick = editText.getText().toString().trim();
						if (StringUtil.isEmpty(nick)) {
							return;
						}
						new Thread() {
							@Override
							public void run() {
								Map<String, Object> params = ChildCommonUtil.getHttpMapParameter(activity);
								params.put("nick", nick);
								final Map<String, Object> result = request(activity, URL_DEVICE_UPDATE, params);
								post(new Runnable() {
									@Override
									public void run() {
										if (RetStatus.isAccessServiceSucess(result)) {
											deviceEntity.setNick(nick);
											LibConstantSharedPreference.setNickName(activity, nick);
											mCallback.modifyDeviceNick(nick);
										} else {
											ToastUtil.ToastLengthShort(activity, activity.getString(R.string.str_operate_fail));
										}
									}
								});
							}
						}.start();
					}
				}).show();
	}

	public void showModifyHeadDialog(final Activity activity) {
		String[] items = activity.getResources().getStringArray(R.array.arr_head_source);
		new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
							"head_" + System.currentTimeMillis() + ".jpg");
					mPath = file.getAbsolutePath();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					activity.startActivityForResult(intent, REQUEST_CAMERA);
				} else {
					activity.startActivityForResult(new Intent(activity, PicHeadSelectedActivity.class), REQUEST_CAMERA);
				}
			}
		}).show();
	}

	/**
	 * 裁剪成正方形，结果由REQUEST_CROP返回
	 */
	public void startCropActivity(Activity activity, Uri source) {
		if (source == null) {
			return;
		}
		File out = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "head_crop.jpg");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		try {
			activity.startActivityForResult(intent, REQUEST_CROP);
		} catch (Exception e) {
			ToastUtil.ToastLengthShort(activity, activity.getString(R.string.str_operate_fail));
		}
	}

	/**
	 * 上传头像，成功后保存地址并刷新
	 */
	public void modifySingleHead(final Activity activity, final DeviceEntity deviceEntity, final String path) {
		new Thread() {
			@Override
			public void run() {
				String fileService = "http://" + activity.getString(R.string.str_file_service_ip) + ":"
						+ activity.getString(R.string.str_file_service_port) + "/upload";
				RetObj ret = (RetObj) uploadFileByFunction(activity, fileService, path, URL_DEVICE_HEAD,
						LibConstantSharedPreference.getBindId(activity));
				String url = null;
				try {
					if (ret.getState() == 0) {
						JSONObject json = new JSONObject(String.valueOf(ret.getObj()));
						if (json.optInt("ret", -1) == 0) {
							url = json.optString("url", null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String headUrl = url;
				post(new Runnable() {
					@Override
					public void run() {
						if (headUrl != null) {
							ChildConstantSharedPreference.setHeadImage(activity, headUrl);
							mCallback.updateHead(headUrl, path);
						} else {
							ToastUtil.ToastLengthShort(activity, activity.getString(R.string.str_operate_fail));
						}
					}
				});
			}
		}.start();
	}

	public void destroy() {
		destroyed = true;
		mHandler.removeCallbacksAndMessages(null);
	}

	private Map<String, Object> request(Activity activity, String path, Map<String, Object> params) {
		RetObj ret = (RetObj) downloadServiceDataByFunction(activity, path, params, 1);
		return ret.getState() == 0 ? new RetStatus().simpleMessage(ret) : new RetStatus().exceptionMessage(ret);
	}

	private void post(Runnable runnable) {
		if (!destroyed && mCallback != null) {
			mHandler.post(runnable);
		}
	}
}
