package com.miterix.face2gene;

/**
 * What an Android build generates about itself. This build is not "release", so analytics stay
 * off.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
}
