/*
 * Saves whole books for offline reading, with one row per book in the download table and one row
 * per chapter in chaptercontent, linked by the chapter's book_id. Writes that touch both tables
 * run inside a single transaction, so a book and its chapters are stored, changed or removed
 * together. As in the other DB classes, each public method opens the database from the helper
 * supplied by MBDataCenter, does its work and closes it again, and one lazily created instance is
 * shared. The private cursorTo methods map query rows back to MBBookObject and MBChapterObject by
 * column position.
 */
package drabevio.vmgr.mobilebook.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import drabevio.vmgr.mobilebook.main.MBDataCenter;
import drabevio.vmgr.mobilebook.model.MBBookObject;
import drabevio.vmgr.mobilebook.model.MBChapterObject;

import java.util.ArrayList;
import java.util.List;

public class MBDownloadBooksBD {
    private static MBDownloadBooksBD sharedDB = null;
	private SQLiteDatabase database;
	/**
	 * cursorToBook reads indexes 0 to 10 in this order, so the entries must not be reordered.
	 */
	String[] allColumnsBook = {
			MBDownloadTable.ID,
			MBDownloadTable.NAME,
			MBDownloadTable.COVER_URL,
			MBDownloadTable.INTRODUCTION,
			MBDownloadTable.AUTHOR,
			MBDownloadTable.THUMB_URL,
			MBDownloadTable.RATED_SCORE,
			MBDownloadTable.STATUS,
			MBDownloadTable.VIEWED_COUNT,
			MBDownloadTable.UPDATE_DATE,
			MBDownloadTable.CREATE_DATE,
			MBDownloadTable.CATEGORY_ID
	};
	/**
	 * These positions match the getString indexes used in cursorToChapter.
	 */
	String[] allColumnsChapter = {
			MBChapterContentTable.ID,
            MBChapterContentTable.STORY_TITLE,
			MBChapterContentTable.COVER_URL,
			MBChapterContentTable.NAME,
			MBChapterContentTable.CONTENT,
			MBChapterContentTable.BOOK_ID
	};

	/**
	 * This is read once when the instance is constructed, so MBDataCenter must be able to supply
	 * its helper before the first getInstance call.
	 */
	private MBSQLiteHelper dbHelper = MBDataCenter.getInstance().getDbHelper();

