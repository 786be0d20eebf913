/*
 * Shows a list inside a dialog provided by ViewDialgUtil. The constructor inflates the list layout
 * into the base's linear layout, sizes it to nine tenths of the screen width and seven tenths of
 * its height, and makes the cancel text dismiss the dialog. Callers then fill the list with
 * setListAdapter, attach row clicks with setOnListItemClickListener, or work on the ListView
 * directly.
 */
package com.pelmetia.txtw.launcher.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.adapter.ListViewSetDialogAdapter;
import com.pelmetia.txtw.launcher.util.component.ViewDialgUtil;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.ScreenUtil;

public class ListViewSetDialog extends ViewDialgUtil {

    private LinearLayout linearLayout;

    private ListView lvDialog;

    private TextView tvCancle;

    private ListViewSetDialogAdapter adapter;

    public ListViewSetDialog(String mTitle, Activity activity, int[] wh) {
        super(mTitle, activity, wh);
        setView(activity);
        setListener();
    }

    private void setView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.listview_set_dialog_main, null);
        linearLayout = getLinearLayout();
        tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        lvDialog = (ListView) view.findViewById(R.id.dialog_list_set);
        linearLayout.addView(view);
        // Integer division runs before the multiplication, so a 1080-pixel width gives 1080 / 10 *
        // 9 = 972, and any remainder below ten is dropped.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(activity) / 10 * 9,
                ScreenUtil.getScreenHeight(activity) / 10 * 7);
        setContentView(getView(), params);
    }

    private void setListener() {
        tvCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissViewDialog();
            }
        });
    }

    public void setListAdapter(String[] arrayList, Context context, int select, int flag) {
        // Each call builds a fresh adapter that replaces the previous one; select and flag are
        // passed through unchanged.
        adapter = new ListViewSetDialogAdapter(arrayList, context, select, flag);
        lvDialog.setAdapter(adapter);
    }

    public void setOnListItemClickListener(AdapterView.OnItemClickListener listener) {
        lvDialog.setOnItemClickListener(listener);
    }
    
    public ListView getListView() {
        return lvDialog;
    }

}
