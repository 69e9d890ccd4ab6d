/*
 * Builds a recommendation header with two parts: a slideshow of up to five network images with
 * five indicator dots, and up to three nearby city activities. A single-thread scheduled executor
 * fires every four seconds, advances currentItem modulo the slide count and posts to a Handler, so
 * the pager moves on the thread that built the view. Swipes also update currentItem through the
 * page listener, so both threads share it. setImages stops the timer, rebuilds the slide views the
 * adapter serves and restarts it. setCityXbs fills fixed layout slots whose clicks open a web page
 * or the city list.
 */
package com.qualera.daydayfree;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.qualera.daydayfree.model.ImageModel;
import com.qualera.daydayfree.model.XbInfo;
import com.qualera.daydayfree.tongcheng.CityAcActivity;
import com.qualera.daydayfree.util.ContextUtil;
import com.qualera.daydayfree.util.SharedPreferenceHelper;
import com.qualera.daydayfree.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RecommendHeaderViewLayout extends FrameLayout {

	/**
	 * Shows imageViewsList through the adapter, and is also the lock the slideshow task holds
	 * while advancing.
	 */
	private ViewPager viewPager;
	/**
	 * Holds the five dot views from the layout, in order; the dot at the selected page's index
	 * turns red and the others white.
	 */
	private List<View> dotViewsList;
	/**
	 * Caps the slides built by setImages and matches the five dots wired in initUI.
	 */
	private static final int IMAGE_COUNT = 5;
	private static final boolean isAutoPlay = true;
	private Context context;
	/**
	 * Holds the last list passed to setImages; slide clicks read their extras from it by the
	 * slide's tag index.
	 */
	private List<ImageModel> images = new ArrayList<>();
	private SlideShowViewPagerAdapter adapter = new SlideShowViewPagerAdapter();
	/**
	 * Holds the slide views in page order; the adapter's count and pages come straight from this
	 * list, so each change to it needs notifyDataSetChanged after it.
	 */
	private List<NetworkImageView> imageViewsList;
	private List<XbInfo> cityXbs = new ArrayList<XbInfo>();
	
	/**
	 * Replaced on every startPlay, while stopPlay shuts down only the current executor, so each
	 * start needs a stop before the next start or the older thread keeps ticking.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Index of the page to show, written by the task on the executor thread and by onPageSelected
	 * on the UI thread.
	 */
	private int currentItem  = 0;   //当前图片的索引号

	private LinearLayout cityAcLayout;
	
	  /**
	   * Seconds between automatic slide changes.
	   */
	  private static final int TIME_INTERVAL = 4; 
	
	/**
	 * The other two constructors delegate here, so inflation, list setup and the first timer start
	 * happen once per instance; initData must run before initUI, which adds the dots to
	 * dotViewsList.
	 */
	public RecommendHeaderViewLayout(Context context, AttributeSet attrs, int defStyle)  {
		super(context, attrs, defStyle);
		this.context = context;
		initData();
		initUI(context);
		
		// Starts ticking right away; onAttachedToWindow shuts this executor down and starts a
		// fresh one.
		startPlay();
		
	}
	
	  

	
	
	public RecommendHeaderViewLayout(Context context) {
		this(context, null);
		this.context = context;
	}

	public RecommendHeaderViewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}
	
	private void startPlay(){
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();  
        // First tick one second after start, then one every TIME_INTERVAL seconds.
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, TIME_INTERVAL, TimeUnit.SECONDS);  
    }  
      
    private void stopPlay(){  
        // After shutdown no new tick starts, but a tick already running may still post its
        // message.
        scheduledExecutorService.shutdown();  
    }  

	// The slideshow runs while the view is on a window: its thread would keep the view and its
	// screen alive after the screen is gone.
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor already started a timer; stopping it first keeps a single executor
		// alive.
		stopPlay();
		startPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopPlay();
		super.onDetachedFromWindow();
	}
	
	private void initData() {
		imageViewsList = new ArrayList<NetworkImageView>();
		dotViewsList = new ArrayList<View>();
	}

	private void initUI(Context context) {
		// attachToRoot is true, so the layout becomes this view's child and the findViewById calls
		// below search it.
		LayoutInflater.from(context).inflate(R.layout.layout_recommend_header,
				this, true);

		dotViewsList.add(findViewById(R.id.v_dot1));
		dotViewsList.add(findViewById(R.id.v_dot2));
		dotViewsList.add(findViewById(R.id.v_dot3));
		dotViewsList.add(findViewById(R.id.v_dot4));
		dotViewsList.add(findViewById(R.id.v_dot5));

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		// The adapter shows no pages until setImages fills imageViewsList.
		viewPager.setAdapter(adapter);

		// 设置页面切换监听
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		
		cityAcLayout = (LinearLayout) findViewById(R.id.city_ac_layout);

	}

	/**
	 * Expects imageViewsList to hold at least IMAGE_COUNT views, since get(i) runs for each index
	 * below it; clearing each callback detaches the drawable from its view.
	 */
	private void destoryBitmaps() {
		for (int i = 0; i < IMAGE_COUNT; i++) {
			ImageView imageView = imageViewsList.get(i);
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				drawable.setCallback(null);
			}
		}
	}

	public List<ImageModel> getImages() {
		return images;
	}

	public void setImages(final Context context,
			final List<ImageModel> images) {
		// Slide clicks read from the images parameter captured below, which is this same list.
		this.images = images;
		// Pauses the timer while the slide list is cleared and rebuilt.
		stopPlay();
		imageViewsList.clear();
		
		// Only the first IMAGE_COUNT models become slides: for seven models, slides 0 to 4 are
		// built and the rest ignored.
		for (int i = 0; i < images.size() && i < IMAGE_COUNT; i++) {
			ImageModel model = images.get(i);
			NetworkImageView view = new NetworkImageView(context);

			view.setImageUrl(model.getUrl(), ContextUtil.getImageLoader());
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			// The tag carries the slide index into the click handler, which looks the model up
			// again by it.
			view.setTag(i);
			// Slides without a source URL get no listener, so tapping them does nothing.
			if (!StringUtil.isEmpty(model.getSourceUrl())) {

				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int tag = (Integer) v.getTag();
						Intent i = new Intent(context, WebViewActivity.class);
						i.putExtra("imageUrl", images.get(tag).getUrl());
						i.putExtra("loadUrl", images.get(tag).getSourceUrl());
						i.putExtra("title", images.get(tag).getName());
						i.putExtra("xbId", images.get(tag).getXbId());
						// Slides send the fixed interest type "pr", while city items send their
						// numeric type id.
						i.putExtra("interest_type", "pr");
						i.putExtra("has_detail", images.get(tag).isHasDetail());
						context.startActivity(i);
					}
				});

			}
			imageViewsList.add(view);
		}
	
		// currentItem is not reset here, and the next tick wraps it against the new size:
		// currentItem 4 with three slides gives (4 + 1) % 3 = 2.
		adapter.notifyDataSetChanged();
		startPlay();

	}
	
	/**
	 * Opens the web view for a city activity with the same extras as a slide, except that
	 * interest_type is the type id as text.
	 */
	private void onItemClick(XbInfo xb) {

		Intent i = new Intent(context,
				WebViewActivity.class);
		i.putExtra("imageUrl", xb.getImgUrl());
		i.putExtra("loadUrl", xb.getSourceUrl());
		i.putExtra("title", xb.getTitle());
		i.putExtra("xbId", xb.getId());
		i.putExtra("interest_type", String.valueOf(xb.getTypeId()));
		i.putExtra("has_detail", xb.getHasManualDetail());
		context.startActivity(i);

	}

	
	/**
	 * cityXbs drives both visibility and content; cityAcCount only feeds the count label and need
	 * not equal the list size.
	 */
	public void setCityXbs(List<XbInfo> cityXbs, int cityAcCount){
		
		//是否显示城市周边活动
		if(cityXbs.isEmpty()){
			// An empty list hides the whole section and leaves the item slots untouched.
			cityAcLayout.setVisibility(View.GONE);
		}else{
			cityAcLayout.setVisibility(View.VISIBLE);
		
			// The city name comes from saved preferences, not from the list entries.
			String city = SharedPreferenceHelper.getCurrentCity();
			TextView cityTextView = (TextView)findViewById(R.id.city_text_view);
			cityTextView.setText(city);
			
			TextView cityAcCountTextView = (TextView)findViewById(R.id.city_ac_count_text_view);
			cityAcCountTextView.setText(cityAcCount + "个");

			cityAcCountTextView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, CityAcActivity.class);
					context.startActivity(i);
				}
			});
			
			
			
			// Index 1 to 3 maps to layout slots item_1 to item_3 and list positions 0 to 2;
			// entries past the third are ignored.
			for(int index = 1; index <= 3 && index <= cityXbs.size() ; index ++){
				if(index == 1){
					final XbInfo xb = cityXbs.get(0);
					LinearLayout city_ac = (LinearLayout)findViewById(R.id.city_ac_item_1);
					// The image view is looked up inside its item layout, while the text views are
					// looked up in the whole header.
					NetworkImageView imgView = (NetworkImageView)city_ac.findViewById(R.id.network_image_view_1);
					TextView titleView = (TextView)findViewById(R.id.item_title_1);
					TextView addressView = (TextView)findViewById(R.id.item_address_1);
					TextView applyNumView = (TextView)findViewById(R.id.apply_num_1);
					
					

			        imgView.setImageUrl(xb.getImgUrl(), ContextUtil.getImageLoader());
			        titleView.setText(xb.getTitle());
			        addressView.setText(xb.getAddress());
			        String applyNum = String.valueOf(xb.getApplyNum());
			        applyNumView.setText(applyNum);
					
			        // Each listener captures its own slot's xb, so each slot opens its own
			        // activity.
			        city_ac.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							onItemClick(xb);
						}
					});
				}else if(index == 2){
					final XbInfo xb = cityXbs.get(1);
					LinearLayout city_ac = (LinearLayout)findViewById(R.id.city_ac_item_2);
					NetworkImageView imgView = (NetworkImageView)city_ac.findViewById(R.id.network_image_view_2);
					TextView titleView = (TextView)findViewById(R.id.item_title_2);
					TextView addressView = (TextView)findViewById(R.id.item_address_2);
					TextView applyNumView = (TextView)findViewById(R.id.apply_num_2);
			        
			        imgView.setImageUrl(xb.getImgUrl(), ContextUtil.getImageLoader());
			        titleView.setText(xb.getTitle());
			        addressView.setText(xb.getAddress());
			        applyNumView.setText(String.valueOf(xb.getApplyNum()));
			        
			        city_ac.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							onItemClick(xb);
						}
					});
				}else if(index == 3){
					final XbInfo xb = cityXbs.get(2);
					LinearLayout city_ac = (LinearLayout)findViewById(R.id.city_ac_item_3);
					NetworkImageView imgView = (NetworkImageView)city_ac.findViewById(R.id.network_image_view_3);
					TextView titleView = (TextView)findViewById(R.id.item_title_3);
					TextView addressView = (TextView)findViewById(R.id.item_address_3);
					TextView applyNumView = (TextView)findViewById(R.id.apply_num_3);
			        
			        imgView.setImageUrl(xb.getImgUrl(), ContextUtil.getImageLoader());
			        titleView.setText(xb.getTitle());
			        addressView.setText(xb.getAddress());
			        applyNumView.setText(String.valueOf(xb.getApplyNum()));
			        
			        city_ac.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							onItemClick(xb);
						}
					});
				}
				
			}
			
			// The header is reused across cities, so items hidden for a city with fewer
			// activities are shown again first.
			findViewById(R.id.city_ac_item_2).setVisibility(View.VISIBLE);
			findViewById(R.id.city_ac_item_3).setVisibility(View.VISIBLE);
			findViewById(R.id.seprate_line_1).setVisibility(View.VISIBLE);
			findViewById(R.id.seprate_line_2).setVisibility(View.VISIBLE);
			// With one entry, slots 2 and 3 and both separators are hidden; with two, slot 3 and
			// the second separator; with three or more, everything stays visible.
			if(cityXbs.size() == 1){
				View seprateLine1 = findViewById(R.id.seprate_line_1);
				View seprateLine2 = findViewById(R.id.seprate_line_2);			
				
				LinearLayout city_ac_2 = (LinearLayout)findViewById(R.id.city_ac_item_2);
				LinearLayout city_ac_3 = (LinearLayout)findViewById(R.id.city_ac_item_3);
				
				city_ac_2.setVisibility(View.GONE);
				city_ac_3.setVisibility(View.GONE);
				seprateLine1.setVisibility(View.GONE);
				seprateLine2.setVisibility(View.GONE);
			}else if(cityXbs.size() == 2){
				View seprateLine2 = findViewById(R.id.seprate_line_2);
				
				LinearLayout city_ac_3 = (LinearLayout)findViewById(R.id.city_ac_item_3);
				city_ac_3.setVisibility(View.GONE);
				seprateLine2.setVisibility(View.GONE);
			}
		}
		
	}
	
	
	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the view;
	 * messages sent from the executor thread are handled there, where changing the pager is
	 * allowed.
	 */
	private Handler handler = new Handler(){  
        public void handleMessage(Message msg) {  
           super.handleMessage(msg);  
           // The message is empty; the page index comes from the shared currentItem.
           viewPager.setCurrentItem(currentItem);        //切换当前显示的图片  
        };  
    };  
	
	
	
	
	/**
	 * 页面改变监听
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Shadows the outer constant and records whether the last drag went on to settle on a
		 * page.
		 */
		boolean isAutoPlay = false;

		public void onPageScrollStateChanged(int arg0) {
			
			 switch (arg0) {  
             case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中  
                 // A finger drag has started.
                 isAutoPlay = false;  
                 break;  
             case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中  
                 // The pager is animating toward a page, so the drag turned a page.
                 isAutoPlay = true;  
                 break;  
             // Idle after a drag that never settled means the user pulled past an end, and the
             // pager wraps: last page to first, first page to last.
             case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或加载完毕  
                 // 当前为最后一张，此时从右向左滑，则切换到第一张  
                 if (viewPager.getCurrentItem() == viewPager.getAdapter()  
                         .getCount() - 1 && !isAutoPlay) {  
                     viewPager.setCurrentItem(0);  
                 }  
                 // 当前为第一张，此时从左向右滑，则切换到最后一张  
                 else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {  
                     viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);  
                 }  
                 break;  
         }  
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int pos) {
			// Storing the selected page lets the timer continue from a page the user swiped to.
			currentItem = pos;         //获取当前索引                  

	        //循环遍历当前小圆点的状态  
	        for(int i=0;i < dotViewsList.size();i++){  
	            // Five dots exist whatever the slide count, so with three slides dots 3 and 4 stay
	            // white.
	            if(i == pos){  
	                dotViewsList.get(pos).setBackgroundResource(R.drawable.dot_red);  
	            }else{  
	                dotViewsList.get(i).setBackgroundResource(R.drawable.dot_white);  
	            }  
	        }  
		}
		
		
		
	}
	
	
	
	/**
	 * Serves the views in imageViewsList as pages, each view being its own page key; saveState
	 * keeps no state.
	 */
	private class SlideShowViewPagerAdapter extends PagerAdapter {
		public void destroyItem(View v, int arg1, Object arg2) {
			((ViewPager) v).removeView(imageViewsList.get(arg1));
		}

		public void finishUpdate(View arg0) {
		}

		public int getCount() {
			return imageViewsList.size();
		}

		/**
		 * Adds the stored view for the position to the pager and returns that view as the key
		 * checked by isViewFromObject.
		 */
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(imageViewsList.get(arg1));
			return imageViewsList.get(arg1);
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			// An identity check is enough because the key is the page view itself.
			return arg0 == arg1;
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View arg0) {
		}
	}

	/**
	 * Runs on the executor thread and never touches views directly.
	 */
	private class SlideShowTask implements Runnable {  
        @Override  
        public void run() {  
            synchronized (viewPager) {  
                // With no slides there is nothing to advance, which also avoids a modulo by zero.
                if (imageViewsList.size() == 0) {  
                    return;  
                }  
                   
                // Wraps around: with three slides the index runs 0, 1, 2, 0.
                currentItem = (currentItem+1)%imageViewsList.size();  
                handler.obtainMessage().sendToTarget();        //通过Handler切换图片  
            }  
        }  
    }  
	
}
