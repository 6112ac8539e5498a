package com.syreLio;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
