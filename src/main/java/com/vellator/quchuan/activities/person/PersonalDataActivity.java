/*
 * Shows the user's profile from intent extras and lets the user change the avatar, nickname, sex
 * and invite code. Text edits go through child screens started for result (1008, 1009, 1035), and
 * their returned extras are sent with apiClient.updateUserInfo, whose replies go to the shared
 * handler. The avatar path runs from camera (request 1) or gallery (request 2) to a system crop
 * (request 3), then to decode, PNG encoding and upload on a background thread, with imageUri
 * carrying the image between these steps. On the back key the activity reports through result code
 * 1041 whether state was set to 1.
 */
package com.vellator.quchuan.activities.person;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.activities.BaseActivity;
import com.vellator.quchuan.net.ApiService;
import com.qualera.daydayfree.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private ImageView avatarView;
    private TextView accountView;
    /**
     * Package-private, like the other non-private fields here, so other classes of this package
     * can read or set them; the listener and handler objects below are each given this activity.
     */
    TextView nicknameView;
    TextView sexView;
    TextView inviteIdView;
    private LinearLayout thirdRow;
    private LinearLayout fourthRow;

    LinearLayout fifthRow;

    private String userId;

    /**
     * Last values returned by the edit screens, set only when the returned extra is non-empty and
     * kept after the update request is sent.
     */
    String newNickname;
    String newSex;
    String newInviteId;

    ApiService apiClient;
    /**
     * Read only on the back key, where 1 reports updateState "yes" to the caller and any other
     * value reports "no". This class never sets it itself.
     */
    int state = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        apiClient = new ApiService();
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.title_imageView_back);
        backButton.setOnClickListener(new AvatarBackListener(this));
        titleView = (TextView) findViewById(R.id.title_textView_center);
        titleView.setText("个人资料");
        avatarView = (ImageView) findViewById(R.id.img_avatar);
        avatarView.setOnClickListener(this);
        accountView = (TextView) findViewById(R.id.txt_user_account);
        nicknameView = (TextView) findViewById(R.id.txt_username);
        sexView = (TextView) findViewById(R.id.txt_sex);
        inviteIdView = (TextView) findViewById(R.id.txt_inviteId);
        thirdRow = (LinearLayout) findViewById(R.id.rel_third);
        thirdRow.setOnClickListener(this);
        fourthRow = (LinearLayout) findViewById(R.id.rel_fourth);
        fourthRow.setOnClickListener(this);
        fifthRow = (LinearLayout) findViewById(R.id.rel_five);
        fifthRow.setOnClickListener(this);
        Intent intent = getIntent();
        // Any extra may be absent; each one is checked below with TextUtils.isEmpty and also
        // against the literal text "null", which counts as missing.
        String headimg = intent.getStringExtra("headimg");
        String account = intent.getStringExtra("account");
        String sex = intent.getStringExtra("sex");
        String nickname = intent.getStringExtra("nickname");
        String inviteId = intent.getStringExtra("inviteId");
        userId = intent.getStringExtra("id");
        if (!TextUtils.isEmpty(headimg) && !headimg.equals("null")) {
            // Only a usable URL is loaded; otherwise the layout's default image stays.
            ImageLoader.getInstance().displayImage(headimg, avatarView, QcAppliction.avatarOptions);
        }
        if (!TextUtils.isEmpty(account) && !account.equals("null")) {
            accountView.setText(account);
        } else {
            accountView.setText("未填写");
        }
        if (!TextUtils.isEmpty(sex) && !sex.equals("null")) {
            // Sex codes: "1" shows male, "2" shows female, and any other value or a missing one
            // shows unknown.
            if (sex.equals("1")) {
                sexView.setText("男");
            } else if (sex.equals("2")) {
                sexView.setText("女");
            } else {
                sexView.setText("未知");
            }
        } else {
            sexView.setText("未知");
        }

        if (!TextUtils.isEmpty(nickname) && !nickname.equals("null")) {
            nicknameView.setText(nickname);
        } else {
            nicknameView.setText("未填写");
        }

        // With an invite code already set, the fifth row is hidden (INVISIBLE keeps its space), so
        // it can't be tapped to change the code. Without one, the row stays clickable and shows
        // the not-filled text.
        if (!TextUtils.isEmpty(inviteId) && !inviteId.equals("null")) {
            fifthRow.setVisibility(View.INVISIBLE);
        } else {
            inviteIdView.setText("未填写");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_imageView_back:
                finish();
                break;
            case R.id.img_avatar:
                // The user token request (handler, code 1010) starts at the same moment the photo
                // dialog opens; the upload itself happens only after a crop result.
                apiClient.getUserToken(handler, 1010);
                showPhotoDialog();
                break;
            // 昵称
            case R.id.rel_third:
                // Codes 1008, 1009 and 1035 are matched in onActivityResult, where the returned
                // extra decides whether an update is sent.
                startActivityForResult(new Intent(this, UpdateNicknameActivity.class), 1008);
                break;
            // 性别
            case R.id.rel_fourth:
                startActivityForResult(new Intent(this, UpdateSexActivity.class), 1009);
                break;
            case R.id.rel_five:
                startActivityForResult(new Intent(this, UpdateInviteidActivity.class), 1035);
                break;
        }
    }


    /**
     * Built in the field initializer, so it exists before onCreate and before any apiClient call
     * receives it.
     */
    Handler handler = new PersonalDataHandler(this);
    String uploadToken;
    String uploadKey = null;
    private void showPhotoDialog() {
        View photoView = LayoutInflater.from(this).inflate(R.layout.photo_layout, null);
        Button btnTakePhoto = (Button) photoView.findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setOnClickListener(new TakePhotoListener(this));
        Button btnSelectPhoto = (Button) photoView.findViewById(R.id.btnSelectPhoto);
        btnSelectPhoto.setOnClickListener(new SelectPhotoListener(this));
        Button btnSure = (Button) photoView.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(new PersonalDataDismissListener(this));
        // Touching outside doesn't cancel the sheet, and false for consumeKeys goes to its key
        // listener.
        dialog = createBottomDialog(R.style.MyDialogStyleBottom, photoView, false, false);
        Display d = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The width is written into the window attributes before show(), so the sheet spans the
        // whole display width.
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        dialog.show();
    }

    Dialog dialog;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 5 passes a result code of 1 on unchanged as this activity's own result; a cancel
        // does nothing.
        if (requestCode == 5) {
            if (resultCode == RESULT_CANCELED) {
            } else if (resultCode == 1) {
                setResult(resultCode);
            }
        } else if (requestCode == 2) {
            // 如果从相册选取头像则需判断
            if (resultCode == RESULT_CANCELED) {
            } else {
                // Gallery pick: the chosen image's Uri is taken from data and checked inside
                // handleImageResult.
                handleImageResult(requestCode, data);
            }
        } else if (requestCode == 1) {
            // 拍摄
            if (resultCode == RESULT_CANCELED) {
            } else {
                // 编辑照片
                handleImageResult(requestCode, data);
            }
        } else if (requestCode == 3) {
            // 修改头像
            if (resultCode == RESULT_CANCELED) {
            } else {
                // The cropped image is read from imageUri, which cropImage pointed at its output
                // file, not from data.
                handleCropResult(data);
            }

        } else if (requestCode == 1008) {
            // The edit screens return an empty extra when left with the back key, so an empty or
            // missing value sends nothing. For example, a typed nickname "Kai" is stored in
            // newNickname and sent as the fourth updateUserInfo argument, with the third, fifth
            // and sixth left null.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("newNickname"))) {
                newNickname = data.getStringExtra("newNickname");
                apiClient.updateUserInfo(handler, requestCode, null, newNickname, null, null);
            }
        } else if (requestCode == 1009) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("sex"))) {
                newSex = data.getStringExtra("sex");
                // The sex value goes in the sixth argument position and the invite code (below) in
                // the fifth.
                apiClient.updateUserInfo(handler, requestCode, null, null, null, newSex);
            }
        } else if (requestCode == 1035) {
            // The key is "invitedId", the same key UpdateInviteidActivity returns.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("invitedId"))) {
                newInviteId = data.getStringExtra("invitedId");
                apiClient.updateUserInfo(handler, requestCode, null, null, newInviteId, null);
            }
        }
    }

    /**
     * Carries the image between steps: takePhoto sets it to a new media-store entry for the camera
     * to write to, a gallery pick replaces it with the picked Uri, and cropImage replaces it with
     * its output file.
     */
    Uri imageUri;
    // 拍摄照片
    final void takePhoto() {
        // The camera writes to external storage, so without mounted storage the user only gets a
        // toast and no camera starts.
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            Intent intentFromCapture = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // 激活摄像头
            ContentValues values = new ContentValues();
            // An empty ContentValues row is inserted to get a media-store Uri; EXTRA_OUTPUT tells
            // the camera to save the full image there, and handleImageResult later crops that
            // image.
            imageUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intentFromCapture, 1);
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    final void pickPhoto() {
        // The result comes back as request 2, with the picked image's Uri in data.getData().
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_PICK);
        startActivityForResult(intentFromGallery, 2);// 用户点击了从图库选取
    }

    private void handleImageResult(int requestCode, Intent data) {
        // For the gallery (2), the Uri comes from data, and a missing intent or a missing Uri
        // stops with a toast. For the camera (1), data isn't read, because the photo already sits
        // at imageUri.
        if (requestCode == 2) {
            if ( data == null) {
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return;
            }
            imageUri = data.getData();
            if (imageUri == null) {
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return;
            }
        }
        cropImage(imageUri);
    }

    private void handleCropResult(Intent data) {
        // A crop result without extras is ignored. If the file at imageUri can't be opened or
        // decoded, bitmap stays null and neither the view nor the upload changes.
        if (data.getExtras() != null) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(getContentResolver()
                        .openInputStream(imageUri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                avatarView.setImageBitmap(bitmap);
                // The view shows the new image at once, before the upload runs.
                uploadAvatar(bitmapToBytes(bitmap));
            }
        }
    }

    public byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored; the 160×160 JPEG crop is
        // re-encoded as PNG here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public void cropImage(Uri uri) {
        // Sends the crop action intent; the result comes back as request 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", false);
        // The output goes to small.jpg at the root of external storage and replaces imageUri. Each
        // crop overwrites that same file, and handleCropResult reads it back from there.
        imageUri = Uri.parse("file:///"
                + Environment.getExternalStorageDirectory().getPath()
                + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }

    private void uploadAvatar(final byte[] imgData) {
        // Encoding runs on the calling thread and the upload on a new thread; AvatarUploadTask
        // gets this activity and the bytes.
        new Thread(new AvatarUploadTask(this, imgData)).start();
    }

    public Dialog createBottomDialog(int styleId, View view, boolean cancelOutside,
                                     boolean consumeKeys) {
        // Returns the dialog unshown, so the caller can size it and then show it.
        Dialog dialog = new Dialog(this, styleId);
        if (view != null) {
            dialog.setContentView(view);
        }
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.setOnKeyListener(new PersonalDataKeyListener(consumeKeys));
        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sets a result: code 1041 with updateState "yes" when state is 1,
        // otherwise "no". super.onKeyDown then handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (state == 1) {
                Intent intent = new Intent();
                intent.putExtra("updateState", "yes");
                setResult(1041, intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("updateState", "no");
                setResult(1041, intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
