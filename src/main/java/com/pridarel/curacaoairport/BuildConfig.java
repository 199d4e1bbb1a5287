package com.pridarel.curacaoairport;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
