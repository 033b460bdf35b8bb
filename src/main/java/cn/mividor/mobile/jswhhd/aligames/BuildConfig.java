package cn.mividor.mobile.jswhhd.aligames;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
