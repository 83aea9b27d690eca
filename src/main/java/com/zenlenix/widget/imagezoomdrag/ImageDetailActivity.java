/*
 * Shows a list of image paths as a swipeable full-screen pager with page indicator dots. The
 * static factory methods put a start index and the paths into an Intent, and onCreate reads them
 * back to build the pager and dots. The adapter inflates one page view per path up front. It loads
 * an image with ImageLoader when a page is instantiated, and cancels that load and clears the
 * image when the page is destroyed. onPageSelected keeps the dot highlight in step with the
 * current page.
 */
package com.zenlenix.widget.imagezoomdrag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zenlenix.R;
import com.zenlenix.utils.ImageLoader;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageDetailActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnLongClickListener {

    public static final int RES_PATH = 0;
    public static final int String_PATH = 1;


    /**
     * Copies the varargs into an ArrayList because putStringArrayListExtra needs one. For example,
     * ("a.png", "b.png") becomes a two-element list.
     */
    public static Intent getMyStartIntent(Context context, int pos, String... screenshots) {
        return getMyStartIntent(context, pos, new ArrayList<>(Arrays.asList(screenshots)));
    }

    public static Intent getMyStartIntent(Context context, int pos, ArrayList<String> screenshots) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        // The extra keys "pos" and "screenshots" must match the keys onCreate reads.
        intent.putExtra("pos", pos);
        intent.putStringArrayListExtra("screenshots", screenshots);
        return intent;
    }

    ZoomDragImageViewPager viewPager;
    ImageView[] dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_activity);
        // Falls back to page 0 when the intent has no "pos" extra.
        int pos = getIntent().getIntExtra("pos", 0);
        ArrayList<String> value = getIntent().getStringArrayListExtra("screenshots");
        viewPager = (ZoomDragImageViewPager) findViewById(R.id.vp);
        viewPager.setDrawingCacheBackgroundColor(Color.WHITE);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setAdapter(new MyPagerAdapter(this, value));
        viewPager.addOnPageChangeListener(this);
        // Keeps one page on each side of the current one, so at most three of the adapter's
        // prebuilt views are attached at a time.
        viewPager.setOffscreenPageLimit(1);
        if (value != null) {
            initDots(value.size(), pos);
        }
        // Runs after the adapter is set so the index is valid. The dot for pos is already
        // highlighted by initDots.
        viewPager.setCurrentItem(pos);
    }

    /**
     * Builds one dot per page and highlights the dot at pos. For number 3 and pos 1, dot 1 gets
     * the selected drawable and dots 0 and 2 get the normal one. With a single page, dots stays
     * null, nothing is added to the layout, and onPageSelected later does nothing.
     */
    private void initDots(int number, int pos) {
        LinearLayout ll = (LinearLayout) findViewById(R.id.viewGroup);
        // Page indicator dots are only shown when there is more than one page
        if (number > 1) {
            dots = new ImageView[number];
        }
        for (int i = 0; i < number; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are in pixels, not dp.
            params.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(params);
            if (dots != null) {
                dots[i] = imageView;
                if (i == pos) {
                    dots[i].setBackgroundResource(R.drawable.guid_activity_dot_selected);
                } else {
                    dots[i].setBackgroundResource(R.drawable.guid_activity_dot_normal);
                }
                ll.addView(dots[i]);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Finishes the activity only when the clicked view has the content image id.
        if (view.getId() == R.id.content_iv) {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Resets every dot to normal, then highlights dot i. Swiping from page 0 to page 2 of 3
        // leaves only dot 2 selected.
        if (dots != null) {
            for (int j = 0; j < dots.length; j++) {
                dots[j].setBackgroundResource(R.drawable.guid_activity_dot_normal);
                if (i == j) {
                    dots[i].setBackgroundResource(R.drawable.guid_activity_dot_selected);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.content_iv) {
        }
        // Returning false leaves the long click unconsumed.
        return false;
    }


    /**
     * Page views are kept in a list indexed by position, one per path, and are reused instead of
     * inflated on demand. Memory therefore grows with the number of paths.
     */
    static class MyPagerAdapter extends PagerAdapter {

        final Context context;

        final ArrayList<String> paths = new ArrayList<>();
        final List<View> views = new ArrayList<>();

        MyPagerAdapter(Context context, ArrayList<String> paths) {
            this.context = context;
            this.paths.addAll(paths);
            int size = paths.size();
            for (int i = 0; i < size; i++) {
                this.views.add(createPageView(context));
            }
        }

        View createPageView(Context context) {
            View itemView = View.inflate(context, R.layout.image_detail_lay, null);
            ViewHolder holder = new ViewHolder();
            holder.image = (ZoomDragImageIV) itemView.findViewById(R.id.content_iv);
            // Each image gets its own drag-and-zoom touch listener bound to that view.
            holder.image.dragAndZoomTouchListener = new DragAndZoomTouchListener(holder.image);
            holder.progress = (ProgressBar) itemView.findViewById(R.id.pb);
            itemView.setTag(holder);
            return itemView;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no state of its own.
            return null;
        }

        @Override
        public void restoreState(Parcelable p, ClassLoader c) {

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return (arg0 == arg1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View childAt = views.get(position);
            ViewHolder holder = (ViewHolder) childAt.getTag();
            // The position must be set before loadImage, which uses it to pick the path.
            holder.setPosition(position);
            loadImage(holder);
            container.addView(childAt);
            return childAt;
        }

        private void loadImage(final ViewHolder holder) {
            String path = paths.get(holder.position);
            final ZoomDragImageIV image = holder.image;
            ImageLoader.get()
                    .fit().centerInside()
                    .load(path).into(image, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progress.setVisibility(View.GONE);
                    image.resetImageMatrix();
                }

                @Override
                public void onError() {
                    holder.progress.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View childAt = views.get(position);
            ViewHolder holder = (ViewHolder) childAt.getTag();
            // Cancels any pending load for this page's path, then drops the drawable before the
            // view is detached.
            ImageLoader.cancelTag(paths.get(holder.position));
            ImageView image = holder.image;
            image.setImageDrawable(null);
            container.removeView(childAt);
        }

        /**
         * Returns the prebuilt view for pos even when it is not attached to the pager.
         */
        public View getPageView(int pos) {
            return views.get(pos);
        }
    }

    public static class ViewHolder {
        ZoomDragImageIV image;
        ProgressBar progress;
        /**
         * Index into the adapter's paths, rewritten each time the page is instantiated.
         */
        int position;

        void setPosition(int position) {
            this.position = position;
        }

    }

}
