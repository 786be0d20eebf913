/*
 * A list adapter that shows app entities in rows and lets the user toggle each app's parent
 * recommendation, keeping other adapter instances in step. Each row shows the title, either the
 * install count or a star rating, the size, the icon and a badge for system recommendation, plus a
 * toggle button. Clicking the button shows a progress dialog and sends the entity to the control
 * for updating. On success it flips the entity's state, restyles the button and broadcasts the new
 * state tagged with this adapter's receiver flag. Every instance registers a receiver for that
 * broadcast when it is built, applies changes that carry a different flag, and must later be
 * unregistered through unregisterBroadCastReceiver.
 */
package com.melsarel.app.market.lib.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.util.AppMarketImageHelper;
import com.melsarel.app.market.lib.util.AppMarketUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;

import java.util.List;
import java.util.Map;

/**
 * 家长推荐应用的列表适配器
 * 
 */
public class AppMarketAppAdapterForParent extends AppMarketAppAdapter {
    private static final String TAG = "AppMarketAppAdapterForParent";
    private LayoutInflater inflater;
    private List<AppMarketApplicationEntity> entitys;
    /**
     * The Activity is used for inflating rows, registering the receiver, sending broadcasts and
     * showing dialogs and toasts.
     */
    private Activity mContext;
    /**
     * This is set in the constructor and set back to null once unregistered. Its flag is attached
     * to outgoing broadcasts so this instance can recognise its own messages.
     */
    private ButtonChangedBroadCastReceiver receiver;
    private AppMarketControl control = new AppMarketControl();
    /**
     * When true, rows show the rating bar in place of the install count.
     */
    private boolean isShowRating = false;

    /**
     * The receiver is registered right away, so each instance stays registered until
     * unregisterBroadCastReceiver or finalize runs.
     */
    public AppMarketAppAdapterForParent(Activity ctx, List<AppMarketApplicationEntity> entitys) {
        super();
        this.mContext = ctx;
        this.entitys = entitys;
        this.inflater = LayoutInflater.from(ctx);
        registerButtonChangedBroadCastReceive(); 
    }
    
    /**
     * isShowRating is set after registration, but getView reads it only while binding rows, so the
     * order has no effect on rendering.
     */
    public AppMarketAppAdapterForParent(Activity ctx, List<AppMarketApplicationEntity> entitys,boolean isShowRating) {
        super();
        this.mContext = ctx;
        this.entitys = entitys;
        this.inflater = LayoutInflater.from(ctx);
        registerButtonChangedBroadCastReceive(); 
        this.isShowRating = isShowRating;
    }
    @Override
    public int getCount() {
        return entitys.size();
    }

