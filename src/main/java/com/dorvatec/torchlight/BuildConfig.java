package com.dorvatec.torchlight;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
