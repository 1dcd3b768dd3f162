/*
 * Static helpers for the legacy android.hardware.Camera API choose a preview size near a requested
 * one, open a camera by facing direction, rotate its preview to match the display, and turn on
 * continuous focus. openCamera searches the cameras for the requested facing and otherwise falls
 * back to the default camera. It then calls setCameraOrientation and returns the camera, its id
 * and the computed orientation together in a CameraHolder. The focus helper only edits a
 * Parameters object, so the caller still has to apply it to the camera.
 */
package com.miterix.face2gene.capture;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

/**
 * Provide utility methods for camera:
 * <ul>
 * <li>open front-looking (or back) camera</li>
 * <li>choose matching preview resolution</li>
 * <li>set camera orientation</li>
 * <li>set camera focus mode</li>
 * </ul>
 */
public class CameraHelper
{
    /**
     * Result of openCamera: the opened camera, the id recorded for it, and the orientation from
     * setCameraOrientation before any front-camera mirror compensation.
     */
    public static class CameraHolder
    {
        public Camera camera;
        public int cameraId;
        public int displayOrientation;
    }

    /**
     * Picks the size whose width is closest to the requested width, first among sizes within 0.1
     * of the requested aspect ratio and otherwise among all sizes, so it returns null only for an
     * empty list. Height only matters through the ratio, and ties keep the earlier size because
     * the comparison is strict. For a 1280 x 720 request (ratio 1.78), 1280 x 960 (1.33) is
     * skipped, and 1280 x 720 beats 1920 x 1080 with a width difference of 0 against 640.
     */
    public static Camera.Size chooseBestPreviewSize(List<Camera.Size> sizes, int width, int height)
    {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) width / height;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        for (Camera.Size size : sizes)
        {
            double ratio = (double) size.width / size.height;

            Log.i("CameraHelper", "Found size: " + size.width + " x " + size.height + " aspect ratio: " + (double) size.width / size.height);

            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;

            if (Math.abs(size.width - width) < minDiff && sizes.contains(size))
            {
                optimalSize = size;
                minDiff = Math.abs(size.width - width);
            }
        }

        // Cannot find the one matching the aspect ratio, ignore the requirement
        if (optimalSize == null)
        {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes)
            {
                if (Math.abs(size.width - width) < minDiff && sizes.contains(size))
                {
                    optimalSize = size;
                    minDiff = Math.abs(size.width - width);
                }
            }
        }

        return optimalSize;
    }

    public static CameraHolder openBackCamera(Activity ctx)
    {
        return openCamera(Camera.CameraInfo.CAMERA_FACING_BACK, ctx);
    }

    public static CameraHolder openFrontCamera(Activity ctx)
    {
        return openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, ctx);
    }

    private static CameraHolder openCamera(int lookup, Activity ctx)
    {
        CameraHolder holder = new CameraHolder();
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Takes the first camera whose facing matches; an exception while reading its info or
        // opening it skips that camera and the search goes on.
        for (int i = 0; i < numberOfCameras; i++)
        {
            try
            {
                Camera.getCameraInfo(i, cameraInfo);

                if (cameraInfo.facing == lookup)
                {
                    holder.camera = Camera.open(i);
                    holder.cameraId = i;
                    break;
                }
            } catch (RuntimeException e)
            {
                holder.camera = null;
            }
        }

        // Falls back to Camera.open() with no id and records id 0 for the orientation lookup.
        if (holder.camera == null)
        {
            try
            {
                holder.camera = Camera.open();
                holder.cameraId = 0;
            } catch (RuntimeException e)
            {
                holder.camera = null;
            }
        }

        // Null is returned only when no camera could be opened at all.
        if (holder.camera != null)
        {
            holder.displayOrientation = setCameraOrientation(ctx, holder.cameraId, holder.camera);
            return holder;
        } else
            return null;
    }

    private static int setCameraOrientation(Activity ctx, int cameraId, android.hardware.Camera camera)
    {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        int rotation = ctx.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;

        // Maps the display rotation constant to degrees; any other value leaves 0.
        switch (rotation)
        {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result, orientation;
        // The front camera is mirrored, so its angle is added to the display rotation and then
        // reversed: with sensor 270 and display rotation 0, orientation is 270 and the preview is
        // set to 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            orientation = (info.orientation + degrees) % 360;
            result = (360 - orientation) % 360; // compensate the mirror
        } else
        {  // back-facing
            // The back camera subtracts the display rotation, adding 360 to stay non-negative:
            // sensor 90 with rotation 90 gives 0.
            orientation = (info.orientation - degrees + 360) % 360;
            result = orientation;
        }
        camera.setDisplayOrientation(result);
        // Returns the unmirrored orientation, which for a front camera can differ from the value
        // just set on the preview.
        return orientation;
    }

    /**
     * Changes only the given Parameters, which take effect once passed to Camera.setParameters;
     * devices without continuous-picture focus are left untouched.
     */
    static public void enableContinuousFocus(android.hardware.Camera.Parameters params)
    {
        if (params.getSupportedFocusModes().contains(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
        {
            if (params.getMaxNumFocusAreas() > 0)
            {
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>(1);
                // Focus areas use a -1000 to 1000 grid across the preview, so this rectangle
                // covers the central half in each direction at the maximum weight of 1000.
                Camera.Area area = new Camera.Area(new Rect(-500, -500, 500, 500), 1000);
                focusAreas.add(area);
                params.setFocusAreas(focusAreas);
            }
            params.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

            Log.i("CameraHelper", "Set FOCUS_MODE_CONTINUOUS_PICTURE");
        }
    }
}
