/*
 * Follows the reading path from home_samvidhan: a grid of parts, a list of articles for each part,
 * and DescScreen, which shows one article with paging, zoom, bookmark and share. The single
 * bookmark is kept in preferences as bookmark_cat_id and bookmark_id, and the grid, the article
 * list and the home_fav button all read it. A grid item opens IndexScreen_2 for its part, except
 * position 0, which opens its article directly.
 */
package mantra.bhartiyasamvidhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import app.common.PrefsHelper;

public class ReaderTest extends ScreenTest {

    static IndexScreen parts(HomeScreen home) {
        return tap(home, R.id.home_samvidhan, IndexScreen.class);
    }

    static ListView lines(DescScreen article) {
        // Holds the article's text lines; their adapter comes wrapped in a HeaderViewListAdapter.
        return article.findViewById(R.id.desc_lv);
    }

    @Test
    public void homeSamvidhanShowsTheGridOfPartsWithTheBookmarkedPartMarked() {
        HomeScreen home = home();
        // bookmark_cat_id 3 marks grid position 2, Part 2, and no other: category ids sit one
        // above grid positions.
        PrefsHelper.putInt(home, "bookmark_cat_id", 3);
        IndexScreen parts = parts(home);

        assertEquals(home.getString(R.string.title_home), text(parts.getWindow().getDecorView(), R.id.txt_title));
        // The part index uses the grid, and the list view on the same layout is hidden.
        assertEquals(View.GONE, parts.findViewById(R.id.index_lv).getVisibility());
        assertEquals(View.VISIBLE, parts.findViewById(R.id.index_grid).getVisibility());
        View citizenship = row(parts, R.id.index_grid, 2);
        assertEquals("भाग 2 - नागरिकता", text(citizenship, R.id.grid_text));
        assertEquals(R.drawable.img_g2, icon(citizenship, R.id.grid_img));
        assertEquals(View.VISIBLE, citizenship.findViewById(R.id.book2).getVisibility());
        assertEquals(View.GONE, row(parts, R.id.index_grid, 1).findViewById(R.id.book2).getVisibility());
    }

    @Test
    public void theFirstPartOpensItsArticleAndTheOthersTheirArticles() {
        HomeScreen home = home();
        // bookmark_cat_id 4 with bookmark_id 8 marks row 1 of Part 3, grid position 3, where the
        // bookmark icon replaces the arrow.
        PrefsHelper.putInt(home, "bookmark_cat_id", 4);
        PrefsHelper.putInt(home, "bookmark_id", 8);
        IndexScreen parts = parts(home);

        // Position 0 skips the article list and opens its single article in DescScreen.
        DescScreen preamble = pick(parts, R.id.index_grid, 0, DescScreen.class);
        assertEquals("उद्देशिका", preamble.descTitleView.getText().toString());

        IndexScreen_2 rights = pick(parts, R.id.index_grid, 3, IndexScreen_2.class);
        assertEquals("भाग 3 - मौलिक अधिकार", text(rights.getWindow().getDecorView(), R.id.txt_title));
        assertEquals(3, ((ListView) rights.findViewById(R.id.index_lv)).getAdapter().getCount());
        View bookmarked = row(rights, R.id.index_lv, 1);
        assertEquals("अनुच्छेद 19 - वाक्-स्वातंत्र्य आदि", text(bookmarked, R.id.txt_lv));
        assertEquals(View.VISIBLE, bookmarked.findViewById(R.id.book).getVisibility());
        assertEquals(View.GONE, bookmarked.findViewById(R.id.arrow).getVisibility());
        assertEquals(View.GONE, row(rights, R.id.index_lv, 0).findViewById(R.id.book).getVisibility());
    }

