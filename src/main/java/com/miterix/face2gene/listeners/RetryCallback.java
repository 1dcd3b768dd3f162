/*
 * Single callback fired when a retried action completes.
 */
package com.miterix.face2gene.listeners;

public interface RetryCallback {
    void onActionComplete();
}
