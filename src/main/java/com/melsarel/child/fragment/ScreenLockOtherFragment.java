package com.melsarel.child.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsarel.child.R;
import com.melsarel.child.activity.ScreenLockActivity;
import com.melsarel.child.control.ScreenLockControl;

/**
 * A further lock screen page with up to 16 apps (4 rows of GRIDVIEW_NUM_COLUMNS).
 */
public class ScreenLockOtherFragment extends ScreenLockBaseFragment {

	private static final int ROWS = 4;

	@Override
	protected int getRows() {
		return ROWS;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.screen_lock_other_fragment, container, false);
		if ((mAppList == null || mAppList.isEmpty()) && getActivity() instanceof ScreenLockActivity) {
			setData(((ScreenLockActivity) getActivity()).getOtherAppList(getIndex()));
		}
		initGridView(root);
		return root;
	}
}
