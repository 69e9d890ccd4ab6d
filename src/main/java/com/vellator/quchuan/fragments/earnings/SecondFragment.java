/*
 * Inflates the second earnings page, keeps its three task text views and animation view in private
 * fields and marks itself loaded; it sets no text.
 */
package com.vellator.quchuan.fragments.earnings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellator.quchuan.views.AnimationView1;
import com.qualera.daydayfree.R;

public class SecondFragment extends Fragment {

    private TextView taskPointText;

    private TextView taskCountText;

    private TextView taskReadText;

    private AnimationView1 animationView;

    protected boolean loaded = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.fragment_second_earnings, container, false);

        taskCountText = (TextView) view.findViewById(R.id.txt_task_count);

        taskPointText = (TextView) view.findViewById(R.id.txt_task_point);

        // Fake bold on this view's paint draws the task point amount with synthesized bold
        // strokes.
        taskPointText.getPaint().setFakeBoldText(true);

        taskReadText = (TextView) view.findViewById(R.id.txt_task_read);


        animationView = (AnimationView1) view.findViewById(R.id.animationview_second);

        // Set only after every view lookup has run, so loaded is true only once the fields are
        // assigned.
        loaded = true;

        return view;
    }
}
