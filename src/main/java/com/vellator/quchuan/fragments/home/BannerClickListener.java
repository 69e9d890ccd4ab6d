/*
 * Opens a page when a banner in the home fragment's cycling pager is tapped, reading the tapped
 * entry from the fragment's bannerList. It acts only while the pager is in cycle mode and only for
 * banners that carry a non-empty url.
 */
package com.vellator.quchuan.fragments.home;

import android.content.Intent;
import android.view.View;

import com.vellator.quchuan.activities.home.HomeShareActivity;
import com.vellator.quchuan.activities.person.TuiGuangActivity;
import com.vellator.quchuan.model.BannerInfo;
import com.vellator.quchuan.views.CycleViewPager;

class BannerClickListener implements CycleViewPager.OnBannerClickListener {

	final HomeFragment fragment;

	BannerClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBannerClick(BannerInfo bannerInfo, int position, View imageView) {
		if(fragment.cycleViewPager.isCycle()){
			// Pager positions are shifted by one because loadBanners puts a copy of the last
			// banner in front. So page 1 is bannerList index 0.
			String url=fragment.bannerList.get(position-1).getUrl();
			String pic = fragment.bannerList.get(position-1).getPicUrl();
			String title = fragment.bannerList.get(position-1).getTitle();
			int type = fragment.bannerList.get(position-1).getType();
			if(url!=null && !url.equals("")){
				// A banner titled 邀请好友 opens TuiGuangActivity without extras. Every other banner
				// goes to HomeShareActivity with its url, picture, title and type.
				if(title.equals("邀请好友")){
					Intent intent = new Intent(fragment.getActivity(),TuiGuangActivity.class);
					fragment.startActivity(intent);
				}else{
					Intent intent = new Intent(fragment.getActivity(),HomeShareActivity.class);
					intent.putExtra("wUrl", url);
					intent.putExtra("pic",pic );
					intent.putExtra("title", title);
					intent.putExtra("type", type);
					fragment.startActivity(intent);
				}
			}
		}
	}
}
