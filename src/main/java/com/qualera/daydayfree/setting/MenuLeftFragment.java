/*
 * Builds the side-menu personal centre: a header with an avatar and a nickname, plus rows that
 * open the collection, personal actions, about, feedback, account and settings screens. Rows that
 * need a community login go through CommonUtils.checkLoginAndFireCallback and navigate only when
 * errCode is 0. The nickname from UserInfoUtil decides how the header looks and whether the
 * account row leads to LoginActivity or to the user-info screen. That nickname is kept current by
 * a receiver registered in onAttach and by result code 4 in onActivityResult. A RESULT_OK result
 * with data opens a ClipImageDialog, and the bitmap saved there replaces the header image.
 */
package com.qualera.daydayfree.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualera.daydayfree.R;
import com.qualera.daydayfree.util.ContextUtil;
import com.qualera.daydayfree.util.StringUtil;
import com.qualera.daydayfree.util.UserInfoUtil;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.imageloader.UMImageLoader;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.comm.ui.activities.CustomMyActionFragmentActivity;
import com.umeng.comm.ui.activities.UserInfoSettingActivity;
import com.umeng.comm.ui.dialogs.ClipImageDialog;
import com.umeng.comm.ui.dialogs.ClipImageDialog.OnClickSaveListener;
import com.umeng.comm.ui.widgets.RoundImageView;
import com.vellator.quchuan.activities.person.FeedBackActivity;

/**
 * 侧滑菜单的内容页
 * 
 */
public class MenuLeftFragment extends Fragment {
	/**
	 * Set to the host activity in onCreateView and used by most of the intents and toasts below.
	 */
	private Context context;
	/**
	 * Community SDK image loader that draws the logged-in user's icon into the header.
	 */
	protected UMImageLoader mImageLoader = ImageLoaderManager.getInstance()
			.getCurrentSDK();
	private View mView;
	private RoundImageView headImgView;
	private CommUser mUser;
	private ClipImageDialog mClipImageDialog;
	private Toast toast;
	/**
	 * Registered on the activity in onAttach and unregistered in onDetach.
	 */
	private ReceiveBroadCast receiveBroadCast;
	/**
	 * An empty value is treated as logged out: the header and goToLogin both branch on it.
	 */
	private String nickName = "";
	private TextView accountNameView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and reused across calls, but the listeners and header state
		// are applied again each time.
		if (mView == null) {
			mView = inflater.inflate(R.layout.setting_personal_center,
					container, false);
		}
		context = getActivity();
		headImgView = (RoundImageView) mView.findViewById(R.id.header_img);

		headImgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.checkLoginAndFireCallback(getActivity(),
						new Listeners.SimpleFetchListener<LoginResponse>() {
							@Override
							public void onComplete(LoginResponse response) {
								// errCode 0 means the login check succeeded; the gallery picker is
								// then started from the host activity with request code 0.
								if (response.errCode == 0) {
									Intent pickImageIntent = new Intent(
											Intent.ACTION_PICK,
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									pickImageIntent
											.setType("image/png;image/jpeg");
									getActivity()
											.startActivityForResult(
													pickImageIntent,
													0);
								} else {
									ToastMsg.showShortMsgByResName(
											getActivity(),
											"umeng_comm_login_failed");
								}
							}
						});
			}
		});

		RelativeLayout goToCollectionView = (RelativeLayout) mView
				.findViewById(R.id.my_collection);
		goToCollectionView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.checkLoginAndFireCallback(getActivity(),
						new Listeners.SimpleFetchListener<LoginResponse>() {
							@Override
							public void onComplete(LoginResponse response) {
								if (response.errCode == 0) {
									Intent i = new Intent(context,
											CollectionActivity.class);
									startActivity(i);

								} else {
									ToastMsg.showShortMsgByResName(
											getActivity(),
											"umeng_comm_login_failed");
								}
							}
						});
			}
		});
		// integrate umeng personal center
		RelativeLayout goToMineActionView = (RelativeLayout) mView
				.findViewById(R.id.go_mine_action_btn);
		goToMineActionView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.checkLoginAndFireCallback(context,
						new Listeners.SimpleFetchListener<LoginResponse>() {

							@Override
							public void onComplete(LoginResponse response) {
								if (response.errCode != 0) {
									ToastMsg.showShortMsgByResName(context,
											"umeng_comm_login_failed");
								} else {
									Intent intent = new Intent(context,
											CustomMyActionFragmentActivity.class);
									// Hands the community SDK's logged-in user to the actions
									// screen.
									intent.putExtra("user",
											CommConfig.getConfig().loginedUser);
									context.startActivity(intent);
								}
							}
						});
			}
		});

		// go to about us
		RelativeLayout aboutUsView = (RelativeLayout) mView
				.findViewById(R.id.about_us_btn);
		aboutUsView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, AboutUsActivity.class);
				startActivity(i);
			}
		});

		// go to feedback
		RelativeLayout feedbackView = (RelativeLayout) mView
				.findViewById(R.id.feed_back_btn);
		feedbackView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the application-wide context from ContextUtil rather than the fragment's
				// activity.
				Intent i = new Intent(ContextUtil.getInstance(),
						FeedBackActivity.class);
				startActivity(i);
			}
		});

		// go to account setting
		LinearLayout gotoAccountLayout = (LinearLayout) mView
				.findViewById(R.id.onGotoAccountView);
		gotoAccountLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToLogin(v);
			}
		});

		// go to setting
		RelativeLayout goToSettingBtn = (RelativeLayout) mView
				.findViewById(R.id.go_to_setting_btn);
		goToSettingBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ContextUtil.getInstance(),
						ConfigurationActivity.class);
				startActivity(i);
			}
		});
		// A second entry point to the same ConfigurationActivity as the settings row above.
		ImageButton settingBtn = (ImageButton) mView
				.findViewById(R.id.top_setting_btn);
		settingBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ContextUtil.getInstance(),
						ConfigurationActivity.class);
				startActivity(i);
			}
		});

		// account name
		accountNameView = (TextView) mView.findViewById(R.id.nick_name_text_view);
		nickName = UserInfoUtil.getUserNickName();
		// With no stored nickname the header shows the login/register label and the off avatar;
		// otherwise it prefers the SDK user's icon and name and falls back to the default icon and
		// the stored nickname.
		if (StringUtil.isEmpty(nickName)) {
			accountNameView.setText("登录/注册");
			headImgView.setImageResource(R.drawable.touxiang_off);
		} else {
			mUser = CommConfig.getConfig().loginedUser;
			if (mUser != null && !TextUtils.isEmpty(mUser.iconUrl)) {
				mImageLoader.reset();
				mImageLoader.displayImage(mUser.iconUrl, headImgView, null);
				mImageLoader.resume();
			} else {
				// 显示默认的头像
				headImgView
						.setImageResource(ResFinder.getResourceId(
								ResFinder.ResType.DRAWABLE,
								"custom_user_img_default_big"));
			}

			// 显示昵称
			if (mUser != null && !TextUtils.isEmpty(mUser.name)) {
				accountNameView.setText(mUser.name);
			} else {
				accountNameView.setText(nickName);
			}

			// 设置drawableRight
			Drawable rightDrawable = getResources().getDrawable(
					R.drawable.edit_pen_icon);
			// The bounds must be set by hand, because setCompoundDrawables, unlike its
			// WithIntrinsicBounds variant, draws nothing without them.
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
					rightDrawable.getMinimumHeight());
			accountNameView
					.setCompoundDrawables(null, null, rightDrawable, null);
			accountNameView.setCompoundDrawablePadding(10);
		}
		return mView;
	}

	@Override
	public void onAttach(Activity activity) {
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.umeng.comm.user");
		// Registered on the passed activity, so onDetach unregisters it through getActivity, which
		// must still return that same activity.
		activity.registerReceiver(receiveBroadCast, filter);
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		getActivity().unregisterReceiver(receiveBroadCast);
		super.onDetach();
	}

	private class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a non-empty name is applied, and it updates the stored nickname, the nickName
			// field that goToLogin reads, and the label.
			CommUser user = (CommUser) intent.getExtras().getParcelable("user");
			if (user != null && user.name != null && user.name.length() > 0) {
				UserInfoUtil.setUserNickName(user.name);
				nickName = user.name;
				accountNameView.setText(user.name);
			}
		}

	}

	/**
	 * 如果用户没有登录则跳转到登录界面，如果已经登录，则跳转到用户信息设置界面
	 * 
	 * @param v
	 */
	private void goToLogin(View v) {
		// An empty nickname leads to LoginActivity; otherwise user-info settings opens with
		// request code 3, and onActivityResult reads its reply through result code 4.
		if (StringUtil.isEmpty(nickName)) {
			Intent i = new Intent(ContextUtil.getInstance(), LoginActivity.class);
			startActivity(i);

		} else {
			Intent i = new Intent(ContextUtil.getInstance(),
					UserInfoSettingActivity.class);
			startActivityForResult(i, 3);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 4 carries the edited nickname under nick_name; an empty value leaves the
		// label unchanged but still overwrites nickName, so the account row would then lead to
		// login.
		if (resultCode == 4) {
			nickName = data.getExtras().getString("nick_name");
			if(!StringUtil.isEmpty(nickName)){
				accountNameView.setText(nickName);
			}
		} else {
			// Any other RESULT_OK with data is treated as a picked image, and its URI opens in the
			// full-screen clip dialog.
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// 启动裁剪对话框
					int style = ResFinder
							.getStyle("umeng_comm_dialog_fullscreen");
					mClipImageDialog = new ClipImageDialog(context,
							data.getData(), style);
					mClipImageDialog.setOnClickSaveListener(mOnSaveListener);
					mClipImageDialog.show();
				}
			}
		}

	}

	// 保存裁剪图片的操作
	private OnClickSaveListener mOnSaveListener = new OnClickSaveListener() {

		// Saving a clip only updates the header view in this fragment.
		@Override
		public void onClickSave(Bitmap bitmap) {
			// 显示图片
			showClipedBitmap(bitmap);
		}
	};

	public void showClipedBitmap(Bitmap bmp) {
		// A null bitmap leaves the current avatar unchanged.
		if (bmp != null) {
			headImgView.setImageBitmap(bmp);
		}
	}
}
