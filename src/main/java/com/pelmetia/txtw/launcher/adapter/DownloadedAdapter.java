/*
 * Shows finished downloads on top of DownloadManagerAdapter, using its inflater, list, mContext
 * and isDel. Each row shows the display name, an icon and the file size. In delete mode it also
 * shows a checkbox tied to the entity's checked flag. The icon is read from the file itself for
 * apk downloads; otherwise it comes from a type drawable chosen by extension. The two broadcast
 * hooks do nothing here.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.util.FileInfoUtil;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.download.DownloadEntity;

import java.io.File;
import java.util.List;

/**
 * 下载完成项适配器<br>
 */
public class DownloadedAdapter extends DownloadManagerAdapter {
    
    public DownloadedAdapter(Activity context, List<DownloadEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = inflater.inflate(R.layout.download_manager_item, null);
            viewHold.tvTitle = (TextView) convertView.findViewById(com.melsarel.message.R.id.tv_title);
            viewHold.ivIcon = (ImageView) convertView.findViewById(com.melsarel.message.R.id.iv_icon);
            viewHold.tvVelocity = (TextView) convertView.findViewById(R.id.tv_velocity);
            viewHold.checkBox = (CheckBox) convertView.findViewById(com.melsarel.child.R.id.checkbox);
            
            // The progress bar and button are hidden once at inflation, and nothing in this
            // adapter shows them again, so recycled rows stay without them.
            convertView.findViewById(com.melsarel.child.R.id.progressbar).setVisibility(View.GONE);
            convertView.findViewById(com.melsarel.child.R.id.button).setVisibility(View.GONE);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        
        DownloadEntity download = list.get(position);
        
        viewHold.tvTitle.setText(download.getDisplayName());
        String name = download.getSaveFileName();
        String extensionName = FileInfoUtil.getExtensionName(name);
        
        Drawable apkDrawable = null;
        // The extension is compared exactly with lowercase apk; any other form falls back to the
        // type drawable.
        if (extensionName.equals("apk")) {
            // Rebuilds the saved file's path from its directory and file name so the apk's icon
            // can be read from disk.
            File file = new File(download.getSaveDirPath(), download.getSaveFileName());
            apkDrawable = ApplicationManageUtil.getUninstallApkIcon(mContext, file.getAbsolutePath());
        }
        // Still null when the file is not an apk or its icon could not be read, so the drawable
        // for the extension's type is used instead.
        if (apkDrawable == null) {
            apkDrawable = mContext.getResources().getDrawable(
                    FileInfoUtil.getDrawableId(extensionName));
        }
        viewHold.ivIcon.setImageDrawable(apkDrawable);
        
        // Shows the download's web file length as a readable size such as kB or MB.
        viewHold.tvVelocity.setText(Formatter.formatFileSize(mContext, download.getWebFileLength()));
        
        if (isDel) {
            viewHold.checkBox.setVisibility(View.VISIBLE);
            // The parent is cast to ListView, so this adapter must be attached to one; the
            // listener gets the list, position and row to update the check.
            viewHold.checkBox.setOnClickListener(new WidgetOnClickListener((ListView) parent, position, convertView));
            // Set from the entity on every bind so a recycled checkbox shows this entry's state,
            // not the previous one's.
            viewHold.checkBox.setChecked(download.isChecked());  
        } else {
            viewHold.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void registerButtonChangedBroadCastReceive() {
        
    }
    
    @Override
    public void unregisterBroadCastReceiver() {
        
    }
    
    public static class ViewHold {
        public TextView tvTitle;
        public ImageView ivIcon;
        public TextView tvVelocity;
        public CheckBox checkBox;
    }
}
