/*
 * Runs one search session on MBSearchActivity: a key in mixed case, a key with no results, a key
 * containing "&", paging through a long result list with a failed page in between, opening a
 * result in the reader, and searching offline. Searches are started as the keyboard's search
 * action would start them, through onEditorAction. Results arrive asynchronously, so each step
 * waits with until before asserting.
 */
package drabevio.vmgr.mobilebook.activity;

import static drabevio.vmgr.mobilebook.AppTestSupport.dialog;
import static drabevio.vmgr.mobilebook.AppTestSupport.next;
import static drabevio.vmgr.mobilebook.AppTestSupport.openBookList;
import static drabevio.vmgr.mobilebook.AppTestSupport.tapMenu;
import static drabevio.vmgr.mobilebook.AppTestSupport.tapRow;
import static drabevio.vmgr.mobilebook.AppTestSupport.texts;
import static drabevio.vmgr.mobilebook.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import drabevio.vmgr.mobilebook.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.drabevio.doctruyen.truyencuoihay.R;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Scrolls to the last row, then calls the activity's scroll handler directly with the idle
     * state, the call that makes it ask for the next page of results.
     */
    private static void scrollToEnd(MBSearchActivity search, AdapterView<?> results) {
        results.setSelection(results.getCount() - 1);
        AppTestSupport.idle(100);
        search.onScrollStateChanged((AbsListView) results, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void aKeyListsTheBooksThatHoldItAndOpensOne() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.freshApp();
        MBListBookActivity list = openBookList();
        tapMenu(list, 0);
        MBSearchActivity search = next(list, MBSearchActivity.class);
        EditText field = search.findViewById(R.id.edit_search);
        AdapterView<?> results = search.findViewById(R.id.list_book_search);
        View noBooks = search.findViewById(R.id.relative_no_listbook_search);

        // A key typed in mixed case still finds the one book, and the empty-result view stays
        // hidden.
        field.setText("quibblesWORTH");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> results.getCount() == 1);
        assertEquals(View.GONE, noBooks.getVisibility());
        assertEquals("Pemberton Quibblesworth", texts(results).get(1));

        // A key that matches nothing shows the empty-result view and leaves the list with no rows.
        field.setText("zzzz");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> noBooks.getVisibility() == View.VISIBLE);
        assertEquals(0, results.getCount());

        field.setText("& Forward");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> noBooks.getVisibility() == View.GONE);
        assertEquals("Reply All & Forward", texts(results).get(0));
        assertEquals(1, results.getCount());

        // "e" fills a first page of 30 rows; with the server stopped, the next page fails with an
        // error dialog, and after restarting, a second scroll brings the list to 55.
        field.setText("e");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> results.getCount() == 30);
        AppTestSupport.stopServer();
        scrollToEnd(search, results);
        until(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("The data could not be loaded."));
        dialog().findViewById(R.id.btn_mess_ok).performClick();
        AppTestSupport.startServer();
        scrollToEnd(search, results);
        until(() -> results.getCount() == 55);

        String name = texts(results.getChildAt(0)).get(0);
        tapRow(results, name);
        MBReaderBookActivity reader = next(search, MBReaderBookActivity.class);
        // Opened from search, the reader gets READER_ONOFF 0 and shows the tapped book's name as
        // its title.
        assertEquals(0, reader.getIntent().getIntExtra("READER_ONOFF", -1));
        assertEquals(name, ((TextView) reader.findViewById(R.id.txt_reader_title)).getText().toString());

        search.findViewById(R.id.btn_search_clear).performClick();
        assertEquals("", field.getText().toString());
        // Offline, the connection dialog is shown at once, with no wait before the assertion.
        AppTestSupport.goOffline();
        field.setText("cat");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("Please check your internet connection."));
        dialog().findViewById(R.id.btn_mess_ok).performClick();
        search.findViewById(R.id.btn_search_cancel).performClick();
        assertTrue(search.isFinishing());
    }
}
