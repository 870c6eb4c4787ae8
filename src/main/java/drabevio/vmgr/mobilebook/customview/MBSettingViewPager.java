/*
 * A ViewPager subclass that adds nothing beyond the two constructors: one for code and one for
 * inflation from a layout.
 */
package drabevio.vmgr.mobilebook.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the reader's settings panel: page 0 the settings, page 1 the font list.
 */
public class MBSettingViewPager extends ViewPager {

    public MBSettingViewPager(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form, so it is needed when the pager is declared in
     * XML.
     */
    public MBSettingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
