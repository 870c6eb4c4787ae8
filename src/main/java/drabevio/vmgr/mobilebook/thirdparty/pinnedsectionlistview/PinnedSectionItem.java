/*
 * Holds one row of a pinned-section list: type is ITEM or SECTION, carrying a home-books object
 * and a book object, while sectionPosition and listPosition stay mutable for callers to fill.
 */
package drabevio.vmgr.mobilebook.thirdparty.pinnedsectionlistview;

import drabevio.vmgr.mobilebook.model.MBBookObject;
import drabevio.vmgr.mobilebook.model.MBHomeBooksObject;

public class PinnedSectionItem
{
	public static final int ITEM = 0;
	public static final int SECTION = 1;

	public final int type;
	
	public final MBHomeBooksObject mbHomeObj;
	
	public final MBBookObject mbBookObj;

	public int sectionPosition;

	public int listPosition;

	public PinnedSectionItem(int type, MBHomeBooksObject mbHomeObj,MBBookObject mbBookObj)
	{
		this.type = type;
		this.mbBookObj = mbBookObj;
		this.mbHomeObj = mbHomeObj;
	}
}
