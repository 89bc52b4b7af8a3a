/*
 * Replacement for the com.kevin.crop image cropper (a fork that no registry serves): shows the
 * image with a save button; saving crops it to the aspect ratio (centred), scales it to fit the
 * max size when one is given, and writes it to the destination in the asked format.
 */
package com.kevin.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    static final int QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageURI((Uri) getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button saveButton = new Button(this);
        saveButton.setText(CropConst.weixin_act_crop_tv_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        layout.addView(saveButton);
        setContentView(layout);
    }

    void save() {
        Intent extras = getIntent();
        Uri output = extras.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream((Uri) extras.getParcelableExtra(UCrop.EXTRA_INPUT_URI))) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("the image could not be read");
            }
            bitmap = crop(bitmap, extras.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), extras.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0));
            bitmap = fit(bitmap, extras.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), extras.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            String format = extras.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format), QUALITY, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    /** The centred part of the image with the ratio x:y; the whole image without a ratio. */
    static Bitmap crop(Bitmap bitmap, float x, float y) {
        if (x <= 0 || y <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width * y > height * x) {
            int cropWidth = Math.round(height * x / y);
            return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, 0, cropWidth, height);
        }
        int cropHeight = Math.round(width * y / x);
        return Bitmap.createBitmap(bitmap, 0, (height - cropHeight) / 2, width, cropHeight);
    }

    /** Scaled down, keeping its ratio, to fit within maxWidth x maxHeight when both are given. */
    static Bitmap fit(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale == 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
