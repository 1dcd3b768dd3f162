/*
 * Single callback fired after something is dismissed.
 */
package com.miterix.face2gene.listeners;

public interface DismissCallback {
        void onDismissed();
}
