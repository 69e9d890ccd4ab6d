/*
 * Shows one item either as a web page or as HTML detail fetched from the server, with a top bar
 * for going back and sharing. onCreate reads the item from the intent extras, picks the detail
 * type, may rewrite the URL for types 3 and 4, and sets up the bar and the WebView. It then takes
 * one of two paths: getDetail leads to handleDetailJsonResult, which renders the returned HTML or
 * falls back to the URL; otherwise it loads the URL and getIsCollected asks the server for the
 * collected flag. The isCollected field is shared by both server replies, the share dialog launch
 * and onActivityResult.
 */
package com.qualera.daydayfree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualera.daydayfree.common.SocialShareDialog;
import com.qualera.daydayfree.model.DetailDesc;
import com.qualera.daydayfree.model.Response;
import com.qualera.daydayfree.util.HttpUtil;
import com.qualera.daydayfree.util.InputFormatVerification;
import com.qualera.daydayfree.util.StringUtil;
import com.qualera.daydayfree.util.UrlUtil;
import com.qualera.daydayfree.util.UserInfoUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.ui.custom.CustomTopActionBarManager;
import com.umeng.comm.ui.custom.ICustomTopActionBarManager;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;

public class WebViewActivity extends Activity {

    String appUrl = "http://www.appsite.example/appDownload";
    String content_share ="及时发现各种 免费活动，让你天天占尽各种便宜，不要太贪哦！";
    String title_share = "免费天天抢 - 今天你抢了吗？";
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private WebView webView;
    private ProgressBar mProgressBar;
    private Animation animation;
    private String htmlContent;
    private SocializeListeners.SnsPostListener mSnsPostListener;
    UMImage mUMImgBitmap;

    /**
     * Defaults to 0 when the extra is missing, and is sent in the share intent and in both server
     * queries.
     */
    private long xbId;
    private String title;
    private String url;
    private String imgUrl;
    private String xbType;//优惠券：3，淘宝拼团：4
    /**
     * Either "xb" or "pr", and sent as the type parameter of the detail request.
     */
    private String detailType;
    private String phoneNum;
    /**
     * Built once in onCreate from the value phoneNum has at that moment, so a later change to
     * phoneNum is not reflected in the script.
     */
    private String javaScripts;
    /**
     * Written by both server reply handlers and by onActivityResult, and read when the share
     * dialog is opened.
     */
    private boolean isCollected = false;
    private boolean hasDetail = false;

