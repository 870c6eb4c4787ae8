/*
 * Process-wide holder for state shared across screens: the application context, the single SQLite
 * helper that MBSettingDB and MBUserDB draw on, lists of categories, home books, books and
 * chapters with their totals, and the book being read. Plain setters and getters store and return
 * values by reference, without copying or validation. The app context must be set, as
 * MBApplication.onCreate does, before getDbHelper first runs, because the helper is built from
 * that context and then kept.
 */
package drabevio.vmgr.mobilebook.main;

import android.content.Context;

import drabevio.vmgr.mobilebook.database.MBSQLiteHelper;
import drabevio.vmgr.mobilebook.model.MBBookObject;
import drabevio.vmgr.mobilebook.model.MBCategoryObject;
import drabevio.vmgr.mobilebook.model.MBChapterObject;
import drabevio.vmgr.mobilebook.model.MBHomeBooksObject;

import java.util.List;

public class MBDataCenter {
	// share object
	private static MBDataCenter sharedMBDataCenter = null; 
	private Context mContext = null;	
	
	private MBSQLiteHelper dbHelper;
	private List<MBCategoryObject> listCategories;
	private List<MBHomeBooksObject> listHomeBook;
	private List<MBBookObject> listBooks;
	private List<MBChapterObject> listChapters;
	private MBBookObject bookObjectReader;

	/**
	 * Set separately from listBooks and listChapters; nothing here keeps these totals equal to the
	 * list sizes.
	 */
	private int total_Books;
	private int total_Chapters;
	
	/**
	 * Created lazily on the first call and kept for the life of the process.
	 */
	public static MBDataCenter getInstance() {
		if (sharedMBDataCenter == null) {
			sharedMBDataCenter = new MBDataCenter();
		}
		return sharedMBDataCenter;
	}
	
	public Context getAppContext() {
		return mContext;
	}
	public void setAppContext(Context context) {
		this.mContext = context;
	}

	/**
	 * Built once from mContext on the first call and reused after that, so a later setAppContext
	 * doesn't change it.
	 */
	public MBSQLiteHelper getDbHelper() {
		if (dbHelper == null) {
			dbHelper = new MBSQLiteHelper(mContext);
		}
		return dbHelper;
	}
	
	/**
	 * Replaces the shared helper; MBSettingDB and MBUserDB instances already built keep the one
	 * they fetched in their constructors.
	 */
	public void setDbHelper(MBSQLiteHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
	
	public MBBookObject getBookObjectReader() {
		return bookObjectReader;
	}
	public void setBookObjectReader(MBBookObject bookObjectReader) {
		this.bookObjectReader = bookObjectReader;
	}
	
	public List<MBCategoryObject> getCategories() {
		return listCategories;
	}

	public void setCategories(List<MBCategoryObject> categories) {
		this.listCategories = categories;
	}
	
	public List<MBHomeBooksObject> getListHomeBook() {
		return listHomeBook;
	}

	public void setListHomeBook(List<MBHomeBooksObject> list) {
		this.listHomeBook = list;
	}
	
	public List<MBBookObject> getListBooks() {
		return listBooks;
	}

	public void setListBooks(List<MBBookObject> listBooks) {
		this.listBooks = listBooks;
	}
	
	public List<MBChapterObject> getListChapters() {
		return listChapters;
	}

	public void setListChapters(List<MBChapterObject> listChapters) {
		this.listChapters = listChapters;
	}

	public int getTotal_Books() {
		return total_Books;
	}
	public void setTotal_Books(int total_Books) {
		this.total_Books = total_Books;
	}
	
	public int getTotal_Chapters() {
		return total_Chapters;
	}
	public void setTotal_Chapters(int total_Chapters) {
		this.total_Chapters = total_Chapters;
	}
}
