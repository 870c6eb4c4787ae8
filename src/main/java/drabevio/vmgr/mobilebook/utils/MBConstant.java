/*
 * Collects app-wide constants: API endpoint URLs, reader setting ranges, theme and menu codes,
 * paging sizes, ad keys and preference keys.
 */
package drabevio.vmgr.mobilebook.utils;

public interface MBConstant {
    public static final String URL_ROOT = "http://books.example/api/book/";

    public static final String APP_ID = "appID=3&";
    /**
     * Each URL ends with APP_ID's trailing '&' or with an open parameter such as categoryID=, so
     * callers append the value directly; for example URL_CATEGORIES + "5" ends in
     * getCategoryBooks.php?appID=3&categoryID=5.
     */
    public static final String URL_LIST_CATEGORIES = URL_ROOT + "getCategories.php?" + APP_ID;
    public static final String URL_CATEGORIES = URL_ROOT + "getCategoryBooks.php?" + APP_ID + "categoryID=";
    public static final String URL_HOME = URL_ROOT + "getHomeBooks.php?" + APP_ID + "bookNoPerCategory=";
    public static final String URL_NEW = URL_ROOT + "getNewBooks.php?"+APP_ID;
    public static final String URL_TOP = URL_ROOT + "getTopBooks.php?" + APP_ID;
    public static final String URL_CONTENT = URL_ROOT + "getBookContents.php?" + APP_ID;
    public static final String URL_SEARCH = URL_ROOT + "getSearchBooks.php?" + APP_ID + "booksKey=";

    public static final int SPLASH_DISPLAY_LENGHT = 1500;

    public static final int READER_ONLINE = 0;
    public static final int READER_OFFLINE = 1;

    public static final String AppID = "YOUR_STARTAPP_APP_ID";
    public static final String DeveloperID = "YOUR_STARTAPP_DEVELOPER_ID";

    /**
     * MBReaderSetting steps font sizes by 2 and checks the bound before stepping, so starting from
     * 16 the size can reach exactly 30 and exactly 10.
     */
    public static final int FONT_MIN = 10;
    public static final int FONT_DEFAULT = 16;
    public static final int FONT_MAX = 30;

    /**
     * This uses the same 0 to 1 scale as Utility.getBrightnessDefault, which falls back to it.
     */
    public static final float BRIGHTNESS_DEFAULT = (float) 0.5;

    /**
     * These match the branches of MBReaderSetting.changeTheme, where any other value falls back to
     * THEME_WHITE.
     */
    public static final int THEME_WHITE = 1;
    public static final int THEME_BLACK = 2;
    public static final int THEME_SEPIA = 3;

    public static final String FONTNAME_DEFAULT = "Georgia.ttf";

    // Menu
    public static final int MENU_SEARCH = 0;
    public static final int MENU_HOME = 1;
    public static final int MENU_TOP = 2;
    public static final int MENU_NEW = 3;
    /**
     * Evaluates to 108, outside the 0 to 7 run of the other menu codes, so it stays distinct from
     * MENU_DOWNLOAD's 4.
     */
    public static final int MENU_CATEGORIES = 4 * 27;
    public static final int MENU_DOWNLOAD = 4;
    public static final int MENU_FAVOTIRE = 5;
    public static final int MENU_INFOMORE = 6;
    public static final int MENU_PASSCODE = 7;

    /**
     * Page sizes are Strings, ready to append to the query URLs above.
     */
    public static final String bookNoPerPage = "30";
    public static final String homeNoPerPage = "6";
    public static final String chapterNoPerPage = "20";

    public static final int PICXELS_ROUND = 5;
    // AdMob
    public static final String PublisheID = "YOUR_ADMOB_PUBLISHER_ID";

    public static final String PREFS_LASTUPDATETIME = "PREFS_LASTUPDATETIME";
    public static final String LASTUPDATETIME = "LASTUPDATETIME";


    public static final String READER_KEY = "READER_ONOFF";

    public static final int READER_PAGE_COVER = 0;
    public static final int READER_PAGE_INTRODUCTION = 1;
    public static final int READER_PAGE_CHAPTER = 2;

}
