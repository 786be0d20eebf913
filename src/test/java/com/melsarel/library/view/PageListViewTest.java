package com.melsarel.library.view;

import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageListViewTest {

    private int loads;

    /** The end of the list asks for more once per load, and never after setIsNoMore(true). */
    @Test
    public void reachingTheEndLoadsOncePerLoadUntilNoMore() {
        PageListView list = new PageListView(RuntimeEnvironment.getApplication());
        list.prepareForRefreshMore();
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        list.setOnLoadMoreListener(new PageListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loads++;
            }
        });

        list.onScroll(list, 0, 2, 4);   // footer not reached yet
        assertEquals(0, loads);
        list.onScroll(list, 1, 3, 4);   // end reached
        list.onScroll(list, 1, 3, 4);   // still loading
        assertEquals(1, loads);

        list.onLoadMoreComplete();
        list.onScroll(list, 1, 3, 4);
        assertEquals(2, loads);

        list.onLoadMoreComplete();
        list.setIsNoMore(true);
        list.onScroll(list, 1, 3, 4);
        assertEquals(2, loads);
    }
}
