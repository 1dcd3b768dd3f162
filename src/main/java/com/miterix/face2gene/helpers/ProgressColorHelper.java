/*
 * Maps a fraction to an integer rating level from 0 to 9.
 */
package com.miterix.face2gene.helpers;

public class ProgressColorHelper {

    public static int toRatingLevel(double value) {
        // Scales by 9 and truncates. For example, 0.55 gives 4.95, which becomes 4; 1.2 gives
        // 10.8, which is clamped to 9; -0.3 gives -2, which is clamped to 0.
        int level = (int) ((value - 0) * 9 / 1.0 + 0);
        return clampLevel(level);
    }

    private static int clampLevel(int level) {
        if (level < 0) {
            return 0;
        }

        if (level > 9) {
            return 9;
        }

        return level;
    }

}
