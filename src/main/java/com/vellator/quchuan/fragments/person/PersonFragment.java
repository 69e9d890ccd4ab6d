/*
 * Shows the signed-in user's profile and a menu of links to other screens. On creation it binds
 * the views, opens the private "user" preferences and requests the user's info tagged 1007.
 * PersonHandler receives the reply and writes it into this fragment's package-private fields:
 * userInfo, the avatar, name and ID views, and prefsEditor. Tapping the avatar passes the current
 * userInfo fields to PersonalDataActivity under request 1041. When that screen returns
 * "updateState" equal to "yes", the same 1007 request runs again and the handler refreshes the
 * views.
 */
package com.vellator.quchuan.fragments.person;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellator.quchuan.activities.person.AboutQuChuanActivity;
import com.vellator.quchuan.activities.person.EarnDetailActivity;
import com.vellator.quchuan.activities.person.FeedBackActivity;
import com.vellator.quchuan.activities.person.HelpCenterActivity;
import com.vellator.quchuan.activities.person.PersonalDataActivity;
import com.vellator.quchuan.activities.person.SysSettingsActivity;
import com.vellator.quchuan.activities.person.TuiGuangActivity;
import com.vellator.quchuan.model.UserInfo;
import com.vellator.quchuan.net.ApiService;
import com.vellator.quchuan.views.CircleImageView;
import com.qualera.daydayfree.R;

public class PersonFragment extends Fragment implements OnClickListener {
	private FrameLayout bgView;
	/**
	 * These three views are package-private because PersonHandler sets the avatar image, nickname
	 * and ID text on them.
	 */
	CircleImageView avatarView;
	TextView nameView;
	TextView idView;

	private LinearLayout earnDetailLayout;
	private LinearLayout helpCenterLayout;
	private LinearLayout tuiGuangLayout;
	private LinearLayout feedBackLayout;
	private LinearLayout sysSettingsLayout;
	private LinearLayout aboutLayout;

	private SharedPreferences prefs;
	/**
	 * Shared with PersonHandler, which writes to the "user" preferences through it and commits
	 * once for each field.
	 */
	SharedPreferences.Editor prefsEditor;
	private ApiService apiClient;
	/**
	 * Built when the field is initialised, so it already exists when onCreateView passes it to the
	 * ApiService calls, and it keeps a reference back to this fragment.
	 */
	private Handler handler = new PersonHandler(this);
	/**
	 * Package-private so that PersonHandler can parse the reply into this same object, which a
	 * later avatar tap then reads.
	 */
	UserInfo userInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_person, container,
				false);
		// Must be set before initData, because the reply handler commits through prefsEditor.
		prefs = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		bgView = (FrameLayout) rootView.findViewById(R.id.img_bg_person);
		avatarView = (CircleImageView) rootView
				.findViewById(R.id.avatar_person);
		avatarView.setOnClickListener(this);
		nameView = (TextView) rootView.findViewById(R.id.txt_user_name);
		idView = (TextView) rootView.findViewById(R.id.txt_user_id);

		earnDetailLayout = (LinearLayout) rootView
				.findViewById(R.id.linear_earn_detail);
		earnDetailLayout.setOnClickListener(this);
		helpCenterLayout = (LinearLayout) rootView
				.findViewById(R.id.linear_helpcenter);
		helpCenterLayout.setOnClickListener(this);
		tuiGuangLayout = (LinearLayout) rootView
				.findViewById(R.id.linear_tui_guang);
		tuiGuangLayout.setOnClickListener(this);
		feedBackLayout = (LinearLayout) rootView
				.findViewById(R.id.linear_feed_back);
		feedBackLayout.setOnClickListener(this);
		sysSettingsLayout = (LinearLayout) rootView
				.findViewById(R.id.linear_sys_settings);
		sysSettingsLayout.setOnClickListener(this);
		aboutLayout = (LinearLayout) rootView
				.findViewById(R.id.linear_about_quanchuan);
		aboutLayout.setOnClickListener(this);

		// Called only after every view and the editor are assigned, since the reply handler writes
		// into them.
		initData();
		return rootView;
	}

	/**
	 * The reply fills userInfo in place. Until it arrives, an avatar tap forwards whatever a fresh
	 * UserInfo holds.
	 */
	private void initData() {
		userInfo = new UserInfo();
		apiClient = new ApiService();
		apiClient.getUserInfo(handler, 1007);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_earn_detail:
			startActivity(new Intent(getActivity(), EarnDetailActivity.class));
			break;
		case R.id.linear_helpcenter:
			startActivity(new Intent(getActivity(), HelpCenterActivity.class));
			break;
		case R.id.linear_tui_guang:
			startActivity(new Intent(getActivity(), TuiGuangActivity.class));
			break;
		case R.id.linear_feed_back:
			startActivity(new Intent(getActivity(), FeedBackActivity.class));
			break;
		case R.id.linear_sys_settings:
			startActivity(new Intent(getActivity(), SysSettingsActivity.class));
			break;
		case R.id.linear_about_quanchuan:
			// This reply is tagged 1028. PersonHandler switches only on 1007, so no case there
			// matches it. The about screen opens at once, without waiting for the reply.
			apiClient.getAboutInfo(handler, 1028);
			startActivity(new Intent(getActivity(), AboutQuChuanActivity.class));
			break;
		case R.id.avatar_person:
			Intent intent = new Intent(getActivity(),
					PersonalDataActivity.class);
			// Each value comes from the last parsed reply, or from a fresh UserInfo's defaults if
			// no reply has arrived yet.
			intent.putExtra("account", userInfo.getAccount());
			intent.putExtra("headimg", userInfo.getHeadimg());
			intent.putExtra("inviteId", userInfo.getInviteId());
			intent.putExtra("sex", userInfo.getSex());
			intent.putExtra("nickname", userInfo.getNickname());
			intent.putExtra("id", userInfo.getId());
			// 1041 is the request code that onActivityResult checks for.
			startActivityForResult(intent, 1041);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked. Only a non-null intent whose "updateState" extra is
		// exactly "yes" triggers a refresh, and anything else leaves the displayed data as it is.
		if (requestCode == 1041 && data != null) {
			String updateState = data.getStringExtra("updateState");
			if (updateState != null && updateState.equals("yes")) {
				apiClient.getUserInfo(handler, 1007);
			}
		}
	}

}
