/*
 * Replacement for the com.kevin.crop image cropper (a fork that no registry serves): builds the
 * request that UCropActivity carries out, started for request code 69; the activity answers
 * RESULT_OK with the output uri, or result code 96 with the error.
 */
package com.kevin.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    static final String EXTRA_INPUT_URI = "com.kevin.crop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.kevin.crop.OutputUri";
    static final String EXTRA_ERROR = "com.kevin.crop.Error";
    static final String EXTRA_ASPECT_RATIO_X = "com.kevin.crop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.kevin.crop.AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "com.kevin.crop.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.kevin.crop.MaxSizeY";
    static final String EXTRA_COMPRESSION_FORMAT = "com.kevin.crop.CompressionFormat";

    private final Bundle extras = new Bundle();
    private Class<? extends Activity> targetActivity;

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.optionBundle);
        return this;
    }

    public UCrop withDefaultTargetActivity() {
        targetActivity = UCropActivity.class;
        return this;
    }

    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_ASPECT_RATIO_X, x);
        extras.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        extras.putInt(EXTRA_MAX_SIZE_X, width);
        extras.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, targetActivity).putExtras(extras), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {
        final Bundle optionBundle = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            optionBundle.putString(EXTRA_COMPRESSION_FORMAT, format.name());
        }
    }
}
