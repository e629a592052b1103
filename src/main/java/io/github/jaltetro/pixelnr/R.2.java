package io.github.jaltetro.pixelnr;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int pixelnr = 0x7f0700e1;
  }

  public static final class id {
    private id() {}

    public static int nrDisabled = 0x7f08011e;

    public static int nrMode = 0x7f08011f;

    public static int nrNsa = 0x7f080120;

    public static int nrSa = 0x7f080121;

    public static int nrSaNsa = 0x7f080122;
  }

  public static final class layout {
    private layout() {}

    public static int activity_main = 0x7f0b001c;
  }

  public static final class menu {
    private menu() {}

    public static int menu_main = 0x7f0d0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int pixelnr = 0x7f0e0000;
  }

  public static final class string {
    private string() {}

    public static int appName = 0x7f10001c;

    public static int cancel = 0x7f10002b;

    public static int changeNrModeMessage = 0x7f10002c;

    public static int changeNrModeTitle = 0x7f10002d;

    public static int cmdFailed = 0x7f100032;

    public static int errorDialogExit = 0x7f100033;

    public static int errorDialogReload = 0x7f100034;

    public static int errorDialogTitle = 0x7f100035;

    public static int nrDisabled = 0x7f1000a2;

    public static int nrModeLabel = 0x7f1000a3;

    public static int nrModeLoading = 0x7f1000a4;

    public static int nrNsa = 0x7f1000a5;

    public static int nrSa = 0x7f1000a6;

    public static int nrSaNsa = 0x7f1000a7;

    public static int nrSameMode = 0x7f1000a8;

    public static int rebootDevice = 0x7f1000ae;

    public static int resInvalidCase = 0x7f1000af;

    public static int resMatchIssue = 0x7f1000b0;

    public static int resNoOk = 0x7f1000b1;

    public static int resRegexpIssue = 0x7f1000b2;

    public static int yes = 0x7f1000ba;
  }

  public static final class style {
    private style() {}

    public static int Pixel5G = 0x7f110136;
  }
}
