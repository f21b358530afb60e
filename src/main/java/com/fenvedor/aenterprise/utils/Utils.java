package com.fenvedor.aenterprise.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

public class Utils {

    /**
     * 获取视频缩略图
     * @param kind MediaStore.Video.Thumbnails 的缩略图类型
     * @return 缩放到 width x height 的缩略图,取不到时为 null
     */
    public static Bitmap getVideoThumbnail(String filePath, int kind, int width, int height) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
