/*
 * Tests of the book list screen against the test server. They cover the list and grid toggle,
 * category paging, Top and New from the menu, favorites and downloads read from the database, row
 * reuse and menu navigation. open goes through openBookList, so every path starts at the splash
 * screen. Menu rows are tapped by index: 0 search, 2 Top, 3 New, 4 downloads, 5 favorites, 7
 * passcode. Row 1 is used to leave the downloads view so that returning to it reloads.
 */
package drabevio.vmgr.mobilebook.activity;

import static drabevio.vmgr.mobilebook.AppTestSupport.dialog;
import static drabevio.vmgr.mobilebook.AppTestSupport.drawableOf;
import static drabevio.vmgr.mobilebook.AppTestSupport.next;
import static drabevio.vmgr.mobilebook.AppTestSupport.openBookList;
import static drabevio.vmgr.mobilebook.AppTestSupport.tapMenu;
import static drabevio.vmgr.mobilebook.AppTestSupport.tapRow;
import static drabevio.vmgr.mobilebook.AppTestSupport.texts;
import static drabevio.vmgr.mobilebook.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import drabevio.vmgr.mobilebook.AppTestSupport;
import drabevio.vmgr.mobilebook.database.MBDownloadBooksBD;
import drabevio.vmgr.mobilebook.database.MBFavoritesDB;
import drabevio.vmgr.mobilebook.database.MBUserDB;
import drabevio.vmgr.mobilebook.main.MBDataCenter;
import drabevio.vmgr.mobilebook.model.MBBookObject;
import drabevio.vmgr.mobilebook.model.MBChapterObject;
import drabevio.vmgr.mobilebook.model.MBUserObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import vn.drabevio.doctruyen.truyencuoihay.R;

