package com.google.firebase.perf.metrics;

/**
 * Stand-in for the performance-monitoring start trace, which no registry serves: the activities
 * report their start times here, and nothing is measured.
 */
public class AppStartTrace {
    public static void setLauncherActivityOnCreateTime(String activity) {
    }

    public static void setLauncherActivityOnStartTime(String activity) {
    }

    public static void setLauncherActivityOnResumeTime(String activity) {
    }
}
