/*
 * Shows installable application entries in a recycler list with an icon, a title and a checkbox
 * mirroring each entity's checked flag. Tapping the checkbox or the whole row toggles that flag;
 * only the row tap also redraws the row.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetia.txtw.launcher.adapter.holder.InstallationPackageViewHolder;
import com.melsarel.child.R;
import com.melsarel.library.entity.ApplicationEntity;
import com.melsarel.library.view.recycler.BaseUltraAdapter;
import com.melsarel.library.view.recycler.BaseViewHolder;

import java.util.ArrayList;

public class InstallationPackageAdapter extends BaseUltraAdapter<InstallationPackageViewHolder> {
	private ArrayList<ApplicationEntity> appInfos;
	private LayoutInflater inflater;

	public InstallationPackageAdapter(Context mContext,
			ArrayList<ApplicationEntity> appInfos) {
		this.appInfos = appInfos;
		inflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return appInfos.size();
	}
	@Override
	public void onBindHolder(InstallationPackageViewHolder hold,
			 int position) {
		final ApplicationEntity appInfo = appInfos.get(position);
		hold.checkbox.setChecked(appInfo.isChecked());
		// Falls back to the launcher icon when the entity has none, so a recycled holder never
		// keeps the previous row's icon.
		final Drawable icon = appInfo.getApplicationInfo().icon;
		if(icon != null){
			hold.ivIcon.setBackgroundDrawable(icon);
		}else{
			hold.ivIcon.setBackgroundResource(R.drawable.ic_launcher);
		}
		
		hold.tvTitle.setText(appInfo.getApplicationInfo().title);
		// The entity is stored as the checkbox tag so the listener toggles whichever entity the
		// holder currently shows; the checkbox redraws itself, so no notify is needed there.
		hold.checkbox.setTag(appInfo);

		hold.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApplicationEntity appInfo = (ApplicationEntity) v.getTag();
				appInfo.setChecked(!appInfo.isChecked());
			}
		});

	
		
	}
	/**
	 * One instance is shared by every holder; it looks the entity up by position at click time,
	 * then redraws that row.
	 */
	BaseViewHolder.OnItemClick itemClick = new BaseViewHolder.OnItemClick() {
		@Override
		public void onItemClick(View v, int position) {
			ApplicationEntity appInfo = appInfos.get(position);
			appInfo.setChecked(!appInfo.isChecked());
			notifyItemChanged(position);
		}
	};
	@Override
	public InstallationPackageViewHolder onCreateHolder(ViewGroup viewGroup,
			int viewType) {
		View convertView;
		convertView = inflater.inflate(com.lanveno.lwgj.child.R.layout.installation_package_item, viewGroup, false);
		InstallationPackageViewHolder  viewHolds = new InstallationPackageViewHolder(convertView, itemClick, null);
		return viewHolds;
	}

	
	
}