    @JavascriptInterface
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_web_view);
        Intent intent = getIntent();
        imgUrl = intent.getStringExtra("imageUrl");
        url = intent.getStringExtra("loadUrl");
        xbId = intent.getLongExtra("xbId", 0);
        title = intent.getStringExtra("title");
        xbType = intent.getStringExtra("interest_type");
        // For example, an interest_type of "3" gives "xb", while a null, empty or "pr" value gives
        // "pr".
        if (!StringUtil.isEmpty(xbType) && !"pr".equals(xbType)) {
            detailType = "xb";
        } else {
            detailType = "pr";
        }
        // The extra defaults to 0 when absent, which sends the activity down the plain URL path
        // further below.
        byte hasDetailTmp = intent.getByteExtra("has_detail", (byte)0);
        String phoneTmp = UserInfoUtil.getUserAccount();
        // phoneNum stays null unless the account passes the mobile-number check, and
        // onPageFinished then skips the fill-in script.
        if (InputFormatVerification.isMobileNum(phoneTmp)) {
            phoneNum = phoneTmp;//用户登录手机号码
        }

        // 将手机号填入页面中 id 或 class 含 phone/mobile/tel 的输入框
        javaScripts = "$(\'input\').each(function(){ var idStr = $(this).attr(\'id\'); var classStr = $(this).attr('class'); if (idStr == null){ idStr = ''}; if (classStr == null){ classStr = ''}; if(idStr.indexOf('phone') >= 0 || idStr.indexOf('mobile') >= 0 || idStr.indexOf('tel') >= 0 || classStr.indexOf('phone') >= 0 || classStr.indexOf('mobile') >= 0 || classStr.indexOf('tel') >= 0){ $(this).val(\'" + phoneNum + "\'); } });";

        // The event is logged before the rewrite, and only types 3 and 4 change the URL. The
        // rewritten value is what gets loaded, shared and used as the fallback.
        if (!StringUtil.isEmpty(xbType)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("interest_type", xbType);
            MobclickAgent.onEvent(this, "type", map);


            if ("3".equals(xbType)) {
                this.url = UrlUtil.renderCouponUrl(url);
            } else if ("4".equals(xbType)) {
                this.url = UrlUtil.renderTaoBaoUrl(url);
            }
        }

        ICustomTopActionBarManager topActionBarManager = new CustomTopActionBarManager(this);
        topActionBarManager.setBackgroundColor("#FFFFFF");
        topActionBarManager.setCenterLabel(title);
        topActionBarManager.setCenterTextSize(16);
        topActionBarManager.isLeftBackArrowShow(true, true);
        View.OnClickListener backButtonOnClickListener = this.setTopActionBarBackBtnListener();
        topActionBarManager.setOnLeftLabelClickListener(backButtonOnClickListener);
        
        topActionBarManager.isShareBtnShow(true);
        View.OnClickListener rightBtnOnClickListener = this.setTopActionBarRightBtnListener();
        topActionBarManager.setOnRightLabelClickListener(rightBtnOnClickListener);

        webView = (WebView)findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setBuiltInZoomControls(true);

        settings.setDomStorageEnabled(true);
        webView.requestFocus();

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Downloads are not saved here; the download URL is handed to whatever app handles
        // ACTION_VIEW, and the MIME type and length arguments are ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Type "4" pages get no custom client, so neither the in-view link handling nor the phone
        // fill-in below applies to them.
        if (!"4".equals(xbType)) {//不为淘宝页面时
            webView.setWebViewClient(new InAppWebViewClient());
        }

        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // finish() removes every view from the decor, so progress updates that arrive
                // after that return here instead of looking up the progress bar in an emptied
                // window.
                ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
                if (viewGroup.getChildCount() == 0 && newProgress > 0)
                {
                    return;
                }

                mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
                mProgressBar.getVisibility();
                mProgressBar.setMax(100);
                // A progress of 40 shows the bar and sets it to 40. At 100 the bar is filled, runs
                // the animation and is then hidden.
                if (newProgress < 100)
                {
                    if (mProgressBar.getVisibility() == View.GONE)
                    {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                else
                {
                    mProgressBar.setProgress(100);
                    // 使用ProgressBar显示进度
                    // 加载动画
                    animation = AnimationUtils.loadAnimation(WebViewActivity.this,
                            R.anim.animation);
                    mProgressBar.startAnimation(animation);
                    mProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // With has_detail equal to 1, the server detail is tried first and the URL is only a
        // fallback. Any other value loads the URL and asks only for the collected flag.
        if ((byte)1 == hasDetailTmp) {//判断是否含有详细内容
            hasDetail = true;
            getDetail();
        } else {
            webView.loadUrl(url);//加载正常页面
            getIsCollected();
        }

	}

	private class InAppWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);

			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			//加载失败执行
		}

        @Override
        public void onPageFinished(WebView view, String s) {
            // Runs only for type "1" when a validated phone number exists, and the script's result
            // is ignored. The script calls $, so it fills fields only on pages that define that
            // function.
            if ("1".equals(xbType)) {
                if (!StringUtil.isEmpty(phoneNum)) {
                    view.evaluateJavascript(javaScripts, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
        }

    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history, and only when there is nothing left to go
		// back to does the activity handle the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

    private View.OnClickListener setTopActionBarBackBtnListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        return listener;
    }

    private View.OnClickListener setTopActionBarRightBtnListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebViewActivity.this, SocialShareDialog.class);
                intent.putExtra("loadUrl", url);
                intent.putExtra("imageUrl", imgUrl);
                intent.putExtra("title", title);
                intent.putExtra("xbId", xbId);
                intent.putExtra("isCollected", isCollected);
                // The dialog is started with request code 1, but onActivityResult checks only the
                // result code.
                startActivityForResult(intent, 1);
            }
        };
        return listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Keeping the flag the dialog returned means the next share dialog opens with that state.
        if (resultCode == 1) {
            isCollected = data.getExtras().getBoolean("isCollected", false);//会回传是否收藏
        }
    }

    @Override
    public void finish() {
        // Clearing the decor views before finishing is what the early return in onProgressChanged
        // relies on.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        super.finish();
    }

    private void getIsCollected() {
        // Reads the raw account again rather than the validated field, so the query is sent even
        // when the account is not a mobile number.
        String phoneNum = UserInfoUtil.getUserAccount();
        HttpUtil.get("http://203.0.113.10:8080/DayDayFree/user/userservice/isCollected?phoneNum=" + phoneNum
                + "&xbId=" + xbId, new HttpUtil.WebServiceCallBack() {
            @Override
            public void callBack(String result) {
                handleJsonResult(result);
            }
        });
    }

    private void handleJsonResult(String result) {
        GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss");
        Gson gson = gsonBuilder.create();
        try {
            // An empty result or a parse exception leaves isCollected unchanged. Otherwise an
            // error code of 111111 sets it to true and any other code sets it to false.
            if (!StringUtil.isEmpty(result)) {
                Response response = new Response();
                response = gson.fromJson(result, Response.class);
                if (response.getErrorCode() == 111111) {
                    isCollected = true;
                }else {
                    isCollected = false;
                }
            }
        } catch (Exception ex) {}
    }

    private void getDetail() {
        String phoneNum = UserInfoUtil.getUserAccount();
        // The account, the item id and detailType form the query, for example id=42&type=pr for a
        // plain item with id 42.
        HttpUtil.get("http://203.0.113.10:8080/DayDayFree/xb/xbservice/getDetail?phoneNum=" + phoneNum + "&id=" + xbId
                + "&type=" + detailType, new HttpUtil.WebServiceCallBack() {
            @Override
            public void callBack(String result) {
                handleDetailJsonResult(result);
            }
        });
    }

    private void handleDetailJsonResult(String result) {
        GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss");
        Gson gson = gsonBuilder.create();
        try {
            // Every outcome that does not yield a detail with a positive id loads the URL instead:
            // an empty result, an error code other than 111111, a null detail, an id of 0, or any
            // exception.
            if (!StringUtil.isEmpty(result)) {
                Response response = new Response();
                response = gson.fromJson(result, Response.class);
                if (response.getErrorCode() == 111111) {
                    // The collected flag comes with the detail, so this path needs no separate
                    // isCollected query.
                    isCollected = response.isCollected();
                    DetailDesc dd = response.getDetail();
                    if (dd != null && dd.getId() > 0) {
                        htmlContent = dd.getDesc();
                        webView.getSettings().setDefaultTextEncodingName("UTF-8");
                        // As base64, so a '#' or '%' in the HTML is not read as part of the data URL.
                        webView.loadData(Base64.encodeToString(htmlContent.getBytes("UTF-8"), Base64.NO_PADDING),
                                "text/html; charset=UTF-8", "base64");

                        // The button is shown only when HTML detail is displayed, giving the user
                        // a way to switch to the full page.
                        setFloatActionButton();
                    } else {
                        webView.loadUrl(url);
                    }
                } else {
                    webView.loadUrl(url);
                }
            } else {
                webView.loadUrl(url);
            }
        } catch (Exception ex) {
            webView.loadUrl(url);
        }

    }

    /**
     * A tap hides the button and then loads the URL, so the switch happens once for each detail
     * load.
     */
    private void setFloatActionButton() {
        TextView floatActionButton = (TextView) findViewById(R.id.float_action_button);
        floatActionButton.setVisibility(View.VISIBLE);
        floatActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                webView.loadUrl(url);
            }
        });
    }

}
