/*
 * Builds app cache folders under a storage root chosen by API level, hands out timestamp-named
 * file paths inside them, and copies a finished file into the device gallery. initCache must run
 * first. It stores the Context that getAppCachePath (API 24+) and saveToPhotoPath read, and it
 * sets the folder name that every path is built on. Each path getter goes through getAppCachePath,
 * so every call works out the root again and creates any folder that is missing. Saving to the
 * gallery uses a direct file copy plus a media-scanner broadcast up to API 28, and a MediaStore
 * insert followed by a stream copy above that.
 */
package com.vellatec.platform.photopicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.photopicker.utils.OtherUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ApplicationCache {

    public static final String CACHE_IMAGE_NAME = "PHOTO_IMAGE";
    /**
     * Appended to the app cache root by getSystemPhotoPath, so this folder sits inside the app's
     * own folder, not in the shared camera folder.
     */
    public static final String SYSTEM_PHOTO = "DCIM/Camera";

    /**
     * Read without a null check on API 24+ and in saveToPhotoPath, so calling those before
     * initCache throws NullPointerException.
     */
    public static Context context;
    /**
     * Replaced by initCache; an empty or null name falls back to the default.
     */
    private static String CACHE_NAME = "AMetaCache";
    private static final String CACHE_NAME_DEFAULT = "AMetaCache";

    /**
     * 初始化 Application 缓存路径
     *
     * @param context 建议使用 全局context
     */
    public static void initCache(Context context, String cache_name) {
        // Stored before the path calls below, because getAppCachePath reads it.
        ApplicationCache.context = context;
        CACHE_NAME = cache_name;
        if (TextUtils.isEmpty(CACHE_NAME)) {
            CACHE_NAME = CACHE_NAME_DEFAULT;
        }
        // Creates the root and image folders eagerly, so they exist before any file path is handed
        // out.
        getAppCachePath();
        getImageCachePath();
    }

    public static void initCache(Context context) {
        initCache(context, CACHE_NAME_DEFAULT);
    }

    public static Context getContext() {
        return context;
    }


    /**
     * 获取缓存路径
     */
    public static String getAppCachePath() {
        String newSavePath;
        // From API 24 the folder lives under the app-specific external files directory, or the
        // internal one when external storage is not mounted (getExternalFilesDir gives null).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File filesDir = context.getExternalFilesDir(null);
            newSavePath = (filesDir != null ? filesDir : context.getFilesDir()).getAbsolutePath() + "/" + CACHE_NAME;
        } else {
            if (OtherUtils.isExternalStorageAvailable()) {
                // Below API 24 the folder goes directly under the shared external storage root,
                // with no app-specific directory in between.
                newSavePath = Environment.getExternalStorageDirectory() + "/" + CACHE_NAME;
            } else {
                newSavePath = Environment.getDataDirectory().getPath() + "/" + CACHE_NAME;
            }
        }

        File file = new File(newSavePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The result of mkdirs is not checked, so the path is returned even if the folder could
        // not be created.
        file.mkdirs();
        return newSavePath;
    }

    /**
     * 获取图片缓存路径
     */
    public static String getImageCachePath() {
        String newSavePath = getAppCachePath() + "/" + CACHE_IMAGE_NAME;
        File file = new File(newSavePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        file.mkdirs();
        return newSavePath;
    }

    /**
     * 获取系统相册路径
     */
    public static String getSystemPhotoPath() {
        String newSavePath = getAppCachePath() + "/" + SYSTEM_PHOTO;
        File file = new File(newSavePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        file.mkdirs();
        return newSavePath;
    }

    /**
     * 获取随机缓存路径
     */
    public static String getRandomFileName(final String imageSuffix) {
        // The name is the current millisecond time plus the suffix, so the suffix must carry its
        // own dot: ".jpg" at 1234567890123 gives ".../AMetaCache/1234567890123.jpg". Two calls
        // within the same millisecond return the same path.
        String newPath = getAppCachePath() + "/" + System.currentTimeMillis() + imageSuffix;
        LogUtil.i("getRandomFileName--->", newPath);
        return newPath;
    }

    /**
     * 获取相册目录下的随机路径
     */
    public static String getPhotoFileName(final String imageSuffix) {
        String newPath = getSystemPhotoPath() + "/" + System.currentTimeMillis() + imageSuffix;
        LogUtil.i("getPhotoFileName--->", newPath);
        return newPath;
    }

    /**
     * 图片缓存随机路径
     */
    public static String getImageFileName(final String imageSuffix) {
        String newPath = getImageCachePath() + "/" + System.currentTimeMillis() + imageSuffix;
        LogUtil.i("getImageFileName--->", newPath);
        return newPath;
    }

    /**
     * 保存到系统相册下
     *
     * @param oldPath
     */
    public static boolean saveToPhotoPathOld(Activity activity, String oldPath) {
        if (TextUtils.isEmpty(oldPath)) {
            return false;
        }
        boolean result = false;
        // Prefixes a timestamp to the last segment of oldPath: "a/b/img.png?v=2" becomes
        // "1234567890123img.png".
        String newPath = getSystemPhotoPath() + "/" + System.currentTimeMillis() + getFileNameByUrl(oldPath);
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        // The fresh timestamp makes a clash unlikely; if the target already exists, nothing is
        // copied and false is returned.
        if (!newFile.exists()) {
            try {
                newFile.createNewFile();


                InputStream is = null;
                OutputStream os = null;
                try {
                    is = new FileInputStream(oldFile);
                    os = new FileOutputStream(newFile);

                    byte[] buff = new byte[1024];
                    int len = 0;
                    // Copies in 1 KB chunks until read returns -1 at end of file.
                    while ((len = is.read(buff)) > 0) {
                        os.write(buff, 0, len);
                    }

                    is.close();
                    os.close();

                    result = true;
                } catch (Exception e) {
                    result = false;
                } finally {
                    // An IOException thrown while closing here escapes to the outer catch, which
                    // also returns false.
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                }
                if (result) {
                    Uri uri = Uri.fromFile(newFile);
                    // Asks the media scanner to index the copied file so gallery apps list it;
                    // this is sent only after a complete copy.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                }
                return result;
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 保存到系统相册下
     *
     * @param oldPath
     */
    public static boolean saveToPhotoPath(Activity activity, String oldPath) {
        if (TextUtils.isEmpty(oldPath)) {
            return false;
        }
        // API 28 and below skip MediaStore and use the file-copy path.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            LogUtil.e("saveToPhotoPathOld", oldPath);
            return saveToPhotoPathOld(activity, oldPath);
        }
        LogUtil.e("saveToPhotoPath", oldPath);
        boolean result = false;
        long dateAdded = System.currentTimeMillis();
        String newPath = dateAdded + getFileNameByUrl(oldPath);
        // Only a ".mp4" ending counts as video and goes to the video collection. ".gif" is
        // labelled image/gif, and every other ending, jpg included, is labelled image/png.
        boolean isVideo = newPath.endsWith(".mp4");
        ContentValues values = new ContentValues();
        // Only from API 30 is the item placed under Pictures/SZMeta; on API 29 no relative path is
        // given, so MediaStore picks the location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "SZMeta");
        }
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, newPath);
        if (isVideo) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        } else {
            String type = newPath.endsWith(".gif") ? "image/gif" : "image/png";
            values.put(MediaStore.MediaColumns.MIME_TYPE, type);
        }
        // MediaStore dates are in seconds, so 1234567890123 ms is stored as 1234567890.
        values.put(MediaStore.MediaColumns.DATE_ADDED, (dateAdded / 1000));
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, (dateAdded / 1000));
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // No row, e.g. storage unavailable: nothing can be written.
        if (uri == null) {
            return false;
        }
        File oldFile = new File(oldPath);
        OutputStream os = null;
        InputStream is = null;
        try {
            // Writes the bytes into the file that backs the newly inserted row.
            os = resolver.openOutputStream(uri);
            is = new FileInputStream(oldFile);
            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = is.read(buff)) > 0) {
                os.write(buff, 0, len);
            }
            is.close();
            os.close();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the inserted row so no empty gallery entry is left behind; this two-argument
            // delete overload exists only from API 30.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                resolver.delete(uri, null);
            }
            result = false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 获取视频缩略图
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        LogUtil.e("getVideoThumbnail", videoPath);
        // MINI_KIND asks for a small thumbnail; the call returns null when no frame can be
        // extracted.
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    private final static String getFileNameByUrl(String url) {
        // When there is no "/", lastIndexOf gives -1 and the whole string is kept.
        url = url.substring(url.lastIndexOf("/") + 1); // 截取最后一个"/"之后的数据
        // Removes any query part: "img.png?x=1" becomes "img.png".
        url = url.substring(0, url.indexOf("?") == -1 ? url.length() : url.indexOf("?")); // 截取最后一个"/"之后但是"?"之前的数据当作为文件名
        return url;
    }

    /**
     * 检测字体文件在缓存目录中是否存在
     * @param filePath
     * @param url
     */
    public static boolean isExistFontStyle(String filePath, String url) {

        // 获取文件名称
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        // 文件在设备中的存储位置
        String fontPath = filePath + "/" + fileName;
        // Unlike getFileNameByUrl, the query part is not removed here, so a url with "?" produces
        // a file name that still contains it.
        LogUtil.e("CacheM.class", "fileName" + fileName + "*" +  "fontPath" + fontPath);

        // 是否存在
        File file = new File(fontPath);
        // Only existence is checked, so an empty or partly written file still counts as present.
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

}
