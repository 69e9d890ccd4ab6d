/*
 * Pins how UrlUtil rewrites desktop deal URLs into mobile ones, including its fallbacks.
 */
package com.qualera.daydayfree.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlUtilTest {

    @Test
    public void taobaoTrialsAndQuanmamaCouponsOpenTheirMobilePages() {
        assertEquals("https://h5.m.taobao.com/try/detail.htm?tid=524001",
                UrlUtil.renderTaoBaoUrl("https://try.taobao.com/item.htm?spm=a1.2&id=524001&from=list"));
        // A trial URL with no id parameter gives an empty string.
        assertEquals("", UrlUtil.renderTaoBaoUrl("https://try.taobao.com/list.htm"));
        assertEquals("http://www.m.quanmama.com/mcoupon/3001.html",
                UrlUtil.renderCouponUrl("http://www.quanmama.com/coupon/3001.html"));
        // The coupon number is also taken from a coupon<digits>.html path on any other host.
        assertEquals("http://www.m.quanmama.com/mcoupon/778.html",
                UrlUtil.renderCouponUrl("http://www.example.com/q/coupon778.html"));
        // With no coupon number in the URL, the result is the mobile site's root.
        assertEquals("http://www.m.quanmama.com", UrlUtil.renderCouponUrl("http://www.example.com/q/all.html"));
    }
}
