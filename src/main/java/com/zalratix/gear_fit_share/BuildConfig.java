package com.zalratix.gear_fit_share;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
