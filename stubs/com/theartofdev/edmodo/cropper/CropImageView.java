package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for the image cropper library, which no registry serves: an ImageView that shows a
 * bitmap with a crop rectangle, rotates it by quarter turns and returns the cropped part. The crop
 * rectangle is kept in pixels of the rotated bitmap and given and taken in pixels of the unrotated
 * one, which its caller divides by that bitmap's size; dragging a corner resizes it, dragging
 * inside moves it.
 */
public class CropImageView extends ImageView {
    private static final int MIN_CROP = 10;

    private Bitmap source;
    private Bitmap rotated;
    private int rotatedDegrees;
    private Rect crop;

    private final Paint borderPaint = new Paint();
    private final Paint shadePaint = new Paint();
    private int dragCorner = -1;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        shadePaint.setColor(0x99000000);
    }

    /**
     * Shows the bitmap unrotated, with the crop rectangle covering all of it.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        rotated = bitmap;
        rotatedDegrees = 0;
        // The whole bitmap is the first crop here, while the library's default crop window starts
        // inset from the image's edges by a padding ratio of 0.1.
        crop = bitmap == null ? null : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        super.setImageBitmap(bitmap);
    }

    /**
     * Turns the image clockwise by a multiple of 90 degrees; the crop rectangle turns with it.
     */
    public void rotateImage(int degrees) {
        if (source == null) return;

        int turns = ((degrees / 90) % 4 + 4) % 4;
        for (int i = 0; i < turns; i++) {
            crop = turned(crop, rotated.getHeight());
            rotatedDegrees = (rotatedDegrees + 90) % 360;
            rotated = rotate(source, rotatedDegrees);
        }
        super.setImageBitmap(rotated);
    }

    public int getRotatedDegrees() {
        return rotatedDegrees;
    }

    /**
     * In pixels of the unrotated image: each quarter turn is undone, (x, y) of a turned image
     * coming from (y, h - x) of the h-high image before the turn.
     */
    public Rect getCropRect() {
        if (crop == null) return null;
        Rect rect = new Rect(crop);
        for (int degrees = rotatedDegrees; degrees > 0; degrees -= 90) {
            int height = degrees % 180 == 0 ? source.getWidth() : source.getHeight();
            rect = new Rect(rect.top, height - rect.right, rect.bottom, height - rect.left);
        }
        return rect;
    }

    /**
     * Takes the rectangle in pixels of the unrotated image and keeps it inside the image.
     */
    public void setCropRect(Rect rect) {
        if (rotated == null || rect == null) return;
        Rect bounds = new Rect(0, 0, source.getWidth(), source.getHeight());
        crop = new Rect(rect);
        if (!crop.intersect(bounds)) crop = bounds;
        for (int degrees = 90; degrees <= rotatedDegrees; degrees += 90) {
            crop = turned(crop, degrees % 180 == 0 ? source.getWidth() : source.getHeight());
        }
        invalidate();
    }

    /**
     * A quarter turn clockwise maps (x, y) of a w x h image to (h - y, x).
     */
    private static Rect turned(Rect rect, int height) {
        return new Rect(height - rect.bottom, rect.left, height - rect.top, rect.right);
    }

    /**
     * Back to the unrotated image with the crop rectangle covering all of it.
     */
    public void resetCropRect() {
        setImageBitmap(source);
    }

    /**
     * The part of the rotated image inside the crop rectangle, or null without an image.
     */
    public Bitmap getCroppedImage() {
        if (rotated == null || crop == null || crop.isEmpty()) return null;
        return Bitmap.createBitmap(rotated, crop.left, crop.top, crop.width(), crop.height());
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The crop rectangle in view coordinates.
     */
    private RectF cropOnScreen() {
        RectF rect = new RectF(crop);
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rotated == null || crop == null) return;

        RectF rect = cropOnScreen();
        canvas.drawRect(0, 0, getWidth(), rect.top, shadePaint);
        canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, shadePaint);
        canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, shadePaint);
        canvas.drawRect(rect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rotated == null || crop == null) return super.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = findCorner(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragCorner = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 0..3 for the top-left, top-right, bottom-right and bottom-left corner near the touch, 4 for
     * inside the rectangle, -1 elsewhere.
     */
    private int findCorner(float x, float y) {
        // Only the four corners and the inside take a drag here, while the library's crop window
        // can also be resized by dragging one of its edges.
        RectF rect = cropOnScreen();
        float slop = 48 * getResources().getDisplayMetrics().density;
        float[][] corners = {{rect.left, rect.top}, {rect.right, rect.top},
                {rect.right, rect.bottom}, {rect.left, rect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) < slop && Math.abs(y - corners[i][1]) < slop) return i;
        }
        return rect.contains(x, y) ? 4 : -1;
    }

    /**
     * Applies a drag given in view pixels to the crop rectangle in image pixels.
     */
    private void drag(float viewDx, float viewDy) {
        if (dragCorner < 0) return;

        float[] values = new float[9];
        getImageMatrix().getValues(values);
        int dx = Math.round(viewDx / values[Matrix.MSCALE_X]);
        int dy = Math.round(viewDy / values[Matrix.MSCALE_Y]);
        int width = rotated.getWidth(), height = rotated.getHeight();
        Rect r = new Rect(crop);

        if (dragCorner == 4) {
            dx = Math.max(-r.left, Math.min(dx, width - r.right));
            dy = Math.max(-r.top, Math.min(dy, height - r.bottom));
            r.offset(dx, dy);
        } else {
            if (dragCorner == 0 || dragCorner == 3) r.left = Math.max(0, Math.min(r.left + dx, r.right - MIN_CROP));
            if (dragCorner == 1 || dragCorner == 2) r.right = Math.min(width, Math.max(r.right + dx, r.left + MIN_CROP));
            if (dragCorner == 0 || dragCorner == 1) r.top = Math.max(0, Math.min(r.top + dy, r.bottom - MIN_CROP));
            if (dragCorner == 2 || dragCorner == 3) r.bottom = Math.min(height, Math.max(r.bottom + dy, r.top + MIN_CROP));
        }
        crop = r;
        invalidate();
    }
}
