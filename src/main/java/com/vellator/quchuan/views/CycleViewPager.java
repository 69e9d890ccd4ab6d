package com.vellator.quchuan.views;

import java.util.ArrayList;
import java.util.List;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellator.quchuan.model.BannerInfo;
import com.qualera.daydayfree.R;

/**
 * The banner carousel, declared by a fragment tag in the home layout. In cycle mode the pages are
 * the last banner, every banner, then the first banner again, and reaching either copy jumps to
 * the banner it copies, so the pages go round. One dot per banner shows where it stands; with
 * auto scroll on it turns the page every interval.
 */
@SuppressLint("NewApi")
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	/** Told of a tap on a page: its banner, the page index and the page view. */
	public interface OnBannerClickListener {
		void onBannerClick(BannerInfo info, int position, View imageView);
	}

	private BaseViewPager pager;
	private LinearLayout dots;
	private final List<ImageView> views = new ArrayList<ImageView>();
	private List<BannerInfo> infos = new ArrayList<BannerInfo>();
	private OnBannerClickListener listener;
	private boolean cycle;
	private boolean autoScroll;
	private int interval = 5000;
	private final Handler handler = new Handler();
	private final Runnable turnPage = new Runnable() {
		@Override
		public void run() {
			if (autoScroll && pager != null && views.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % views.size(), true);
				handler.postDelayed(this, interval);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.qc_cycle_viewpager, container, false);
		pager = (BaseViewPager) view.findViewById(R.id.qc_cycle_pager);
		dots = (LinearLayout) view.findViewById(R.id.qc_cycle_dots);
		pager.addOnPageChangeListener(this);
		return view;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public boolean isCycle() {
		return cycle;
	}

	/** The pages (with the two copies in cycle mode), their banners and who hears of taps. */
	public void setData(List<ImageView> views, List<BannerInfo> infos, OnBannerClickListener listener) {
		this.views.clear();
		this.views.addAll(views);
		this.infos = infos;
		this.listener = listener;
		for (int i = 0; i < this.views.size(); i++) {
			final int position = i;
			this.views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CycleViewPager.this.listener != null) {
						CycleViewPager.this.listener.onBannerClick(bannerAt(position), position, v);
					}
				}
			});
		}
		dots.removeAllViews();
		for (int i = 0; i < infos.size(); i++) {
			ImageView dot = new ImageView(getActivity());
			dot.setImageResource(R.drawable.qc_dot);
			dot.setPadding(6, 0, 6, 0);
			dots.addView(dot);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return CycleViewPager.this.views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = CycleViewPager.this.views.get(position);
				if (page.getParent() != null) {
					((ViewGroup) page.getParent()).removeView(page);
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setCurrentItem(cycle && this.views.size() > 1 ? 1 : 0, false);
		showDot(pager.getCurrentItem());
	}

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
		handler.removeCallbacks(turnPage);
		if (autoScroll) {
			handler.postDelayed(turnPage, interval);
		}
	}

	/** Milliseconds between two turns of the page. */
	public void setInterval(int interval) {
		this.interval = interval;
		setAutoScroll(autoScroll);
	}

	private BannerInfo bannerAt(int position) {
		int index = cycle ? position - 1 : position;
		if (index < 0) {
			index = infos.size() - 1;
		} else if (index >= infos.size()) {
			index = 0;
		}
		return infos.isEmpty() ? null : infos.get(index);
	}

	private void showDot(int position) {
		BannerInfo current = bannerAt(position);
		for (int i = 0; i < dots.getChildCount(); i++) {
			dots.getChildAt(i).setSelected(current != null && infos.get(i) == current);
		}
	}

	@Override
	public void onPageSelected(int position) {
		showDot(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Once a copy page has settled, the pager stands on the banner it copies instead.
		int last = views.size() - 1;
		if (state == ViewPager.SCROLL_STATE_IDLE && cycle && last > 1) {
			if (pager.getCurrentItem() == 0) {
				pager.setCurrentItem(last - 1, false);
			} else if (pager.getCurrentItem() == last) {
				pager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onDestroyView() {
		handler.removeCallbacks(turnPage);
		super.onDestroyView();
	}
}