    public static MBDownloadBooksBD getInstance() {
        if (sharedDB == null) {
            sharedDB = new MBDownloadBooksBD();
        }
        return sharedDB;
    }

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}
	
	public void close() {
		dbHelper.close();
	}

	/**
	 * Returns true as soon as one chapter row carries this book id; the book row in the download
	 * table is not checked.
	 */
	public boolean isExistBookChapter(String book_id) {
		open();
		boolean ixExist = false;
		String whereClause = MBChapterContentTable.BOOK_ID + " = ?";
		String[] whereArgs = {String.valueOf(book_id)};
		Cursor cursor = database.query(MBChapterContentTable.TABLE,
				allColumnsChapter, whereClause, whereArgs, null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			ixExist = true;
		}

		cursor.close();
		close();

		return ixExist;
	}
	
	/**
	 * Each chapter row takes its book_id from the chapter object rather than from mbBooksObj, so
	 * the caller must set the book's id on every chapter.
	 */
	public void insertBookChapter(MBBookObject mbBooksObj, List<MBChapterObject> listBookContents) {
		open();
		database.beginTransaction();
		try {
			// Insert Book
			ContentValues valuesBook = new ContentValues();
			valuesBook.put(MBDownloadTable.ID, mbBooksObj.getId());
			valuesBook.put(MBDownloadTable.NAME, mbBooksObj.getName());
			valuesBook.put(MBDownloadTable.COVER_URL, mbBooksObj.getCover_url());
			valuesBook.put(MBDownloadTable.INTRODUCTION, mbBooksObj.getIntroduction());
			valuesBook.put(MBDownloadTable.AUTHOR, mbBooksObj.getAuthor());
			valuesBook.put(MBDownloadTable.THUMB_URL, mbBooksObj.getThumb_url());
			valuesBook.put(MBDownloadTable.RATED_SCORE, mbBooksObj.getRated_score());
			valuesBook.put(MBDownloadTable.STATUS, mbBooksObj.getStatus());
			valuesBook.put(MBDownloadTable.VIEWED_COUNT, mbBooksObj.getViewed_count());
			valuesBook.put(MBDownloadTable.UPDATE_DATE, mbBooksObj.getUpdate_date());
			valuesBook.put(MBDownloadTable.CREATE_DATE, mbBooksObj.getCreate_date());

			// SQLiteDatabase.insert returns -1 rather than throwing when a row breaks a
			// constraint. A book id that is already stored therefore leaves the old row in place,
			// and the chapters are still attempted.
			database.insert(MBDownloadTable.TABLE, null, valuesBook);

			for(int i = 0; i < listBookContents.size(); i++) {
				MBChapterObject mbChapterObj = listBookContents.get(i);

				ContentValues valuesChapter = new ContentValues();
				valuesChapter.put(MBChapterContentTable.ID, mbChapterObj.getId());
                valuesChapter.put(MBChapterContentTable.STORY_TITLE, mbChapterObj.getStory_title());
				valuesChapter.put(MBChapterContentTable.COVER_URL, mbChapterObj.getCover_url());
				valuesChapter.put(MBChapterContentTable.NAME, mbChapterObj.getName());
				valuesChapter.put(MBChapterContentTable.CONTENT, mbChapterObj.getContent());
				valuesChapter.put(MBChapterContentTable.BOOK_ID, mbChapterObj.getBook_id());

				database.insert(MBChapterContentTable.TABLE, null, valuesChapter);
			}

			// This is reached only if nothing above threw. An exception skips it and is not passed
			// to the caller, and endTransaction then rolls back every insert.
			database.setTransactionSuccessful();
		} catch(Exception e) {
			
		} finally {
			// Commits if the transaction was marked successful and rolls back otherwise. Placing
			// it in finally ends the transaction on every path before close().
			database.endTransaction();
		}
		
		close();
	}
	
	/**
	 * Only rows that already exist are changed. The book row is matched by its id, and each
	 * chapter by its own id together with mbBooksObj's id, so chapters not yet stored are not
	 * added.
	 */
	public void updateBookChapter(MBBookObject mbBooksObj, List<MBChapterObject> listBookContents) {
		open();
		database.beginTransaction();
		try {
			// Update Book
			ContentValues valuesBook = new ContentValues();
			valuesBook.put(MBDownloadTable.ID, mbBooksObj.getId());
			valuesBook.put(MBDownloadTable.NAME, mbBooksObj.getName());
			valuesBook.put(MBDownloadTable.COVER_URL, mbBooksObj.getCover_url());
			valuesBook.put(MBDownloadTable.INTRODUCTION, mbBooksObj.getIntroduction());
			valuesBook.put(MBDownloadTable.AUTHOR, mbBooksObj.getAuthor());
			valuesBook.put(MBDownloadTable.THUMB_URL, mbBooksObj.getThumb_url());
			valuesBook.put(MBDownloadTable.RATED_SCORE, mbBooksObj.getRated_score());
			valuesBook.put(MBDownloadTable.STATUS, mbBooksObj.getStatus());
			valuesBook.put(MBDownloadTable.VIEWED_COUNT, mbBooksObj.getViewed_count());
			valuesBook.put(MBDownloadTable.UPDATE_DATE, mbBooksObj.getUpdate_date());
			valuesBook.put(MBDownloadTable.CREATE_DATE, mbBooksObj.getCreate_date());

			String whereClauseBook = MBDownloadTable.ID + " = ?";
			String[] whereArgsBook = {String.valueOf(mbBooksObj.getId())};
			database.update(MBDownloadTable.TABLE, valuesBook, whereClauseBook, whereArgsBook);
			
			for(int i = 0; i < listBookContents.size(); i++) {
				MBChapterObject mbChapterObj = listBookContents.get(i);
				
				ContentValues valuesChapter = new ContentValues();
				valuesChapter.put(MBChapterContentTable.ID, mbChapterObj.getId());
                valuesChapter.put(MBChapterContentTable.STORY_TITLE, mbChapterObj.getStory_title());
				valuesChapter.put(MBChapterContentTable.COVER_URL, mbChapterObj.getCover_url());
				valuesChapter.put(MBChapterContentTable.NAME, mbChapterObj.getName());
				valuesChapter.put(MBChapterContentTable.CONTENT, mbChapterObj.getContent());
				valuesChapter.put(MBChapterContentTable.BOOK_ID, mbChapterObj.getBook_id());
				
				// Matching on both parts of the composite key touches one chapter of this book;
				// the chapter id alone could also match the same id under other books.
				String whereClauseChapter = MBChapterContentTable.ID + " = ?"
						+ " AND " + MBChapterContentTable.BOOK_ID + " = ?";
				String[] whereArgsChapter = {String.valueOf(mbChapterObj.getId()), String.valueOf(mbBooksObj.getId())};
				database.update(MBChapterContentTable.TABLE, valuesChapter, whereClauseChapter, whereArgsChapter);
			}

			database.setTransactionSuccessful();
		} catch(Exception e) {
			
		} finally {
			database.endTransaction();
		}
		
		close();
	}
	
	/**
	 * Removes the book row and all of its chapter rows in one transaction. One argument array
	 * serves both clauses, since each compares against storyId.
	 */
	public void deleteBookChapter(String storyId) {
		open();
		database.beginTransaction();
		try {
			String[] whereArgs = {String.valueOf(storyId)};

			// Delete Book By Id
			String whereClauseBook = MBDownloadTable.ID + " = ?";
			database.delete(MBDownloadTable.TABLE, whereClauseBook, whereArgs);
			
			// Delete Chapters By Book Id
			String whereClauseChapter = MBChapterContentTable.BOOK_ID + " = ?";
			database.delete(MBChapterContentTable.TABLE, whereClauseChapter, whereArgs);

			database.setTransactionSuccessful();
		} catch(Exception e) {

		} finally {
			database.endTransaction();
		}
		
		close();
	}
	
	public List<MBBookObject> selectBooks() {
		open();
		
		List<MBBookObject> listBookObj = new ArrayList<MBBookObject>();
		// Here id is a text key and not an alias of rowid, so ordering by rowid DESC lists the
		// most recently inserted books first.
		String orderBy = "rowid DESC";
		Cursor cursor = database.query(MBDownloadTable.TABLE,
				allColumnsBook, null, null, null, null, orderBy);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MBBookObject bookObj = cursorToBook(cursor);
			listBookObj.add(bookObj);
			cursor.moveToNext();
		}

		cursor.close();
		close();

		return listBookObj;
	}
	
	/**
	 * Fills the object from indexes 0 to 10, following the allColumnsBook order.
	 */
	private MBBookObject cursorToBook(Cursor cursor) {
		MBBookObject bookObj = new MBBookObject();

		bookObj.setId(cursor.getString(0));
		bookObj.setName(cursor.getString(1));
		bookObj.setCover_url(cursor.getString(2));
		bookObj.setIntroduction(cursor.getString(3));
		bookObj.setAuthor(cursor.getString(4));
		bookObj.setThumb_url(cursor.getString(5));
        bookObj.setRated_score(cursor.getString(6));
        bookObj.setStatus(cursor.getString(7));
        bookObj.setViewed_count(cursor.getString(8));
        bookObj.setUpdate_date(cursor.getString(9));
        bookObj.setCreate_date(cursor.getString(10));

		return bookObj;
	}

	public List<MBChapterObject> selectListChapters(String bookID) {
		open();
		
		List<MBChapterObject> listChapter = new ArrayList<MBChapterObject>();
		String whereClause = MBChapterContentTable.BOOK_ID + " = ?";
		String[] whereArgs = {String.valueOf(bookID)};
		// rowid ASC gives insertion order, which matches the list order passed to
		// insertBookChapter because it inserts chapters by index.
		String orderBy = "rowid ASC";
		Cursor cursor = database.query(MBChapterContentTable.TABLE,
				allColumnsChapter, whereClause, whereArgs, null, null, orderBy);
		
		// An empty result leaves the cursor past the end, so an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
            MBChapterObject chapterObj = cursorToChapter(cursor);
            listChapter.add(chapterObj);
			cursor.moveToNext();
		}
		
		cursor.close();
		close();
		
		return listChapter;
	}

	/**
	 * Maps one chapter row using the positions in allColumnsChapter.
	 */
	private MBChapterObject cursorToChapter(Cursor cursor) {
		MBChapterObject chapterObj = new MBChapterObject();
		chapterObj.setId(cursor.getString(0));
        chapterObj.setStory_title(cursor.getString(1));
		chapterObj.setCover_url(cursor.getString(2));
		chapterObj.setName(cursor.getString(3));
		chapterObj.setContent(cursor.getString(4));
        chapterObj.setBook_id(cursor.getString(5));

		return chapterObj;
	}
}