@RunWith(RobolectricTestRunner.class)
public class ListBookTest {
    private MBListBookActivity list;
    private AdapterView<?> books;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.freshApp();
    }

    private void open() throws Exception {
        list = openBookList();
        books = list.findViewById(R.id.list_book);
    }

    private String header() {
        return ((TextView) list.findViewById(R.id.txt_main_header)).getText().toString();
    }

    /** Scrolls to the last row and lets the scroll come to rest. */
    private void scrollToEnd() {
        // setSelection jumps to the last row. The scroll listener is then called by hand with the
        // idle state, which is what makes the activity ask for the next page in these tests.
        books.setSelection(books.getCount() - 1);
        AppTestSupport.idle(100);
        list.onScrollStateChanged((AbsListView) books, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The position of the home screen's book at the index, past the section headers and empty cells. */
    private static int position(AdapterView<?> view, int book) {
        for (int position = 0; position < view.getCount(); position++) {
            // View type 0 marks a book cell; headers and empty cells have other types. The
            // post-decrement counts books down, so for book 1 the first type-0 position is skipped
            // and the second is returned.
            if (view.getAdapter().getItemViewType(position) == 0 && book-- == 0) {
                return position;
            }
        }
        // After the loop has decremented it, the number in the message can be lower than the one
        // asked for, for example -1 when asking for book 0 in a list with no books.
        throw new AssertionError("no book " + book);
    }

    private static MBBookObject book(String id) {
        // status_id "0" makes these stored books neither top nor new, and views "10" shows as "10
        // views".
        return new MBBookObject(id, "Stored " + id, null, "intro", "author", null, "4", "0", "10", "u", "c", "0");
    }

    @Test
    public void homeShowsAsListOrGridAndABookOfTheSecondSectionOpensInTheReader() throws Exception {
        open();
        View grid = list.findViewById(R.id.grid_book);
        list.findViewById(R.id.btn_show_grid).performClick();
        // Grid mode hides the list entirely, and the chosen button switches to its "_s" icon while
        // the other shows its plain one.
        assertEquals(View.GONE, books.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(R.drawable.icon_grid_s, drawableOf(list.findViewById(R.id.btn_show_grid)));
        assertEquals(R.drawable.icon_list, drawableOf(list.findViewById(R.id.btn_show_list)));

        list.findViewById(R.id.btn_show_list).performClick();
        assertEquals(View.VISIBLE, books.getVisibility());
        assertEquals(R.drawable.icon_list_s, drawableOf(list.findViewById(R.id.btn_show_list)));

        // The name comes from the data center's second home section, so the test follows whatever
        // the server sends.
        String second = MBDataCenter.getInstance().getListHomeBook().get(1).getListBook().get(0).getName();
        tapRow(books, second);
        MBReaderBookActivity reader = next(list, MBReaderBookActivity.class);
        assertEquals(second, ((TextView) reader.findViewById(R.id.txt_reader_title)).getText().toString());
    }

    @Test
    public void aCategoryFromItsHeaderOrThePopupPagesItsBooks() throws Exception {
        open();
        tapRow(books, "School Jokes");
        // A category's first page holds 30 books. One more idle scroll adds a single book for 31,
        // and a further scroll leaves the count at 31 because the category has no more.
        until(() -> books.getCount() == 30);
        assertEquals("School Jokes", header());

        scrollToEnd();
        until(() -> books.getCount() == 31);
        scrollToEnd();
        AppTestSupport.idle(1000);
        assertEquals(31, books.getCount());

        list.findViewById(R.id.btn_category_selection).performClick();
        Dialog popup = dialog();
        ListView categories = popup.findViewById(R.id.list_category);
        // The popup lists the four categories the server returns.
        assertEquals(4, categories.getCount());
        tapRow(categories, "Family Jokes");
        until(() -> header().equals("Family Jokes"));
        until(() -> books.getCount() == 9);
        // Choosing a category closes the popup.
        assertNull(dialog());
    }

    @Test
    public void topAndNewFromTheMenuPageToTheirTotal() throws Exception {
        open();
        tapMenu(list, 2);
        until(() -> books.getCount() == 30);
        assertEquals("Top", header());
        assertEquals("The Cat Who Graded Homework", texts(books.getChildAt(0)).get(0));
        ListView menu = list.findViewById(R.id.lv_menuslider);
        assertTrue(!menu.isShown());
        list.findViewById(R.id.img_menu).performClick();
        AppTestSupport.idle(100);
        // The chosen menu row gets the menu_cell_s background; the others keep menu_selector.
        assertEquals(R.drawable.menu_cell_s, drawableOf(menu.getChildAt(2)));
        assertEquals(R.drawable.menu_selector, drawableOf(menu.getChildAt(1)));
        // With the server down the next-page request fails; until waits for its spinner to close,
        // then the server restarts and a new scroll loads the page, 30 plus 26 for 56.
        AppTestSupport.stopServer();
        scrollToEnd();
        AppTestSupport.idle(500);
        until(() -> dialog() == null);
        AppTestSupport.startServer();
        scrollToEnd();
        until(() -> books.getCount() == 56);

        tapMenu(list, 3);
        until(() -> header().equals("New") && books.getCount() == 30);
        scrollToEnd();
        until(() -> books.getCount() == 56);

        // Offline, choosing Top shows the connection message instead of loading.
        AppTestSupport.goOffline();
        tapMenu(list, 2);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("Please check your internet connection."));
    }

    @Test
    public void newBooksAreThoseUpdatedSinceThePreviousLaunch() throws Exception {
        // The stored last update time is in seconds and set 5000 seconds back. New then lists only
        // the two books updated since then.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_LASTUPDATETIME", Context.MODE_PRIVATE).edit()
                .putLong("LASTUPDATETIME", System.currentTimeMillis() / 1000 - 5000).commit();
        open();
        tapMenu(list, 3);
        until(() -> books.getCount() == 2);
        assertEquals("Pop Quiz Panic", texts(books.getChildAt(0)).get(0));
    }

    @Test
    public void aReusedRowShowsItsOwnBooksBadgeAndCover() throws Exception {
        MBBookObject covered = new MBBookObject("5", "Covered", "http://books.example/covers/folk.png", "intro", "author",
                null, "4", "0", "10", "u", "c", "0");
        MBFavoritesDB.getInstance().insertFavorite(book("1"));
        MBFavoritesDB.getInstance().insertFavorite(covered);
        open();
        AdapterView<?> grid = list.findViewById(R.id.grid_book);
        for (AdapterView<?> view : Arrays.asList(books, grid)) {
            int type = view == books ? R.id.img_thumb_type : R.id.img_grid_type;
            // The first home book carries the list_top badge. Rebinding the same row to the second
            // book must clear it, or a recycled row would keep the first book's badge.
            View row = view.getAdapter().getView(position(view, 0), null, view);
            assertEquals(R.drawable.list_top, drawableOf(row.findViewById(type)));
            view.getAdapter().getView(position(view, 1), row, view);
            assertEquals(0, drawableOf(row.findViewById(type)));
        }

        // Favorites show the last inserted book first, so row 0 is "Covered" with a cover address
        // and row 1 is book 1 without one.
        tapMenu(list, 5);
        for (AdapterView<?> view : Arrays.asList(books, grid)) {
            list.findViewById(view == books ? R.id.btn_show_list : R.id.btn_show_grid).performClick();
            AppTestSupport.idle(100);
            View thumb = view.getChildAt(0).findViewById(view == books ? R.id.img_thumb_list_book : R.id.img_grid_thumb);
            int placeholder = view == books ? R.drawable.default_cover_list : R.drawable.default_cover_grid;
            // The loop waits until the downloaded cover replaces the placeholder, then rebinds
            // that row to the coverless book, which must bring the placeholder back.
            until(() -> drawableOf(thumb) != placeholder);
            view.getAdapter().getView(1, view.getChildAt(0), view);
            assertEquals(placeholder, drawableOf(thumb));
        }
    }

    @Test
    public void favoritesAndDownloadsComeFromTheDatabaseAndAreDeletedInEditMode() throws Exception {
        MBFavoritesDB.getInstance().insertFavorite(book("1"));
        MBFavoritesDB.getInstance().insertFavorite(book("2"));
        open();

        tapMenu(list, 5);
        // Favorites appear in reverse insertion order: book 2 was inserted last and shows first.
        assertEquals(Arrays.asList("Stored 2", "author", "10 views", "Stored 1", "author", "10 views"), texts(books));
        list.findViewById(R.id.img_edit).performClick();
        AppTestSupport.idle(100);
        // In edit mode the row's arrow becomes a trash icon, and tapping a row asks before
        // deleting.
        assertEquals(R.drawable.icon_trash, drawableOf(books.getChildAt(0).findViewById(R.id.img_list_arrow)));

        tapRow(books, "Stored 2");
        // Cancel keeps both rows; OK removes the tapped one from the list.
        dialog().findViewById(R.id.btn_mess_cancel).performClick();
        assertEquals(2, books.getCount());
        tapRow(books, "Stored 2");
        dialog().findViewById(R.id.btn_mess_ok).performClick();
        AppTestSupport.idle(100);
        assertEquals(Arrays.asList("Stored 1", "author", "10 views"), texts(books));

        tapMenu(list, 4);
        // With no downloads, the empty-list panel is shown.
        assertEquals(View.VISIBLE, list.findViewById(R.id.relative_no_listbook).getVisibility());
        List<MBChapterObject> chapters = Arrays.asList(new MBChapterObject("1", "Stored 3", null, "One", "<p>Offline text</p>", "3"));
        MBDownloadBooksBD.getInstance().insertBookChapter(book("3"), chapters);
        // Leaving and coming back reloads downloads from the database, which now holds book 3 with
        // one chapter.
        tapMenu(list, 1);
        tapMenu(list, 4);
        assertEquals(View.GONE, list.findViewById(R.id.relative_no_listbook).getVisibility());
        list.findViewById(R.id.img_edit).performClick();
        tapRow(books, "Stored 3");
        MBReaderBookActivity reader = next(list, MBReaderBookActivity.class);
        // A book opened from downloads starts the reader with READER_ONOFF 1 and the stored title.
        assertEquals(1, reader.getIntent().getIntExtra("READER_ONOFF", -1));
        assertEquals("Stored 3", ((TextView) reader.findViewById(R.id.txt_reader_title)).getText().toString());
    }

    @Test
    public void theMenuOpensSearchAndThePasscodeScreens() throws Exception {
        open();
        tapMenu(list, 0);
        next(list, MBSearchActivity.class);
        tapMenu(list, 7);
        next(list, MBPassCodeNewActivity.class);
        // With no passcode set, both the menu row and the header's lock icon lead to creating one.
        list.findViewById(R.id.img_menu_lock).performClick();
        next(list, MBPassCodeNewActivity.class);

        MBUserDB.getInstance().insertUser(new MBUserObject("device-1", "", "[1, 2, 3, 4]", "", 1));
        // onResume is called by hand so the activity rereads the user row now marked locked, and
        // the lock icon turns red.
        list.onResume();
        assertEquals(R.drawable.menu_icon_lock_red, drawableOf(list.findViewById(R.id.img_menu_lock)));
        list.findViewById(R.id.img_menu_lock).performClick();
        // Once a passcode exists, the lock icon opens the status screen and menu row 7 opens the
        // change screen.
        next(list, MBPassCodeStatusActivity.class);
        tapMenu(list, 7);
        next(list, MBPassCodeChangeActivity.class);
    }
}
