/*
 * Replacement for the EasyPhotos photo picker (a fork that no registry serves): hands the pick to
 * the system (a gallery app, or the camera app writing into a new file shared through the given
 * FileProvider authority) and answers RESULT_OK with "keyOfEasyPhotosResult", a list of one Photo
 * whose path is a real file (a picked image is copied to one), or RESULT_CANCELED.
 */
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.LocalizationConst;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {
    public static final String EXTRA_CAMERA = "camera";
    public static final String EXTRA_AUTHORITY = "authority";
    public static final String RESULT_KEY = "keyOfEasyPhotosResult";
    static final int REQUEST_SYSTEM = 1;

    private File photoFile;
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            startCamera();
        } else {
            startSystem(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                    LocalizationConst.selector_easy_photos), LocalizationConst.no_photos_easy_photos);
        }
    }

    private void startCamera() {
        try {
            photoFile = newFile();
            cameraUri = FileProvider.getUriForFile(this, getIntent().getStringExtra(EXTRA_AUTHORITY), photoFile);
        } catch (IOException | IllegalArgumentException e) {
            cancel(LocalizationConst.camera_temp_file_error_easy_photos);
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startSystem(capture, LocalizationConst.msg_no_camera_easy_photos);
    }

    private void startSystem(Intent intent, String missingText) {
        try {
            startActivityForResult(intent, REQUEST_SYSTEM);
        } catch (ActivityNotFoundException e) {
            cancel(missingText);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            cancel(null);
            return;
        }
        Photo photo;
        if (cameraUri != null) {
            photo = new Photo(cameraUri, photoFile.getAbsolutePath());
        } else {
            Uri uri = data == null ? null : data.getData();
            try {
                photo = new Photo(uri, copy(uri).getAbsolutePath());
            } catch (IOException | RuntimeException e) {
                cancel(LocalizationConst.selector_image_type_error_easy_photos);
                return;
            }
        }
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(photo);
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(RESULT_KEY, photos));
        finish();
    }

    private File newFile() throws IOException {
        return File.createTempFile("photo", ".img", getCacheDir());
    }

    private File copy(Uri uri) throws IOException {
        File file = newFile();
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private void cancel(String text) {
        if (text != null) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
