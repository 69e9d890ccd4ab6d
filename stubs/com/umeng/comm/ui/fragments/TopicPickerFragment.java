/* Stand-in for the umeng community UI: the community's topics, to tick one or more. */
package com.umeng.comm.ui.fragments;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.listeners.Listeners;

public class TopicPickerFragment extends Fragment {

    private final boolean multiple;
    private final List<Topic> picked;
    private final Listeners.OnResultListener listener;

    /** picked (may be null) gets the ticked topics; listener (may be null) hears how many there are. */
    public TopicPickerFragment(boolean multiple, List<Topic> picked, Listeners.OnResultListener listener) {
        this.multiple = multiple;
        this.picked = picked == null ? new ArrayList<Topic>() : picked;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<Topic> topics = CommunitySDKImpl.get().topics();
        ListView list = new ListView(getActivity());
        list.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        ArrayAdapter<String> names = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_multiple_choice);
        for (Topic topic : topics) {
            names.add(topic.name);
        }
        list.setAdapter(names);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Topic topic = topics.get(position);
                if (!picked.remove(topic)) {
                    if (!multiple) {
                        picked.clear();
                    }
                    picked.add(topic);
                }
                if (listener != null) {
                    listener.onResult(picked.size());
                }
            }
        });
        return list;
    }
}
