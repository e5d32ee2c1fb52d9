package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for the Android Image Cropper library's view (not the real one): only its crop shapes.
 */
public class CropImageView {

    public enum CropShape {
        RECTANGLE
    }
}
