// Stand-in for the lzy ImagePicker library (com.lzy.imagepicker), not served by the Maven registry.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
