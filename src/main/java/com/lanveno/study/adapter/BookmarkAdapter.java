/*
 * Shows bookmarks in a list, each row giving the title, date, time, a page label and a content
 * preview. Rows are drawn from a list the caller supplies, and setData replaces that list and
 * redraws. Inflated rows are reused through a tag-held holder.
 */
package com.lanveno.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.entity.BookmarkInfoEntity;

import java.util.List;

public class BookmarkAdapter extends BaseAdapter {

    private Context context;
    private List<BookmarkInfoEntity> bookmarkList;

    public BookmarkAdapter(Context context, List<BookmarkInfoEntity> bookmark_list) {
        this.context = context;
        // The caller's list is kept by reference, so changes the caller makes to it appear after
        // the next refresh.
        this.bookmarkList = bookmark_list;
    }

    @Override
    public int getCount() {
        return bookmarkList.size();
    }

    @Override
    public Object getItem(int position) {
        return bookmarkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position, not the bookmark id, which is kept on the title view instead.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = View.inflate(context, R.layout.item_bookmark, null);
            hold.title_name = (TextView)convertView.findViewById(R.id.tv_bookmark_name);
            hold.date = (TextView)convertView.findViewById(R.id.tv_bookmark_date);
            hold.time = (TextView)convertView.findViewById(R.id.tv_bookmark_time);
            hold.page_num = (TextView)convertView.findViewById(R.id.tv_bookmark_pageNum);
            hold.content = (TextView)convertView.findViewById(R.id.tv_bookmark_content_preview);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold)convertView.getTag();
        }

        hold.title_name.setText(bookmarkList.get(position).getTitle());
        // Attaches the bookmark's id to the title view, so code holding the row view can read it.
        hold.title_name.setTag(bookmarkList.get(position).getId());
        hold.date.setText(bookmarkList.get(position).getDate());
        hold.time.setText(bookmarkList.get(position).getTime());
        // Renders as "第" + number + "页" (page N); for example, page 12 shows "第12页".
        hold.page_num.setText("第"+bookmarkList.get(position).getPageNum()+"页");
        hold.content.setText(bookmarkList.get(position).getContent());

        return convertView;
    }

    /**
     * Holds a row's text views in the row's tag so reused rows are not searched again.
     */
    private class ViewHold{
        TextView title_name;
        TextView date;
        TextView time;
        TextView page_num;
        TextView content;
    }

    public void setData(List<BookmarkInfoEntity> bookmark_list) {
        bookmarkList = bookmark_list;
        // Asks the list to redraw every visible row from the new list.
        this.notifyDataSetChanged();
    }
}
