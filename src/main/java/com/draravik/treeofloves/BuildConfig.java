package com.draravik.treeofloves;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
