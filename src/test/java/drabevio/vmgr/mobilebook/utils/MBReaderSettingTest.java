/*
 * Exercises MBReaderSetting on a fresh application: theme changes set the background and text
 * colours, and an unknown theme number falls back to white. Font size is clamped between FONT_MIN
 * and FONT_MAX, and after updateSetting a new instance on the same app reads it back.
 */
package drabevio.vmgr.mobilebook.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import drabevio.vmgr.mobilebook.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MBReaderSettingTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.freshApp();
    }

    @Test
    public void themesSetTheirColoursAndUnknownOnesFallBackToWhite() {
        MBReaderSetting setting = new MBReaderSetting(app);
        setting.changeTheme(MBConstant.THEME_BLACK);
        assertEquals(MBReaderSetting.MBColor.BLACK, setting.getBackgroundColor());
        assertEquals(MBReaderSetting.MBColor.WHITE, setting.getTextColor());
        setting.changeTheme(MBConstant.THEME_SEPIA);
        assertEquals(MBReaderSetting.MBColor.SEPIA, setting.getBackgroundColor());
        assertEquals(MBReaderSetting.MBColor.SEPIA_DARK, setting.getTextColor());
        // 42 is not a defined theme, so the setting must report THEME_WHITE with black text.
        setting.changeTheme(42);
        assertEquals(MBConstant.THEME_WHITE, setting.getTheme());
        assertEquals(MBReaderSetting.MBColor.BLACK, setting.getTextColor());
    }

    @Test
    public void fontSizeStepsByTwoBetweenItsBoundsAndIsStored() {
        MBReaderSetting setting = new MBReaderSetting(app);
        assertEquals(MBConstant.FONT_DEFAULT, setting.getFontSize());
        // Ten increases are more than the range needs, so the size must stop at FONT_MAX; the
        // twenty decreases below must likewise stop at FONT_MIN.
        for (int i = 0; i < 10; i++) {
            setting.increaseFontSize();
        }
        assertEquals(MBConstant.FONT_MAX, setting.getFontSize());
        for (int i = 0; i < 20; i++) {
            setting.decreaseFontSize();
        }
        assertEquals(MBConstant.FONT_MIN, setting.getFontSize());
        setting.increaseFontSize();
        setting.updateSetting();

        // One step up from FONT_MIN is expected to read back as 12 from an instance that did not
        // set it.
        assertEquals(12, new MBReaderSetting(app).getFontSize());
    }
}
