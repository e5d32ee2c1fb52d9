package com.asksira.bsimagepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BSImagePicker library (not the real one): a small sheet whose button opens the
 * system gallery for one image, or for several with isMultiSelect(). The picked images go to the
 * host activity's OnSingleImageSelectedListener or OnMultiImageSelectedListener with the tag the
 * sheet was shown with. More images than the maximum are refused with a message in the sheet, or
 * cut to the maximum when that message is disabled; fewer than the minimum are refused.
 */
public class BSImagePicker extends DialogFragment {

    public interface OnSingleImageSelectedListener {
        void onSingleImageSelected(Uri uri, String tag);
    }

    public interface OnMultiImageSelectedListener {
        void onMultiImageSelected(List<Uri> uriList, String tag);
    }

    /**
     * Draws a thumbnail of the real picker's grid; this sheet shows no grid and does not call it.
     */
    public interface ImageLoaderDelegate {
        void loadImage(File imageFile, ImageView ivImage);
    }

    private static final int PICK_IMAGES = 1201;
    private static final String MULTI = "multi", MIN = "min", MAX = "max", BAR_COLOR = "bar_color",
            TEXT_COLOR = "text_color", DONE_COLOR = "done_color", OVER_COLOR = "over_color", OVER_MESSAGE = "over_message";

    private TextView count_tv;

    public static class Builder {
        private final Bundle args = new Bundle();

        /**
         * The authority names the real picker's camera file provider; this sheet takes no photos.
         */
        public Builder(String providerAuthority) {
            args.putInt(MIN, 1);
            args.putInt(MAX, Integer.MAX_VALUE);
            args.putBoolean(OVER_MESSAGE, true);
        }

        /**
         * The gallery shows every image, so the count is not used.
         */
        public Builder setMaximumDisplayingImages(int count) {
            return this;
        }

        public Builder isMultiSelect() {
            args.putBoolean(MULTI, true);
            return this;
        }

        public Builder setMinimumMultiSelectCount(int count) {
            args.putInt(MIN, count);
            return this;
        }

        public Builder setMaximumMultiSelectCount(int count) {
            args.putInt(MAX, count);
            return this;
        }

        public Builder setMultiSelectBarBgColor(int colorRes) {
            args.putInt(BAR_COLOR, colorRes);
            return this;
        }

        public Builder setMultiSelectTextColor(int colorRes) {
            args.putInt(TEXT_COLOR, colorRes);
            return this;
        }

        public Builder setMultiSelectDoneTextColor(int colorRes) {
            args.putInt(DONE_COLOR, colorRes);
            return this;
        }

        public Builder setOverSelectTextColor(int colorRes) {
            args.putInt(OVER_COLOR, colorRes);
            return this;
        }

        public Builder disableOverSelectionMessage() {
            args.putBoolean(OVER_MESSAGE, false);
            return this;
        }

        public BSImagePicker build() {
            BSImagePicker picker = new BSImagePicker();
            picker.setArguments(args);
            return picker;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout sheet = new LinearLayout(getContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setPadding(48, 48, 48, 48);
        sheet.setBackgroundColor(color(BAR_COLOR, android.R.color.white));
        count_tv = new TextView(getContext());
        count_tv.setTextColor(color(TEXT_COLOR, android.R.color.black));
        count_tv.setText(args.getBoolean(MULTI) ? "Select " + args.getInt(MIN) + " to " + args.getInt(MAX) + " images" : "Select an image");
        TextView gallery_tv = new TextView(getContext());
        gallery_tv.setPadding(0, 48, 0, 0);
        gallery_tv.setTextColor(color(DONE_COLOR, android.R.color.black));
        gallery_tv.setText("Open gallery");
        gallery_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getArguments().getBoolean(MULTI));
                startActivityForResult(intent, PICK_IMAGES);
            }
        });
        sheet.addView(count_tv);
        sheet.addView(gallery_tv);
        // The picker is shown in a plain Dialog here, whereas the library's BSImagePicker extends
        // BottomSheetDialogFragment and shows as a bottom sheet.
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(sheet);
        return dialog;
    }

    private int color(String key, int defaultRes) {
        return ContextCompat.getColor(requireContext(), getArguments().getInt(key, defaultRes));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGES || resultCode != Activity.RESULT_OK || data == null)
            return;
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        for (int i = 0; clipData != null && i < clipData.getItemCount(); i++)
            uris.add(clipData.getItemAt(i).getUri());
        if (uris.isEmpty() && data.getData() != null)
            uris.add(data.getData());
        if (uris.isEmpty())
            return;
        Bundle args = getArguments();
        Activity host = getActivity();
        if (!args.getBoolean(MULTI)) {
            if (host instanceof OnSingleImageSelectedListener)
                ((OnSingleImageSelectedListener) host).onSingleImageSelected(uris.get(0), getTag());
        } else {
            int min = args.getInt(MIN), max = args.getInt(MAX);
            if (uris.size() > max && !args.getBoolean(OVER_MESSAGE))
                uris = uris.subList(0, max);
            if (uris.size() < min || uris.size() > max) {
                count_tv.setTextColor(color(OVER_COLOR, android.R.color.holo_red_dark));
                count_tv.setText("Please select " + min + " to " + max + " images");
                return;
            }
            if (host instanceof OnMultiImageSelectedListener)
                ((OnMultiImageSelectedListener) host).onMultiImageSelected(new ArrayList<>(uris), getTag());
        }
        dismiss();
    }
}
