/*
 * Checked exception class that also exposes a static method taking an OutOfMemoryError.
 */
package com.miterix.face2gene.exceptions;

public class FailedUploadMemoryException extends Exception {
	public static void handleOutOfMemory(OutOfMemoryError error) {
	}
}
