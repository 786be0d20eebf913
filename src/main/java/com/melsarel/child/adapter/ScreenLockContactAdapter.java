package com.melsarel.child.adapter;

import android.content.Context;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.child.R;
import com.melsarel.child.entity.ScreenContactEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * List of the lock-screen dialer's recent calls (TYPE_HISTORY, with time and direction) or
 * urgent numbers (TYPE_URGENT, name and number).
 */
public class ScreenLockContactAdapter extends BaseAdapter {

	public static final int TYPE_HISTORY = 1;
	public static final int TYPE_URGENT = 2;

	private final Context mContext;
	private final int mType;
	private List<ScreenContactEntity> mContactEntites = new ArrayList<ScreenContactEntity>();

	public ScreenLockContactAdapter(Context context, int type) {
		this.mContext = context;
		this.mType = type;
	}

	public void setContactEntites(List<ScreenContactEntity> contactEntites) {
		mContactEntites = contactEntites == null ? new ArrayList<ScreenContactEntity>() : contactEntites;
	}

	@Override
	public int getCount() {
		return mContactEntites.size();
	}

	@Override
	public ScreenContactEntity getItem(int position) {
		return mContactEntites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.screen_lock_contact_listitem, parent, false);
		}
		ScreenContactEntity entity = getItem(position);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
		TextView tvDatetime = (TextView) convertView.findViewById(R.id.tv_call_datetime);
		ImageView imgCall = (ImageView) convertView.findViewById(R.id.img_call);

		tvName.setText(entity.getName());
		tvNumber.setText(entity.getNumber());
		if (mType == TYPE_HISTORY) {
			tvDatetime.setVisibility(View.VISIBLE);
			tvDatetime.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(entity.getCallDatetime())));
			imgCall.setVisibility(View.VISIBLE);
			imgCall.setImageResource(getCallTypeIcon(entity.getType()));
		} else {
			tvDatetime.setVisibility(View.GONE);
			imgCall.setVisibility(View.GONE);
		}
		return convertView;
	}

	private int getCallTypeIcon(int callType) {
		switch (callType) {
		case CallLog.Calls.OUTGOING_TYPE:
			return android.R.drawable.sym_call_outgoing;
		case CallLog.Calls.MISSED_TYPE:
			return android.R.drawable.sym_call_missed;
		default:
			return android.R.drawable.sym_call_incoming;
		}
	}
}
