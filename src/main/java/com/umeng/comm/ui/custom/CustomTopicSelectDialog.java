package com.umeng.comm.ui.custom;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.R;
import com.umeng.comm.ui.fragments.TopicPickerFragment;

/**
 * 使用自定义分享页面布局的话题选择页面
 */
public class CustomTopicSelectDialog extends FragmentActivity {

    private TopicPickerFragment mTopicFragment;

    protected FragmentManager mFragmentManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter animation slides the page in from the bottom. The 0 leaves the page underneath
        // unanimated.
        overridePendingTransition(R.anim.custom_push_bottom_in, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_social_share);
        
        // 动态计算布局宽度
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window takes the full display width. Only the width is overridden; the height stays
        // as the window attributes give it.
        params.width = size.x ;   //这里是计算了真实的宽度
        getWindow().setAttributes(params);        
        
        if (mTopicFragment == null) {
            mTopicFragment = new TopicPickerFragment(true, null, null);
        }
        mFragmentManager = getSupportFragmentManager();
        
        // 设置显示的fragment和隐藏分享
        int mFragmentContainer = ResFinder.getId("select_topic_container_id");
        findViewById(mFragmentContainer).setVisibility(View.VISIBLE);
        findViewById(ResFinder.getId("custom_share_layout")).setVisibility(View.GONE);

        // 显示话题选择界面
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The tag is the fragment's class name, so a fragment is added only when none with that
        // tag is already registered.
        if (mFragmentManager.findFragmentByTag(mTopicFragment.getClass().getName()) == null) {
            transaction.add(
                    mFragmentContainer,
                    mTopicFragment,
                    mTopicFragment.getClass().getName()
            );

        } else {
            transaction.show(mTopicFragment);
        }
        // This does not throw if the activity's state is already saved, but the transaction can
        // then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the child views do not consume closes the page.
        finish();
        return true;
    }

    @Override
    public void finish() {
        super.finish();

        // This runs after super.finish() so the slide-out animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.custom_push_bottom_out, 0);
    }

}
