package com.vlonjatg.progressactivity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ProgressActivity library's ProgressRelativeLayout (not the library): a
 * RelativeLayout that shows either its own children (content) or one state view of its own
 * (loading, empty or error, with an icon, texts and a retry button).
 */
public class ProgressRelativeLayout extends RelativeLayout {

    private final List<View> contentViews = new ArrayList<>();
    private LinearLayout stateView;
    private ProgressBar progressBar;
    private ImageView stateImageView;
    private TextView stateTitleTextView, stateDescriptionTextView;
    private Button stateButton;
    private boolean loading = false;

    /**
     * This stub reads none of the ProgressActivity library's own XML attributes, such as the sizes
     * and colours of the state views; only the attributes RelativeLayout itself handles take
     * effect, unlike the library, whose constructor applies them.
     */
    public ProgressRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child != stateView)
            contentViews.add(child);
    }

    public void showContent() {
        show(false, false, null, null, null, null, null);
    }

    public void showLoading() {
        show(true, true, null, null, null, null, null);
    }

    public void showEmpty(Drawable icon, String title, String description) {
        show(true, false, icon, title, description, null, null);
    }

    public void showError(Drawable icon, String title, String description, String buttonText, View.OnClickListener buttonClickListener) {
        show(true, false, icon, title, description, buttonText, buttonClickListener);
    }

    public boolean isLoadingCurrentState() {
        return loading;
    }

    private void show(boolean isState, boolean isLoading, Drawable icon, String title, String description,
                      String buttonText, View.OnClickListener buttonClickListener) {
        loading = isLoading;
        for (View view : contentViews)
            view.setVisibility(isState ? View.GONE : View.VISIBLE);
        if (!isState) {
            if (stateView != null)
                stateView.setVisibility(View.GONE);
            return;
        }
        if (stateView == null)
            buildStateView();
        stateView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        stateImageView.setImageDrawable(icon);
        stateImageView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
        stateTitleTextView.setText(title);
        stateDescriptionTextView.setText(description);
        stateButton.setText(buttonText);
        stateButton.setOnClickListener(buttonClickListener);
        stateButton.setVisibility(buttonClickListener != null ? View.VISIBLE : View.GONE);
    }

    private void buildStateView() {
        Context context = getContext();
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        // Here the loading, empty and error screens share one set of plain framework widgets with
        // default styles, built in code on first use, unlike the library, which inflates its own
        // layouts for these states.
        progressBar = new ProgressBar(context);
        stateImageView = new ImageView(context);
        stateTitleTextView = new TextView(context);
        stateDescriptionTextView = new TextView(context);
        stateButton = new Button(context);
        for (View view : new View[]{progressBar, stateImageView, stateTitleTextView, stateDescriptionTextView, stateButton})
            stateView.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(stateView, params);
    }
}
