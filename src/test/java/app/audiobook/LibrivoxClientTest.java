/*
 * Runs LibrivoxClient against a LibrivoxServer that serves CATALOGUE, and try-with-resources
 * closes the server after each test. The tests check search ranking and limits, the mapping of
 * fields onto the returned JSON, and which chapters a book's detail keeps.
 */
package app.audiobook;

import static org.junit.Assert.assertEquals;

import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import standins.LibrivoxServer;

public class LibrivoxClientTest {
    /**
     * Three books: Emma has three sections listed out of order, one with HTML in its title and one
     * without a listen_url. Emma's Friend matches Emma by title, and Persuasion matches only
     * through its author Emmason.
     */
    static final String CATALOGUE = "["
        + "{\"id\":\"1\",\"title\":\"Emma\",\"authors\":[{\"first_name\":\"Jane\",\"last_name\":\"Austen\"}],\"totaltimesecs\":125.5,"
        + "\"coverart_jpg\":\"http://archive.org/emma.jpg\",\"sections\":["
        + "{\"id\":\"11\",\"section_number\":\"2\",\"title\":\"Second\",\"listen_url\":\"http://archive.org/2.mp3\",\"playtime\":\"60\"},"
        + "{\"id\":\"10\",\"section_number\":\"1\",\"title\":\"<b>First</b> &amp; more\",\"listen_url\":\"http://archive.org/1.mp3\",\"readers\":[{\"display_name\":\"Kim\"}]},"
        + "{\"id\":\"12\",\"section_number\":\"3\",\"title\":\"No audio\"}]},"
        + "{\"id\":\"2\",\"title\":\"Persuasion\",\"authors\":[{\"last_name\":\"Emmason\"}]},"
        + "{\"id\":\"3\",\"title\":\"Emma's Friend\",\"authors\":[{\"last_name\":\"Emmaton\"}]}]";

    private final LibrivoxClient client = new LibrivoxClient(null, null, 3, null);

    @Test
    public void searchPutsTitleMatchesFirstOnceEachAndStopsAtTheLimit() throws Exception {
        try (LibrivoxServer server = LibrivoxServer.start(CATALOGUE)) {
            List<JSONObject> books = client.search("Emma", 10);
            // The title matches come first, books 1 and then 3, followed by the author match, book
            // 2, and each book appears once.
            assertEquals("librivox:1 librivox:3 librivox:2", ids(books));
            assertEquals("Jane Austen", books.get(0).getString("author"));
            // The http cover URL comes back as https, and 125.5 seconds becomes 125,500 ms.
            assertEquals("https://archive.org/emma.jpg", books.get(0).getString("coverUrl"));
            assertEquals(125_500L, books.get(0).getLong("totalDurationMs"));
            assertEquals(2, client.search("Emma", 2).size());
            assertEquals(0, client.search("Zzz", 10).size());
        }
    }

    @Test
    public void detailKeepsSectionsWithAudioInSectionOrder() throws Exception {
        try (LibrivoxServer server = LibrivoxServer.start(CATALOGUE)) {
            JSONArray chapters = client.getAudiobook("librivox:1").getJSONArray("chapters");
            // Section 12 has no listen_url and is dropped; the rest are ordered by section_number,
            // so id 10, number 1, comes before id 11.
            assertEquals(2, chapters.length());
            assertEquals("librivox:1:10", chapters.getJSONObject(0).getString("id"));
            // The b tags are stripped and the &amp; entity is decoded.
            assertEquals("First & more", chapters.getJSONObject(0).getString("title"));
            assertEquals("Kim", chapters.getJSONObject(0).getJSONArray("readers").getString(0));
            assertEquals("https://archive.org/2.mp3", chapters.getJSONObject(1).getString("sourceUrl"));
        }
    }

    private static String ids(List<JSONObject> books) throws Exception {
        StringBuilder out = new StringBuilder();
        for (JSONObject book : books) out.append(out.length() == 0 ? "" : " ").append(book.getString("id"));
        return out.toString();
    }
}
