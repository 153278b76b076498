/*
 * Lets the user pick an image with the system content picker and shrinks it so its longer side is
 * at most MAX_SIDE pixels. The result is written as a JPEG into app-private storage, and both the
 * bitmap and the file path are published through MyApplication before the activity finishes. Both
 * shared slots are cleared when the activity starts. A caller reading them after this activity
 * ends therefore sees null when the user cancelled, decoding failed or an IOException occurred.
 */
package com.example.xuedong741.gufengstart.gactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gutils.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 选择图片：打开系统的图片选择，缩小选中的图片并存为应用内的文件，
 * 把图片和文件路径交给 MyApplication 后关闭；取消时不交出任何图片
 */
public class ImageReSizeActivity extends BaseActivity {

    private static final int PICK_IMAGE = 1;
    /** 缩小后的最长边 */
    private static final int MAX_SIDE = 800;

    @Override
    public void initViews() {
        // Cleared first so that an earlier pick cannot be read as this one's result.
        MyApplication.getInstance().setBitmap(null);
        MyApplication.getInstance().setPath(null);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void initViewOpers() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap picked = BitmapFactory.decodeStream(in);
                if (picked != null) {
                    // Scale is capped at 1, so small images are never enlarged. A 1600x1200
                    // picture gives 800/1600 = 0.5 and becomes 800x600; a 640x480 one keeps scale
                    // 1 and its size.
                    float scale = Math.min(1f, (float) MAX_SIDE / Math.max(picked.getWidth(), picked.getHeight()));
                    // Math.max(1, …) keeps each side at least one pixel for very thin images. For
                    // example, 4000x1 scales the height to 0.2, which rounds to 0 and is raised to
                    // 1.
                    Bitmap bitmap = Bitmap.createScaledBitmap(picked,
                            Math.max(1, Math.round(picked.getWidth() * scale)),
                            Math.max(1, Math.round(picked.getHeight() * scale)), true);
                    // A timestamped name makes each pick write a new file in internal storage
                    // rather than overwrite the previous one.
                    File file = new File(getFilesDir(), "image" + System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    // Published only after the file write finished; an IOException skips both
                    // setters.
                    MyApplication.getInstance().setBitmap(bitmap);
                    MyApplication.getInstance().setPath(file.getPath());
                }
            } catch (IOException e) {
                MyLog.e("ImageReSizeActivity:" + e.getMessage());
            }
        }
        // Reached in every case, including cancel, a decode failure and an IOException.
        finish();
    }
}
