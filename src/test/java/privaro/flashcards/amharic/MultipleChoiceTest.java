/*
 * Exercises the three-answer test screen. open stores testing on, the multiple-choice type and the
 * language switch, then taps a home row. PAGES names each flipper page's views, so a test can find
 * the page that is shown. Answers are checked against the catalogue, looked up by the question
 * text.
 */
package privaro.flashcards.amharic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import privaro.core.SequenceInfoData;
import privaro.core.Tuple;

@RunWith(RobolectricTestRunner.class)
public class MultipleChoiceTest {

    /**
     * Per page: [0] is the question, [1] to [3] the answer slots, [4] to [6] their marks and [7]
     * the testing notice, so slot s has its mark at s + 3.
     */
    private static final int[][] PAGES = {
        {R.id.textTopPage1mta, R.id.textBotPage1mta, R.id.textBotPage1mtb, R.id.textBotPage1mtc,
            R.id.textBotPage1mta_, R.id.textBotPage1mtb_, R.id.textBotPage1mtc_, R.id.textBotPage1TestingMessage},
        {R.id.textTopPage2mta, R.id.textBotPage2mta, R.id.textBotPage2mtb, R.id.textBotPage2mtc,
            R.id.textBotPage2mta_, R.id.textBotPage2mtb_, R.id.textBotPage2mtc_, R.id.textBotPage2TestingMessage},
        {R.id.textTopPage3mta, R.id.textBotPage3mta, R.id.textBotPage3mtb, R.id.textBotPage3mtc,
            R.id.textBotPage3mta_, R.id.textBotPage3mtb_, R.id.textBotPage3mtc_, R.id.textBotPage3TestingMessage}};

    private static FlashCardsTestMultiActivity open(int set, boolean switchLanguages) throws Exception {
        AppConfigDbAdapter db = Screens.db();
        AppConfig config = db.fetchSingleton();
        config.setTestingEnabled(true);
        config.setTestType(AppConfig.__Test_MultipleChoice3);
        config.setSwitchLanguages(switchLanguages);
        db.updateEntry(config);
        return Screens.openSet(set, FlashCardsTestMultiActivity.class);
    }

    /** The views of the page that the flipper shows. */
    private static int[] shown(FlashCardsTestMultiActivity test) {
        // The row order assumes the flipper's children are pages 1, 2 and 3 in that order.
        return PAGES[((ViewFlipper) test.findViewById(R.id.vf_flashcards_test_multi)).getDisplayedChild()];
    }

    private static String english(int set, String amharic) {
        // Looks the question up in the set at this index, counted from 0 like the home rows, and
        // fails the test if no card matches.
        for (Tuple card : new SequenceInfoData().getData().get(set).getDataCards())
            if (card.Value1.equals(amharic)) return card.Value2;
        throw new AssertionError("no card " + amharic);
    }

    private static void swipe(FlashCardsTestMultiActivity test, float fromX, float toX) {
        Screens.swipe(test, R.id.flashcards_test_multi_main, R.id.vf_flashcards_test_multi, fromX, toX);
    }

    @Test
    public void aTapMarksTheAnswerAndSwipesMoveThroughTheCards() throws Exception {
        FlashCardsTestMultiActivity test = open(0, false);
        int[] page = shown(test);
        String question = Screens.text(test, page[0]);
        String right = english(0, question);
        int rightSlot = -1, wrongSlot = -1;
        // One slot holds the right answer and the others wrong ones; wrongSlot keeps the last
        // wrong slot found.
        for (int slot = 1; slot <= 3; slot++) {
            if (Screens.text(test, page[slot]).equals(right)) rightSlot = slot;
            else wrongSlot = slot;
        }
        assertTrue(rightSlot > 0 && wrongSlot > 0);

        Screens.touch(test.findViewById(page[rightSlot]), MotionEvent.ACTION_DOWN, 10);
        Screens.touch(test.findViewById(page[wrongSlot]), MotionEvent.ACTION_DOWN, 10);
        assertEquals("✓", Screens.text(test, page[rightSlot + 3]));
        assertEquals("✗", Screens.text(test, page[wrongSlot + 3]));

        // Page 3 holds the card before the first, kept to check the wrap back.
        String previous = Screens.text(test, PAGES[2][0]);
        swipe(test, 200, 100);
        assertEquals(PAGES[1], shown(test));
        // The first page's mark is back to "?" once the flipper has left it.
        assertEquals("?", Screens.text(test, page[rightSlot + 3]));
        swipe(test, 100, 200);
        swipe(test, 100, 200);
        // Two backward swipes pass the first page and land on page 3, which still shows the
        // remembered card; one forward swipe then returns to the first question.
        assertEquals(PAGES[2], shown(test));
        assertEquals(previous, Screens.text(test, PAGES[2][0]));
        swipe(test, 200, 100);
        assertEquals(question, Screens.text(test, shown(test)[0]));
    }

    @Test
    public void aLockedSetShowsTheAnswerThreeTimesOnTheSwitchedSide() throws Exception {
        // Set 1 is locked and the languages are switched, so the question is in English and each
        // of the three slots shows its Amharic answer.
        FlashCardsTestMultiActivity test = open(1, true);
        int[] page = shown(test);
        String question = Screens.text(test, page[0]);
        String amharic = null;
        for (Tuple card : new SequenceInfoData().getData().get(1).getDataCards())
            if (card.Value2.equals(question)) amharic = card.Value1;
        for (int slot = 1; slot <= 3; slot++)
            assertEquals(amharic, Screens.text(test, page[slot]));
        assertEquals(View.VISIBLE, test.findViewById(page[7]).getVisibility());
    }

    @Test
    public void theRightAnswerGoesToTheSlotItsIndexNames() throws Exception {
        FlashCardsTestMultiActivity test = open(0, false);
        LayoutMultitestControlsContainer page = new LayoutMultitestControlsContainer();
        page.ConnectPage1(test);
        String[] expected = {"right|w1|w2", "w1|right|w2", "w1|w2|right"};
        for (int idx = 1; idx <= 3; idx++) {
            // The index 1, 2 or 3 names the slot for the right answer, and the two wrong ones fill
            // the other slots in the order given.
            page.PlaceTextBasedOnIndex("right", "w1", "w2", idx);
            assertEquals(expected[idx - 1], Screens.text(test, R.id.textBotPage1mta) + "|"
                    + Screens.text(test, R.id.textBotPage1mtb) + "|" + Screens.text(test, R.id.textBotPage1mtc));
        }
    }
}
