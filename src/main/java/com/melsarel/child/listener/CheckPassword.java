package com.melsarel.child.listener;

import java.util.Map;

/**
 * 服务端验证密码的结果 {ret, msg}
 */
public interface CheckPassword {

	void onCheckPassword(Map<String, Object> map);
}
