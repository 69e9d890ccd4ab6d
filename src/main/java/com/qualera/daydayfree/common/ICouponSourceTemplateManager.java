/*
 * Contract for views that render one XbSource; ImgTextBtn implements it through setData.
 */
package com.qualera.daydayfree.common;

import com.qualera.daydayfree.model.XbSource;

/**
 * @Description 设置对优惠信息进行显示时的相关处理
 */
public interface ICouponSourceTemplateManager {
	void setData(XbSource data);

	
}
