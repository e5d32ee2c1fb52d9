/*
 * Shows each URL of its arguments as one full-size page of a ViewPager built in code, and each
 * page is an ImageView loaded by Glide. A loaded bitmap is also stored by URL in
 * FullImageMainActivity.cache when that cache is set. The page and the thumbnail strip keep each
 * other in step: a swipe passes the new index to the ThumbnailFragment found in
 * R.id.thumbnail_container, and setImagePosition takes an index the other way. A tap on a page
 * calls FullImageMainActivity.toggleThumbnailVisibility.
 */
package sa.dallevex.vendor.full_image_view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.view.SeparateProgress;

/**
 * The images full size, one page each; a swipe moves the thumbnail highlight, a tap shows or
 * hides the thumbnails. Each loaded image goes into FullImageMainActivity.cache for them.
 */
public class FullImageFragment extends Fragment {
    public static final String TAG = "FullImageFragment";
    private static final String BUNDLE_URLS = "BundleUrls";
    private ArrayList<String> urls = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * The wanted page, kept so that a setImagePosition call made before the view exists still
     * applies when onCreateView ends with setCurrentItem.
     */
    private int position = 0;

    public static FullImageFragment newInstance(ArrayList<String> urls) {
        FullImageFragment fragment = new FullImageFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(BUNDLE_URLS, urls);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setImagePosition(int position) {
        this.position = position;
        if (viewPager != null)
            viewPager.setCurrentItem(position);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Build the fragment with newInstance: with no arguments, getArguments() returns null and
        // this line throws.
        urls = getArguments().getStringArrayList(BUNDLE_URLS);
        viewPager = new ViewPager(getActivity());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page's key, so a page
                // matches only its own view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                final String url = urls.get(position);
                ImageView imageView = new ImageView(container.getContext());
                Glide.with(imageView).asBitmap().load(url)
                        .placeholder(SeparateProgress.setProgress(container.getContext()))
                        .error(R.drawable.ic_logo)
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // Glide also calls setResource with null when a load starts, fails
                                // or is cleared, which is when the placeholder or error drawable
                                // shows, so only a real bitmap is cached; the cache null check
                                // covers the activity having no cache set.
                                super.setResource(resource);
                                if (resource != null && FullImageMainActivity.cache != null)
                                    FullImageMainActivity.cache.putBitmap(url, resource);
                            }
                        });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FullImageMainActivity.toggleThumbnailVisibility();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The pager drops pages away from the current one; their views are removed here
                // and rebuilt later by instantiateItem.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment thumbnails = getFragmentManager().findFragmentById(R.id.thumbnail_container);
                // With no fragment in the thumbnail container, or one of another kind, a swipe
                // only changes the page.
                if (thumbnails instanceof ThumbnailFragment)
                    ((ThumbnailFragment) thumbnails).setImagePosition(position);
            }
        });
        viewPager.setCurrentItem(position);
        return viewPager;
    }
}
