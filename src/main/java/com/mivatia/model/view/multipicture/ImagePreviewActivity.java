/*
 * A full-screen black viewer that pages through the image URLs from the "imageList" extra, with a
 * "current/total" label at the bottom. Glide loads each page lazily, and tapping any image closes
 * the viewer through a shared-element return transition. Transition names combine the grid item
 * position with the image index, so the returning image can match its thumbnail.
 */
package com.mivatia.model.view.multipicture;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 大图预览：全屏左右滑动查看九宫格的图片，点击图片返回
 * extras: imageList 图片地址, start_item_position 条目位置, start_item_image_position 从第几张开始
 */
public class ImagePreviewActivity extends Activity {
    private ViewPager mViewPager;
    private TextView mIndicator;
    private ArrayList<String> mImageList;
    private int mStartItemPosition;
    private int mStartImagePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mImageList = getIntent().getStringArrayListExtra("imageList");
        mStartItemPosition = getIntent().getIntExtra("start_item_position", 0);
        // Both positions default to 0 when the caller omits them.
        mStartImagePosition = getIntent().getIntExtra("start_item_image_position", 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mViewPager = new ViewPager(this);
        root.addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new TextView(this);
        mIndicator.setTextColor(Color.WHITE);
        mIndicator.setTextSize(16);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) (30 * getResources().getDisplayMetrics().density);
        root.addView(mIndicator, indicatorParams);
        setContentView(root);

        mViewPager.setAdapter(new ImagePreviewAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        // ViewPager clamps the requested page into range, so the label is taken from
        // getCurrentItem rather than from the extra. For example, a start of 7 with five images
        // opens page 4 and shows "5/5".
        mViewPager.setCurrentItem(mStartImagePosition);
        // Set directly because starting on page 0 is not a change, so onPageSelected would not
        // report it.
        updateIndicator(mViewPager.getCurrentItem());
    }

    private void updateIndicator(int position) {
        // The label is 1-based: page index 2 of five images shows "3/5".
        mIndicator.setText((position + 1) + "/" + mImageList.size());
    }

    private class ImagePreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // 与九宫格中点击的图片同名，共享元素动画才能落到这一页
            ViewCompat.setTransitionName(imageView, mStartItemPosition + "_" + position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the shared-element return transition where the platform supports it;
                    // otherwise the activity simply finishes.
                    ActivityCompat.finishAfterTransition(ImagePreviewActivity.this);
                }
            });
            // Loads asynchronously into the page view, so the page is added to the container
            // before its image arrives.
            Glide.with(ImagePreviewActivity.this).load(mImageList.get(position)).fitCenter().into(imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
