/*
 * Checks the book reader together with the list it is opened from: online reading with its chapter
 * menu, favorites, downloading and offline reading, retrying a failed chapter page, bookmarks and
 * reader settings. setUp opens the book list, and each test reaches a book through showTop and
 * openBook, which build MBReaderBookActivity from the intent the list started and keep it in the
 * reader field. Where the timing of chapter requests matters, AsyncTask work is routed to a
 * PausedExecutorService so the test decides when each request runs. The chapter menu has two
 * leading rows before the chapters, so chapter N sits at position N + 1.
 */
package drabevio.vmgr.mobilebook.activity;

import static drabevio.vmgr.mobilebook.AppTestSupport.dialog;
import static drabevio.vmgr.mobilebook.AppTestSupport.drawableOf;
import static drabevio.vmgr.mobilebook.AppTestSupport.idle;
import static drabevio.vmgr.mobilebook.AppTestSupport.next;
import static drabevio.vmgr.mobilebook.AppTestSupport.openBookList;
import static drabevio.vmgr.mobilebook.AppTestSupport.tapMenu;
import static drabevio.vmgr.mobilebook.AppTestSupport.tapRow;
import static drabevio.vmgr.mobilebook.AppTestSupport.texts;
import static drabevio.vmgr.mobilebook.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import drabevio.vmgr.mobilebook.AppTestSupport;
import drabevio.vmgr.mobilebook.database.MBBookmarkDB;
import drabevio.vmgr.mobilebook.database.MBDownloadBooksBD;
import drabevio.vmgr.mobilebook.database.MBFavoritesDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import vn.drabevio.doctruyen.truyencuoihay.R;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    /**
     * This book has 45 chapters served in pages, with 20 in the first page, which the download and
     * retry tests rely on.
     */
    private static final String LONG_BOOK = "Forty-Five Knocks at the Castle Gate";
    private static final String CAT_BOOK = "The Cat Who Graded Homework";
    /**
     * Built once in setUp and kept alive under the reader, so tests can go back to it and tap
     * other rows or menu entries.
     */
    private MBListBookActivity list;
    private MBReaderBookActivity reader;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.freshApp();
        list = openBookList();
    }

    /**
     * Clears the executor override so the next test's AsyncTasks run normally, and calls
     * startServer again, undoing the stopServer some tests make.
     */
    @After
    public void tearDown() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(null);
        AppTestSupport.startServer();
    }

    /** Opens a top book in the reader, leaving its chapter requests unanswered. */
    private void openTopBook(String name) throws Exception {
        showTop();
        openBook(name);
    }

    private void showTop() throws Exception {
        // Menu entry 2 fills the list asynchronously; all 30 rows must be loaded before tapRow can
        // find a book by name.
        tapMenu(list, 2);
        AdapterView<?> books = list.findViewById(R.id.list_book);
        until(() -> books.getCount() == 30);
    }

    private void openBook(String name) {
        tapRow(list.findViewById(R.id.list_book), name);
        // Robolectric records startActivity instead of launching, so the reader is built from the
        // recorded intent to get the extras the list put in it; any earlier reader in the field is
        // replaced.
        Intent started = shadowOf(list).getNextStartedActivity();
        reader = Robolectric.buildActivity(MBReaderBookActivity.class, started).setup().get();
    }

    /** Opens the long book with its chapter requests held; its first page is in, the second asked for. */
    private PausedExecutorService openLongBookHoldingItsRequests() throws Exception {
        showTop();
        // The override must be in place before openBook so the reader's first requests are queued
        // rather than run. runAll then answers only what is already queued, and the second-page
        // request that answer causes stays waiting in the executor for the test to release.
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        openBook(LONG_BOOK);
        requests.runAll();
        idle(100);
        return requests;
    }

    private String text(int id) {
        return ((TextView) reader.findViewById(id)).getText().toString();
    }

    private ListView menu() {
        return reader.findViewById(R.id.lv_menu_chapters);
    }

    /** Opens the chapter menu and taps the row at the position, as shown after scrolling to it. */
    private void tapMenuRow(int position) {
        reader.findViewById(R.id.img_reader_menu).performClick();
        menu().setSelection(position);
        idle(100);
        // ListView children are only the rows on screen, so the child index is the adapter
        // position minus the first visible position. Without setSelection and idle first, the
        // wanted row may not be laid out at all.
        menu().getChildAt(position - menu().getFirstVisiblePosition()).performClick();
        idle(500);
    }

    private void waitForAllChapters() throws Exception {
        // The footer stands for chapters still being fetched; it also goes away after a failed
        // page request, as the retry test shows, so 0 means nothing is pending rather than that
        // every chapter is in.
        until(() -> menu().getFooterViewsCount() == 0);
    }

    @Test
    public void readingOnlinePagesInTheChaptersAndShowsThem() throws Exception {
        openTopBook(LONG_BOOK);
        assertEquals(LONG_BOOK, text(R.id.txt_reader_title));
        assertEquals("79120 views", text(R.id.txt_reader_view));
        assertFalse(text(R.id.txt_reader_author).isEmpty());
        assertFalse(text(R.id.txt_content).isEmpty());
        // 45 chapters plus the two leading rows make 47 items.
        waitForAllChapters();
        assertEquals(47, menu().getCount());

        // Row 2 is the first chapter; the next chapter's title is read from the adapter's own view
        // for row 3, so the check does not depend on the served names.
        tapMenuRow(2);
        assertEquals("Chapter 1", text(R.id.txt_reader_title).substring(0, 9));
        String second = texts(menu().getAdapter().getView(3, null, menu())).get(0);
        reader.findViewById(R.id.btn_next_chapter).performClick();
        assertEquals(second, text(R.id.txt_reader_title));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.btn_next_chapter).getVisibility());

        // Row 46 is chapter 45, the last, where the next button is hidden; row 1 brings it back.
        tapMenuRow(46);
        assertEquals(View.GONE, reader.findViewById(R.id.btn_next_chapter).getVisibility());
        tapMenuRow(1);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.btn_next_chapter).getVisibility());

        // Row 0 shows the cover view; its image loads asynchronously, so the check waits until it
        // is no longer the default drawable.
        tapMenuRow(0);
        View cover = reader.findViewById(R.id.img_reader_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        until(() -> drawableOf(cover) != R.drawable.cover_default);
    }

    @Test
    public void likeStoresTheBookInTheFavoritesAndASecondTapRemovesIt() throws Exception {
        openTopBook(CAT_BOOK);
        // The edit button reveals the action buttons, and like must be shown before a tap on it
        // counts.
        reader.findViewById(R.id.btn_reader_edit).performClick();
        View like = reader.findViewById(R.id.btn_reader_like);
        assertTrue(like.isShown());

        like.performClick();
        assertEquals(R.drawable.reading_like_s, drawableOf(like));
        // The second tap clears both the icon and the MBFavoritesDB row; the third stores the book
        // again for the list check.
        like.performClick();
        assertEquals(R.drawable.reading_like, drawableOf(like));
        assertTrue(MBFavoritesDB.getInstance().selectBooks().isEmpty());
        like.performClick();
        reader.onBackPressed();

        // The list behind menu entry 5 then has the book at its top.
        tapMenu(list, 5);
        assertEquals(CAT_BOOK, texts(list.findViewById(R.id.list_book)).get(0));
    }

    @Test
    public void aDownloadWaitsForEveryPageAndTheBookThenReadsOffline() throws Exception {
        PausedExecutorService requests = openLongBookHoldingItsRequests();
        // One page of 20 chapters is in and the second is still queued, so the menu holds two
        // leading rows, 20 chapters and the footer: 23 items.
        assertEquals(1, menu().getFooterViewsCount());
        assertEquals(2 + 20 + 1, menu().getAdapter().getCount());
        reader.findViewById(R.id.btn_reader_edit).performClick();
        reader.findViewById(R.id.btn_reader_download).performClick();
        dialog().findViewById(R.id.btn_mess_ok).performClick();
        assertEquals("Downloading…", ShadowToast.getTextOfLatestToast());
        // Going back while the download runs asks for confirmation; cancelling keeps the reader
        // open so the download can finish.
        reader.onBackPressed();
        assertTrue(texts(dialog().getWindow().getDecorView()).toString().contains("still downloading"));
        dialog().findViewById(R.id.btn_mess_cancel).performClick();
        assertFalse(reader.isFinishing());

        // Each runAll answers the queued requests and may queue more, so the loop keeps draining
        // until nothing remains and the completion dialog is up.
        until(() -> requests.runAll() == 0 && dialog() != null);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("\"" + LONG_BOOK + "\" is downloaded."));
        dialog().findViewById(R.id.btn_mess_ok).performClick();
        // All 45 chapters are stored under book id "33"; a second tap on download only reports
        // this, and the icon shows its selected state.
        assertEquals(45, MBDownloadBooksBD.getInstance().selectListChapters("33").size());
        reader.findViewById(R.id.btn_reader_download).performClick();
        assertEquals("\"" + LONG_BOOK + "\" is downloaded already.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.reading_download_s, drawableOf(reader.findViewById(R.id.btn_reader_download)));
        reader.onBackPressed();

        // With the server stopped, the book opened from the list behind menu entry 4 must come
        // entirely from the stored copy: no footer, and the last chapter has content.
        AppTestSupport.stopServer();
        tapMenu(list, 4);
        tapRow(list.findViewById(R.id.list_book), LONG_BOOK);
        reader = next(list, MBReaderBookActivity.class);
        assertEquals(0, menu().getFooterViewsCount());
        tapMenuRow(46);
        assertEquals("Chapter 45", text(R.id.txt_reader_title).substring(0, 10));
        assertFalse(text(R.id.txt_content).isEmpty());
    }

    @Test
    public void aChapterPageThatFailedIsAskedForAgainByNext() throws Exception {
        PausedExecutorService requests = openLongBookHoldingItsRequests();
        // Stopping the server before running the queued second-page request makes it fail; the
        // footer is then removed although only 20 chapters are in.
        AppTestSupport.stopServer();
        requests.runAll();
        idle(100);
        assertEquals(0, menu().getFooterViewsCount());

        AppTestSupport.startServer();
        // Row 21 is chapter 20, the last one loaded, so next has to ask for the missing page
        // again; the loop drains that request, and a second next reaches chapter 21.
        tapMenuRow(21);
        reader.findViewById(R.id.btn_next_chapter).performClick();
        until(() -> requests.runAll() == 0 && menu().getFooterViewsCount() == 0);
        reader.findViewById(R.id.btn_next_chapter).performClick();
        assertEquals("Chapter 21", text(R.id.txt_reader_title).substring(0, 10));
    }

    @Test
    public void aBookmarkIsListedOpensItsPlaceAndIsDeletedFromThere() throws Exception {
        openTopBook(CAT_BOOK);
        waitForAllChapters();
        // Rows 4 and 2 are chapters 3 and 1; the bookmark icon follows the chapter on screen and
        // is selected only where that chapter has a bookmark.
        tapMenuRow(4);
        String chapter3 = text(R.id.txt_reader_title);
        View icon = reader.findViewById(R.id.img_reader_bookmark);
        icon.performClick();
        assertEquals(R.drawable.icon_bookmark_s, drawableOf(icon));
        tapMenuRow(2);
        assertEquals(R.drawable.icon_bookmark, drawableOf(icon));
        String chapter1 = text(R.id.txt_reader_title);
        // Chapter 1 gets a bookmark as well, and moving on to chapter 2 shows the icon cleared.
        icon.performClick();
        reader.findViewById(R.id.btn_next_chapter).performClick();
        assertEquals(R.drawable.icon_bookmark, drawableOf(icon));

        reader.findViewById(R.id.img_reader_menu).performClick();
        reader.findViewById(R.id.btn_reader_showbookmark).performClick();
        idle(100);
        // In the bookmark list the chapter 3 bookmark is child 1; its first text is the chapter
        // title and its third a stored excerpt longer than 10 characters.
        List<String> row = texts(menu().getChildAt(1));
        assertEquals(chapter3, row.get(0));
        assertTrue(row.get(2), text(R.id.txt_content).length() > 0 && row.get(2).length() > 10);
        menu().getChildAt(1).performClick();
        idle(500);
        assertEquals(chapter3, text(R.id.txt_reader_title));
        assertEquals(R.drawable.icon_bookmark_s, drawableOf(icon));

        // Removing the chapter 3 bookmark from the reader leaves only the chapter 1 bookmark for
        // book "1".
        icon.performClick();
        assertEquals(R.drawable.icon_bookmark, drawableOf(icon));
        assertEquals(chapter1, MBBookmarkDB.getInstance().selectBookmark("1").get(0).getChapter_name());
        assertEquals(1, MBBookmarkDB.getInstance().selectBookmark("1").size());
    }

    @Test
    public void settingsChangeThePageAndTheNextBookOpensWithThem() throws Exception {
        openTopBook(CAT_BOOK);
        reader.findViewById(R.id.img_reader_setting).performClick();
        idle(100);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.layout_setting).getVisibility());
        TextView content = reader.findViewById(R.id.txt_content);
        View page = reader.findViewById(R.id.relative_reader_content);

        reader.findViewById(R.id.img_setting_theme_black).performClick();
        assertEquals(Color.BLACK, ((ColorDrawable) page.getBackground()).getColor());
        assertEquals(Color.WHITE, content.getCurrentTextColor());
        reader.findViewById(R.id.img_setting_theme_brown).performClick();
        assertEquals(reader.getResources().getColor(R.color.sepia_dark), content.getCurrentTextColor());

        // Ten increases end at 30 and twenty decreases end at 10, so the size is kept within 10 to
        // 30; the single increase after that makes 12, the size the next book must open with.
        for (int i = 0; i < 10; i++) {
            reader.findViewById(R.id.btn_increase_font).performClick();
        }
        assertEquals(30f, content.getTextSize(), 0.1f);
        for (int i = 0; i < 20; i++) {
            reader.findViewById(R.id.btn_decrease_font).performClick();
        }
        assertEquals(10f, content.getTextSize(), 0.1f);
        reader.findViewById(R.id.btn_increase_font).performClick();

        reader.findViewById(R.id.linear_setting_fontname).performClick();
        idle(500);
        // Tapping the font name row switches the settings pager to page 1, where the font list is.
        assertEquals(1, ((ViewPager) reader.findViewById(R.id.vPager_setting)).getCurrentItem());
        tapRow(reader.findViewById(R.id.lv_fontname), "Arial");
        assertEquals("Arial", text(R.id.txt_setting_fontname_selected));

        ((SeekBar) reader.findViewById(R.id.seek_bar_light)).setProgress(53);
        // Progress 53 becomes a window brightness of 0.53, the progress divided by 100.
        assertEquals(0.53f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        reader.onBackPressed();

        // The list still shows the top books, so the long book opens straight from it; size, sepia
        // text, brightness and font carry over, and the chosen font is kept with ".ttf" added to
        // its name.
        tapRow(list.findViewById(R.id.list_book), LONG_BOOK);
        reader = next(list, MBReaderBookActivity.class);
        content = reader.findViewById(R.id.txt_content);
        assertEquals(12f, content.getTextSize(), 0.1f);
        assertEquals(reader.getResources().getColor(R.color.sepia_dark), content.getCurrentTextColor());
        reader.findViewById(R.id.img_reader_setting).performClick();
        idle(100);
        assertEquals(53, ((SeekBar) reader.findViewById(R.id.seek_bar_light)).getProgress());
        assertEquals(0.53f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("Arial.ttf", reader.mbReaderSetting.getFontName());
    }

    @Test
    public void theMailButtonSaysTheFunctionIsMissing() throws Exception {
        openTopBook(CAT_BOOK);
        reader.findViewById(R.id.btn_reader_edit).performClick();
        reader.findViewById(R.id.btn_reader_email).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("This function is not available yet."));
    }
}
