package io.github.jaltetro.pixelnr;

/**
 * Resource constant classes (id-only).
 */
public final class R {
  private R() {
  }

  public static final class drawable {
    private drawable() {
    }

    public static int outline_language_24 = 0x7f040011;
    public static int outline_phone_android_24 = 0x7f040012;
    public static int pixelnr = 0x7f040013;
  }

  public static final class id {
    private id() {
    }

    public static int nrDisabled = 0x7f03005a;
    public static int nrMode = 0x7f030047;
    public static int nrNsa = 0x7f03005b;
    public static int nrSa = 0x7f03005c;
    public static int nrSaNsa = 0x7f03005d;
  }

  public static final class layout {
    private layout() {
    }

    public static int activity_main = 0x7f020000;
  }

  public static final class menu {
    private menu() {
    }

    public static int menu_main = 0x7f0b0000;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static int pixelnr = 0x7f080000;
  }

  public static final class string {
    private string() {
    }

    public static int appName = 0x7f090003;
    public static int back = 0x7f090004;
    public static int cancel = 0x7f09000c;
    public static int changeNrModeMessage = 0x7f090093;
    public static int changeNrModeTitle = 0x7f09000d;
    public static int cmdFailed = 0x7f090010;
    public static int countryAu = 0x7f090011;
    public static int countryCodeDescription = 0x7f09009e;
    public static int countryGb = 0x7f090012;
    public static int countryUs = 0x7f090013;
    public static int errorDialogExit = 0x7f0900a0;
    public static int errorDialogReload = 0x7f0900a1;
    public static int errorDialogTitle = 0x7f09009f;
    public static int hotspotTitle = 0x7f090017;
    public static int imsConfigNotFound = 0x7f090018;
    public static int imsEditableEnhanced4g = 0x7f090019;
    public static int imsEditableWfcMode = 0x7f09001a;
    public static int imsEditableWfcRoaming = 0x7f09001b;
    public static int imsEnhanced4gDefault = 0x7f09001c;
    public static int imsFeatureSms = 0x7f09001d;
    public static int imsFeatureVideo = 0x7f09001e;
    public static int imsFeatureVoice = 0x7f09001f;
    public static int imsInvalidConfig = 0x7f090020;
    public static int imsModuleWarning = 0x7f090021;
    public static int imsNoIccId = 0x7f090022;
    public static int imsNotRegistered = 0x7f090023;
    public static int imsRegistered = 0x7f090024;
    public static int imsRegistering = 0x7f090025;
    public static int imsRegistration = 0x7f090026;
    public static int imsShow4g = 0x7f090027;
    public static int imsShowLtePlus = 0x7f090028;
    public static int imsUnknown = 0x7f090029;
    public static int imsVolte = 0x7f09002a;
    public static int imsVonr = 0x7f09002b;
    public static int imsVonrVisible = 0x7f09002c;
    public static int imsVt = 0x7f09002d;
    public static int imsWfc = 0x7f09002e;
    public static int imsWfcWifiOnly = 0x7f09002f;
    public static int network2g = 0x7f090075;
    public static int network3g = 0x7f090076;
    public static int network4_5g = 0x7f090077;
    public static int network4g = 0x7f090078;
    public static int network4gPlus = 0x7f090079;
    public static int network5gNsa = 0x7f09007a;
    public static int network5gSa = 0x7f09007b;
    public static int networkConnected = 0x7f09007c;
    public static int networkNoService = 0x7f09007d;
    public static int networkUnknown = 0x7f09007e;
    public static int noSimCard = 0x7f09007f;
    public static int nrDisabled = 0x7f0900a2;
    public static int nrModeError = 0x7f090081;
    public static int nrModeLabel = 0x7f090082;
    public static int nrModeLoading = 0x7f090083;
    public static int nrNsa = 0x7f0900a3;
    public static int nrSa = 0x7f0900a4;
    public static int nrSaNsa = 0x7f0900a5;
    public static int nrSameMode = 0x7f0900a6;
    public static int ok = 0x7f090084;
    public static int phoneRestart = 0x7f090085;
    public static int phoneRestartTimeout = 0x7f090086;
    public static int phoneRestarting = 0x7f090087;
    public static int reboot = 0x7f09008a;
    public static int rebootDevice = 0x7f0900a7;
    public static int rebootMessage = 0x7f09008b;
    public static int rebootRequired = 0x7f09008c;
    public static int rebootTitle = 0x7f09008d;
    public static int resInvalidCase = 0x7f09008e;
    public static int resMatchIssue = 0x7f09008f;
    public static int resNoOk = 0x7f090090;
    public static int resRegexpIssue = 0x7f090091;
    public static int rootIsRequired = 0x7f090092;
    public static int settingsCalling = 0x7f090094;
    public static int settingsNetwork = 0x7f090095;
    public static int setupGrantAccess = 0x7f090096;
    public static int setupPhoneStateDescription = 0x7f090097;
    public static int setupPhoneStateTitle = 0x7f090098;
    public static int setupRootDescription = 0x7f090099;
    public static int setupRootDialogMessage = 0x7f09009a;
    public static int setupRootDialogTitle = 0x7f09009b;
    public static int setupRootTitle = 0x7f09009c;
    public static int simSlot = 0x7f09009d;
    public static int wifiCountryApplyOnBoot = 0x7f0900a8;
    public static int wifiCountryApplyOnBootEmpty = 0x7f0900a9;
    public static int wifiCountryApplyOnBootSummary = 0x7f0900aa;
    public static int wifiCountryBoot = 0x7f0900ab;
    public static int wifiCountryCode = 0x7f0900ac;
    public static int wifiCountryCurrent = 0x7f0900ad;
    public static int wifiCountryUnknown = 0x7f0900ae;
    public static int yes = 0x7f090089;
  }

  public static final class style {
    private style() {
    }

    public static int Pixel5G = 0x7f0a0004;
  }
}
