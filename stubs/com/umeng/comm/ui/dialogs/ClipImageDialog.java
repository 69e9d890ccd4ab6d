/*
 * Stand-in for the umeng community UI's crop dialog: shows the picked image and, on "保存",
 * hands back its centre square.
 */
package com.umeng.comm.ui.dialogs;

import java.io.InputStream;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ClipImageDialog extends Dialog {

    public interface OnClickSaveListener {
        void onClickSave(Bitmap bitmap);
    }

    private Bitmap picked;
    private OnClickSaveListener saveListener;

    public ClipImageDialog(Context context, Uri uri, int theme) {
        super(context, theme);
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            picked = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            picked = null;
        }
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        image.setImageBitmap(picked);
        page.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button save = new Button(context);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveListener != null && picked != null) {
                    int side = Math.min(picked.getWidth(), picked.getHeight());
                    saveListener.onClickSave(Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2,
                            (picked.getHeight() - side) / 2, side, side));
                }
                dismiss();
            }
        });
        page.addView(save);
        setContentView(page);
    }

    public void setOnClickSaveListener(OnClickSaveListener listener) {
        saveListener = listener;
    }
}
