/*
 * Replacement for the EasyPhotos photo picker (a fork that no registry serves): the image engine
 * type that createAlbum takes. The replacement draws no thumbnails, so it calls nothing on it.
 */
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
