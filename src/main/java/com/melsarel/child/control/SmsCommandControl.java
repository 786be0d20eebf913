/*
 * Turns a short Base64 SMS command into a command-name string for the child device, or null when
 * the message must be ignored. checkSmsContent first normalizes the text with getSmsContent. It
 * then decodes and checksums the 12-byte payload with parseOnekeyCmdEntity and rejects the result
 * if its bind id differs from the one stored locally. It also rejects the message if the send time
 * from getSendTime plus the timeout has passed, according to isTimeout against server-corrected
 * time. A surviving mode byte is mapped by smsTransformMessageType; upload-log commands are then
 * wrapped into JSON together with the reformatted creation date.
 */
package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.rsautil.Coder;
import com.melsarel.child.entity.OnekeyCmdEntity;
import com.melsarel.child.json.parse.SmsCommandJsonParse;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;

import java.util.Calendar;
import java.util.Date;

/**
 * All members are static and the class holds no state; each SMS_MARK constant is a possible value
 * of the decoded mode byte, looked up in smsTransformMessageType.
 */
public class SmsCommandControl {

	/**
	 * 断开连接
	 */
	private static final int SMS_MARK_DISCONNECT = 0x00;

	/**
	 * 接收到短信功能编码，关闭时间家园
	 */
	private static final int SMS_MARK_DISABLE_TIME_FAMILY = 0x15;

	/**
	 * 接收到短信功能编码，开启时间家园
	 */
	private static final int SMS_MARK_ENABLE_TIME_FAMILY = 0x16;

	/**
	 * 接收到短信功能编码，锁机
	 */
	private static final int SMS_MARK_LOCK = 0x01;

	/**
	 * 解锁
	 */
	private static final int SMS_MARK_UNLOCK = 0x03;

	/**
	 * 连接
	 */
	private static final int SMS_MARK_CONNECT = 0x04;
	/**
	 * 关闭定位
	 */
	private static final int SMS_MARK_CLOSE = 0x0A;

	/**
	 * 单次定位
	 */
	private static final int SMS_MARK_LOCATE_SINGLE = 0x0B;
	/**
	 * 周期定位
	 */
	private static final int SMS_MARK_LOCATE_INTERVAL = 0x0C;
	/**
	 * 连续定位
	 */
	private static final int SMS_MARK_LOCATE_CONTINOUS = 0x0D;
	/**
	 * 无条件定位
	 */
	private static final int SMS_MARK_UNCONDITIONAL = 0x0E;
	/**
	 * 恢复高德地图定位
	 */
	private static final int SMS_MARK_AMAP_RESUME = 0x0F;
	/**
	 * 停止高德地图定位
	 */
	private static final int SMS_MARK_AMAP_STOP = 0x10;

	/**
	 * 时间，上下课等各种时间
	 */
	/**
	 * 时间家园
	 */
	private static final int SMS_MARK_TIME_FAMILY = 0x14;
	/**
	 * 在校时间
	 */
	private static final int SMS_MARK_TIME_SCHOOL = 0x17;

	/**
	 * 放假时间
	 */
	private static final int SMS_MARK_TIME_HOLIDAY = 0x18;

	/**
	 * 请假时间
	 */
	private static final int SMS_MARK_TIME_LEAVE = 0x19;
	
	/**
	 * 公告推送
	 */
	private static final int SMS_MARK_ANNOUNCEMENT = 0x1A;
	/**
	 * 未读消息条数
	 */
	private static final int SMS_MARK_UNREADCOUNT = 0x1B;
	/**
	 * 家长设置
	 */
	private static final int SMS_MARK_PARENT_SET = 0x1C;

	/**
	 * 亲情号码
	 */
	private static final int SMS_MARK_FAMILY_NUMBER = 0x1D;

	/**
	 * 亲情时间
	 */
	private static final int SMS_MARK_FAMILY_TIME = 0x1E;

	/**
	 * 软件管理
	 */
	private static final int SMS_MARK_SOFT_MANAGE = 0x1F;

	/**
	 * 网址黑名单
	 */
	private static final int SMS_MARK_WEB_BLACK = 0x20;

	/**
	 * 网址白名单
	 */
	private static final int SMS_MARK_WEB_WHITE = 0x21;

	/**
	 * 关键字管理
	 */
	private static final int SMS_MARK_WEB_KEYWORD = 0x22;

	/**
	 * url分类
	 */
	private static final int SMS_MARK_WEB_CATEGORY = 0x23;

