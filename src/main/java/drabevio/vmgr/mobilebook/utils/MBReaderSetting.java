/*
 * Keeps the reader's display settings in memory, backed by one stored row in MBSettingDB. The
 * constructor loads that row, or first stores a default MBSettingObject if none exists. Setters
 * and the font and theme helpers only change fields; nothing reaches the database until
 * updateSetting writes theme, font size, font name and brightness back.
 */
package drabevio.vmgr.mobilebook.utils;

import android.content.Context;

import drabevio.vmgr.mobilebook.database.MBSettingDB;
import drabevio.vmgr.mobilebook.model.MBSettingObject;

public class MBReaderSetting {

    /**
     * The colours are not persisted; they stay null until changeTheme or a setter assigns them.
     */
    private String backgroundColor;
    private String textColor;
    private String fontName;
    private int fontSize;
    private int theme;
    private float brightness;

    private MBSettingDB mbSettingDB;

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public MBReaderSetting(Context context) {
        MBSettingObject mbSettingObj = new MBSettingObject();
        mbSettingDB = new MBSettingDB(context);
        // On first run the default object is both stored and used, so the fields take its default
        // values.
        if (!mbSettingDB.isExistSetting()) {
            mbSettingDB.insertSetting(mbSettingObj);
        } else {
            mbSettingObj = mbSettingDB.selectSetting();
        }

        this.theme = mbSettingObj.getTheme();
        this.fontSize = mbSettingObj.getFontSize();
        this.fontName = mbSettingObj.getFontName();
        this.brightness = mbSettingObj.getBrightness();
    }

    public void updateSetting() {
        MBSettingObject mbSettingObj = new MBSettingObject(this.theme, this.fontSize, this.fontName, this.brightness);
        mbSettingDB.updateSetting(mbSettingObj);
    }

    /**
     * Any unknown theme code, including 0, is treated as THEME_WHITE and recorded as such.
     */
    public void changeTheme(int _theme) {
        if (_theme == MBConstant.THEME_BLACK) {
            this.backgroundColor = MBColor.BLACK;
            this.textColor = MBColor.WHITE;
            this.theme = MBConstant.THEME_BLACK;
        } else if (_theme == MBConstant.THEME_SEPIA) {
            this.backgroundColor = MBColor.SEPIA;
            this.textColor = MBColor.SEPIA_DARK;
            this.theme = MBConstant.THEME_SEPIA;
        } else {
            this.backgroundColor = MBColor.WHITE;
            this.textColor = MBColor.BLACK;
            this.theme = MBConstant.THEME_WHITE;
        }
    }

    /**
     * The bound is checked before the step of 2, so from FONT_DEFAULT 16 this reaches 30 after
     * seven calls and then stops.
     */
    public void increaseFontSize() {
        if (fontSize < MBConstant.FONT_MAX) {
            this.fontSize += 2;
        }
    }

    /**
     * Mirrors increaseFontSize: 16 falls to 10 after three calls and then stops.
     */
    public void decreaseFontSize() {
        if (fontSize > MBConstant.FONT_MIN) {
            this.fontSize -= 2;
        }
    }

    /**
     * Hex strings in #rrggbb form, handed out as text rather than parsed colour ints.
     */
    public class MBColor {
        public static final String SEPIA = "#f5f0dd";
        public static final String SEPIA_DARK = "#b58030";
        public static final String WHITE = "#ffffff";
        public static final String BLACK = "#1b1b1b";
    }
}
