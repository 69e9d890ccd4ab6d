/*
 * Screen for typing an invite code, started by the profile screen for result 1035. Its back and
 * confirm buttons are wired to listener objects that are given this activity.
 */
package com.vellator.quchuan.activities.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.quchuan.activities.BaseActivity;
import com.qualera.daydayfree.R;

public class UpdateInviteidActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;
    /**
     * Package-private, so other classes of this package can read the typed code.
     */
    EditText inviteIdInput;
    private Button updateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_inviteid);
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.title_imageView_back);
        backButton.setOnClickListener(new UpdateInviteidClearListener(this));
        titleView = (TextView) findViewById(R.id.title_textView_center);
        titleView.setText("邀请码");
        inviteIdInput = (EditText) findViewById(R.id.edit_update_inviteid);
        updateButton = (Button) findViewById(R.id.btn_update);
        updateButton.setOnClickListener(new UpdateInviteidConfirmListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Leaving with the back key returns code 1035 and an empty "invitedId" extra, which the
        // profile screen's non-empty check treats as no change. super then handles the key
        // normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("invitedId", "");
            setResult(1035, intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
