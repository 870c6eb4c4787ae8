/*
 * Holds the reader's display settings (theme, font size, font name and brightness) as plain fields
 * with getters and setters. The no-argument constructor fills them from MBConstant defaults and
 * Utility.getBrightnessDefault(). The four-argument constructor stores each value as given, with
 * no range or null checks.
 */
package drabevio.vmgr.mobilebook.model;

import drabevio.vmgr.mobilebook.utils.MBConstant;
import drabevio.vmgr.mobilebook.utils.Utility;

public class MBSettingObject {
	private int theme, fontSize;
	private float brightness;
	private String fontName;

	public int getTheme() {
		return theme;
	}
	public void setTheme(int theme) {
		this.theme = theme;
	}
	public float getBrightness() {
		return brightness;
	}
	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}
	public int getFontSize() {
		return fontSize;
	}
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	public String getFontName() {
		return fontName;
	}
	public void setFontName(String fontName) {
		this.fontName = fontName;
	}
	public MBSettingObject(){
		this.theme = MBConstant.THEME_WHITE;
		this.fontSize = MBConstant.FONT_DEFAULT;
		this.fontName = MBConstant.FONTNAME_DEFAULT;
		// Brightness comes from a method call each time an object is built, not from a fixed
		// constant.
		this.brightness = Utility.getBrightnessDefault();
	}
	public MBSettingObject(int theme, int fontSize, String fontName, float brightness){
		this.theme = theme;
		this.fontSize = fontSize;
		this.fontName = fontName;
		this.brightness = brightness;
	}
}
