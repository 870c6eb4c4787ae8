/*
 * Exercises each database helper directly, with no screens: favorites, downloaded books with their
 * chapters, bookmarks, the settings row and the user row. setUp runs freshApp before each test;
 * the helpers are then taken from getInstance, except MBSettingDB, which is built on the
 * Application freshApp returns. The assertions fix the order each helper returns: newest first for
 * favorites, downloaded books and bookmarks, and insertion order for a book's chapters.
 */
package drabevio.vmgr.mobilebook.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import drabevio.vmgr.mobilebook.AppTestSupport;
import drabevio.vmgr.mobilebook.model.MBBookObject;
import drabevio.vmgr.mobilebook.model.MBBookmarkObject;
import drabevio.vmgr.mobilebook.model.MBChapterObject;
import drabevio.vmgr.mobilebook.model.MBSettingObject;
import drabevio.vmgr.mobilebook.model.MBUserObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The tables, each through the helper MBDataCenter hands out. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.freshApp();
    }

    /**
     * Only the id and name vary; the other fields are fixed and never asserted on.
     */
    private static MBBookObject book(String id) {
        return new MBBookObject(id, "Book " + id, "c.png", "intro", "author", "t.png", "4", "0", "10", "u", "c", "0");
    }

    /**
     * Name and content come from the id, for example chapter("2", "1") has content "<p>2</p>", so
     * order checks can read either.
     */
    private static MBChapterObject chapter(String id, String bookId) {
        return new MBChapterObject(id, "Book " + bookId, "c.png", "Chapter " + id, "<p>" + id + "</p>", bookId);
    }

    @Test
    public void favoritesAreListedNewestFirstAndRemoved() {
        MBFavoritesDB favorites = MBFavoritesDB.getInstance();
        favorites.insertFavorite(book("1"));
        favorites.insertFavorite(book("2"));
        // Inserting book 1 a second time leaves two rows and does not move it ahead of book 2, so
        // the list reads 2 then 1.
        favorites.insertFavorite(book("1"));

        List<MBBookObject> list = favorites.selectBooks();
        assertEquals(2, list.size());
        assertEquals("2", list.get(0).getId());
        assertEquals("Book 1", list.get(1).getName());
        assertTrue(favorites.isExistFavorite("1"));

        favorites.deleteFavorite("1");
        assertFalse(favorites.isExistFavorite("1"));
        assertEquals(1, favorites.selectBooks().size());
    }

    @Test
    public void aDownloadKeepsItsChaptersInOrderAndGoesWithThem() {
        MBDownloadBooksBD downloads = MBDownloadBooksBD.getInstance();
        // Chapters given as 3, 1, 2 come back in that order, not sorted by id: the first is "3",
        // and the last has content "<p>2</p>".
        downloads.insertBookChapter(book("1"), Arrays.asList(chapter("3", "1"), chapter("1", "1"), chapter("2", "1")));
        downloads.insertBookChapter(book("2"), Arrays.asList(chapter("1", "2")));

        assertEquals("2", downloads.selectBooks().get(0).getId());
        assertTrue(downloads.isExistBookChapter("1"));
        List<MBChapterObject> chapters = downloads.selectListChapters("1");
        assertEquals(3, chapters.size());
        assertEquals("3", chapters.get(0).getId());
        assertEquals("<p>2</p>", chapters.get(2).getContent());

        // Deleting book 1 removes it and its chapters, while book 2 and its chapter stay.
        downloads.deleteBookChapter("1");
        assertFalse(downloads.isExistBookChapter("1"));
        assertEquals(1, downloads.selectBooks().size());
        assertEquals(1, downloads.selectListChapters("2").size());
    }

    @Test
    public void bookmarksByBookAndByChapter() {
        MBBookmarkDB bookmarks = MBBookmarkDB.getInstance();
        // Three of the four bookmarks belong to book "1", two of them on chapter "10"; the
        // per-chapter list puts the later one first.
        bookmarks.insertBookmark(new MBBookmarkObject(0, "1", "10", "Chapter 10", "May-01-2026", "first"));
        bookmarks.insertBookmark(new MBBookmarkObject(0, "1", "11", "Chapter 11", "May-02-2026", "second"));
        bookmarks.insertBookmark(new MBBookmarkObject(0, "1", "10", "Chapter 10", "May-03-2026", "third"));
        bookmarks.insertBookmark(new MBBookmarkObject(0, "2", "10", "Chapter 10", "May-04-2026", "other"));

        assertEquals(3, bookmarks.selectBookmark("1").size());
        List<MBBookmarkObject> chapter10 = bookmarks.selectBookmark("1", "10");
        assertEquals(2, chapter10.size());
        assertEquals("third", chapter10.get(0).getBookmark());
        assertEquals("Chapter 10", chapter10.get(0).getChapter_name());

        // After the newer chapter-10 bookmark is deleted by its own id, the earlier one is all
        // that remains for that chapter.
        bookmarks.deleteBookmark(chapter10.get(0).getId());
        assertEquals("first", bookmarks.selectBookmark("1", "10").get(0).getBookmark());
        assertEquals(2, bookmarks.selectBookmark("1").size());
    }

    @Test
    public void theSettingsRow() {
        // isExistSetting is false on a fresh app; the row is inserted with defaults and then
        // overwritten by updateSetting, whose values are what selectSetting returns.
        MBSettingDB settings = new MBSettingDB(app);
        assertFalse(settings.isExistSetting());
        settings.insertSetting(new MBSettingObject());
        settings.updateSetting(new MBSettingObject(3, 20, "Arial.ttf", 0.25f));

        MBSettingObject stored = settings.selectSetting();
        assertEquals(3, stored.getTheme());
        assertEquals(20, stored.getFontSize());
        assertEquals("Arial.ttf", stored.getFontName());
        assertEquals(0.25f, stored.getBrightness(), 0.001f);
    }

    @Test
    public void theUserRowsLockAndEmail() {
        MBUserDB users = MBUserDB.getInstance();
        // With no row, selectUser still returns an object, with a null passcode and lock 0, so
        // reading the lock needs no null check.
        MBUserObject none = users.selectUser();
        assertFalse(users.isExistUser());
        assertNull(none.getPass());
        assertEquals(0, none.getLock());

        users.insertUser(new MBUserObject("device-1", "", "[1, 2, 3, 4]", "", 1));
        // updateLock and updateEmail change the stored row in place, and the passcode written at
        // insert is kept.
        users.updateLock(0);
        users.updateEmail("me@example.com");
        MBUserObject user = users.selectUser();
        assertTrue(users.isExistUser());
        assertEquals("[1, 2, 3, 4]", user.getPass());
        assertEquals(0, user.getLock());
        assertEquals("me@example.com", user.getEmail());
    }
}
