package com.pelmetia.txtw.launcher.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelmetia.txtw.launcher.entity.ShowControlEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The desk management list marks the browser when it is not installed. */
@RunWith(RobolectricTestRunner.class)
public class DeskManageAdapterTest {

    @Test
    public void missingBrowserIsMarked() {
        Context ctx = RuntimeEnvironment.getApplication();
        List<ShowControlEntity> items = new ArrayList<ShowControlEntity>();
        for (String title : new String[]{ctx.getString(com.lanveno.lwgj.child.R.string.browser), "Paint"}) {
            ShowControlEntity e = new ShowControlEntity();
            e.setTitle(title);
            items.add(e);
        }
        DeskManageAdapter adapter = new DeskManageAdapter(ctx, items);
        FrameLayout parent = new FrameLayout(ctx);
        int mark = com.lanveno.lwgj.child.R.id.img_uninstall;
        assertEquals(View.VISIBLE, adapter.getView(0, null, parent).findViewById(mark).getVisibility());
        assertEquals(View.GONE, adapter.getView(1, null, parent).findViewById(mark).getVisibility());
    }
}
