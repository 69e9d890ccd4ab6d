/*
 * Hosts the app's four-tab main screen. A RadioGroup tab bar calls showFragment, which hides every
 * fragment it holds and then adds or shows the fragment for the chosen tab inside
 * main_fragment_container. Each tab fragment is created the first time its tab is chosen and is
 * afterwards only hidden or shown, so it keeps its state across tab switches. onAttachFragment
 * picks up fragments the framework restores after recreation, so showFragment reuses them instead
 * of adding duplicates. onCreate registers the JPush alias and publishes the activity through the
 * static isRunning and instance fields.
 */
package com.vellator.quchuan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.vellator.quchuan.activities.BaseActivity;
import com.vellator.quchuan.fragments.earnings.EarningsFragment;
import com.vellator.quchuan.fragments.home.HomeFragment;
import com.vellator.quchuan.fragments.person.PersonFragment;
import com.vellator.quchuan.fragments.store.StoreFragment;
import com.qualera.daydayfree.R;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabBar;
    private long lastBackPressTime; // Track time of last back press for double-tap exit
    private final TagAliasCallback aliasCallback = new MainTagAliasCallback();
    /**
     * Set in onCreate; isRunning goes back to false in onDestroy.
     */
    public static boolean isRunning = false;
    public static MainActivity instance;

    private HomeFragment homeFragment;
    private EarningsFragment earningsFragment;
    private StoreFragment storeFragment;
    private PersonFragment personFragment;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // showFragment stores each fragment it creates in its field before the transaction
        // attaches it, so these null checks only let through fragments the fragment manager
        // restores on its own after recreation. Only such a restored earnings fragment clears
        // QcAppliction.earningsRefreshNeeded.
        if (homeFragment == null && fragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) fragment;
        } else if (earningsFragment == null && fragment instanceof EarningsFragment) {
            earningsFragment = (EarningsFragment) fragment;
            QcAppliction.earningsRefreshNeeded = false;
        } else if (storeFragment == null && fragment instanceof StoreFragment) {
            storeFragment = (StoreFragment) fragment;
        } else if (personFragment == null && fragment instanceof PersonFragment) {
            personFragment = (PersonFragment) fragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registers the stored hashId as the JPush alias with no tags, and MainTagAliasCallback
        // receives the result.
        JPushInterface.setAliasAndTags(getApplicationContext(), QcAppliction.hashId, null, aliasCallback);
        MainActivity.isRunning = true;
        MainActivity.instance = this;

        initTabBar();
    }

    private void initTabBar() {
        tabBar = (RadioGroup) findViewById(R.id.main_tab_bar);
        tabBar.setOnCheckedChangeListener(this);
        // Home is shown first whichever tab the layout checks. On recreation this reuses the
        // restored home fragment if onAttachFragment captured it.
        showFragment(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId){
        // Any id other than the three listed, including the home tab, falls through to index 0.
        int fragmentIndex = 0;
        switch (checkedId) {
            case R.id.main_tab_newest:
                fragmentIndex = 1;
                break;
            case R.id.main_tab_show:
                fragmentIndex = 2;
                break;
            case R.id.main_tab_person:
                fragmentIndex = 3;
                break;
        }
        showFragment(fragmentIndex);
    }

    private void showFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hiding everything first leaves only the selected fragment visible. Fragments are never
        // removed, so an index outside 0 to 3 just hides them all.
        hideAllFragments(ft);
        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    ft.add(R.id.main_fragment_container, homeFragment);
                } else {
                    ft.show(homeFragment);
                }
                break;
            case 1:
                if (earningsFragment == null) {
                    earningsFragment = new EarningsFragment();
                    ft.add(R.id.main_fragment_container, earningsFragment);
                } else {
                    ft.show(earningsFragment);
                }
                break;
            case 2:
                if (storeFragment == null) {
                    storeFragment = new StoreFragment();
                    ft.add(R.id.main_fragment_container, storeFragment);
                } else {
                    ft.show(storeFragment);
                }
                break;
            case 3:
                if (personFragment == null) {
                    personFragment = new PersonFragment();
                    ft.add(R.id.main_fragment_container, personFragment);
                } else {
                    ft.show(personFragment);
                }
                break;
        }
        ft.commit();
    }

    private void hideAllFragments(FragmentTransaction ft) {
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (earningsFragment != null) {
            ft.hide(earningsFragment);
        }
        if (storeFragment != null) {
            ft.hide(storeFragment);
        }
        if (personFragment != null) {
            ft.hide(personFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // lastBackPressTime starts at 0, so the first press always shows the toast. Example:
            // presses at 10000 and 11500 ms differ by 1500, so the second press finishes the
            // activity; a press at 12500 after 10000 differs by 2500 and only shows the toast
            // again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Signs the profile out of Umeng analytics and marks the activity as not running before
        // the framework teardown.
        MobclickAgent.onProfileSignOff();
        MainActivity.isRunning = false;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so that Umeng can track each visible session of
        // this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
