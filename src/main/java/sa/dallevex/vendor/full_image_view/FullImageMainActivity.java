/*
 * Full-screen gallery screen: newInstance packs a title, a URL list and a start index into an
 * Intent, and onCreate reads them back, sets the toolbar title, and places a FullImageFragment and
 * a ThumbnailFragment that both get the same list and start index. Static references to the latest
 * instance, its window and its thumbnail container let other classes call
 * toggleThumbnailVisibility, setThumbnailVisibility and closeThisActivity without holding a
 * reference. Those methods do nothing until onCreate has run. The bitmap cache is a static field
 * shared by all instances and is set to null on destroy.
 */
package sa.dallevex.vendor.full_image_view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import sa.dallevex.vendor.R;

public class FullImageMainActivity extends AppCompatActivity {
    public static final String FULL_IMAGE_ACTIVITY_TITLE = "FullImageActivityTitle";
    public static final String FULL_IMAGE_ACTIVITY_SELECTED_IMAGE = "FullImageActivitySelectedImage";
    public static final String FULL_IMAGE_ACTIVITY_ARRAY_URL = "FullImageActivityArrayURL";
    /**
     * Created once when the class loads; onDestroy sets it to null and this class never assigns a
     * new one, so readers must handle null, as the thumbnail adapter does.
     */
    public static LruBitmapCache cache = new LruBitmapCache();
    static Activity activity;
    static Window window;
    /**
     * Static so the static visibility methods can reach it; onCreate assigns it, so it refers to
     * the most recently created instance's container.
     */
    private static FrameLayout thumbnailContainer;
    private ArrayList<String> list = new ArrayList<String>();
    ImageView toolbar_icon;
    TextView toolbar_title;
    int position = 0;
    String title = null;


    /**
     * position is the index in imageUrls shown and highlighted first.
     */
    public static Intent newInstance(final Context context, final String title, final ArrayList<String> imageUrls,
                                     final int position) {


        // The keys here must match the ones onCreate reads back.
        Intent i = new Intent(context, FullImageMainActivity.class);
        i.putExtra(FULL_IMAGE_ACTIVITY_TITLE, title);
        i.putStringArrayListExtra(FULL_IMAGE_ACTIVITY_ARRAY_URL, imageUrls);
        i.putExtra(FULL_IMAGE_ACTIVITY_SELECTED_IMAGE, position);
        return i;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_main_activity);
        activity = this;
        window = this.getWindow();


        // replacing ActionBar to include title and back button
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        toolbar_title = myToolbar.findViewById(R.id.toolbar_title);
        toolbar_icon = myToolbar.findViewById(R.id.toolbar_icon);

        // setStatusBarColor needs API 21; the two flag changes let the window draw the bar
        // background and drop translucency, so the color is visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }
        thumbnailContainer = findViewById(R.id.thumbnail_container);
        list.clear();
        // The Intent must carry a non-null URL list, as one built by newInstance with a list does,
        // because addAll needs a collection.
        list.addAll(getIntent().getStringArrayListExtra(FULL_IMAGE_ACTIVITY_ARRAY_URL));

        title = getIntent().getExtras().getString(FULL_IMAGE_ACTIVITY_TITLE);
        // Bundle.getInt returns 0 when the key is absent, so the gallery then starts at the first
        // image.
        position = getIntent().getExtras().getInt(FULL_IMAGE_ACTIVITY_SELECTED_IMAGE);
        setTitle(title);
        // Both fragments receive the same list object.
        FullImageFragment fullImageFragment = FullImageFragment.newInstance(list);
        fullImageFragment.setImagePosition(position);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.image_container, fullImageFragment)
                .commit();

        // The thumbnails use the launcher icon as their placeholder image.
        ThumbnailFragment thumbnailFragment = ThumbnailFragment.newInstance(list, R.mipmap.ic_launcher);
        thumbnailFragment.setImagePosition(position);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.thumbnail_container, thumbnailFragment).commit();
        toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Does nothing if the toolbar has no title view; a null title falls back to the gallery string
     * resource.
     */
    private void setTitle(final String title) {
        // use the given title, or the gallery title if none
        String str;
        if (toolbar_title != null) {
            if (title != null) str = title;
            else str = getString(R.string.gallery);
            toolbar_title.setText(str);
        }
    }

    /**
     * Hiding slides the container down by its own height while fading it to transparent, and it
     * applies the requested visibility only when the 300 ms animation ends, so the container stays
     * laid out during the slide. Showing makes it visible first, then slides it back to offset 0
     * at full alpha. Example: with a height of 120 px, a hide call animates translationY to 120
     * and alpha to 0, then sets GONE.
     */
    public static void setThumbnailVisibility(final int visibility) {

        if (thumbnailContainer != null) {
            float alpha = 0;
            int offset = thumbnailContainer.getHeight();

            if (visibility == View.VISIBLE) {
                offset = 0;
                alpha = 1;
                thumbnailContainer.setVisibility(visibility);
            }

            thumbnailContainer.animate()
                    .translationY(offset)
                    .alpha(alpha)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            thumbnailContainer.setVisibility(visibility);
                        }
                    });
        }

    }

    /**
     * Toggle visibility of thumbnail list at the point of clicking
     * in the image
     */
    public static void toggleThumbnailVisibility() {
        // The choice depends on the current visibility, which stays VISIBLE while a hide animation
        // runs, so a second tap during that slide hides again rather than showing.
        if (thumbnailContainer != null) {
            if (thumbnailContainer != null && thumbnailContainer.getVisibility() == View.VISIBLE) {
                setThumbnailVisibility(View.GONE);
            } else
                setThumbnailVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        // Clears the shared cache before the activity is torn down.
        cache = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // finish is called on the stored static activity, normally this instance, before the
        // default back handling runs.
        closeThisActivity();
        super.onBackPressed();
    }

    /**
     * Static so other classes can close the gallery; does nothing if no instance has been created
     * yet.
     */
    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }
}