	/**
	 * 删除绑定
	 */
	private static final int SMS_MARK_DELETE_BIND = 0x24;
	
	/**
	 * 修改密码
	 */
	private static final int SMS_MARK_MODIFY_PWD = 0x25;
	
	/**
	 * 软件黑名单
	 */
	private static final int SMS_MARK_SOFT_BLACK = 0x26;
	
	/**
	 * 软件分类
	 */
	private static final int SMS_MARK_SOFT_CATEGORY = 0x27;
	
	/**
	 * 重新同步
	 */
	private static final int SMS_MARK_RESYNC = 0x28;
	
	/**
	 * 绑定校园卡
	 */
	private static final int SMS_MARK_BIND_SCHOOL = 0x29;
	
	/**
	 * 解绑校园卡
	 */
	private static final int SMS_MARK_UNBIND_SCHOOL = 0x2A;
	
	/**
	 * 禁用
	 */
	private static final int SMS_MARK_FORBIDDEN = 0x2B;

	/** 
	 * 发送短信功能码：定向推送接收标记 发送短信功能码：定向推送不接收标记  
	 */
	private static final int SMS_MARK_PUSH_CHANGE=0x2C;	

	/**
	 * 包名变更
	 */
	private static final int SMS_MARK_PACKAGE_CHANGE = 0x2D;
	
	/**
	 * 上传日志
	 */
	private static final int SMS_MARK_UPLOAD_LOG = 0x2E;
	
	/**
	 * 数据库升级指令
	 */
	private static final int SMS_MARK_DB_UPLOAD = 0x2F;
	/**
	 * 软件版本升级指令
	 */
	private static final int SMS_MARK_VERSION_UPGRADEDB = 0x30;
	/**
	 * 同步数据指令
	 */
	private static final int SMS_MARK_SYNCHRONOUS = 0x31;

	/**
	 * 打开状态上传指令
	 */
	private static final int SMS_MARK_UPLOAD_STATUS_ENABLE = 0x32;

	/**
	 * 关闭状态上传
	 */
	private static final int SMS_MARK_UPLOAD_STATUS_DISABLE = 0x33;

	/**
	 * 强制开启上网开关
	 */
	private static final int SMS_MARK_FORCED_OPEN_NET_ENABLE = 0x34;

	/**
	 * 强制关闭上网开关
	 */
	private static final int SMS_MARK_FORCED_OPEN_NET_DISABLE = 0x35;

	/**
	 * so文件升级
	 */
	private static final int SMS_MARK_VERSION_UPGRADE_SO = 0x36;

	/**
	 * 重新同步时间
	 */
	private static final int SMS_MARK_RESET_SYNC_TIME = 0x37;

	/**
	 * 重启服务
	 */
	private static final int SMS_MARK_RESTART_SERVICE = 0x38;
	
	/**
	 * 锁机-静音
	 */
	private static final int SMS_MARK_LOCK_MUTE = 0x39;

	/**
	 * 锁机-正常
	 */
	private static final int SMS_MARK_LOCK_NORMAL = 0x3a;

	/**
	 * 新自选软件列表--黑白名单启用
	 */
	private static final int SMS_MARK_NEW_SOFT_ENABLE = 0x3B;

	/**
	 * 新自选软件列表--黑白名单禁用
	 */
	private static final int SMS_MARK_NEW_SOFT_DISABLE = 0x3C;

	/**
	 * 校园模式--白名单模式
	 */
	public static final int SMS_MARK_SCHOOL_SOFT_MODE_WHITE = 0x3D;

	/**
	 * 校园--黑名单模式
	 */
	public static final int SMS_MARK_SCHOOL_SOFT_MODE_BLACK = 0x3E;

	/**
	 * 校园模式--都不
	 */
	public static final int SMS_MARK_SCHOOL_SOFT_MODE_NORMAL = 0x3F;

	/**
	 * 校园--白名单模式
	 */
	public static final int SMS_MARK_SCHOOL_WEBSITE_MODE_WHITE = 0x40;

	/**
	 * 校园--黑名单模式
	 */
	public static final int SMS_MARK_SCHOOL_WEBSITE_MODE_BLACK = 0x41;

	/**
	 * 校园--都不模式
	 */
	public static final int SMS_MARK_SCHOOL_WEBSITE_MODE_NORMAL = 0x42;

	/**
	 * 校园--网址白名单
	 */
	public static final int SMS_MARK_SCHOOL_WEBSITE_WHITE = 0x43;

	/**
	 * 校园--网址黑名单
	 */
	public static final int SMS_MARK_SCHOOL_WEBSITE_BLACK = 0x44;