    @Test
    public void descScreenShowsTheArticleAndPagesThroughThePart() {
        IndexScreen_2 union = pick(parts(home()), R.id.index_grid, 1, IndexScreen_2.class);
        DescScreen article = pick(union, R.id.index_lv, 0, DescScreen.class);

        // In Part 1's first article, titleView names the part and descTitleView the article.
        assertEquals("भाग 1 - संघ और उसका राज्यक्षेत्र", article.titleView.getText().toString());
        assertEquals("अनुच्छेद 1 - संघ का नाम और राज्यक्षेत्र", article.descTitleView.getText().toString());
        HeaderViewListAdapter rows = (HeaderViewListAdapter) lines(article).getAdapter();
        assertEquals(3, rows.getWrappedAdapter().getCount());
        // Rows are built from the wrapped adapter; the first line is drawn in #722f0b and the next
        // in black.
        TextView first = (TextView) rows.getWrappedAdapter().getView(0, null, lines(article));
        assertEquals("भारत, अर्थात् इंडिया, राज्यों का संघ है।", first.getText().toString());
        assertEquals(Color.parseColor("#722f0b"), first.getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) rows.getWrappedAdapter().getView(1, null, lines(article))).getCurrentTextColor());

        // On the first article, previous only shows the first toast, and its icon turns to prev0.
        article.prevButton.performClick();
        assertEquals(article.getString(R.string.first), toast());
        assertEquals(R.drawable.prev0, icon(article, R.id.prev));

        article.nextButton.performClick();
        // The move to the next article lands once the main looper runs, so idle(0) comes before
        // the title is read.
        idle(0);
        assertEquals("अनुच्छेद 2 - नए राज्यों का प्रवेश", article.descTitleView.getText().toString());
        assertEquals(R.drawable.prev, icon(article, R.id.prev));
        // Part 1 has three articles here: the second tap reaches article 3, and the third shows
        // the last toast, sets next0 and stays put.
        article.nextButton.performClick();
        article.nextButton.performClick();
        assertEquals(article.getString(R.string.last), toast());
        assertEquals(R.drawable.next0, icon(article, R.id.next));
        assertEquals("अनुच्छेद 3 - नए राज्यों का निर्माण", article.descTitleView.getText().toString());
    }

    @Test
    public void zoomRunsFrom19To31AndIsKept() {
        IndexScreen parts = parts(home());
        DescScreen article = pick(parts, R.id.index_grid, 0, DescScreen.class);
        // Six zoom-in taps store 31 under textsize with the zoom-in icon still active; the seventh
        // switches it to zoomin0.
        for (int i = 0; i < 6; i++) {
            article.zoomInButton.performClick();
        }
        assertEquals(31, (int) PrefsHelper.getInt(article, "textsize", 0));
        assertEquals(R.drawable.zoomin, icon(article, R.id.zoomin));
        article.zoomInButton.performClick();
        assertEquals(R.drawable.zoomin0, icon(article, R.id.zoomin));

        // A new DescScreen reads the stored size: with 31 stored, its article title is 33.
        DescScreen again = pick(parts, R.id.index_grid, 0, DescScreen.class);
        assertEquals(33f, again.descTitleView.getTextSize(), 0.01f);
        // Six zoom-out taps bring the stored size back to 19; one more switches the zoom-out icon
        // to zoomout0.
        for (int i = 0; i < 6; i++) {
            again.zoomOutButton.performClick();
        }
        assertEquals(19, (int) PrefsHelper.getInt(again, "textsize", 0));
        again.zoomOutButton.performClick();
        assertEquals(R.drawable.zoomout0, icon(again, R.id.zoomout));
    }

    @Test
    public void bookmarkSetsAndClearsTheOneBookmarkAndShareSendsTheLink() {
        DescScreen article = pick(parts(home()), R.id.index_grid, 0, DescScreen.class);

        // fav stores this article's id, 1, as the bookmark and fills the icon; a second tap writes
        // -1, which the default of 0 shows is stored rather than absent, and empties the icon.
        article.favButton.performClick();
        assertEquals(article.getString(R.string.bookmark_done), toast());
        assertEquals(R.drawable.fav0, icon(article, R.id.fav));
        assertEquals(1, (int) PrefsHelper.getInt(article, "bookmark_id", -1));
        article.favButton.performClick();
        assertEquals(article.getString(R.string.bookmark_remove), toast());
        assertEquals(R.drawable.fav1, icon(article, R.id.fav));
        assertEquals(-1, (int) PrefsHelper.getInt(article, "bookmark_id", 0));

        // Share starts a chooser whose wrapped intent carries the app's store page in its text.
        article.shareButton.performClick();
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=mantra.bhartiyasamvidhan"));
    }

    @Test
    public void homeFavOpensTheBookmarkedArticle() {
        HomeScreen home = home();
        // With no bookmark, home_fav only shows the no_fav toast.
        home.findViewById(R.id.home_fav).performClick();
        assertEquals(home.getString(R.string.no_fav), toast());

        IndexScreen_2 rights = pick(parts(home), R.id.index_grid, 3, IndexScreen_2.class);
        // Bookmarking article 19 in Part 3 makes a later home_fav open it, with Part 3's title and
        // a filled fav icon.
        pick(rights, R.id.index_lv, 1, DescScreen.class).favButton.performClick();

        DescScreen bookmarked = tap(home(), R.id.home_fav, DescScreen.class);
        assertEquals("अनुच्छेद 19 - वाक्-स्वातंत्र्य आदि", bookmarked.descTitleView.getText().toString());
        assertEquals("भाग 3 - मौलिक अधिकार", bookmarked.titleView.getText().toString());
        assertEquals(R.drawable.fav0, icon(bookmarked, R.id.fav));
    }

    /** DescScreen's back goes through AdManager.showAdThenStart, against the ad stand-in. */
    @Test
    public void backLeadsFromArticleToListToPartsToHome() {
        IndexScreen parts = parts(home());
        // Back from the part-0 article returns to the grid.
        back(pick(parts, R.id.index_grid, 0, DescScreen.class), IndexScreen.class);

        IndexScreen_2 union = pick(parts, R.id.index_grid, 1, IndexScreen_2.class);
        DescScreen article = pick(union, R.id.index_lv, 2, DescScreen.class);
        // Back from a listed article returns to its part list and finishes the article, and the
        // list still shows Part 1.
        IndexScreen_2 unionAgain = back(article, IndexScreen_2.class);
        assertTrue(article.isFinishing());
        assertEquals("भाग 1 - संघ और उसका राज्यक्षेत्र", text(unionAgain.getWindow().getDecorView(), R.id.txt_title));
        // Back then goes from the part list to the grid, and from the grid to home.
        back(back(unionAgain, IndexScreen.class), HomeScreen.class);
    }
}
