/*
 * Inflates the first earnings page and keeps its two amount text views and animation view in
 * private fields; nothing here fills them with data.
 */
package com.vellator.quchuan.fragments.earnings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellator.quchuan.views.AnimationView2;
import com.qualera.daydayfree.R;

public class FirstFragment extends Fragment {

    private TextView todayPointText;

    private TextView mayPointText;

    private AnimationView2 animationView;

    protected boolean loaded = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.fragment_first_earnings, container, false);

        mayPointText = (TextView) view.findViewById(R.id.txt_may_point);

        todayPointText = (TextView) view.findViewById(R.id.txt_totday_point);

        // Fake bold makes the paint draw synthesized heavier strokes, so the today amount looks
        // bold whatever typeface the layout sets.
        todayPointText.getPaint().setFakeBoldText(true);

        animationView = (AnimationView2) view.findViewById(R.id.animationview_first);

        return view;
    }
}
