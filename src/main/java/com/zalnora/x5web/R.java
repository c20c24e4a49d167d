package com.zalnora.x5web;

public final class R {
  private R() {}

  public static final class dimen {
    public static int activity_horizontal_margin = 2131165266;
    public static int activity_vertical_margin = 2131165267;

    private dimen() {}
  }

  public static final class id {
    public static int activity_file_display = 2131296385;
    public static int activity_main = 2131296388;
    public static int item_root = 2131297621;
    public static int item_tv = 2131297628;
    public static int mRecyclerView = 2131298421;
    public static int mSuperFileView = 2131298422;

    private id() {}
  }

  public static final class layout {
    public static int activity_file_display = 2131492940;
    public static int activity_main_test = 2131492987;
    public static int item = 2131493317;

    private layout() {}
  }

  public static final class string {
    public static int app_name = 2131820715;

    private string() {}
  }
}
