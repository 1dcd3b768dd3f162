/*
 * Areas of the app that content can come from.
 */
package com.miterix.face2gene.enums;

public enum ContentSource {
    CLINIC,
    FORUMS,
    LIBRARY,
    LABS
}
