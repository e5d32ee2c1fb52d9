package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Android Image Cropper library (not the real one): activity() builds a crop
 * request and start(activity) opens CropImageActivity, which lets the user pick an image from the
 * gallery, cuts its centre to the aspect ratio and hands the cropped JPEG's Uri back to the
 * starting activity as the result's data.
 */
public final class CropImage {

    static final int REQUEST_CROP = 1301;
    static final String ASPECT_X = "aspect_x", ASPECT_Y = "aspect_y";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    public static final class ActivityBuilder {
        private int aspectX, aspectY;

        /**
         * The rectangle is the only shape here.
         */
        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(ASPECT_X, aspectX);
            intent.putExtra(ASPECT_Y, aspectY);
            activity.startActivityForResult(intent, REQUEST_CROP);
        }
    }
}
