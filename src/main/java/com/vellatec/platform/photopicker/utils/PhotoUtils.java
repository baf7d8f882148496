/*
 * Queries the device media store for JPEG/PNG images or MPEG/MP4 videos, newest-modified first,
 * and groups the file paths by parent directory. Each folder is keyed by its absolute path, and
 * one extra combined folder, keyed by the mode's localized "all" label, collects every entry. In
 * video mode each entry also gets a JPEG thumbnail path, cached through BitmapUtils under the
 * application's image cache directory, so a cached thumbnail is reused instead of being generated
 * again.
 */
package com.vellatec.platform.photopicker.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.vellatec.platform.R;
import com.vellatec.platform.photopicker.ApplicationCache;
import com.vellatec.platform.photopicker.beans.Photo;
import com.vellatec.platform.photopicker.beans.PhotoFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoUtils {
    final String[] IMAGE_PROJECTION = { MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.BUCKET_ID,MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,MediaStore.Images.ImageColumns.DATE_ADDED};

    /**
     * The same Photo object is placed in both its directory folder and the combined folder. Rows
     * whose path has no parent directory are skipped.
     */
    public static Map<String,PhotoFolder> getPhotos(Context context,boolean isVideo) {
        Map<String,PhotoFolder> mDirPaths=new HashMap<>();
        String allLabel = context.getString(isVideo ? R.string.all_video : R.string.all_image);
        PhotoFolder mData=new PhotoFolder();
        mData.setName(allLabel);
        mData.setDirPath(allLabel);
        mData.setPhotoList(new ArrayList<Photo>());
        String all;
        ContentResolver mContentResolver = context.getContentResolver();
        Cursor mCursor;
        int index;
        if(isVideo){
            all=context.getString(R.string.all_video);
            // The two values fill the two placeholders of the "in(?, ?)" selection.
            String[] videoMimeTypes = {"video/mpeg", "video/mp4"};
            mCursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Video.Media.MIME_TYPE+" in(?, ?)", videoMimeTypes, MediaStore.Video.Media.DATE_MODIFIED+" desc");
            // DATA holds the media file's path on disk, which the loop below groups by directory.
            index=mCursor.getColumnIndex(MediaStore.Video.Media.DATA);
        }
        else{
            all= allLabel;
            String[] imageMimeTypes = {"image/jpeg", "image/png"};
            mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Images.Media.MIME_TYPE+" in(?, ?)", imageMimeTypes, MediaStore.Images.Media.DATE_MODIFIED+" desc");
            index=mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
        }
        // The combined folder is keyed and named by the mode's label.
        mDirPaths.put(all,mData);
        // With no matching rows the map holds only the combined folder, with an empty list.
        if (mCursor.moveToFirst()) {
            do {
                String path = mCursor.getString(index);
                File parentFile = new File(path).getParentFile();
                if (parentFile == null){
                    continue;
                }
                String dirPath = parentFile.getAbsolutePath();
                // The first row from a directory creates its folder in the else branch; later rows
                // from that directory are appended here.
                if (mDirPaths.containsKey(dirPath)) {
                    Photo photo=new Photo(path);
                    if(isVideo){
                        scanVideo(photo);
                    }
                    mDirPaths.get(dirPath).getPhotoList().add(photo);
                    mDirPaths.get(all).getPhotoList().add(photo);
                    continue;
                } else {
                    mData=new PhotoFolder();
                    List<Photo> photos=new ArrayList<>();
                    Photo photo=new Photo(path);
                    if(isVideo){
                        scanVideo(photo);
                    }
                    photos.add(photo);
                    mData.setPhotoList(photos);
                    mData.setDirPath(dirPath);
                    // The display name is the last path segment, e.g.
                    // "/storage/emulated/0/DCIM/Camera" gives "Camera".
                    mData.setName(dirPath.substring(dirPath.lastIndexOf(File.separator) + 1, dirPath.length()));
                    mDirPaths.put(dirPath, mData);
                    mDirPaths.get(all).getPhotoList().add(photo);
                }
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return mDirPaths;
    }
    /**
     * Any failure is printed and swallowed, so the video is still listed but keeps no thumbnail
     * path.
     */
    private static void scanVideo(Photo photo){
        try {
            // Thumbnails are cached as <base name><path hash>video.jpg, so videos with the same base
            // name in different directories each get their own.
            String thumbName = getFileName(photo.getPath())+photo.getPath().hashCode()+"video.jpg";
            // A thumbnail is only decoded and written when none is cached under this name;
            // otherwise the existing file's path is reused.
            if(!BitmapUtils.isExistImage(ApplicationCache.getImageCachePath(),thumbName)){
                photo.setVideoPath(BitmapUtils.SaveBitmap(ApplicationCache.getVideoThumbnail(photo.getPath()), ApplicationCache.getImageCachePath(),thumbName));
            }
            else{
                photo.setVideoPath(new File(ApplicationCache.getImageCachePath()+"/"+thumbName).getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the text between the last "/" and the last ".", e.g. "/sdcard/Movies/clip.mp4" gives
     * "clip". It returns null if either character is missing, and in the thumbnail name that null
     * is concatenated as the text "null".
     */
    public static String getFileName(String filename){
        int start = filename.lastIndexOf("/");
        int end = filename.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return filename.substring(start + 1, end);
        }
        return null;
    }

}
