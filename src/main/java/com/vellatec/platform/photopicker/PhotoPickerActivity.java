/*
 * Reads the device's pictures or videos grouped by folder through PhotoUtils, puts the all-items
 * folder first and the others after it by name, and lets a spinner pick which folder's list the
 * grid shows. The photos field is the list shown: the spinner swaps it and the adapter reads it on
 * each call, so every swap must be followed by notifyDataSetChanged. Taps go to onPhotoClick,
 * which either returns at once or edits the selected paths. Results are always the items' getPath
 * values, even in video mode where the grid shows getVideoPath.
 */
package com.vellatec.platform.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.vellatec.platform.R;
import com.vellatec.platform.photopicker.beans.Photo;
import com.vellatec.platform.photopicker.beans.PhotoFolder;
import com.vellatec.platform.photopicker.utils.PhotoUtils;
import com.vellatec.platform.utils.AlertUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Picks pictures (or videos, with "is_show_video") of the device, folder by folder with the folder
 * of them all first. "select_mode" 0: a tap picks one and returns; 1: taps select up to "max_num"
 * and the done button returns them. The chosen paths come back under {@link #EXTRA_RESULT}.
 */
public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_RESULT = "picker_result";

    /**
     * Selected paths in tap order; this is the list the done button returns.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private final List<PhotoFolder> folders = new ArrayList<>();
    private List<Photo> photos = new ArrayList<>();
    private boolean isVideo;
    private boolean isMulti;
    private int maxNum;
    private Button btnPickDone;
    private BaseAdapter photoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_picker_activity);
        isVideo = getIntent().getBooleanExtra("is_show_video", false);
        isMulti = getIntent().getIntExtra("select_mode", 0) == 1;
        // Used only in multiple mode, where it caps the selection and shows in the done button.
        maxNum = getIntent().getIntExtra("max_num", 1);

        Map<String, PhotoFolder> found = PhotoUtils.getPhotos(this, isVideo);
        // Removing the all-items folder from the map keeps it out of the sorted rest, so it
        // appears once, at position 0.
        folders.add(found.remove(getString(isVideo ? R.string.all_video : R.string.all_image)));
        List<PhotoFolder> others = new ArrayList<>(found.values());
        others.sort(Comparator.comparing(PhotoFolder::getName));
        folders.addAll(others);
        // The grid starts on the all-items folder, matching the spinner's first entry.
        photos = folders.get(0).getPhotoList();

        List<String> names = new ArrayList<>();
        for (PhotoFolder folder : folders) {
            // Each entry shows the folder name followed by its count in brackets, such as "(12)".
            names.add(folder.getName() + "(" + folder.getPhotoList().size() + ")");
        }
        Spinner spFolders = findViewById(R.id.spFolders);
        spFolders.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
        spFolders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                photos = folders.get(position).getPhotoList();
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnPickDone = findViewById(R.id.btnPickDone);
        btnPickDone.setVisibility(isMulti ? View.VISIBLE : View.GONE);
        btnPickDone.setOnClickListener(v -> returnPaths(selected));
        refreshDoneText();

        GridView gvPhotos = findViewById(R.id.gvPhotos);
        photoAdapter = new PhotoAdapter();
        gvPhotos.setAdapter(photoAdapter);
        gvPhotos.setOnItemClickListener((parent, view, position, id) -> onPhotoClick(photos.get(position).getPath()));
    }

    /**
     * In multiple mode a tap toggles the path: with maxNum 3 and three chosen, a tap on a chosen
     * one removes it, and a tap on another only shows a toast naming the limit.
     */
    private void onPhotoClick(String path) {
        if (!isMulti) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            returnPaths(one);
        } else if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxNum) {
            AlertUtil.showShort(this, "最多只能选择" + maxNum + "个");
        } else {
            selected.add(path);
        }
        // Runs in every branch, so the button count and the grid's activated marks follow the
        // selection.
        refreshDoneText();
        photoAdapter.notifyDataSetChanged();
    }

    private void refreshDoneText() {
        btnPickDone.setText("完成(" + selected.size() + "/" + maxNum + ")");
        // Disabled while nothing is chosen, so the done button never returns an empty list.
        btnPickDone.setEnabled(!selected.isEmpty());
    }

    private void returnPaths(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when the grid passes one; the item layout must be a lone
            // ImageView.
            ImageView imageView = convertView != null ? (ImageView) convertView : (ImageView) View.inflate(PhotoPickerActivity.this, R.layout.photo_picker_item, null);
            Photo photo = photos.get(position);
            // Activated marks a selected item, compared by path.
            imageView.setActivated(selected.contains(photo.getPath()));
            Glide.with(PhotoPickerActivity.this).load(isVideo ? photo.getVideoPath() : photo.getPath()).centerCrop().into(imageView);
            return imageView;
        }
    }
}
