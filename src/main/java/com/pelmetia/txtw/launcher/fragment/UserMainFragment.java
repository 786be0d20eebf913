/*
 * Home menu page showing the avatar, how many days the app has been used since login, and a list
 * of menu entries. onCreateView binds views, builds the list, adapter and header text, sets the
 * click listener, then init tells the host and loads the menu and day count. A tap is logged for
 * some entries and then routed by its title through openMenu. openMenu is static, so callers
 * without this fragment can open the same entries. Public update methods let the host refresh the
 * avatar, the days and single menu rows later.
 */
package com.pelmetia.txtw.launcher.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.adapter.MenuAdapter;
import com.pelmetia.txtw.launcher.control.LsswNoLauncherManageControl;
import com.pelmetia.txtw.launcher.entity.ShowControlEntity;
import com.pelmetia.txtw.launcher.view.DisableAppListActivity;
import com.lanveno.lwgj.child.R;
import com.melsarel.app.market.lib.activity.AppMarketMainActivity;
import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.UMengUtil;
import com.melsarel.base.utils.image.PicassoHelper;
import com.melsarel.child.control.BrowserControl;
import com.melsarel.child.control.WisdomClassroomControl;
import com.melsarel.child.control.YoushiStartControl;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.BaseCompatFragment;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.view.imageView.polygon.PolygonImageView;
import com.melsarel.library.view.recycler.BaseLinearManager;
import com.melsarel.library.view.recycler.BaseViewHolder;
import com.melsarel.library.view.recycler.divider.LinearDivDecoration;
import com.melsarel.message.activity.MessageActivity;

import java.util.ArrayList;

/**
 * 目录菜单
 */
public class UserMainFragment extends BaseCompatFragment implements BaseViewHolder.OnItemClick {

	private TextView mTvOem, mUseDays, mUnit;
	private RecyclerView mRvList;
	private PolygonImageView mIvHead;

	/**
	 * Reassigned and handed to the adapter together in refreshMenu, so click positions index the
	 * same entries the adapter shows.
	 */
	private ArrayList<ShowControlEntity> mDatas;
	private MenuAdapter mMenuAdapter;
	private LsswNoLauncherManageControl mCtrl;

