/*
 * Shows one source's coupons as an endlessly scrolling list, with an optional promotion banner
 * above it, for the source named in the launching intent. onCreate wires the views and calls
 * initAdapter, which hands the shared coupons list to the adapter and requests the first page.
 * After that, the adapter's scroll-to-last callback calls loadData for each further page. Each
 * response goes through HttpUtil's callback into handleJsonResult, which appends the items, fills
 * the banner from any promotions and sets hasNoMore on an empty page. Tapping a row opens either
 * an image detail screen or a web view for that coupon.
 */
package com.qualera.daydayfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.common.DisplayImageActivity;
import com.qualera.daydayfree.common.ScrollToLastCallBack;
import com.qualera.daydayfree.model.CouponListViewAdapter;
import com.qualera.daydayfree.model.ImageModel;
import com.qualera.daydayfree.model.Promotion;
import com.qualera.daydayfree.model.Response;
import com.qualera.daydayfree.model.XbInfo;
import com.qualera.daydayfree.slideview.SlideShowPromotionViewLayout;
import com.qualera.daydayfree.util.ContextUtil;
import com.qualera.daydayfree.util.DateUtil;
import com.qualera.daydayfree.util.HttpUtil;
import com.qualera.daydayfree.util.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.ui.custom.CustomTopActionBarManager;
import com.umeng.comm.ui.custom.ICustomTopActionBarManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CouponListActivity extends Activity {
    private static final int PAGE_SZIE = 10;
    /**
     * Last page number requested. It starts at 0 and is raised before each request, so the first
     * request asks for page 1 and handleJsonResult can recognise the first page by PAGE_INDEX ==
     * 1.
     */
    private int PAGE_INDEX = 0;

    private CouponListViewAdapter adapter;
    private PullToRefreshListView couponListView;
    private SlideShowPromotionViewLayout topPromotionView;
    private ImageView closeBtn;
    private  LayoutInflater inflater;
    private  Context context;
    private  Toast toast;

    /**
     * Taken from the first response only and sent with every later request, so each page is asked
     * for against the same update time; null until that first response arrives.
     */
    private Date maxUpdatedTime = null;

    /**
     * The same list object is given to the adapter, so appending to it here changes what the list
     * shows once notifyDataSetChanged is called.
     */
    private List<XbInfo> coupons = new ArrayList<XbInfo>();
    private String renderUrl;
    private String source;

    /**
     * Set once a page comes back empty or fails to parse; loadData then returns at once, so
     * reaching the end no longer sends requests.
     */
    private boolean hasNoMore = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.coupon_list_view);
        Intent intent = getIntent();
        source = intent.getStringExtra("source");
        renderUrl = intent.getStringExtra("renderUrl");
        context = ContextUtil.getInstance();
        inflater = LayoutInflater.from(context);
        topPromotionView =  (SlideShowPromotionViewLayout) findViewById(R.id.promotion_view);
        couponListView = (PullToRefreshListView)findViewById(R.id.listView);
        // The close button is looked up inside the banner layout, and hiding the banner hides the
        // button with it.
        closeBtn = (ImageView)topPromotionView.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topPromotionView.setVisibility(View.GONE);
            }
        });
        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the list view run one ahead of indices in coupons, so position 1
                // maps to coupons.get(0).
                int acPosition = position - 1;
                TextView titleView = (TextView)view.findViewById(R.id.item_title);
                // Greys the tapped row's title to mark it as visited.
                titleView.setTextColor(Color.parseColor("#BCBEC0"));

                String tag = coupons.get(acPosition).getTag();
                // Only coupons tagged "entity" whose hasManualDetail is not 1 open the image
                // screen; every other coupon opens the web view, which also receives has_detail.
                if("entity".equals(tag) && coupons.get(acPosition).getHasManualDetail() != 1){
                    String title = coupons.get(acPosition).getTitle();
                    Intent i = new Intent(context, DisplayImageActivity.class);
                    i.putExtra("imageUrl", coupons.get(acPosition).getImgUrl());
                    i.putExtra("loadUrl", coupons.get(acPosition).getSourceUrl());
                    i.putExtra("title", title);
                    i.putExtra("xbId", coupons.get(acPosition).getId());
                    i.putExtra("interest_type", String.valueOf(coupons.get(acPosition).getTypeId()));
                    startActivity(i);
                }else{
                    Intent i = new Intent(context, WebViewActivity.class);
                    i.putExtra("imageUrl", coupons.get(acPosition).getImgUrl());
                    i.putExtra("loadUrl", coupons.get(acPosition).getSourceUrl());
                    i.putExtra("title", coupons.get(acPosition).getTitle());
                    i.putExtra("xbId", coupons.get(acPosition).getId());
                    i.putExtra("interest_type", String.valueOf(coupons.get(acPosition).getTypeId()));
                    i.putExtra("has_detail", coupons.get(acPosition).getHasManualDetail());
                    startActivity(i);
                }
            }
        });

        initAdapter();
        initTopActionBar();
        // Only pulling up from the bottom is allowed, and all its labels show the
        // no_more_to_refresh text; new pages arrive through the scroll-to-last callback instead.
        couponListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        ILoadingLayout pullUpToRefreshLayout = couponListView.getLoadingLayoutProxy(false, true);
        pullUpToRefreshLayout.setPullLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
        pullUpToRefreshLayout.setReleaseLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
        pullUpToRefreshLayout.setRefreshingLabel(ContextUtil.getInstance().getString(R.string.no_more_to_refresh));
    }

    private void initTopActionBar(){
        ICustomTopActionBarManager topActionBar = new CustomTopActionBarManager(this);
        topActionBar.setBackgroundColor("#FE0046");
        topActionBar.setCenterLabel(source +"优惠券");
        topActionBar.setCenterTextSize(20);
        topActionBar.isLeftBackArrowShow(true, false);
        View.OnClickListener listener = setTopActionBarBackBtnListener();
        topActionBar.setOnLeftLabelClickListener(listener);
        // The right-hand button that opens the source page in a web view is added only when the
        // intent carried a non-empty renderUrl.
        if(!StringUtil.isEmpty(renderUrl)){
            topActionBar.setRightBtnIcon(R.drawable.go_to_source);    // 设置右边跳转到来源页的按钮
            topActionBar.setOnRightLabelClickListener(new View.OnClickListener() {
                // 在网页中打开来源页面
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(CouponListActivity.this, WebViewActivity.class);
                    i.putExtra("imageUrl", "imageUrl");
                    i.putExtra("loadUrl", renderUrl);
                    i.putExtra("title", source);
                    startActivity(i);
                }
            });
        }
    }

    public void initAdapter() {
        ScrollToLastCallBack scrollToLastCallBack = new ScrollToLastCallBack() {
            @Override
            public void onScrollToLast(Integer pos) {
                loadData();
            }

        };
        ListView actualListView = couponListView.getRefreshableView();
        adapter = new CouponListViewAdapter(context);
        adapter.setListView(actualListView);
        adapter.setmScrollToLastCallBack(scrollToLastCallBack);
        adapter.setItemList(coupons);
        couponListView.setAdapter(adapter);
        loadData();
    }

    /**
     * Does nothing once hasNoMore is set. When the network is down, it shows a toast and ends the
     * refresh animation without raising PAGE_INDEX, so the next attempt asks for the same page
     * again.
     */
    private void loadData() {
        if (hasNoMore) return;
        if (!HttpUtil.isNetworkAvailable()) {
            toast = Toast.makeText(context, "世界上最痛苦的事情莫过于没有网络", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finishRefresh();
            return ;
        }
        PAGE_INDEX++;
        String xbType = "3";
        // Requests coupons of type 3 for the current source, page size and page number; for
        // example, the third network request sends row=10 and pages=3.
        HttpUtil.get("http://203.0.113.10:8080/DayDayFree/xb/xbservice/findCoupons?xbType="
                +xbType+"&source="+source+"&row=" + PAGE_SZIE + "&pages=" + PAGE_INDEX+
                "&updatedTime="+DateUtil.getHttpDateFormatStr(maxUpdatedTime), new HttpUtil.WebServiceCallBack() {
            @Override
            public void callBack(String result) {
                handleJsonResult(result);
            }
        });
    }

    private View.OnClickListener setTopActionBarBackBtnListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
    }

    /**
     * A parse failure shows a toast and leaves both lists empty. It is then handled like an empty
     * page: hasNoMore is set and paging stops.
     */
    private void handleJsonResult(String result) {
        List<XbInfo> rJson = new ArrayList<XbInfo>();
        List<Promotion> promotions = new ArrayList<Promotion>();
        //处理Json数据

        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        try {
            Response response = new Response();
            response = gson.fromJson(result, Response.class);
            if (response != null && maxUpdatedTime == null) {
                maxUpdatedTime = response.getMaxUpdateTime();
            }
            if (response != null && response.getResult().size() > 0) {
                rJson = response.getResult();
            }
            if (response != null && response.getPromotions().size() > 0) {
                promotions = response.getPromotions();
            }
        } catch (Exception e) {
            Toast.makeText(context, "服务器故障，小二正在抓紧修复", Toast.LENGTH_SHORT).show();
        }
        List<XbInfo> xbResult = new ArrayList<XbInfo>(rJson);
        // A non-empty page is appended after the rows already shown, so the list grows by up to
        // PAGE_SZIE items per page.
        if (!xbResult.isEmpty()) {
            coupons.addAll(xbResult);
            adapter.setItemList(coupons);
            adapter.notifyDataSetChanged();
        } else {
            hasNoMore = true;
            // The empty-result message appears only when the very first page has nothing; an empty
            // later page just ends paging.
            if(PAGE_INDEX ==1) {
                ((TextView) findViewById(R.id.no_result_view)).setVisibility(View.VISIBLE);
            }
        }

        // Whenever a page carries promotions, the banner is made visible again and its images are
        // replaced by those promotions, each turned into an ImageModel.
        if(promotions.size()>0){
            topPromotionView.setVisibility(View.VISIBLE);
            List<ImageModel> images = new ArrayList<ImageModel>();
            for(Promotion p: promotions){
                ImageModel  image = new ImageModel(p.getId(),p.getTitle(),p.getImgUrl(),p.getSourceUrl(),p.getHasManualDetail());
                images.add(image);
            }
            topPromotionView.setImages(this,images);
        }
    }


    /**
     * Ends the pull-up refresh animation after a 2000 ms delay posted on the list view.
     */
    private void finishRefresh() {
        couponListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                couponListView.onRefreshComplete();
            }
        }, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking starts here and ends in onPause under the same page name, so the two
        // names must match.
        MobclickAgent.onPageStart("CouponListActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CouponListActivity");
        MobclickAgent.onPause(this);

    }
}
