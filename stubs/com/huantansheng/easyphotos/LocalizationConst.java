/*
 * Replacement for the EasyPhotos photo picker (a fork that no registry serves): the texts the
 * picker shows, set by the game for its language.
 */
package com.huantansheng.easyphotos;

public class LocalizationConst {
    public static String selector_folder_all_easy_photos = "All photos";
    public static String selector_folder_all_video_photo_easy_photos = "All photos and videos";
    public static String selector_folder_video_easy_photos = "All videos";
    public static String selector_easy_photos = "Choose a photo";
    public static String selector_action_done_easy_photos = "Done";
    public static String selector_preview_easy_photos = "Preview";
    public static String selector_reach_max_hint_easy_photos = "No more can be chosen";
    public static String selector_reach_max_image_hint_easy_photos = "No more photos can be chosen";
    public static String selector_reach_max_video_hint_easy_photos = "No more videos can be chosen";
    public static String selector_single_type_hint_easy_photos = "Photos and videos cannot be chosen together";
    public static String msg_no_camera_easy_photos = "No camera app was found";
    public static String camera_temp_file_error_easy_photos = "The photo file could not be made";
    public static String selector_permission_error_easy_photos = "Permission was refused";
    public static String selector_image_size_error_easy_photos = "The image is too large";
    public static String selector_image_type_error_easy_photos = "The image could not be read";
    public static String edit_easy_photos = "Edit";
    public static String empty_easy_photos = "Clear";
    public static String no_photos_easy_photos = "No gallery app was found";
    public static String no_videos_easy_photos = "No videos";
    public static String permissions_again_easy_photos = "Allow access to photos to go on";
    public static String permissions_die_easy_photos = "Allow access to photos in the settings";
    public static String original_easy_photos = "Original";
    public static String done_easy_photos = "Done";
    public static String cancel_easy_photos = "Cancel";
    public static String template_easy_photos = "Template";
    public static String text_sticker_easy_photos = "Text";
    public static String text_sticker_date_easy_photos = "Date";
    public static String text_sticker_hint_easy_photos = "Enter text";
    public static String text_sticker_hint_name_easy_photos = "Name";
    public static String picture_selection_easy_photos = "Photos";
    public static String video_selection_easy_photos = "Videos";
    public static String puzzle_easy_photos = "Puzzle";
    public static String select_puzzle_photos = "Choose photos for the puzzle";
    public static String gif_easy_photos = "GIF";
    public static String video_easy_photos = "Video";
}