	/**
	 * 校园--网址关键字
	 */
	public static final int SMS_MARK_SCHOOL_WEBSITE_KEYWORD = 0x45;

	/**
	 * 校园--网址关键字分类
	 */
	public static final int SMS_MARK_SCHOOL_WEBSITE_CATEGORY = 0x46;

	/**
	 * 校园--软件白名单
	 */
	public static final int SMS_MARK_SCHOOL_SOFT_WHITE = 0x47;

	/**
	 * 校园--软件黑名单
	 */
	public static final int SMS_MARK_SCHOOL_SOFT_BLACK = 0x48;

	/**
	 * 指令解析--电子围栏
	 */
	public static final int SMS_MARK_FENCE = 0x49;
	
	/**
	 * 隔离应用
	 */
	public static final int SMS_MARK_SCREEN_SHOW_APP = 0x4a;
	
	/**
	 * 开启恢复出厂设置功能
	 */
	public static final int SMS_MARK_OPEN_RECOVERY = 0x4b;
	
	/**
	 * 关闭恢复出厂设置功能
	 */
	public static final int SMS_MARK_CLOSE_RECOVERY = 0x4c;

	/**
	 * log日志标签
	 */
	private static final String TAG = SmsCommandControl.class.getSimpleName();

	/**
	 * base64编码之前的字节数长度
	 */
	public static final int BASE64_SMS_BYTE_LENGTH = 12;

	/**
	 * base64编码短信字符串长度
	 */
	public static final int BASE64_SMS_LENGTH = 16;

	/**
	 * 短信解析
	 *
	 * @param context
	 * @param msg
	 * @param createTime
	 * @return
	 */
	public static String checkSmsContent(Context context, String msg, String createTime) {
		// 处理短信内容
		String content = getSmsContent(msg);

		// Stays null on every early return, so a caller cannot tell a parse failure, a bind
		// mismatch or an expired message apart except through the sdcard log.
		String smsType = null;

		// 解析短信
		OnekeyCmdEntity smsCmd = parseOnekeyCmdEntity(content);

		// Null here covers content shorter than 12 decoded bytes, a wrong checksum, a non-positive
		// bind id, and any exception raised while decoding.
		if (smsCmd == null) {
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "短信解析失败" + msg, true);
			return smsType;
		}

