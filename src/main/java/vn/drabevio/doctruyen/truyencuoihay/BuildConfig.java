package vn.drabevio.doctruyen.truyencuoihay;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
