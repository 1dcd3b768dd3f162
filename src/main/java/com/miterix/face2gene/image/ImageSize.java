/*
 * An immutable width-by-height pair with value equality and a matching hash, usable as a map or
 * set key.
 */
package com.miterix.face2gene.image;

public class ImageSize {

    private final int width;
    private final int height;

    public ImageSize(int width, int height){
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        if(this == obj){
            return true;
        }
        // instanceof accepts subclasses, and equality then rests only on matching width and
        // height.
        if(obj instanceof ImageSize){
            ImageSize another = (ImageSize) obj;
            if(this.width == another.width && this.height == another.height){
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Produces, for example, "640x480".
        return width + "x" + height;
    }

    @Override public int hashCode() {
        // XORing height with the rotated width keeps swapped sizes apart. For example, 1x2 hashes
        // to 0x00010002 and 2x1 hashes to 0x00020001.
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2))); //Swap the 16-bit halves of width
    }
}