    @Override
    public Object getItem(int position) {
        return entitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows use the view-holder pattern: views are looked up once per inflated row, and recycled
     * rows reuse the holder stored in the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = inflater.inflate(R.layout.app_market_application_item, null);
            convertView.setTag(hold);
            hold.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            hold.tvInstallCount = (TextView) convertView.findViewById(R.id.tv_install_count);
            hold.btnRecommend = (Button) convertView.findViewById(R.id.btn_install);
            hold.tvSize = (TextView) convertView.findViewById(R.id.tv_size);
            hold.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            hold.ivRecommend = (ImageView) convertView.findViewById(R.id.iv_recommend);
            // There is one listener per inflated row, not per bind. It finds the current entity
            // through the button tag set during binding.
            hold.btnRecommend.setOnClickListener(new ParentOnClickListenter());
            hold.rbStar = (RatingBar)convertView.findViewById(R.id.rb_star);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        AppMarketApplicationEntity app = entitys.get(position);
        
        // Visibility changes only in the true case; otherwise the layout's own visibility for
        // these views is kept.
        if(isShowRating){
            hold.tvInstallCount.setVisibility(View.GONE);
            hold.rbStar.setRating(app.getRatings());
            hold.rbStar.setVisibility(View.VISIBLE);
        } 
        String url = AppMarketUtil.analyLink(mContext, app.getIconUrl());
        AppMarketImageHelper.with(mContext).load(url, hold.ivIcon,
                R.drawable.app_market_ic_widget_app_market_folder, null);
        hold.tvTitle.setText(app.getTitle());
        // The count is shortened by transCount. For example, 12345 becomes "1.2万" followed by the
        // installed-number suffix.
        hold.tvInstallCount.setText(AppMarketUtil.transCount(app.getInstalledCount(), mContext.getString(R.string.installed_num)));
        hold.tvSize.setText(app.getSize());
        // The tag must be reset on every bind, or a recycled row's button would act on the app it
        // showed before.
        hold.btnRecommend.setTag(app);
        updateBtnStatus(hold.btnRecommend, app.getRecomParent());
        // A recomSys value of exactly 1 shows the system-recommend badge; any other value hides
        // it.
        if (app.getRecomSys() == 1) {
            hold.ivRecommend.setVisibility(View.VISIBLE);
        } else {
            hold.ivRecommend.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHold {
        public TextView tvTitle;
        public TextView tvInstallCount;
        public Button btnRecommend;
        public TextView tvSize;
        public ImageView ivIcon;
        public ImageView ivRecommend;
        public RatingBar rbStar;
    }

    /**
     * A value of 1 means recommended, so the button offers cancel and uses the disabled-style
     * background. Every other value shows the recommend text and the normal background.
     */
    private void updateBtnStatus(Button btnInstall,int recommParent) {
        if (recommParent == 1) {
            btnInstall.setText(R.string.str_cancel_recommend);
            btnInstall.setBackgroundResource(R.drawable.app_market_btn_bg_disable);
        } else {
            btnInstall.setText(R.string.str_recommend);
            btnInstall.setBackgroundResource(R.drawable.save_setting_btn_bg_market);
        }
    }

    /**
     * 推荐按钮的点击事件监听
     *
     */
    private class ParentOnClickListenter implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // The entity is read from the button tag when clicked and captured for all three
            // callbacks below.
            final AppMarketApplicationEntity appInfo = (AppMarketApplicationEntity) v.getTag();
            // The callbacks are passed in order: prepare (show the dialog), background (server
            // update) and post (apply the result). The last argument is null.
            AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
                @Override
                public Void call() {
                    control.showProgressDialog(mContext, null);
                    return null;
                }
            }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
                @Override
                public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener) {
                    // The post step expects the returned map to hold a "ret" entry, and a "msg"
                    // entry when ret is not 0.
                    Map<String, Object> map = control.updateAppMarketParentRecommAppStatus(mContext,appInfo );
                    return map;
                }
            }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
                @Override
                public void handle(Map<String, Object> map) {
                    // equals(0) compares against a boxed Integer, so only an Integer zero counts
                    // as success.
                    if (map.get("ret").equals(0)) {
                   	   // The toggle maps 1 to 0 and any other value to 1.
                   	   appInfo.setRecomParent(appInfo.getRecomParent() != 1?1:0);
                       updateBtnStatus((Button)v,appInfo.getRecomParent());
                         //发送广播通知其他控件
                        Intent intent = new Intent();
                        // This action is the same one the receiver filter matches below.
                        intent.setAction("com.pelmetia.txtw_lib.ACTION_RECOMMEND_CHANGED");
                        intent.putExtra("APPLICATION_ID", appInfo.getId());
                        // Data with the "package" scheme is needed because the filter declares
                        // that scheme, and an intent without matching data would not be delivered
                        // to it.
                        intent.setData(Uri.parse("package://xiaode.xiaode.xiaode"));
                        intent.putExtra("AppLICATION_PARENT_RECOMMEND_STATE", appInfo.getRecomParent()/*1:推荐,0:未推荐*/);
                        // With the flag attached, this instance's own receiver skips the
                        // broadcast, since the button has already been updated here.
                        if (receiver != null) {
                            intent.putExtra("BROADCAST_ACTION_FROM_FLAG", receiver.flag);
                        }
                        mContext.sendBroadcast(intent);
                        
                    } else {
                        ToastUtil.ToastLengthShort(mContext, map.get("msg").toString());
                    }
                    // The dialog is dismissed on both the success and failure paths.
                    DialogUtil.dismissProgressDialog(mContext, control.progressDialog);
                }
            }, null);
        }
    }
    
    /**
     * This receiver applies recommendation changes made by other instances to this adapter's
     * entity list.
     */
    private class ButtonChangedBroadCastReceiver extends BroadcastReceiver {
        public int flag;

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive(Context context, Intent intent)");
            // A broadcast without the flag reads as -1, so it is processed unless this receiver's
            // flag is itself -1.
            if (flag != intent.getIntExtra("BROADCAST_ACTION_FROM_FLAG", -1)) {
                if ("com.pelmetia.txtw_lib.ACTION_RECOMMEND_CHANGED".equals(intent.getAction())) {
                    int id = intent.getIntExtra("APPLICATION_ID", -1);
                    // A missing state defaults to 0, meaning not recommended.
                    int recomParent = intent.getIntExtra("AppLICATION_PARENT_RECOMMEND_STATE",0);
                    int number = 0;
                    // Every entity with a matching id is updated, duplicates included. The list is
                    // refreshed only if at least one matched.
                    for (AppMarketApplicationEntity appInfo : entitys) {
                        if (appInfo.getId() == id) {
                            appInfo.setRecomParent(recomParent);
                            number++;
                        }
                    }

                    if (number > 0) {
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }
   
    /**
     * Filters on both the recommend action and the "package" data scheme, which the sender
     * satisfies with its package URI.
     */
    private void registerButtonChangedBroadCastReceive() {
       receiver = new ButtonChangedBroadCastReceiver();
       receiver.flag = getFlag();
       IntentFilter filter = new IntentFilter();
       filter.addAction("com.pelmetia.txtw_lib.ACTION_RECOMMEND_CHANGED");
       filter.addDataScheme("package");
       mContext.registerReceiver(receiver, filter);
    }
    
    @Override
    public void unregisterBroadCastReceiver() {
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        super.finalize();
    }
    

}
