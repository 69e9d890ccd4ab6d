package com.vellator.quchuan.activities;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the share-to-earn screens: a support FragmentActivity, so a screen can host support
 * fragments (MainActivity's tabs) and hand activity results on to them. Each layout draws its
 * own title bar; the theme shows none.
 */
public class BaseActivity extends FragmentActivity {
}
