package com.cyvonor.puzzlebobble;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