		// The bind id stored in shared preferences must equal the 4-byte id carried in the
		// message, so a command addressed to another binding is dropped.
		int bindId = LibConstantSharedPreference.getBindId(context);
		// 解析失败或者BINDID不匹配不处理
		if (smsCmd.getBindId() != bindId) {
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "接收到短信BINDID不匹配," + "短信BINDID：" + smsCmd.getBindId() + " 本地：" + bindId,
					true);
			return smsType;
		}

		// 计算发送时间
		Date sendTime = getSendTime(smsCmd);
		// 计算超时时间
		boolean timeout = isTimeout(context, smsCmd.getTimeout(), sendTime);
		// Expiry is judged against the server-corrected local time rather than the raw device
		// clock, and the same time source is used for the log entry.
		if (timeout) {
			String date = DateTimeUtil.dateConvertDateTimeString(LibCommonUtil.getServiceTimeOfLocal(context));
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "接收到短信已过期，短信内容：" + msg + "  处理时间：" + date, true);
			return smsType;
		}

		// Mode is a single unsigned byte (0 to 255); codes with no case in smsTransformMessageType
		// give null and are returned as null.
		int smsMessageType = smsCmd.getMode();
		// 短信类型
		smsType = smsTransformMessageType(smsMessageType);
		// Only the upload-log command carries the SMS creation date; tracsformDate rewrites it
		// from yyyyMMdd to yyyy-MM-dd, or passes null if it does not parse.
		if (UploadLogControl.UPLOAD_LOG.equals(smsType)) {
			SmsCommandJsonParse smsJson = new SmsCommandJsonParse();
			// The plain command name is replaced by the JSON built from it, so callers get JSON
			// only for this one command type.
			smsType = smsJson.constructUploadLogJson(smsType, tracsformDate(createTime));
		}
		return smsType;
	}

	/**
	 * 处理短信内容，替换加号 截取长度
	 *
	 * @param smsContent
	 * @return
	 */
	public static String getSmsContent(String smsContent) {
		// Null or empty input returns null, which the parser then handles inside its try block.
		if (StringUtil.isEmpty(smsContent)) {
			return null;
		}
		// Each space is turned back into '+', because '+' belongs to the Base64 alphabet and a
		// space does not.
		String content = smsContent.replace(" ", "+");

		// Sixteen Base64 characters decode to exactly 12 bytes (16 × 6 bits = 96 bits), so any
		// trailing text is cut off; shorter content passes through unchanged.
		if (content.length() > BASE64_SMS_LENGTH) {
			content = content.substring(0, BASE64_SMS_LENGTH);
		}
		return content;
	}

	/**
	 * 计算发送时间
	 *
	 * @param smsCmd
	 * @return
	 */
	public static Date getSendTime(OnekeyCmdEntity smsCmd) {
		// Builds the start of the epoch day in the device's default calendar and time zone; the
		// send time is a count of seconds counted from there.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, 1970);
		cal.set(Calendar.MONTH, 0);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		// 计算发送时间
		cal.add(Calendar.SECOND, smsCmd.getSendTime());
		// 时区调整
		cal.add(Calendar.HOUR_OF_DAY, 8);
		Date sendTime = cal.getTime();
		return sendTime;
	}

	/**
	 * 将短信转换成相应的实体
	 *
	 * @param strContent
	 * @return
	 */
	public static OnekeyCmdEntity parseOnekeyCmdEntity(String strContent) {
		// Payload layout: bytes 0–3 hold the big-endian bind id, byte 4 the mode, bytes 5–6 the
		// timeout in minutes, bytes 7–10 the send time in seconds, and byte 11 the checksum.
		OnekeyCmdEntity smsCmd = null;
		try {
			// 解密
			byte[] bContent = Coder.decryptBASE64(strContent);
			// 累加
			int vali = 0;
			// 有效位
			int check = 0;
			// 每个字节转换成int
			int[] contentIntArr = new int[bContent.length];
			// Fewer than 12 decoded bytes means the message cannot hold every field, so it is
			// rejected before any index is read.
			if (contentIntArr.length < BASE64_SMS_BYTE_LENGTH) {
				return null;
			}
			int length = bContent.length;
			for (int i = 0; i < length; i++) {
				// Bytes are read as unsigned values 0–255, so the running sum never goes negative.
				check = StringUtil.getUnsignedByte(bContent[i]);
				System.out.println(check);
				contentIntArr[i] = check;
				// The last byte is the checksum itself and is left out of the sum it is compared
				// with.
				if (i != length - 1) {
					vali += check;
				}
			}
			// 计算校验位是否正确
			if (vali <= 0) {
				return null;
			}
			// The checksum is the byte sum modulo 255, so it lies between 0 and 254. For example,
			// data bytes summing to 300 give 300 % 255 = 45, and byte 11 must then be 45.
			check = vali % 255;
			if (contentIntArr[BASE64_SMS_BYTE_LENGTH - 1] != check) {
				System.out.println("校验位验证错误,本地计算：" + check + ";服务器提供:" + contentIntArr[BASE64_SMS_BYTE_LENGTH - 1]);
				return null;
			}
			System.out.println("校验位验证正确" + check);
			// Bytes are shifted into big-endian order; a first byte of 128 or more yields a
			// negative int, which the check below rejects.
			int bindId = (contentIntArr[0] << 24) + (contentIntArr[1] << 16) + (contentIntArr[2] << 8)
					+ contentIntArr[3];
			int mode = contentIntArr[4];
			// Two bytes form the timeout in minutes, from 0 to 65535; for example, bytes 0x01 and
			// 0x2C give 256 + 44 = 300 minutes.
			int timeout = (contentIntArr[5] << 8) + contentIntArr[6];
			int sendTime = (contentIntArr[7] << 24) + (contentIntArr[8] << 16) + (contentIntArr[9] << 8)
					+ contentIntArr[10];
			// Only a positive bind id is accepted, since it is compared against the stored
			// binding.
			if (bindId <= 0 || mode < 0 || timeout < 0) {
				return null;
			}
			smsCmd = new OnekeyCmdEntity();
			smsCmd.setBindId(bindId);
			smsCmd.setMode(mode);
			smsCmd.setSendTime(sendTime);
			smsCmd.setTimeout(timeout);
		} catch (Exception e) {
			e.printStackTrace();
			smsCmd = null;
		}

		return smsCmd;
	}

	/**
	 * 是否超时
	 *
	 * @param context
	 * @param timeout
	 * @param sendTime
	 * @return
	 */
	public static boolean isTimeout(Context context, int timeout, Date sendTime) {
		// The message expires at send time plus timeout minutes, and it counts as expired only
		// when that moment is strictly before server time.
		Calendar cal = Calendar.getInstance();
		cal.setTime(sendTime);
		// 计算超时时间
		cal.add(Calendar.MINUTE, timeout);

		Date expireTime = cal.getTime();
		// 服务器时间
		Date serviceTime = LibCommonUtil.getServiceTimeOfLocal(context);
		// For example, with a send time of 09:00 and a timeout of 30, the message expires at
		// 09:30; a server time of 09:31 gives true, while exactly 09:30 gives false. A timeout of
		// 0 expires as soon as server time passes the send time.
		boolean isOut = expireTime.before(serviceTime);
		return isOut;
	}

	/**
	 * 时间转换
	 *
	 * @param dateStr
	 * @return
	 */
	private static String tracsformDate(String dateStr) {
		// Returns null when the input does not match yyyyMMdd or the conversion throws.
		try {
			Date date = DateTimeUtil.convertStringToDate(dateStr, "yyyyMMdd");
			if (date != null) {
				return DateTimeUtil.convertDateToString(date, "yyyy-MM-dd");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 短信指令
	 *
	 * @param smsMessageType
	 * @return
	 */
	public static String smsTransformMessageType(int smsMessageType) {
		// Any code without a case, such as 0x02, 0x05–0x09, 0x11–0x13 or anything above 0x4C,
		// falls to default and returns null.
		String smsType = null;
		switch (smsMessageType) {
		case SMS_MARK_DISCONNECT:
			smsType = "disconnect";
			break;
		case SMS_MARK_DISABLE_TIME_FAMILY:
			smsType = "disableTimeFamily";
			break;
		case SMS_MARK_ENABLE_TIME_FAMILY:
			smsType = "enableTimeFamily";
			break;
		case SMS_MARK_LOCK:
			smsType = "lock";
			break;
		case SMS_MARK_UNLOCK:
			smsType = "unlock";
			break;
		case SMS_MARK_CONNECT:
			smsType = "connect";
			break;
		case SMS_MARK_CLOSE:
			smsType = "locateClose";
			break;
		case SMS_MARK_LOCATE_SINGLE:
			smsType = "locateSingle";
			break;
		case SMS_MARK_LOCATE_INTERVAL:
			smsType = "locateInterval";
			break;
		case SMS_MARK_LOCATE_CONTINOUS:
			smsType = "locateContinous";
			break;
		case SMS_MARK_UNCONDITIONAL:
			smsType = "locateUnconditional"; 
			break;
		case SMS_MARK_AMAP_RESUME:
			smsType = "amapResume";
			break;
		case SMS_MARK_AMAP_STOP:
			smsType = "amapStop";
			break;

		case SMS_MARK_TIME_FAMILY:
			smsType = "timeFamily";
			break;
		case SMS_MARK_TIME_HOLIDAY:
			smsType = "timeHoliday";
			break;
		case SMS_MARK_TIME_LEAVE:
			smsType = "timeLeave";
			break;
		case SMS_MARK_TIME_SCHOOL:
			smsType = "timeSchool";
			break;
		case SMS_MARK_ANNOUNCEMENT:
			smsType = "announcement";
			break;
		case SMS_MARK_UNREADCOUNT:
			smsType = "unreadcount";
			break;
		case SMS_MARK_PARENT_SET:
			smsType = "parentSet";
			break;
		case SMS_MARK_SOFT_MANAGE:
			smsType = "softManage";
			break;
		case SMS_MARK_WEB_BLACK:
			smsType = "webBlack";
			break;
		case SMS_MARK_WEB_WHITE:
			smsType = "webWhite";
			break;
		case SMS_MARK_WEB_KEYWORD:
			smsType = "webKeyword";
			break;
		case SMS_MARK_WEB_CATEGORY:
			// The URL-category code maps to the name "urlSet" rather than a name matching its
			// constant, so receivers must expect that string.
			smsType = "urlSet"; 
			break;
		case SMS_MARK_DELETE_BIND:
			smsType = "deleteBind";
			break;
		case SMS_MARK_MODIFY_PWD:
			smsType = "modifyPwd";
			break;
		case SMS_MARK_SOFT_BLACK:
			smsType = "softBlack";
			break;
		case SMS_MARK_SOFT_CATEGORY:
			smsType = "softCategory";
			break;
		case SMS_MARK_RESYNC:
			smsType = "resync";
			break;
		case SMS_MARK_BIND_SCHOOL:
			smsType = "bindSchool";
			break;
		case SMS_MARK_UNBIND_SCHOOL:
			smsType = "unBindSchool";
			break;
		case SMS_MARK_FAMILY_NUMBER:
			smsType = "familyNumber";
			break;
		case SMS_MARK_FAMILY_TIME:
			smsType = "familyTime";
			break;
		case SMS_MARK_FORBIDDEN:
			smsType = "forbidden";
			break;
		case SMS_MARK_PUSH_CHANGE:
			smsType = "pushchange";
			break;
		case SMS_MARK_PACKAGE_CHANGE:
			smsType = "packagechange";
			break;
		case SMS_MARK_UPLOAD_LOG :
			// This value is the one checkSmsContent compares against to decide whether to build
			// the upload-log JSON.
			smsType = UploadLogControl.UPLOAD_LOG;
			break;
		case SMS_MARK_DB_UPLOAD:
			smsType = "dbUpload";
			break;
		case SMS_MARK_VERSION_UPGRADEDB:
			smsType = "versionUpgrade";
			break;
		case SMS_MARK_SYNCHRONOUS:
			smsType = "synchronous";
			break;

		case SMS_MARK_UPLOAD_STATUS_ENABLE:
			smsType = "reportStatusEnable";
			break;

		case SMS_MARK_UPLOAD_STATUS_DISABLE:
			smsType = "reportStatusDisable";
			break;

		case SMS_MARK_FORCED_OPEN_NET_ENABLE:
			smsType = "forcedOpenNetEnable";
			break;

		case SMS_MARK_FORCED_OPEN_NET_DISABLE:
			smsType = "forcedOpenNetDisable";
			break;

		case SMS_MARK_VERSION_UPGRADE_SO:
			smsType = "versionUpgradeSo";
			break;

		case SMS_MARK_RESET_SYNC_TIME:
			smsType = "resetSyncTime";
			break;
		case SMS_MARK_RESTART_SERVICE:
			smsType = "restartService";
			break;

		case SMS_MARK_LOCK_MUTE:
			smsType = "lockMute";
			break;
		case SMS_MARK_LOCK_NORMAL:
			smsType = "lockNormal";
			break;

		case SMS_MARK_NEW_SOFT_ENABLE:
			smsType = "newSoftEnable";
			break;
		case SMS_MARK_NEW_SOFT_DISABLE:
			smsType = "newSoftDisable";
			break;

		case SMS_MARK_SCHOOL_SOFT_MODE_WHITE:
			smsType = "schoolSoftModeWhite";
			break;
		case SMS_MARK_SCHOOL_SOFT_MODE_BLACK:
			smsType = "schoolSoftModeBlack";
			break;
		case SMS_MARK_SCHOOL_SOFT_MODE_NORMAL:
			smsType = "schoolSoftModeNormal";
			break;

		case SMS_MARK_SCHOOL_WEBSITE_MODE_WHITE:
			smsType = "schoolWebsiteModeWhite";
			break;

		case SMS_MARK_SCHOOL_WEBSITE_MODE_BLACK:
			smsType = "schoolWebsiteModeBlack";
			break;

		case SMS_MARK_SCHOOL_WEBSITE_MODE_NORMAL:
			smsType = "schoolWebsiteModeNormal";
			break;

		case SMS_MARK_SCHOOL_WEBSITE_WHITE:
			smsType = "schoolWebsiteWhite";
			break;

		case SMS_MARK_SCHOOL_WEBSITE_BLACK:
			smsType = "schoolWebsiteBlack";
			break;

		case SMS_MARK_SCHOOL_WEBSITE_KEYWORD:
			smsType = "schoolWebsiteKeyword";
			break;

		case SMS_MARK_SCHOOL_WEBSITE_CATEGORY:
			smsType = "schoolWebsiteCategory";
			break;
			
		case SMS_MARK_SCHOOL_SOFT_WHITE:
			smsType = "schoolSoftWhite";
			break;

		case SMS_MARK_SCHOOL_SOFT_BLACK:
			smsType = "schoolSoftBlack";
			break;
			
		case SMS_MARK_FENCE:
			smsType = "fence";
			break;
			
		case SMS_MARK_SCREEN_SHOW_APP:
			smsType = "screenShowApp";
			break;
			
		case SMS_MARK_OPEN_RECOVERY:
			smsType = "openRecovery";
			break;
			
		case SMS_MARK_CLOSE_RECOVERY:
			smsType = "closeRecovery";
			break;

		default:
			break;
		}
		return smsType;
	}
}
