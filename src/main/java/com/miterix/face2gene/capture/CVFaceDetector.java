/*
 * Loads a face cascade classifier from an app resource and supplies three per-frame steps that
 * fill in fields of the same DetectionResult. The constructor copies the resource to a file once,
 * because the classifier is built from a file path. If loading fails, the constructor leaves the
 * classifier null. detectFaces sets faces and landmarks, measureSharpness reads the first face to
 * set quality, and checkQuality combines quality and landmarks into valid, so they must run in
 * that order on each frame. The minimum face size is state shared across frames and is fixed by
 * the first usable frame.
 */
package com.miterix.face2gene.capture;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.miterix.face2gene.capture.FaceProcessor.DetectionResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfRect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

/**
 * Perform Computer Vision operations with the Open CV driver:
 * <ul>
 * <li>detect a face</li>
 * <li>measure sharpness</li>
 * <li>check quality</li>
 * </ul>
 *
 * Provides rx.functions.Action1<DetectionResult> for easy chaining.
 */
public class CVFaceDetector {
    /**
     * Null when the cascade file failed to load; detection then only logs an error and finds
     * nothing.
     */
    private CascadeClassifier cascade;
    /**
     * Zero means not yet set; once detectFaces sets it, the value never changes for this instance.
     */
    private int minFaceSize = 0;

    public CVFaceDetector(Context context, int faceCascadeRes) {
        // cascade resource will be copied into this private external directory
        String storagePath = (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT
                ? (Environment.getExternalStorageDirectory() + "/Documents")
                : Environment.DIRECTORY_DOCUMENTS);
        // The file name includes the resource id, so different cascade resources get separate
        // files, and an existing file is reused without copying again.
        File cascadeFile = new File(context.getExternalFilesDir(storagePath), "cascade" + faceCascadeRes);
        if (!cascadeFile.exists())
        {
            InputStream is = null;
            FileOutputStream os = null;
            try {
                is = context.getResources().openRawResource(faceCascadeRes);
                os = new FileOutputStream(cascadeFile);

                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = is.read(buffer)) != -1) {
                    os.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                // Removes a partly written file so the next construction copies it again instead
                // of loading an incomplete cascade.
                cascadeFile.delete();
                throw new RuntimeException("Could not initialize CVFaceDetector: " + e);
            } finally {
                // Both streams are closed whether or not the copy succeeded, and errors while
                // closing are ignored.
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                if (os != null)
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
            }
        }

