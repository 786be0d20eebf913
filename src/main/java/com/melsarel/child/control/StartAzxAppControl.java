package com.melsarel.child.control;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.R;

/**
 * 打开学习栏目对应的应用：按栏目名称找已安装的同名应用
 */
public class StartAzxAppControl {

	public void startClassicalAppreciation(Context context) {
		startByLabel(context, context.getString(R.string.str_classical_appreciation));
	}

	public void startChineseClassics(Context context) {
		startByLabel(context, context.getString(R.string.str_chinese_classics));
	}

	public void startTeacherForum(Context context) {
		startByLabel(context, context.getString(R.string.str_teacher_forum));
	}

	private void startByLabel(Context context, String label) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
			if (label.equals(String.valueOf(info.loadLabel(pm)))) {
				StartActivityUtil.startActivity(context, info.activityInfo.packageName, info.activityInfo.name);
				return;
			}
		}
		ToastUtil.ToastLengthShort(context, context.getString(R.string.str_app_not_installed, label));
	}
}
