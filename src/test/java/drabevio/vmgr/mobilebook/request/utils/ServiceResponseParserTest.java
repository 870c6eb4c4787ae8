/*
 * Feeds ServiceResponseParser hand-written JSON replies and checks the lists and totals it builds
 * from them. It also checks two failure cases: a missing reply gives empty lists and a total of 0,
 * and a reply of the wrong shape gives null lists and a total of 0. BOOK is one book object,
 * reused wherever a reply needs books.
 */
package drabevio.vmgr.mobilebook.request.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import drabevio.vmgr.mobilebook.model.MBBookObject;
import drabevio.vmgr.mobilebook.model.MBChapterObject;
import drabevio.vmgr.mobilebook.model.MBHomeBooksObject;

import org.junit.Test;

import java.util.List;

public class ServiceResponseParserTest {
    /**
     * Numbers arrive as JSON strings and stay strings on MBBookObject, as getViewed_count
     * returning "90" shows.
     */
    private static final String BOOK = "{\"id\":\"7\",\"name\":\"Cat\",\"cover_url\":\"c.png\",\"introduction\":\"i\","
            + "\"author\":\"A\",\"thumb_url\":\"t.png\",\"rated_score\":\"4.5\",\"status\":\"1\",\"viewed_count\":\"90\","
            + "\"update_date\":\"u\",\"create_date\":\"c\",\"status_id\":\"2\"}";

    @Test
    public void categoriesAndHomeSections() {
        assertEquals("School", ServiceResponseParser.parseCategories(
                "{\"categories\":[{\"id\":\"1\",\"name\":\"School\"},{\"id\":\"2\",\"name\":\"Family\"}]}").get(0).getName());

        // Two home sections: one holds BOOK twice, and the other has an empty books array, which
        // parses to an empty list rather than null.
        List<MBHomeBooksObject> home = ServiceResponseParser.parseHomeBooks(
                "{\"home\":[{\"id\":\"1\",\"name\":\"School\",\"books\":[" + BOOK + "," + BOOK + "]},"
                        + "{\"id\":\"2\",\"name\":\"Family\",\"books\":[]}]}");
        assertEquals(2, home.size());
        assertEquals("1", home.get(0).getId());
        assertEquals(2, home.get(0).getListBook().size());
        assertEquals(0, home.get(1).getListBook().size());
        assertEquals("Family", home.get(1).getName());
    }

    @Test
    public void booksWithTheirTotal() {
        // numrow is the string "31", and parseTotalBooks turns it into the int 31.
        String reply = "{\"books\":[" + BOOK + "],\"numrow\":\"31\"}";
        MBBookObject book = ServiceResponseParser.parseBooks(reply).get(0);
        assertEquals("7", book.getId());
        assertEquals("c.png", book.getCover_url());
        assertEquals("A", book.getAuthor());
        assertEquals("1", book.getStatus());
        assertEquals("90", book.getViewed_count());
        assertEquals("2", book.getStatus_id());
        assertEquals(31, ServiceResponseParser.parseTotalBooks(reply));
    }

    @Test
    public void chaptersWithTheirTotal() {
        String reply = "{\"chapters\":[{\"id\":\"5\",\"story_title\":\"Cat\",\"cover_url\":\"c.png\",\"name\":\"One\","
                + "\"content\":\"<p>x</p>\",\"book_id\":\"7\"}],\"numrow\":\"45\"}";
        MBChapterObject chapter = ServiceResponseParser.parseChapters(reply).get(0);
        assertEquals("5", chapter.getId());
        assertEquals("One", chapter.getName());
        assertEquals("<p>x</p>", chapter.getContent());
        assertEquals("7", chapter.getBook_id());
        assertEquals(45, ServiceResponseParser.parseTotalChapters(reply));
    }

    @Test
    public void noReplyGivesEmptyListsAndABadOneGivesNull() {
        assertTrue(ServiceResponseParser.parseCategories(null).isEmpty());
        // The cast selects the String overload of parseBooks.
        assertTrue(ServiceResponseParser.parseBooks((String) null).isEmpty());
        assertTrue(ServiceResponseParser.parseChapters(null).isEmpty());
        assertEquals(0, ServiceResponseParser.parseTotalBooks(null));

        // A top-level array, HTML, a number where a book object belongs and a string where an
        // array belongs all give null, while a numrow that is not a number gives 0.
        assertNull(ServiceResponseParser.parseCategories("[1,2]"));
        assertNull(ServiceResponseParser.parseHomeBooks("<html>error</html>"));
        assertNull(ServiceResponseParser.parseBooks("{\"books\":[1]}"));
        assertNull(ServiceResponseParser.parseChapters("{\"chapters\":\"none\"}"));
        assertEquals(0, ServiceResponseParser.parseTotalChapters("{\"numrow\":\"many\"}"));
    }
}
