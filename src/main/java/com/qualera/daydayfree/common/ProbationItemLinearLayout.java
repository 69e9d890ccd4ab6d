/*
 * Row view that shows up to two XbInfo entries side by side, each with a network image and a title
 * colored by read state. setXbInfos fills the slots from the list and keeps the list, which the
 * two click listeners read at click time. A click on a filled slot marks the item read, grays its
 * title and opens WebViewActivity with the item's URL, title, id, type and detail flag.
 */
package com.qualera.daydayfree.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.qualera.daydayfree.R;
import com.qualera.daydayfree.WebViewActivity;
import com.qualera.daydayfree.model.XbInfo;
import com.qualera.daydayfree.util.ContextUtil;

import java.util.List;

/**
 * @Description 通用的优惠信息显示模板,内容摘要
 */
public class ProbationItemLinearLayout extends  LinearLayout{

	private LayoutInflater inflater ;
	private Context context;
	private Activity activity;
	private String text;
	private View convertView;
	private NetworkImageView networkImageView1;
	private TextView titleTextView1;
	private NetworkImageView networkImageView2;
	private TextView titleTextView2;
	LinearLayout item1;
	LinearLayout item2;
	
	private List<XbInfo> xbInfos;


	
	public ProbationItemLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		// The cast requires the view to be inflated with an Activity context; any other Context
		// throws ClassCastException here.
		activity = (Activity) context;
		inflater = LayoutInflater.from(context);
		// This must run before the lookups below, since convertView is set only by inflaterLayout.
		inflaterLayout(context);
		setClickable(true);
		setFocusable(true);
		networkImageView1 = (NetworkImageView)convertView.findViewById(R.id.network_image_view1);
		titleTextView1 = (TextView)convertView.findViewById(R.id.item_title1);
		networkImageView2 = (NetworkImageView)convertView.findViewById(R.id.network_image_view2);
		titleTextView2 = (TextView)convertView.findViewById(R.id.item_title2);
		item1 = (LinearLayout)convertView.findViewById(R.id.linear_layout_1);
		item2 = (LinearLayout)convertView.findViewById(R.id.linear_layout_2);
		item1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
                // Reading index 0 inside the try means a null or empty list leaves xb null, and
                // the click does nothing.
                XbInfo xb = null;
                try {
                	xb = xbInfos.get(0);
                }catch(Exception e)
                {}
                if (xb != null)
                {
                	// The search is limited to the clicked slot, so only this slot's title turns
                	// the read color #BCBEC0.
                	TextView titleView = (TextView) v.findViewById(R.id.item_title1);
                	titleView.setTextColor(Color.parseColor("#BCBEC0"));
                	// The read flag is stored on the XbInfo in the list, so a later setXbInfos
                	// with the same objects keeps the title gray.
                	xb.setRead(true);
                    openItemDetail(xb);
                }
			}});
		item2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
                XbInfo xb = null;
                try {
                	// Index 1 is missing when the list holds a single item; that slot is then
                	// invisible and the catch keeps xb null.
                	xb = xbInfos.get(1);
                }catch(Exception e)
                {}
                if (xb != null)
                {
                	TextView titleView = (TextView) v.findViewById(R.id.item_title2);
                	titleView.setTextColor(Color.parseColor("#BCBEC0"));
                	xb.setRead(true);
                    openItemDetail(xb);
                }
			}});
	}

	public void openItemDetail(XbInfo xb)
	{
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("loadUrl", xb.getSourceUrl());
        i.putExtra("title", xb.getTitle());
        i.putExtra("xbId", xb.getId());
        // The type id is sent as a string, which matches the interest_type extra that
        // DisplayImageActivity reads with getStringExtra.
        i.putExtra("interest_type", String.valueOf(xb.getTypeId()));
        i.putExtra("has_detail", xb.getHasManualDetail());
        context.startActivity(i);
        
	}

	protected void inflaterLayout(Context context) {
		// Inflating with attachToRoot true returns this layout itself, so convertView is this view
		// and the ids are searched among its children.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_probation, this, true);
	}

	public List<XbInfo> getXbInfos() {
		return xbInfos;
	}
	
	
	public void setXbInfos(List<XbInfo> xbs) {
		this.xbInfos = xbs;
		// A list of one fills slot 1 and hides slot 2 with INVISIBLE, which keeps its space so
		// slot 1 does not widen; an empty list changes no views; items after the second are
		// ignored. The list must not be null, because size() is called on it.
		if (xbs.size() == 1)
		{
			XbInfo info1 = xbs.get(0);
			networkImageView1.setImageUrl(info1.getImgUrl(), ContextUtil.getImageLoader());
			titleTextView1.setText(info1.getTitle());
			if (info1.isRead())
				titleTextView1.setTextColor(
						Color.parseColor("#BCBEC0"));
			else
				titleTextView1.setTextColor(
						Color.parseColor("#323232"));
			item2.setVisibility(View.INVISIBLE);			
		}else if(xbs.size() >= 2)
		{
			XbInfo info1 = xbs.get(0);
			networkImageView1.setImageUrl(info1.getImgUrl(), ContextUtil.getImageLoader());
			titleTextView1.setText(info1.getTitle());
			if (info1.isRead())
				titleTextView1.setTextColor(
						Color.parseColor("#BCBEC0"));
			else
				titleTextView1.setTextColor(
						Color.parseColor("#323232"));
			// In both slots, titles use #BCBEC0 for read items and #323232 for unread ones.
			XbInfo info2 = xbs.get(1);
			networkImageView2.setImageUrl(info2.getImgUrl(), ContextUtil.getImageLoader());
			titleTextView2.setText(info2.getTitle());
			if (info2.isRead())
				titleTextView2.setTextColor(
						Color.parseColor("#BCBEC0"));
			else
				titleTextView2.setTextColor(
						Color.parseColor("#323232"));
		}

	}

		
}