	/**
	 * Analytics event names indexed by clickEvent: 0 for the app market and 1 for the browser.
	 */
	private String[] mUmengEvent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_main_index, container,
				false);
		setView(rootView);
		setValue();
		setListener();
		init();
		return rootView;
	}

	@Override
	protected void setView(View view) {
		mRvList = (RecyclerView) view.findViewById(com.melsarel.child.R.id.list);
		mIvHead = (PolygonImageView) view.findViewById(R.id.head);
		mTvOem = (TextView) view.findViewById(com.melsarel.child.R.id.tv_app_name);
		mUseDays = (TextView) view.findViewById(R.id.tv_use_days);
		mUnit = (TextView) view.findViewById(R.id.tv_use_days_unit);
		super.setView(view);
	}

	private void setValue() {
		// The array needs at least two entries, since clickEvent reads index 0 and index 1.
		mUmengEvent = getResources().getStringArray(com.melsarel.child.R.array.umeng_even_child_act_index);
		BaseLinearManager lineMgr = new BaseLinearManager(mContext);
		mRvList.setLayoutManager(lineMgr);
		mRvList.setHasFixedSize(true);
		// 显示内容
		mCtrl = new LsswNoLauncherManageControl();
		mDatas = new ArrayList<>();
		mMenuAdapter = new MenuAdapter(mContext, mDatas);
		mRvList.setAdapter(mMenuAdapter);
		mRvList.addItemDecoration(new LinearDivDecoration(mContext,1,-1,10));

		// The header reads as the OEM name plus the used-days label, then the day count, then a
		// space and the unit.
		mTvOem.setText(OemConstantSharedPreference.getOemName(mContext)
				+ getString(R.string.txt_main_used_days) + " ");
		// Placeholder kept until updateDays finds a stored login date.
		mUseDays.setText(R.string.txt_main_used_days_default);
		mUnit.setText(" " + getString(R.string.txt_main_used_days_unit));
		// 加载本地头像
		updateHead(ChildConstantSharedPreference.getHeadImage(mContext));
	}


	private void setListener() {
		mMenuAdapter.setItemClick(this);
	}

	private void init() {
		if (mOnActionCallback != null) {
			mOnActionCallback.onAction(2, true);
		}
		// A null title makes refreshMenu rebuild the whole list instead of one row.
		refreshMenu(null);
		updateDays();
	}

	/**
	 * With no stored login date, the placeholder count stays.
	 */
	public void updateDays() {
		String loginDate = ChildConstantSharedPreference.getLoginDate(mContext);
		if (!TextUtils.isEmpty(loginDate)) {
			String nowDate = DateTimeUtil.getNowTime("yyyy-MM-dd");
			long interval = DateTimeUtil.transDate(nowDate).getTime() 
					- DateTimeUtil.transDate(loginDate).getTime();
			// A login date later than today gives a negative interval. It is clamped to zero, so
			// the count shows 1.
			if (interval < 1) {
				interval = 0;
			}
			// Example: login three days before today gives 259,200,000 ms, which is 3.0 days,
			// rounds to 3, and adds 1 to show 4. Rounding also absorbs a 23-hour or 25-hour day.
			int days = (int) Math.round(interval / 1000.0 / 60 / 60 / 24) + 1;  // 登录当天算作第1天
			mUseDays.setText("" + days);
		}
	}
	
	/**
	 * An empty url leaves the current image in place. A relative path is first made absolute by
	 * getRealUrl.
	 */
	public void updateHead(String url){
		if (!TextUtils.isEmpty(url)) {
			String realUrl = getRealUrl(mContext, url);
			PicassoHelper.with(mContext).load(realUrl, mIvHead,
					R.drawable.ic_head_default);
		}
	}
	
	public void updateHead(String url, String localUrl) {
		
		// A local file path wins over the url, and its bitmap is decoded on the calling thread.
		if (!TextUtils.isEmpty(localUrl)) {
			Bitmap bitmap = BitmapUtils.decodeBitmap(localUrl);
			mIvHead.setImageBitmap(bitmap);
		} else if (!TextUtils.isEmpty(url)) {
			String realUrl = getRealUrl(mContext, url);
			PicassoHelper.with(mContext).load(realUrl, mIvHead,
					R.drawable.ic_head_default);
		}
	}

	public void refreshMenu(String title) {
		// Does nothing until the OEM detail load is marked complete. Otherwise an empty title
		// reloads every entry, and a title refreshes only the row the adapter finds for it.
		if (OemConstantSharedPreference.getLoadOemDetailComplete(mContext)) {
			if (TextUtils.isEmpty(title)) {
				mDatas = mCtrl.getBaseShowEntity(mContext);
				mMenuAdapter.updateList(mDatas);
			} else {
				int position = mMenuAdapter.getPositionByTitle(title);
				mMenuAdapter.notifyItemChanged(position);
			}
		}
	}
	
	private String getRealUrl(Context context, String url) {
		if (!url.startsWith("http")) {
			String domain = "http://"
					+ context.getString(com.melsarel.tylw.version.R.string.str_ic_address) + ":"
					+ context.getString(com.melsarel.tylw.version.R.string.str_ic_port);
			url = domain + url;
		}
		return url;
	}

	@Override
	public void onItemClick(View view, int position) {
		// Only the market and browser taps are logged, before every tap is routed through
		// openMenu.
		String title = mDatas.get(position).getTitle();
		// 应用商店
		if (getString(com.melsarel.library.R.string.str_app_market_widget).equals(title)) {
			clickEvent(0);
			// 浏览器
		} else if (getString(R.string.browser).equals(title)) {
			clickEvent(1);
		}
		openMenu(mContext, title);
	}

	/** Opens what a menu title stands for; the desk's preset entries open through it too. */
	public static void openMenu(Context mContext, String title) {
		// 应用商店
		if (mContext.getString(com.melsarel.library.R.string.str_app_market_widget).equals(title)) {
			// Titles are compared with localized strings in order, and a title that matches none
			// of them does nothing.
			StartActivityUtil.startActivity(mContext, AppMarketMainActivity.class);
			// 浏览器
		} else if (mContext.getString(R.string.browser).equals(title)) {
			BrowserControl.startOrInstallLWBroswser(mContext);
			// 消息中心
		} else if (mContext.getString(R.string.str_message_center).equals(title)) {
			StartActivityUtil.startActivity(mContext, MessageActivity.class);
			// 限制应用
		} else if (mContext.getString(R.string.str_limit_application).equals(title)) {
			StartActivityUtil.startActivity(mContext,
					DisableAppListActivity.class);
		} else if (mContext.getString(R.string.str_lwys).equals(title)) {
			new YoushiStartControl().startYoushi(mContext);
			// 智慧课堂
		} else if (mContext.getString(R.string.str_screenlock_wisdom_teach).equals(title)) {
			WisdomClassroomControl.startOrDownload(mContext);
		}
	}
	
	/**
	 * Index 0 or 1 picks the event name from mUmengEvent.
	 */
	private void clickEvent(int index) {
		UMengUtil.onEvent(mContext, mUmengEvent[index]);
	}
}
