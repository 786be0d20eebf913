/*
 * Backs a list of apps where the user marks one app (single mode) or any number (multi mode). The
 * selection lives in contentsChange, which starts as a copy of the preselected list, and
 * getContents hands back that same live list. getView draws each row and marks it when any
 * selected entry has the same title. It also attaches a click listener that flips the row's mark
 * and updates contentsChange together. In single mode the choosedApplicationViewHolder field
 * remembers the marked row, so the next click can clear it before marking the new one.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.util.MyApplicationUtils;
import com.melsarel.child.R;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;

public class ChooseApplicationForUserfolderAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<ApplicationInfo> applicationInfos;
	/**所选的项*/
	private ArrayList<ApplicationInfo> contentsChange = new ArrayList<ApplicationInfo>();
	/**是否单选*/
	private boolean singleChoose;
	
	/**
	 * Resolved once from the launcher theme in the constructor and applied only when a row is
	 * first inflated, since recycled rows keep the colour.
	 */
	private int mItemSoftnameTextColor;
	
	/**单选状态时保存的当前选中项*/
	private ChooseApplicationViewHolder choosedApplicationViewHolder;
	/**
	 * 构造器;
	 * @param context
	 * @param applicationInfos 应用列表;
	 * @param choosedApplicationInfos 选中项列表;
	 * @param singleChoose 是否单选(true), 还是多选(false)
	 */
	public ChooseApplicationForUserfolderAdapter(Context context, ArrayList<ApplicationInfo> applicationInfos,
	        ArrayList<ApplicationInfo> choosedApplicationInfos, boolean singleChoose){
		this.applicationInfos = applicationInfos;
		this.context = context;
		// The entries are copied into the adapter's own list, so clicks change contentsChange and
		// not the caller's list; a null argument just means nothing is preselected.
		if (choosedApplicationInfos != null) {
		    contentsChange.addAll(choosedApplicationInfos);
		}
		this.singleChoose = singleChoose;
		this.layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItemSoftnameTextColor = ThemeManager.getLauncherThemeResourceGetter().getColor(context,R.color.choose_application_softname_text_color);
	}
	
	/**
	 * 得到选中项的列表;
	 */
	public ArrayList<ApplicationInfo> getContents(){
		return contentsChange;
	}
	
	@Override
	public int getCount() {
		return this.applicationInfos.size();
	}
	
	@Override
	public Object getItem(int position) {
		return this.applicationInfos.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup v) {  
        // This local shadows the field of the same name; only the assignment in the single-mode
        // branch below writes the field.
        ChooseApplicationViewHolder choosedApplicationViewHolder;    
        if(convertView==null){    
        	choosedApplicationViewHolder = new ChooseApplicationViewHolder();    
            convertView = this.layoutInflater.inflate(com.lanveno.lwgj.child.R.layout.choose_application_userfolder_listitem,null);   
            choosedApplicationViewHolder.applicationIcon = (ImageView)convertView.findViewById(com.lanveno.lwgj.child.R.id.iv_app_icon);
            choosedApplicationViewHolder.applicationName = (TextView)convertView.findViewById(R.id.tv_app_name);
            choosedApplicationViewHolder.applicationChoosed = (ImageView)convertView.findViewById(com.lanveno.lwgj.child.R.id.iv_app_choosed);
            
            choosedApplicationViewHolder.applicationName.setTextColor(mItemSoftnameTextColor);   
            convertView.setTag(choosedApplicationViewHolder);    
        }else{    
        	choosedApplicationViewHolder = (ChooseApplicationViewHolder)convertView.getTag();    
        }   
        
        ApplicationInfo applicationInfo = applicationInfos.get(position);
        // Reset first because a recycled view still carries the previous row's mark and flag.
        choosedApplicationViewHolder.applicationChoosed.setVisibility(View.GONE);
        choosedApplicationViewHolder.choosed = false;
        if (null != contentsChange) {
            for (ApplicationInfo ai : contentsChange) {
                // Matching is by title, not by object, so a preselected entry marks any row whose
                // entry has an equal title, even a different ApplicationInfo instance.
                if (ai.title.equals(applicationInfo.title)) {
                    choosedApplicationViewHolder.applicationChoosed.setVisibility(View.VISIBLE);
                    choosedApplicationViewHolder.choosed = true;
                    // In single mode a preselected row is the one the next click clears.
                    if (singleChoose) {
                        this.choosedApplicationViewHolder = choosedApplicationViewHolder;
                    }
                    break;
                }
            }
        }
        // The icon is fetched through MyApplicationUtils only when the entry has none, and
        // applicationInfo.icon is then what the row shows.
        if(applicationInfo.icon == null){
        	MyApplicationUtils.getApplicationIcon(context, applicationInfo);
        }
        // Stored so the click listener, which only sees the view and its tag, knows which app this
        // row shows.
        choosedApplicationViewHolder.applicationInfo = applicationInfo;
        choosedApplicationViewHolder.applicationIcon.setImageDrawable(applicationInfo.icon);
        choosedApplicationViewHolder.applicationName.setText(applicationInfo.title); 
        // A fresh listener is set on every bind; it reads the holder back through the view's tag,
        // so it always acts on the row's current entry.
        convertView.setOnClickListener(new WidgetOnClickListener());
        return convertView;
    }
	
	private class WidgetOnClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View arg0) {
			// In single mode the field holds the chosen app's row, the last clicked or the
			// preselected one. Its mark is cleared and the
			// whole selection emptied before the new row is added, so at most one item stays
			// selected.
			if(singleChoose){
				//单选;
				if(choosedApplicationViewHolder != null){
					choosedApplicationViewHolder.applicationChoosed.setVisibility(View.GONE);
					contentsChange.removeAll(contentsChange);
					choosedApplicationViewHolder.choosed = false;
				}
				choosedApplicationViewHolder = (ChooseApplicationViewHolder)arg0.getTag();
				choosedApplicationViewHolder.applicationChoosed.setVisibility(View.VISIBLE);
				contentsChange.add(choosedApplicationViewHolder.applicationInfo);
				choosedApplicationViewHolder.choosed = true;
			}else {
				//多选;
				ChooseApplicationViewHolder viewHolder = (ChooseApplicationViewHolder)arg0.getTag();
				// The holder's choosed flag decides the toggle, so the flag must stay in step with
				// the mark's visibility.
				if(!viewHolder.choosed){
					viewHolder.applicationChoosed.setVisibility(View.VISIBLE);
					contentsChange.add(viewHolder.applicationInfo);
					viewHolder.choosed = true;
				}else{
					viewHolder.applicationChoosed.setVisibility(View.GONE);
					// Removal goes by title rather than by reference, because the selected entry
					// may be a preselected object that only shares the title.
					removeItem(viewHolder.applicationInfo);
					viewHolder.choosed = false;
				}
			}
		}
	}
	
	/**
	 * 从已选择的应用列表中删除所选的应用;
	 * @param ai
	 */
	private void removeItem(ApplicationInfo ai){
		// Scans the whole list and keeps the last entry whose title equals ai's, then removes only
		// that one. With duplicate titles each call drops one entry, and with no match the list is
		// unchanged.
		ApplicationInfo ai_temp = null;
	    for (int i = 0; i < contentsChange.size(); i ++) {
	        ApplicationInfo applicationInfo = contentsChange.get(i);
	        if (applicationInfo.title.equals(ai.title)) {
	            ai_temp = applicationInfo;
	        }
	    }
	    if (ai_temp != null) {
	        contentsChange.remove(ai_temp);
	    }
	}
	
	/**
	 * Holds the row's views plus the entry it shows; choosed mirrors whether applicationChoosed is
	 * visible.
	 */
	class ChooseApplicationViewHolder{
		ImageView applicationIcon;
        TextView applicationName;
        ImageView applicationChoosed;
        ApplicationInfo applicationInfo;
        boolean choosed;
	}
}
