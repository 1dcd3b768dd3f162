/*
 * Keeps a process-wide list of CapturedImage frames behind a lazily created singleton. The list is
 * created on first use and dropped by clear or drain. Every instance method is synchronized on the
 * single instance, but getFrames returns the live list itself.
 */
package com.miterix.face2gene.capture;

import com.miterix.face2gene.capture.FaceProcessor.CapturedImage;

import java.util.LinkedList;

public class ImageBufferPool {

    private LinkedList<CapturedImage> frames;
    private static ImageBufferPool instance;

    public static ImageBufferPool getInstance() {
        if (instance == null)
            instance = new ImageBufferPool();

        return instance;
    }

    private ImageBufferPool() {}

    public synchronized LinkedList<CapturedImage> getFrames() {
        if (frames == null)
            frames = new LinkedList<>();

        return frames;
    }

    /**
     * Nulls each frame's full-size rotatedBitmap, drops the list and requests a garbage
     * collection.
     */
    public synchronized void clear() {
        if (frames != null) {
            for (CapturedImage f : frames) {
                f.rotatedBitmap = null;
            }
        }
        frames = null;
        System.gc();
    }

    /**
     * Returns the current frames, or an empty list when there are none; since clear runs first,
     * the returned frames have lost their rotatedBitmap.
     */
    public synchronized LinkedList<CapturedImage> drain() {
        LinkedList<CapturedImage> tmp = (frames == null ? new LinkedList<CapturedImage>() : frames);
        clear();

        return tmp;
    }

    public synchronized void add(CapturedImage frame) {
        if (frames == null)
            frames = new LinkedList<>();

        frames.add(frame);
    }

    public synchronized boolean remove(CapturedImage frame) {
        // False when no list exists yet.
        return frames != null && frames.remove(frame);

    }

    public synchronized int size() {
        return frames == null ? 0 : frames.size();
    }
}
