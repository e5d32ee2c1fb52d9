/*
 * Builds the thumbnail strip in code: a single-row GridView with one column per URL, inside a
 * HorizontalScrollView, whose adapter draws from FullImageMainActivity.cache with the given
 * placeholder. The highlighted index is held by CustomThumbnailsAdapter through its static
 * setSelected, so setImagePosition works before the view exists. A tap moves the FullImageFragment
 * in R.id.image_container to that image and moves the highlight with it.
 */
package sa.dallevex.vendor.full_image_view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import sa.dallevex.vendor.R;

/**
 * The strip of thumbnails under the full images, the current one highlighted; a tap shows that
 * image full size.
 */
public class ThumbnailFragment extends Fragment {
    public static final String TAG = "ThumbnailFragment";
    private static final String BUNDLE_URLS = "BundleUrls";
    private static final String BUNDLE_PLACEHOLDER = "BundlePlaceholder";
    private static final int THUMBNAIL_DP = 64;
    private CustomThumbnailsAdapter adapter;
    private int position = 0;

    public static ThumbnailFragment newInstance(ArrayList<String> urls, int placeholder) {
        ThumbnailFragment fragment = new ThumbnailFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(BUNDLE_URLS, urls);
        bundle.putInt(BUNDLE_PLACEHOLDER, placeholder);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setImagePosition(int position) {
        this.position = position;
        CustomThumbnailsAdapter.setSelected(position);
        // Before onCreateView there is no adapter to redraw; the highlight is set anyway and shows
        // once the adapter is built.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<String> urls = getArguments().getStringArrayList(BUNDLE_URLS);
        adapter = new CustomThumbnailsAdapter(getActivity(), FullImageMainActivity.cache, urls, getArguments().getInt(BUNDLE_PLACEHOLDER));
        setImagePosition(position);
        // 64 dp in pixels: at density 2.0 this is 128 px, used as both the column width and the
        // strip's height.
        int size = Math.round(THUMBNAIL_DP * getResources().getDisplayMetrics().density);
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(urls.size());
        gridView.setColumnWidth(size);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment images = getFragmentManager().findFragmentById(R.id.image_container);
                if (images instanceof FullImageFragment)
                    ((FullImageFragment) images).setImagePosition(position);
                // Called here too so the highlight moves when no image fragment is present; when
                // there is one, its page listener repeats the call with the same index.
                setImagePosition(position);
            }
        });
        HorizontalScrollView scrollView = new HorizontalScrollView(getActivity());
        // The grid is as wide as all thumbnails together, for example 5 at 128 px gives 640 px, so
        // a strip wider than the screen scrolls sideways.
        scrollView.addView(gridView, new ViewGroup.LayoutParams(size * urls.size(), size));
        return scrollView;
    }
}
