package com.miterix.face2gene.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A variant of {@link android.widget.ImageView} that scales its image to fill the view and aligns it to the
 * right edge, cropping the left side instead of centering the image.
 */
public class RightCroppedImageView extends ImageView {
    public RightCroppedImageView(Context context) {
        super(context);
        setupScaleType();
    }

    public RightCroppedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScaleType();
    }

    public RightCroppedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupScaleType();
    }

    private void setupScaleType() {
        // The MATRIX scale type lets the matrix built in setFrame take effect instead of a
        // built-in scaling.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Without a drawable there is nothing to position.
        if (null == getDrawable()) {
            return super.setFrame(l, t, r, b);
        }

        Matrix m = getImageMatrix();
        // Measured size is used because setFrame runs before the new frame is applied.
        int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int drawableWidth = getDrawable().getIntrinsicWidth();
        int drawableHeight = getDrawable().getIntrinsicHeight();
        float scale;

        // Get the scale first so that the drawable covers the whole view
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            // A wider drawable is scaled to the view's height and its left side is cropped.
            // Example: a 200x100 drawable in a 100x100 view gives scale 1, and the source rect
            // starts at x = 200 - 100/1 = 100, showing the right half.
            scale = (float) viewHeight / (float) drawableHeight;
        } else {
            scale = (float) viewWidth / (float) drawableWidth;
        }

        // Shift the drawable to fit at the view's right.
        m.setRectToRect(new RectF(drawableWidth - viewWidth / scale, 0, drawableWidth, viewHeight / scale),
                new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.FILL);

        setImageMatrix(m);

        return super.setFrame(l, t, r, b);
    }
}
