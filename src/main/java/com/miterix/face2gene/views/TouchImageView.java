/*
 * Subclass of PhotoView that adds no behaviour; its three constructors only forward to the
 * library's, so the view can be built from code, from XML, or with a style attribute.
 */
package com.miterix.face2gene.views;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * The chart's zoomable ImageView: the photo view that the gallery uses, whose image fits the view
 * and can be zoomed by pinching or double-tapping and moved by dragging.
 */
public class TouchImageView extends PhotoView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
