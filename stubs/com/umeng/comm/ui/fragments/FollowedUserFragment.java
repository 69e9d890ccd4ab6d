/* Stand-in for the umeng community UI: a list of users, by name. */
package com.umeng.comm.ui.fragments;

import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;

public abstract class FollowedUserFragment extends Fragment {

    protected Listeners.OnResultListener mResultListener;

    public void setOnResultListener(Listeners.OnResultListener listener) {
        mResultListener = listener;
    }

    /** The users shown. */
    protected abstract List<CommUser> users();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        ArrayAdapter<String> names = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        for (CommUser user : users()) {
            names.add(user.name);
        }
        list.setAdapter(names);
        return list;
    }
}
