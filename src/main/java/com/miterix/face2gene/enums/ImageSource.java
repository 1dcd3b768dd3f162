package com.miterix.face2gene.enums;

/**
 * Where an image came from: file browser, camera or video.
 */
public enum ImageSource {
    FileBrowser,
    StillCamera,
    VideoCapture
}
