/*
 * Shows the sources of one source block as a fixed list with up to three sources per row; the
 * block arrives in the intent as a serialized XbSourceBlock under "dataSet". onCreate reads the
 * block before anything else, because initAdapter needs its sources and initTopActionBar uses its
 * tag as the title. Nothing is fetched and pulling is disabled, so the list shows only what came
 * with the intent.
 */
package com.qualera.daydayfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.model.CouponBlockActivityListViewAdapter;
import com.qualera.daydayfree.model.XbSource;
import com.qualera.daydayfree.model.XbSourceBlock;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.ui.custom.CustomTopActionBarManager;
import com.umeng.comm.ui.custom.ICustomTopActionBarManager;

import java.util.ArrayList;
import java.util.List;

public class CouponSourceListActivity extends Activity {
    private static final int PAGE_SZIE = 10;
    private int PAGE_INDEX = 0;

    private CouponBlockActivityListViewAdapter adapter;
    private PullToRefreshListView couponBlockListView;

    /**
     * Replaced in onCreate by the block from the intent; the empty instance only fills the field
     * until then.
     */
    private XbSourceBlock couponSourceBlock = new XbSourceBlock();
    private List<XbSource> couponSource = new ArrayList<XbSource>();
    private List<XbSourceBlock> couponSourceBlocks = new ArrayList<XbSourceBlock>();

    private LayoutInflater inflater;
    private Context context;

    /**
     * The block's tag, shown as the action bar title.
     */
    private String tag;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.coupon_source_list_view);
        Intent i = getIntent();
        couponSourceBlock = (XbSourceBlock) i.getSerializableExtra("dataSet");
        couponSource =  couponSourceBlock.getXbSources();
        tag = couponSourceBlock.getTag();

        context = getBaseContext();
        inflater = LayoutInflater.from(context);
        couponBlockListView = (PullToRefreshListView)findViewById(R.id.listView);

        initAdapter();
        initTopActionBar();
        // Pull-to-refresh is switched off because this screen has nothing more to load.
        couponBlockListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void initTopActionBar(){
        ICustomTopActionBarManager topActionBar = new CustomTopActionBarManager(this);
        topActionBar.setBackgroundColor("#FE0046");
        topActionBar.setCenterLabel(tag);
        topActionBar.setCenterTextSize(20);
        topActionBar.isLeftBackArrowShow(true, false);
        View.OnClickListener listener = setTopActionBarBackBtnListener();
        topActionBar.setOnLeftLabelClickListener(listener);
    }

    /**
     * Groups the sources into rows of at most three, wrapping each group in a new XbSourceBlock;
     * for example, seven sources become rows of 3, 3 and 1. An empty source list gives no rows.
     */
    public void initAdapter() {
        // 每行最多放三个来源
        List<XbSourceBlock> blocks = new ArrayList<XbSourceBlock>();
        XbSourceBlock couponSb;
        int i = 0;
        while( i < couponSource.size()){
            couponSb = new XbSourceBlock();
            ArrayList<XbSource> items = new ArrayList<XbSource>();
            // Each pass always takes one source and takes a second and third only if they exist,
            // so only the last row can hold fewer than three.
            items.add(couponSource.get(i));
            i ++;
            if (i < couponSource.size()) {
                items.add(couponSource.get(i));
                i ++;
            }
            if (i < couponSource.size()){
                items.add(couponSource.get(i));
                i ++;
            }
            couponSb.setXbSources(items);
            blocks.add(couponSb);
        }
        ListView actualListView = couponBlockListView.getRefreshableView();
        adapter = new CouponBlockActivityListViewAdapter(context);
        adapter.setListView(actualListView);
        adapter.setItemList(blocks);
        couponBlockListView.setAdapter(adapter);
    }


    private View.OnClickListener setTopActionBarBackBtnListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
    }


    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking starts here and is ended in onPause under the same page name.
        MobclickAgent.onPageStart("CouponSourceListActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CouponSourceListActivity");
        MobclickAgent.onPause(this);

    }
}
