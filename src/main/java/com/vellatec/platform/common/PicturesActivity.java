/*
 * Shows the picture sources from the intent in a ViewPager, one page per entry loaded with Glide,
 * and keeps an "n/total" label in step with the page. The "pictures" extra must be present;
 * "position" defaults to the first page.
 */
package com.vellatec.platform.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.vellatec.platform.R;

import java.util.List;

/**
 * Shows the "pictures" (paths or addresses) one at a time, from "position", with the number of
 * the one shown.
 */
public class PicturesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pictures_activity);
        @SuppressWarnings("unchecked")
        List<String> pictures = (List<String>) getIntent().getSerializableExtra("pictures");
        TextView tvPictureIndex = findViewById(R.id.tvPictureIndex);
        ViewPager vpPictures = findViewById(R.id.vpPictures);
        vpPictures.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, as returned by instantiateItem, so
                // the check is identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PicturesActivity.this);
                Glide.with(PicturesActivity.this).load(pictures.get(position)).fitCenter().into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes instantiateItem's addView when the pager drops a page.
                container.removeView((View) object);
            }
        });
        vpPictures.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvPictureIndex.setText((position + 1) + "/" + pictures.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // Set here as well because setCurrentItem to the page already current (position 0) fires
        // no onPageSelected; position 2 of 5 pictures shows "3/5".
        tvPictureIndex.setText((position + 1) + "/" + pictures.size());
        vpPictures.setCurrentItem(position);
    }
}
