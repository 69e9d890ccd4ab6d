/*
 * Handles replies to PersonFragment's requests on the fragment's handler. msg.arg1 selects the
 * request, and msg.obj carries the JSON text. For 1007 with code 1, it parses "data" into the
 * fragment's userInfo and then handles four fields one by one: head image, nickname, sex and ID. A
 * field that is neither empty nor the literal "null" is saved to preferences, and is also cached
 * on QcAppliction or shown in a view, as its branch shows. Other codes go to SessionManager, and
 * an empty body shows a toast.
 */
package com.vellator.quchuan.fragments.person;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.net.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

class PersonHandler extends Handler {
	/**
	 * Holds a direct reference to the fragment and reads its package-private fields.
	 */
	final PersonFragment fragment;

	PersonHandler(PersonFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1007:
			try {
				// msg.obj must be a String or null. TextUtils.isEmpty treats null as empty, so a
				// missing body leads to the toast below.
				if (!TextUtils.isEmpty((String) msg.obj)) {
					JSONObject json = new JSONObject((String) msg.obj);
					// If "code" is absent, getInt throws a JSONException. The catch below only
					// prints it, so the user sees nothing.
					int resultCode = json.getInt("code");
					if (resultCode == 1) {
						JSONObject data = json.getJSONObject("data");
						// If parse returns false, every preference, cache and view update below is
						// skipped.
						boolean userInfoState = fragment.userInfo.parse(data);
						if (userInfoState) {
							// 头像
							if (!(TextUtils.isEmpty(fragment.userInfo
									.getHeadimg())) && !fragment.userInfo
									.getHeadimg().equals("null") ) {
								// The head image is stored, cached on QcAppliction and loaded into
								// the avatar view. When it is absent, the avatar keeps whatever it
								// showed before.
								fragment.prefsEditor.putString("headimg", fragment.userInfo
										.getHeadimg());
								fragment.prefsEditor.commit();
								QcAppliction.headImg = fragment.userInfo.getHeadimg();
								ImageLoader.getInstance().displayImage(fragment.userInfo.getHeadimg(),
										fragment.avatarView, QcAppliction.avatarOptions);
							}
							// 昵称
							if (!(TextUtils.isEmpty(fragment.userInfo
									.getNickname())) && !fragment.userInfo
									.getNickname().equals("null")) {
								fragment.nameView.setText(fragment.userInfo
										.getNickname());
								fragment.prefsEditor.putString("nickname", fragment.userInfo
										.getNickname());
								fragment.prefsEditor.commit();
								QcAppliction.nickname = fragment.userInfo.getNickname();
							} else {
								// A missing nickname replaces any earlier name with placeholder
								// text. Nothing is written to preferences in this case.
								fragment.nameView.setText("未填写");
							}
							// 性别
							if (!(TextUtils.isEmpty(fragment.userInfo.getSex())) && !fragment.userInfo.getSex().equals("null")) {
								// Sex is stored and cached, but no view in the fragment shows it.
								String sex = fragment.userInfo.getSex();
								fragment.prefsEditor.putString("sex", sex);
								fragment.prefsEditor.commit();
								QcAppliction.sex = fragment.userInfo.getSex();
							}
							// ID
							if (!(TextUtils.isEmpty(fragment.userInfo.getId())) && !fragment.userInfo.getId().equals("null")) {
								String id = fragment.userInfo.getId();
								// Stored under the key "uid", not "id". For example, an id of 42
								// is saved as "42" and shown as "ID: 42".
								fragment.prefsEditor.putString("uid", id);
								fragment.prefsEditor.commit();
								fragment.idView.setText("ID: " + fragment.userInfo.getId());
							}
						}
					} else {
						// Any code other than 1 goes to SessionManager, and the views stay as they
						// were.
						SessionManager.getInstance(fragment.getActivity()).handleErrorCode(resultCode);
					}
				} else {
					Toast.makeText(fragment.getActivity(), "网络连接存在问题",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		}
	}
}
