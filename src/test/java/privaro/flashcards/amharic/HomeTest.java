/*
 * Checks the home screen under Robolectric: the list rows built from the catalogue, the start-time
 * bookkeeping in the stored config row, the row taps that open cards or the multiple-choice test,
 * the menu actions and the config row's persistence. The tests share the stored row and the static
 * purchase flag, so each test writes the settings it needs first, and the flag is cleared after
 * every test.
 */
package privaro.flashcards.amharic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import privaro.core.SequenceInfo;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void forgetPurchase() {
        // The flag is static and outlives a test, so a purchase set in one test would otherwise
        // hide the banner and the status lines in the next.
        AppConfig.__isPurchased = false;
    }

    private static String[] row(FlashCardsHomePageActivity home, int position) {
        ListView list = home.findViewById(R.id.flashcards_list_view);
        // Asks the adapter for a fresh row view, with none to recycle, and reads its four fields:
        // word length, description, word count and testing notice.
        View row = list.getAdapter().getView(position, null, list);
        int[] ids = {R.id.row_wordLength, R.id.row_description, R.id.row_wordCount, R.id.fc_row_testing_message_text};
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++)
            texts[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        return texts;
    }

    @Test
    public void homeListsTheSetsCountsStartsAndMendsTheStoredTestType() throws Exception {
        AppConfigDbAdapter db = Screens.db();
        AppConfig stored = db.fetchSingleton();
        // An incorrect-spelling test type is stored before the home screen starts; starting the
        // screen is expected to replace it with the correct-spelling type.
        stored.setTestType(AppConfig.__Test_QuestionAnwser_IncorrectSpelling);
        db.updateEntry(stored);

        FlashCardsHomePageActivity home = Screens.home();

        ListAdapter rows = ((ListView) home.findViewById(R.id.flashcards_list_view)).getAdapter();
        assertEquals(5, rows.getCount());
        // The count is the full eight cards, not the six the card screen keeps.
        assertEquals("2 letters|Two-letter words|8|Available for testing", String.join("|", row(home, 0)));
        assertEquals("3 letters|Three-letter words|9|Testing needs the in-app purchase", String.join("|", row(home, 1)));
        assertEquals("6", row(home, 4)[2]);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_view).getVisibility());

        stored = db.fetchSingleton();
        // Each home start adds one to the stored start count, so it reads 1 here and 2 after the
        // second start.
        assertEquals(1, stored.getAppStartCount());
        assertEquals(AppConfig.__Test_QuestionAnswer_CorrectSpelling, stored.getTestType());
        assertFalse(stored.getAdsRemovePurchased());

        Screens.home();
        assertEquals(2, db.fetchSingleton().getAppStartCount());
    }

    @Test
    public void recordedPurchaseHidesTheBannerAndTheStatusLines() {
        AppConfig.__isPurchased = true;
        FlashCardsHomePageActivity home = Screens.home();

        assertEquals(View.GONE, home.findViewById(R.id.ad_view).getVisibility());
        for (int i = 0; i < 5; i++)
            assertEquals("", row(home, i)[3]);
    }

    @Test
    public void aTappedRowOpensTheCardsOrTheMultipleChoiceTest() throws Exception {
        FlashCardsHomePageActivity home = Screens.home();
        ListView list = home.findViewById(R.id.flashcards_list_view);
        // Row 1 starts the card screen with the set's label and its id, 2, as a long extra.
        shadowOf(list).performItemClick(1);
        Intent cards = shadowOf(home).getNextStartedActivity();
        assertEquals(FlashCardsShowActivity2.class.getName(), cards.getComponent().getClassName());
        assertEquals("3 letters", cards.getStringExtra("wordLength"));
        assertEquals(2L, cards.getLongExtra("index", 0));

        AppConfigDbAdapter db = Screens.db();
        AppConfig config = db.fetchSingleton();
        // The same config object is changed and written back, so each update builds on the last
        // one.
        config.setTestingEnabled(true);
        db.updateEntry(config);
        // With testing on but the default test type, a tap still opens the card screen; the
        // multiple-choice type below switches to the test screen.
        shadowOf(list).performItemClick(0);
        assertEquals(FlashCardsShowActivity2.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        config.setTestType(AppConfig.__Test_MultipleChoice3);
        db.updateEntry(config);
        shadowOf(list).performItemClick(0);
        assertEquals(FlashCardsTestMultiActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMenuOpensSettingsSearchAndThePageAndExits() throws Exception {
        FlashCardsHomePageActivity home = Screens.home();

        assertTrue(Screens.menu(home, R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Screens.menu(home, R.id.action_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Screens.menu(home, R.id.action_facebook);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.facebook.com/examplepage/", page.getDataString());

        // Robolectric now refuses to start an intent that no activity answers, so the app falls
        // back to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Screens.menu(home, R.id.action_facebook);
        assertEquals("Browser not found", ShadowToast.getTextOfLatestToast());

        Screens.menu(home, R.id.action_exit);
        assertTrue(home.isFinishing());
    }

    @Test
    public void removeAdsRunsThePurchaseFlowThatTheStandInLeavesUnpaid() throws Exception {
        FlashCardsHomePageActivity home = Screens.home();
        Screens.menu(home, R.id.action_remove_ads);
        // No payment completes here, so the stored flag stays false and the banner stays.
        assertFalse(Screens.db().fetchSingleton().getAdsRemovePurchased());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_view).getVisibility());

        AppConfig.__isPurchased = true;
        // With the static purchase flag set, the same menu item only shows a toast.
        Screens.menu(home, R.id.action_remove_ads);
        assertEquals("Already purchased", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void testingMessageFollowsTheSetAndThePurchase() {
        FlashCardsHomePageActivity home = Screens.home();
        SequenceInfo si = new SequenceInfo();
        // A default SequenceInfo is not free, so it asks for the purchase; true as the second
        // argument gives an empty message.
        assertEquals("Testing needs the in-app purchase", si.getTestingMessage(home, false));
        si.setFreeForTesting(true);
        assertEquals("Available for testing", si.getTestingMessage(home, false));
        assertEquals("", si.getTestingMessage(home, true));
    }

    @Test
    public void configRowIsMadeOnceAndKeepsWhatIsSaved() throws Exception {
        AppConfigDbAdapter db = Screens.db();
        AppConfig first = db.fetchSingleton();
        // The first fetch creates the single row, with a database id above 0 and Red as the
        // default text colour.
        assertTrue(first.getId() > 0);
        assertEquals("Red", first.getTextColour());

        first.setTextColour("Blue");
        first.setShowPrimaryLanguageOnly(true);
        db.updateEntry(first);

        AppConfig again = db.fetchSingleton();
        assertEquals(first.getId(), again.getId());
        // Saving and fetching again leave one row with the same id.
        assertEquals(1, db.fetchAllEntries().getCount());
        assertEquals("Blue", again.getTextColour());
        assertTrue(again.getShowPrimaryLanguageOnly());
    }
}
