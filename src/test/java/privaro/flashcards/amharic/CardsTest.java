/*
 * Drives the card screens through Robolectric as a user would: a home-list row is tapped, the card
 * screen opens, and swipes and taps are fed in while the test reads the flipper's three pages.
 * Settings go into the stored config row before the screen opens, so configure must run before
 * openSet. The later tests call PageContext's two setup steps directly, in that order, to check
 * how a deck is cut, mapped onto pages, shuffled and opened to testing.
 */
package privaro.flashcards.amharic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import privaro.core.SequenceInfoData;
import privaro.core.Tuple;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    /**
     * Writes the testing switch into the single stored config row; call it before opening the
     * screen that should use it.
     */
    private static void configure(boolean testing) throws Exception {
        AppConfigDbAdapter db = Screens.db();
        AppConfig config = db.fetchSingleton();
        config.setTestingEnabled(testing);
        db.updateEntry(config);
    }

    /** The Amharic and English of the page that the flipper shows, and of the pages beside it. */
    private static String page(FlashCardsShowActivity2 screen, int offset) {
        int shown = ((ViewFlipper) screen.findViewById(R.id.details)).getDisplayedChild();
        // The three flipper children map to pages 1 to 3, and adding 3 keeps the sum non-negative
        // when offset is -1: with child 0 shown and offset -1, (0 - 1 + 3) % 3 + 1 gives page 3.
        LayoutFlashCardsControlsContainer page = screen.getLayoutPage((shown + offset + 3) % 3 + 1);
        return page.getTextTopPage().getText() + "/" + page.getTextBotPage().getText();
    }

    private static String card(List<Tuple> deck, int index) {
        return deck.get(index).Value1 + "/" + deck.get(index).Value2;
    }

    private static void swipe(FlashCardsShowActivity2 screen, float fromX, float toX) {
        Screens.swipe(screen, R.id.simple_layout_main, R.id.details, fromX, toX);
    }

    @Test
    public void cardsMoveOneASwipeAndWrapBothWays() {
        FlashCardsShowActivity2 screen = Screens.openSet(0, FlashCardsShowActivity2.class);
        List<Tuple> deck = screen.getDataCards();
        // Set 1 has eight cards, but the screen keeps six, a multiple of three.
        assertEquals(6, deck.size());
        assertEquals(card(deck, 0), page(screen, 0));
        assertEquals(card(deck, 1), page(screen, 1));
        // The page behind the shown one holds the last card, so moving back from the first card
        // wraps.
        assertEquals(card(deck, 5), page(screen, -1));

        // A right-to-left drag moves forward one card, and the three pages are refilled around
        // index 1.
        swipe(screen, 200, 100);
        assertEquals(1, (int) screen.getCurrentIndex());
        assertEquals(card(deck, 1) + card(deck, 2) + card(deck, 0), page(screen, 0) + page(screen, 1) + page(screen, -1));

        swipe(screen, 100, 200);
        // Two backward swipes go from 1 to 0, then wrap to 5.
        swipe(screen, 100, 200);
        assertEquals(5, (int) screen.getCurrentIndex());
        assertEquals(card(deck, 5) + card(deck, 0) + card(deck, 4), page(screen, 0) + page(screen, 1) + page(screen, -1));

        // A 20-pixel drag to the right leaves the index alone, while the 30-pixel drag to the left
        // below moves forward and wraps from 5 to 0.
        swipe(screen, 100, 120);
        assertEquals(5, (int) screen.getCurrentIndex());

        swipe(screen, 200, 170);
        assertEquals(0, (int) screen.getCurrentIndex());
        assertEquals(card(deck, 0), page(screen, 0));
    }

    @Test
    public void aTapOnTheHiddenAnswerShowsIt() throws Exception {
        // Set 1 is free and testing is on, so every page starts with its answer hidden behind the
        // question-mark placeholder.
        configure(true);
        FlashCardsShowActivity2 screen = Screens.openSet(0, FlashCardsShowActivity2.class);
        Tuple first = screen.getDataCards().get(0);

        for (int p = 1; p <= 3; p++)
            assertEquals("  ?  ", screen.getLayoutPage(p).getTextBotPage().getText().toString());
        assertEquals(first.Value1, Screens.text(screen, R.id.textTopPage1));

        Screens.touch(screen.findViewById(R.id.textBotPage1), MotionEvent.ACTION_DOWN, 10);
        assertEquals(first.Value2, Screens.text(screen, R.id.textBotPage1));
        assertEquals(View.GONE, screen.findViewById(R.id.textPage1TestingMessage).getVisibility());
    }

    @Test
    public void aLockedSetShowsTheAnswerWithTheTestingMessage() throws Exception {
        configure(true);
        // Row 1 is the second set, which is not free, so with testing on the answer stays shown
        // and the notice says why.
        FlashCardsShowActivity2 screen = Screens.openSet(1, FlashCardsShowActivity2.class);

        assertEquals(screen.getDataCards().get(0).Value2, Screens.text(screen, R.id.textBotPage1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textPage1TestingMessage).getVisibility());
        assertEquals("testing unavailable, please buy in-app purchase to enable testing",
                Screens.text(screen, R.id.textPage1TestingMessage));
    }

    @Test
    public void theOlderScreenShowsAndMovesThroughTheNamedSet() {
        // The older screen is started directly, with the wordLength extra naming the set, instead
        // of through a home-row tap.
        Intent intent = new Intent().putExtra("wordLength", "3 letters");
        FlashCardsShowActivity screen = Robolectric.buildActivity(FlashCardsShowActivity.class, intent).setup().get();
        List<Tuple> deck = screen.getDataCards();
        assertEquals(9, deck.size());
        assertEquals(deck.get(0).Value1, Screens.text(screen, R.id.textTopPage1));
        assertEquals(deck.get(8).Value2, Screens.text(screen, R.id.textBotPage3));

        Screens.swipe(screen, R.id.simple_layout_main, R.id.details, 100, 200);
        // A backward swipe from index 0 wraps to 8, and page 2 then holds card 7, the one before
        // it.
        assertEquals(8, (int) screen.getCurrentIndex());
        assertEquals(deck.get(7).Value1, Screens.text(screen, R.id.textTopPage2));
        Screens.swipe(screen, R.id.simple_layout_main, R.id.details, 200, 100);
        assertEquals(0, (int) screen.getCurrentIndex());
    }

    /**
     * The set number here counts from 1: 1, 2 and 3 give the 8-, 9- and 7-card sets, cut to 6, 9
     * and 6.
     */
    private static PageContext setUp(int set, AppConfig config) {
        PageContext context = new PageContext();
        context.Setup1("", set, config);
        context.Setup2();
        return context;
    }

    @Test
    public void setupCutsTheDeckToThreesAndMapsItsPages() {
        AppConfig config = new AppConfig();
        int[][] sizes = {{1, 6}, {2, 9}, {3, 6}};
        for (int[] size : sizes) {
            PageContext context = setUp(size[0], config);
            assertEquals(size[1], context.getDataCards().size());
            List<Integer> map = new ArrayList<>();
            // Each card's page slot cycles 0, 1, 2, so card 4 maps to slot 1.
            for (int i = 0; i < size[1]; i++) map.add(i % 3);
            assertEquals(map, context.getDataCardsIndexMap());
        }
        // Without shuffling, the 9-card set keeps the catalogue order; get(1) is that set because
        // getData counts from 0.
        List<Tuple> whole = new SequenceInfoData().getData().get(1).getDataCards();
        assertEquals(Arrays.toString(cards(whole)), Arrays.toString(cards(setUp(2, config).getDataCards())));
    }

    private static String[] cards(List<Tuple> deck) {
        String[] cards = new String[deck.size()];
        for (int i = 0; i < cards.length; i++) cards[i] = deck.get(i).Value2;
        return cards;
    }

    @Test
    public void testingAndShuffleNeedAFreeSetOrThePurchase() {
        AppConfig config = new AppConfig();
        // Shuffle is asked for, yet the locked set 2 still comes back in catalogue order.
        config.setShuffleCards(true);
        assertTrue(setUp(1, config).getTestingAvailable());
        assertFalse(setUp(2, config).getTestingAvailable());
        assertEquals(Arrays.toString(cards(new SequenceInfoData().getData().get(1).getDataCards())),
                Arrays.toString(cards(setUp(2, config).getDataCards())));

        List<String> order = Arrays.asList(cards(new SequenceInfoData().getData().get(0).getDataCards()));
        boolean shuffled = false;
        // One shuffle can leave the six cards in order by chance, so five decks are drawn, and any
        // adjacent pair out of catalogue order passes.
        for (int i = 0; i < 5; i++) {
            String[] deck = cards(setUp(1, config).getDataCards());
            for (int c = 1; c < deck.length; c++)
                shuffled |= order.indexOf(deck[c - 1]) > order.indexOf(deck[c]);
        }
        assertTrue(shuffled);

        // The purchase flag is a static shared across tests, so finally clears it even when the
        // assertion fails.
        AppConfig.__isPurchased = true;
        try {
            assertTrue(setUp(2, config).getTestingAvailable());
        } finally {
            AppConfig.__isPurchased = false;
        }
    }
}
