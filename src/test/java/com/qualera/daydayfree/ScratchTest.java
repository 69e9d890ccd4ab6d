package com.qualera.daydayfree;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

public class ScratchTest extends AppTest {

    static void dump(View v, String ind) {
        String s = ind + v.getClass().getSimpleName() + (v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "")
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.isShown() ? "" : " (hidden)");
        System.out.println(s);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void explore() {
        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        runApp(main, 2000);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            System.out.println("FRAG " + f);
            ListView lv = f.getView() == null ? null : (ListView) f.getView().findViewById(android.R.id.list);
            if (lv != null) System.out.println(" count " + lv.getCount() + " adapter " + lv.getAdapter().getCount() + " last " + lv.getLastVisiblePosition());
        }
        dump(main.getWindow().getDecorView(), "");
    }
}
