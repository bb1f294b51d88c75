package com.cyrefen.app;

public final class R {
  private R() {}

  public static final class mipmap {
    private mipmap() {}

    public static final int yw_splash = 2131492871;
  }
}
