/*
 * Replacement for the com.kevin.crop image cropper (a fork that no registry serves): the text of
 * its save button, set by the game for its language.
 */
package com.kevin.crop;

public class CropConst {
    public static String weixin_act_crop_tv_save = "Save";
}
