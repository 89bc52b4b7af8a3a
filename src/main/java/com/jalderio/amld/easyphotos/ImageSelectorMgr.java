/*
 * Bridges image picking for the Unity activity. Setting stores the output path, format, crop ratio
 * and size limits in static fields. Camera or SingleSelect then records the caller's command and
 * opens EasyPhotos with request code 101. The activity forwards its results to onActivityResult,
 * which either crops the first chosen photo through UCrop into savePath or decodes, downsizes and
 * writes it there directly. Each outcome ends in one JSON reply sent to SdkMgr.Call under curCMD.
 * Setting must therefore run before a pick, and a second pick started before the first returns
 * overwrites curCMD, so both replies go to the newer command.
 */
package com.jalderio.amld.easyphotos;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.LocalizationConst;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jalderio.amld.myactivity.SdkMgr;
import com.jalderio.amld.myactivity.UnityTestActivity;
import com.kevin.crop.CropConst;
import com.kevin.crop.UCrop;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageSelectorMgr {
    /**
     * Output file for both the cropped and the compressed image. The empty default is replaced
     * only by Setting.
     */
    private static String savePath = "";
    private static String saveFormat = "PNG";
    private static float aspectWidth;
    private static float aspectHeight;
    /**
     * A zero in either limit turns off the downscale in CompressImage. Setting stores zero when
     * the key is absent.
     */
    private static int maxWidth;
    private static int maxHeight;
    private static boolean canCrop; // 加一个裁剪开关

    /**
     * Command of the pick in progress. Every callback sends its JSON under this value.
     */
    private static String curCMD = "";

    /**
     * Authority handed to EasyPhotos for camera file URIs, built as the application package name
     * plus ".fileprovider".
     */
    private static String GetProviderName() {
        return UnityTestActivity.mainActivity.getPackageName() + ".fileprovider";
    }

    // 配置本地化
    public static void SetLocalization(JSONObject json) {
        // Each PicText_n key replaces one static label in the EasyPhotos and crop libraries. A key
        // missing from the JSON leaves that label null.
        LocalizationConst.selector_folder_all_easy_photos = json.getString("PicText_1");
        LocalizationConst.selector_folder_all_video_photo_easy_photos = json.getString("PicText_2");
        LocalizationConst.selector_folder_video_easy_photos = json.getString("PicText_3");
        LocalizationConst.selector_easy_photos = json.getString("PicText_4");
        LocalizationConst.selector_action_done_easy_photos = json.getString("PicText_5");
        LocalizationConst.selector_preview_easy_photos = json.getString("PicText_6");
        LocalizationConst.selector_reach_max_hint_easy_photos = json.getString("PicText_7");
        LocalizationConst.selector_reach_max_image_hint_easy_photos = json.getString("PicText_8");
        LocalizationConst.selector_reach_max_video_hint_easy_photos = json.getString("PicText_9");
        LocalizationConst.selector_single_type_hint_easy_photos = json.getString("PicText_10");
        LocalizationConst.msg_no_camera_easy_photos = json.getString("PicText_11");
        LocalizationConst.camera_temp_file_error_easy_photos = json.getString("PicText_12");
        LocalizationConst.selector_permission_error_easy_photos = json.getString("PicText_13");
        LocalizationConst.selector_image_size_error_easy_photos = json.getString("PicText_14");
        LocalizationConst.selector_image_type_error_easy_photos = json.getString("PicText_15");
        LocalizationConst.edit_easy_photos = json.getString("PicText_16");
        LocalizationConst.empty_easy_photos = json.getString("PicText_17");
        LocalizationConst.no_photos_easy_photos = json.getString("PicText_18");
        LocalizationConst.no_videos_easy_photos = json.getString("PicText_19");
        LocalizationConst.permissions_again_easy_photos = json.getString("PicText_20");
        LocalizationConst.permissions_die_easy_photos = json.getString("PicText_21");
        LocalizationConst.original_easy_photos = json.getString("PicText_22");
        LocalizationConst.done_easy_photos = json.getString("PicText_23");
        LocalizationConst.cancel_easy_photos = json.getString("PicText_24");
        LocalizationConst.template_easy_photos = json.getString("PicText_25");
        LocalizationConst.text_sticker_easy_photos = json.getString("PicText_26");
        LocalizationConst.text_sticker_date_easy_photos = json.getString("PicText_27");
        LocalizationConst.text_sticker_hint_easy_photos = json.getString("PicText_28");
        LocalizationConst.text_sticker_hint_name_easy_photos = json.getString("PicText_29");
        LocalizationConst.picture_selection_easy_photos = json.getString("PicText_30");
        LocalizationConst.video_selection_easy_photos = json.getString("PicText_31");
        LocalizationConst.puzzle_easy_photos = json.getString("PicText_32");
        LocalizationConst.select_puzzle_photos = json.getString("PicText_33");
        LocalizationConst.gif_easy_photos = json.getString("PicText_34");
        LocalizationConst.video_easy_photos = json.getString("PicText_35");

        CropConst.weixin_act_crop_tv_save = json.getString("PicText_36");
    }

    // 相关设置
    public static void Setting(JSONObject json) {
        // The primitive getters read missing numeric or boolean keys as 0 or false. An omitted
        // canCrop therefore means no cropping, and omitted limits mean no downscale.
        savePath = json.getString("savePath");// 保存文件路径
        saveFormat = json.getString("saveFormat");// 保存文件格式：PNG/JPEG
        aspectWidth = json.getFloatValue("aspectWidth"); // 裁剪宽比例
        aspectHeight = json.getFloatValue("aspectHeight"); // 裁剪高比例
        maxWidth = json.getIntValue("maxWidth"); // 要保存文件的最大宽度
        maxHeight = json.getIntValue("maxHeight"); // 要保存文件的最大高度
        canCrop = json.getBooleanValue("canCrop"); // 是否开启裁剪
    }

    // 启动系统相机
    public static void Camera(String cmd) {
        curCMD = cmd;
        // A device with no camera of any kind gets an error reply carrying the noCam flag instead
        // of a camera screen.
        if (!CameraCanUse()) {
            NoneCameraCallbackError();
            return;
        }
        // Uses the same request code, 101, as the album, so onActivityResult treats a camera shot
        // and a picked photo alike.
        EasyPhotos.createCamera(UnityTestActivity.mainActivity, true)
                .setFileProviderAuthority(GetProviderName())
                .setCleanMenu(false)
                .start(101);
    }

    // 单张图片选择
    public static void SingleSelect(String cmd) {
        curCMD = cmd;
        // The album offers its camera entry only when the device reports a camera.
        boolean canUseCamera = CameraCanUse();
        EasyPhotos.createAlbum(UnityTestActivity.mainActivity, canUseCamera, false, GlideEngine.getInstance())
                .setFileProviderAuthority(GetProviderName())
                .setCleanMenu(false)// 不显示底部"清空"按钮
                .start(101);
    }

    // 处理回调
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled for request codes 101 and REQUEST_CROP, and RESULT_ERROR is
        // handled whatever the request. Any other result, including a cancel, sends no callback.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 101) {
                // Only the first photo is used. An empty list gets a toast and an error callback.
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (resultPhotos.size() > 0) {
                    // With cropping on, the reply waits until the crop screen returns under
                    // UCrop.REQUEST_CROP. Otherwise CompressImage sends the reply directly.
                    if (canCrop) {
                        CropAndSaveImage(resultPhotos.get(0).uri);
                    } else {
                        CompressImage(resultPhotos.get(0).path);
                    }
                } else {
                    Toast.makeText(UnityTestActivity.mainActivity, "选择图片失败", Toast.LENGTH_SHORT).show();
                    CallbackError("选择图片失败");
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // 裁剪页面返回
                UnityTestActivity.mainActivity.forceResume();
                handleCropResult(data);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    // 压缩图片(如果只想压缩图片，不需要裁剪图片进行的压缩)
    private static void CompressImage(String orgPath) {
        OutputStream outputStream = null;
        Bitmap srcBitmap = null;
        Bitmap destBitmap = null;
        try {
            Uri outputUri = Uri.fromFile(new File(savePath));
            // decodeFile returns null for a missing or undecodable file. That case is reported as
            // an error before any output stream is opened.
            srcBitmap = BitmapFactory.decodeFile(orgPath);
            if (srcBitmap == null) {
                CallbackError("加载本地图片失败: " + orgPath);
                return;
            }
            outputStream = UnityTestActivity.mainActivity.getContentResolver().openOutputStream(outputUri, "w");

            // Any saveFormat other than "JPEG" writes PNG.
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            if (saveFormat.equals("PNG")) {
                format = Bitmap.CompressFormat.PNG;
            } else if (saveFormat.equals("JPEG")) {
                format = Bitmap.CompressFormat.JPEG;
            }

            destBitmap = srcBitmap;
            // Scales by the smaller of the two rates, so the image fits both limits and keeps its
            // aspect ratio. It never enlarges, because a rate drops below one only for a side over
            // its limit. Example: 4000x3000 with limits 1080x1920 gives widthRate 0.27 and
            // heightRate 0.64, so the scale is 0.27 and the output is 1080x810.
            if (maxWidth > 0 && maxHeight > 0) {
                int srcWidth = srcBitmap.getWidth();
                int srcHeight = srcBitmap.getHeight();

                float scale = 1;
                float widthRate = 1;
                float heightRate = 1;

                if (srcWidth > maxWidth) {
                    widthRate = maxWidth * 1.0f / srcWidth;
                }

                if (srcHeight > maxHeight) {
                    heightRate = maxHeight * 1.0f / srcHeight;
                }
                scale = Math.min(widthRate, heightRate);
                // The int cast truncates, so a side can come out one pixel below the exact
                // product.
                int destWidth = (int) (srcWidth * scale);
                int destHeight = (int) (srcHeight * scale);
                destBitmap = Bitmap.createScaledBitmap(srcBitmap, destWidth, destHeight, false);

                // createScaledBitmap can hand back the source itself when the size is unchanged.
                // The source is recycled here only when a new bitmap was made.
                if (destBitmap != srcBitmap) {
                    srcBitmap.recycle();
                }
            }
            // Quality 75 matters only for JPEG, because PNG output is lossless and ignores it.
            destBitmap.compress(format, 75, outputStream);
            destBitmap.recycle();
            CallbackSuccess();
        } catch (Exception e) {
            // Any failure after decoding, including an output path that cannot be opened, is
            // reported with only the source path. The exception message is not sent.
            CallbackError("压缩本地图片失败抛出了: " + orgPath);
        } finally {
            if (srcBitmap != null) {
                srcBitmap.recycle();
            }
            if (destBitmap != null) {
                destBitmap.recycle();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    // 裁剪图片并保存
    private static void CropAndSaveImage(Uri orgUri) {
        try {
            // UCrop writes the cropped result straight to savePath, so handleCropResult only needs
            // to confirm that an output URI exists.
            Uri activeUri = Uri.fromFile(new File(savePath));

            UCrop.Options options = new UCrop.Options();
            if (saveFormat.equals("PNG")) {
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
            } else if (saveFormat.equals("JPEG")) {
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            } else {
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
            }

            UCrop.of(orgUri, activeUri)
                    .withOptions(options)
                    .withDefaultTargetActivity() // 默认
                    .withAspectRatio(aspectWidth, aspectHeight)
                    .withMaxResultSize(maxWidth, maxHeight)
                    .start(UnityTestActivity.mainActivity);
        } catch (Exception e) {
            // Failures while building the crop request are reported with the exception message,
            // which may be null.
            Log.e("unity", "裁剪图片出错了: " + e);
            CallbackError(e.getMessage());
        }
    }

    // 处理裁剪结果
    private static void handleCropResult(Intent result) {
        // Success is reported whenever UCrop supplies an output URI. The file itself is not
        // checked.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            CallbackSuccess();
        } else {
            Toast.makeText(UnityTestActivity.mainActivity, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
            CallbackError("无法剪切选择图片！");
        }
    }

    // 处理裁剪错误
    private static void handleCropError(Intent result) {
        // When no error is attached to the intent, a generic message is sent instead, so the
        // caller always receives errMsg text.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e("unity", "裁剪图片handleCropError: ", cropError);
            String errAlert = cropError.getMessage();
            Toast.makeText(UnityTestActivity.mainActivity, errAlert, Toast.LENGTH_LONG).show();
            CallbackError(errAlert);
        } else {
            Toast.makeText(UnityTestActivity.mainActivity, "裁剪图片不可预知的错误！", Toast.LENGTH_SHORT).show();
            CallbackError("裁剪图片不可预知的错误！");
        }
    }

    /**
     * Reply shape shared with CallbackError: success is 1 or 0, and errMsg is empty on success.
     */
    private static void CallbackSuccess() {
        JSONObject json = new JSONObject();
        json.put("success", 1);
        json.put("errMsg", "");

        SdkMgr.Call(curCMD, json);
    }

    private static void CallbackError(String errMsg) {
        JSONObject json = new JSONObject();
        json.put("success", 0);
        json.put("errMsg", errMsg);

        SdkMgr.Call(curCMD, json);
    }

    /**
     * Adds noCam set to 1 so the caller can tell a missing camera apart from other failures.
     */
    private static void NoneCameraCallbackError() {
        JSONObject json = new JSONObject();
        json.put("success", 0);
        json.put("noCam", 1);
        json.put("errMsg", "怎么没相机啊，是不是模拟器？");

        SdkMgr.Call(curCMD, json);
    }

    // 设备是否有相机
    private static boolean CameraCanUse() {
        PackageManager pm = UnityTestActivity.mainActivity.getPackageManager();
        // FEATURE_CAMERA_ANY counts front, back and external cameras alike.
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
