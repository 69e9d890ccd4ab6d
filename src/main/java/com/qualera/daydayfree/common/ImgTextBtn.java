/*
 * Compound button that inflates an image-plus-text layout into itself and exposes setters for its
 * icon and label. As an ICouponSourceTemplateManager it can also be filled from an XbSource,
 * loading the source's logo through the shared Volley image loader.
 */
package com.qualera.daydayfree.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.qualera.daydayfree.R;
import com.qualera.daydayfree.model.XbSource;
import com.qualera.daydayfree.util.ContextUtil;

public class ImgTextBtn extends LinearLayout implements ICouponSourceTemplateManager {
	
	private ImageView imgView;
	private TextView textView;

	public ImgTextBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
        // Inflation must come before the findViewById calls, because the layout is attached to
        // this view and the ids are found among its children.
        inflaterLayout(context);
        imgView = (ImageView) findViewById(R.id.img_view);
        textView = (TextView) findViewById(R.id.text_view);
        setClickable(true);
        setFocusable(true);
	}
	
    public void setImgResource(int resourceID)
    {
    	imgView.setImageResource(resourceID);
    }
    
    public void setText(String text)
    {
    	textView.setText(text);
    }
    
    public void setTextColor(int color)
    {
    	textView.setTextColor(color);
    }
    
    public void setTextSize(float size)
    {
    	textView.setTextSize(size);
    }

    /**
     * Shows a coupon source: its logo (once the app's image loader exists) and its name.
     */
    @Override
    public void setData(XbSource data)
    {
    	textView.setText(data.getName());
    	// The bundled logo is set first, so it shows when no loader or URL is available and a
    	// previous source's logo is not left in place.
    	imgView.setImageResource(R.drawable.ddf_source_logo);
    	if (ContextUtil.getImageLoader() != null && data.getImgUrl() != null) {
    		// The same bundled logo serves as the placeholder while loading and as the fallback
    		// when loading fails.
    		ContextUtil.getImageLoader().get(data.getImgUrl(), ImageLoader.getImageListener(imgView,
    				R.drawable.ddf_source_logo, R.drawable.ddf_source_logo));
    	}
    }
    

	protected void inflaterLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.btn_img_text, this, true);
	}
	


}
