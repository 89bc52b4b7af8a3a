/*
 * Replacement for the EasyPhotos photo picker (a fork that no registry serves): its builders
 * start EasyPhotosActivity, which hands the pick to the system's own gallery or camera.
 */
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {

    /** Picks one image from the system's gallery; the replacement offers no camera or GIF entry of its own. */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean isShowGif, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, false);
    }

    /** Takes one photo with the system's camera app. */
    public static AlbumBuilder createCamera(Activity activity, boolean useSystemCamera) {
        return new AlbumBuilder(activity, true);
    }
}
