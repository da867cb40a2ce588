package com.fenbeno;

public final class BuildConfig {
  public static final String FLAVOR = "online";
}