        cascade = new CascadeClassifier(cascadeFile.getAbsolutePath());
        // A failed load is logged and leaves cascade null rather than throwing, so construction
        // still completes.
        if (cascade.empty()) {
            Log.e("CVFaceDetector", "Failed to load cascade classifier");
            cascade = null;
        } else
            Log.i("CVFaceDetector", "Loaded cascade classifier from " + cascadeFile.getAbsolutePath());
    }

    public rx.functions.Action1<DetectionResult> detectFaces()
    {
        return new rx.functions.Action1<DetectionResult>() {
            @Override
            public void call(DetectionResult frame)
            {
                // The minimum face size is fixed by the first frame where it rounds above zero,
                // and then kept for all later frames. For example, 480 from frame.matA.rows() gives
                // 96. If it rounds to 0, the next frame tries again.
                if (minFaceSize == 0)
                {
                    float size = frame.matA.rows() * 0.2f;
                    if (Math.round(size) > 0)
                        minFaceSize = Math.round(size);
                }

                MatOfRect faces = new MatOfRect();
                MatOfInt landmarks = new MatOfInt();
                if (cascade != null)
                {
                    // Uses a scale step of 1.3 and 5 neighbours, and skips faces smaller than the
                    // minFaceSize square; the empty maximum Size sets no upper limit.
                    cascade.detectMultiScale2(frame.matB, faces, landmarks, 1.3f, 5, 2, new Size(minFaceSize, minFaceSize), new Size());
                    // Landmarks are only replaced when the cascade exists. Otherwise the frame
                    // keeps its earlier value. A frame without a face has none: the empty result
                    // has no data, which toArray refuses.
                    frame.landmarks = landmarks.empty() ? new int[0] : landmarks.toArray();
                }
                else
                    Log.e("CVFaceDetector", "Detection method is not selected!");

                // frame.faces is assigned even when cascade is null, from the result that
                // detection never filled.
                frame.faces = faces.toArray();
                // These per-frame Mats hold native memory, so they are released here rather than
                // left to garbage collection.
                faces.release();
                landmarks.release();
            }
        };
    }

    public rx.functions.Action1<DetectionResult> measureSharpness()
    {
        return new rx.functions.Action1<DetectionResult>()
        {
            @Override
            public void call(DetectionResult frame)
            {
                // With no face found, the frame keeps whatever quality it already had.
                if ((frame.matA == null) || (frame.faces == null) || (frame.faces.length == 0))
                    return;

                // Crops the first face to its full height and the middle half of its width; a face
                // at x 100 with width 200 gives columns 150 to 250.
                Mat region = frame.matB.submat(frame.faces[0].y,
                                          frame.faces[0].y + frame.faces[0].height,
                                          frame.faces[0].x + frame.faces[0].width / 4,
                                          frame.faces[0].x + frame.faces[0].width * 3 / 4);

                // resize to speed up
                Size newSize = new Size(region.width() * 200 / region.height(), 200);
                // The region is scaled to 200 rows with its width in proportion, using integer
                // math: a region 100 wide and 400 tall becomes 50 by 200.
                Mat tmp = new Mat(newSize, CvType.CV_8UC1);
                Imgproc.resize(region, tmp, newSize);

                Core.MinMaxLocResult lminmax = Core.minMaxLoc(tmp);
                // Multiplying by 255 over the brightness range stretches contrast, so a flat or
                // dim face is not scored lower just for low contrast; a range of 51 gives a scale
                // of 5.
                double lscale = 255.0 / (lminmax.maxVal - lminmax.minVal);

                // and apply laplace estimator
                Mat lframe = new Mat(newSize, CvType.CV_16SC1);
                // Kernel size 3, scale 1 and offset 0; the signed 16-bit output keeps negative
                // edge responses, which are read back as shorts below.
                Imgproc.Laplacian(tmp, lframe, 3, 3, 1, 0);

                // Holds one short per pixel, since the Laplacian image has a single channel.
                short buf[] = new short[lframe.width() * lframe.height()];
                lframe.get(0, 0, buf);
                // Quality is the contrast-scaled mean absolute edge response: a mean of 6.0 with a
                // scale of 5 gives 30, which passes the threshold in checkQuality.
                frame.quality = (int) (lscale * meanAbsolute(buf));
                region.release();
                tmp.release();
                lframe.release();
            }
        };
    }

    /**
     * Sums into a long so that large buffers cannot overflow. Negating a short promotes it to int,
     * so -32768 becomes 32768. An empty buffer yields NaN from 0.0 / 0.0.
     */
    private static double meanAbsolute(short buf[])
    {
        long summ = 0L;
        for (short v: buf)
            summ += (v < 0) ? -v : v;

        return (double) summ / (double) buf.length;
    }

    public rx.functions.Action1<DetectionResult> checkQuality()
    {
        return new rx.functions.Action1<DetectionResult>()
        {
            @Override
            public void call(DetectionResult frame)
            {
                // Valid requires quality of at least 26 and exactly one landmarks entry whose
                // value is at least 5; a null landmarks array makes the frame invalid.
                frame.valid = (frame.quality >= 26)    // minimal quality
                        && (frame.landmarks != null)
                        && (frame.landmarks.length == 1)
                        && (frame.landmarks[0] >= 5);
            }
        };
    }
}
