package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Stand-in for OpenCV's Android bitmap converter, which the served Java-only OpenCV
 * (org.openpnp:opencv) does not carry: it copies the pixels through Mat.get and Bitmap.setPixels.
 */
public class Utils {

    /**
     * Copies an 8-bit Mat with 1, 3 (RGB) or 4 (RGBA) channels into a bitmap of the same size.
     */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        // Only the sizes are checked; OpenCV's converter also accepts only ARGB_8888 or RGB_565
        // bitmaps.
        if (mat.rows() != bitmap.getHeight() || mat.cols() != bitmap.getWidth()) {
            throw new IllegalArgumentException("Mat and Bitmap sizes differ");
        }

        Mat rgba = mat;
        if (mat.type() == CvType.CV_8UC1) {
            rgba = new Mat();
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_GRAY2RGBA);
        } else if (mat.type() == CvType.CV_8UC3) {
            rgba = new Mat();
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGB2RGBA);
        } else if (mat.type() != CvType.CV_8UC4) {
            throw new IllegalArgumentException("Mat type must be CV_8UC1, CV_8UC3 or CV_8UC4");
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] bytes = new byte[width * height * 4];
        rgba.get(0, 0, bytes);
        int[] pixels = new int[width * height];
        for (int i = 0, b = 0; i < pixels.length; i++, b += 4) {
            pixels[i] = ((bytes[b + 3] & 0xff) << 24) | ((bytes[b] & 0xff) << 16)
                    | ((bytes[b + 1] & 0xff) << 8) | (bytes[b + 2] & 0xff);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        if (rgba != mat) {
            rgba.release();
        }
    }
}
