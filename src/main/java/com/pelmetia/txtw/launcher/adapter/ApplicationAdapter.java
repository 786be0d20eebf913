/*
 * Shows installed applications as rows with an icon, a title and an uninstall button, using
 * holders built by onCreateHolder and filled by onBindHolder. Pressing the button asks the system
 * to uninstall the row's package through an ACTION_DELETE intent.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.adapter.holder.ApplicationViewHolder;
import com.lanveno.lwgj.child.R;
import com.melsarel.library.entity.ApplicationEntity;
import com.melsarel.library.view.recycler.BaseUltraAdapter;

import java.util.ArrayList;

public class ApplicationAdapter extends BaseUltraAdapter<ApplicationViewHolder> {
    private ArrayList<ApplicationEntity> appInfos;
    private Context mContext;
    private LayoutInflater inflater;

    public ApplicationAdapter(Context mContext, ArrayList<ApplicationEntity> allPakageInfos) {
        this.appInfos = allPakageInfos;
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);

    }

    /**
     * Replaces the list reference only; nothing here triggers a redraw.
     */
    public void setApplicationEntitys(ArrayList<ApplicationEntity> allPakageInfos) {
        this.appInfos = allPakageInfos;
    }

    @Override
    public int getCount() {
        return appInfos.size();
    }

    @Override
    public void onBindHolder(ApplicationViewHolder hold, int position) {
        // Declared final so the click listener below can capture this row's entry.
        final ApplicationEntity appInfo = appInfos.get(position);
        hold.ivIcon.setBackgroundDrawable(appInfo.getApplicationInfo().icon);
        hold.tvTitle.setText(appInfo.getApplicationInfo().title);
        hold.btnUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                // Builds a package: URI from the entry's iconPackage, which the delete action uses
                // to pick the app to remove.
                Uri uri = Uri.parse("package:" + appInfo.getApplicationInfo().iconPackage);
                i.setAction("android.intent.action.DELETE");
                i.setData(uri);
                // FLAG_ACTIVITY_NEW_TASK lets the intent start even when mContext is not an
                // Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public ApplicationViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        View convertView = inflater.inflate(R.layout.application_manage_item, viewGroup, false);
        // Both handler arguments are null, so no row click or long-click callback is supplied
        // here.
        return new ApplicationViewHolder(convertView, null, null);
    }

    class ViewHoldData extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvTitle;
        public Button btnUninstall;

        public ViewHoldData(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(com.melsarel.message.R.id.iv_icon);
            tvTitle = (TextView) view.findViewById(com.melsarel.message.R.id.tv_title);
            btnUninstall = (Button) view.findViewById(R.id.btn_uninstall);
        }
    }
}
