/*
 * Backs a RecyclerView menu of ShowControlEntity cards. Each bound card shows the entry's title,
 * its icon and an optional detail line, plus a tips badge on the app-market entry. The click and
 * long-click listeners are stored on the adapter and handed to each MenuViewHolder when it is
 * created, so they must be set before the list first lays out its rows.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetia.txtw.launcher.adapter.holder.MenuViewHolder;
import com.pelmetia.txtw.launcher.entity.ShowControlEntity;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.melsarel.library.R;
import com.melsarel.library.view.recycler.BaseViewHolder;

import java.util.ArrayList;

/**
 * 菜单列表Adapter
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
    private Context mContext;
    private ArrayList<ShowControlEntity> mDataList;

    private BaseViewHolder.OnItemClick mItemClick;
    private BaseViewHolder.OnItemLongClick mItemLongClick;

    public MenuAdapter(Context context, ArrayList<ShowControlEntity> datalist) {
        mContext = context;
        mDataList = datalist;
    }

    /**
     * Replaces the whole backing list reference with the caller's list object and redraws every
     * row.
     */
    public void updateList(ArrayList<ShowControlEntity> datalist){
        mDataList = datalist;
        notifyDataSetChanged();
    }

    /**
     * Only holders created after this call receive the listener, because onCreateViewHolder reads
     * the field when it builds each holder.
     */
    public void setItemClick(BaseViewHolder.OnItemClick itemClick) {
        this.mItemClick = itemClick;
    }

    public void setItemLongClick(BaseViewHolder.OnItemLongClick itemLongClick) {
        this.mItemLongClick = itemLongClick;
    }

    /**
     * 获取某个item的位置
     */
    public int getPositionByTitle(String title){
        // A linear scan that returns the first index whose title equals the argument, or -1 when
        // nothing matches or the list is empty.
        int size = getItemCount();
        for(int i=0; i<size; i++){
            if(mDataList.get(i).getTitle().equals(title)){
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, final int position) {
        ShowControlEntity item = mDataList.get(position);
        holder.tvName.setText(item.getTitle());
        holder.ivIcon.setImageDrawable(item.getIcon());
        // The detail line is collapsed with GONE rather than left as empty text, so cards without
        // detail lose that row's height.
        if(TextUtils.isEmpty(item.getDetail())){
            holder.tvDetail.setVisibility(View.GONE);
        }else{
            holder.tvDetail.setText(item.getDetail());
            holder.tvDetail.setVisibility(View.VISIBLE);
        }

        // The badge shows only on the entry titled with the app-market widget string, and only
        // while the stored market count is above zero. Every other case hides it explicitly
        // because holders are reused.
        if(mContext.getString(R.string.str_app_market_widget).equals(item.getTitle())){
            if(LauncherConstantSharedPreference.getMarketCount(mContext) > 0){
                holder.ivTips.setVisibility(View.VISIBLE);
            }else{
                holder.ivTips.setVisibility(View.GONE);
            }
        }else{
            holder.ivTips.setVisibility(View.GONE);
        }

    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(com.lanveno.lwgj.child.R.layout.item_menu_card, viewGroup, false);
        MenuViewHolder viewHolder = new MenuViewHolder(view, mItemClick, mItemLongClick);
        return viewHolder;
    }
}
