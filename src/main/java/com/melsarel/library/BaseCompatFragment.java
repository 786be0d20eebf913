package com.melsarel.library;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the library's fragments: keeps the context and the root view, and reports page
 * actions (for example "page loaded") to the hosting screen through {@link OnActionCallback}.
 */
public class BaseCompatFragment extends Fragment {

	/** Receives the actions a page reports, with whether they succeeded. */
	public interface OnActionCallback {
		void onAction(int action, boolean isSuccess);
	}

	protected Context mContext;
	protected OnActionCallback mOnActionCallback;
	protected View mRootView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	/** Subclasses find their views here and then call super with the root view. */
	protected void setView(View view) {
		mRootView = view;
	}

	/** Opens the given screen. */
	protected void startNext(Class<?> cls) {
		startActivity(new android.content.Intent(getActivity(), cls));
	}

	public void setOnActionListener(OnActionCallback callback) {
		mOnActionCallback = callback;
	}
}
