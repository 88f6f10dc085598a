/*
 * Checks that each settings control writes the stored config row as it changes, that a reopened
 * settings screen reads the row back, and that the card screen applies text colour, the language
 * switch and primary-language-only from it. The search screen is checked by typing into its field
 * and reading the rows its adapter builds.
 */
package privaro.flashcards.amharic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsSearchTest {

    private static SettingsActivity openSettings() {
        FlashCardsHomePageActivity home = Screens.home();
        Screens.menu(home, R.id.action_settings);
        return Screens.next(home, SettingsActivity.class);
    }

    private static CheckBox box(SettingsActivity settings, int id) {
        return settings.findViewById(id);
    }

    private static Object spinner(SettingsActivity settings, int id) {
        return ((Spinner) settings.findViewById(id)).getSelectedItem();
    }

    private static int colour(FlashCardsShowActivity2 cards) {
        return ((TextView) cards.findViewById(R.id.textTopPage1)).getCurrentTextColor();
    }

    @Test
    public void settingsAreSavedAtOnceShownAgainAndUsedByTheCards() throws Exception {
        SettingsActivity settings = openSettings();
        assertFalse(box(settings, R.id.settings_shuffle_cb).isChecked());
        assertEquals("Red", spinner(settings, R.id.settings_textcolour_sp));
        assertEquals("Question/Answer", spinner(settings, R.id.settings_testtype_sp));

        // Each change is written straight to the stored row, with no save step; position 2 of the
        // colour spinner is Blue.
        box(settings, R.id.settings_shuffle_cb).performClick();
        ((Spinner) settings.findViewById(R.id.settings_textcolour_sp)).setSelection(2);
        // Spinner selection callbacks are posted to the main looper, so the looper is idled before
        // the stored row is read.
        shadowOf(Looper.getMainLooper()).idle();
        box(settings, R.id.settings_reversetext_cb).performClick();
        box(settings, R.id.settings_primary_lang_only_cb).performClick();
        box(settings, R.id.settings_testing_cb).performClick();
        ((Spinner) settings.findViewById(R.id.settings_testtype_sp)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        AppConfig stored = Screens.db().fetchSingleton();
        assertTrue(stored.getShuffleCards() && stored.getSwitchLanguages() && stored.getTestingEnabled()
                && stored.getShowPrimaryLanguageOnly());
        assertEquals("Blue", stored.getTextColour());
        assertEquals(AppConfig.__Test_MultipleChoice3, stored.getTestType());

        settings = openSettings();
        assertTrue(box(settings, R.id.settings_shuffle_cb).isChecked() && box(settings, R.id.settings_reversetext_cb).isChecked()
                && box(settings, R.id.settings_testing_cb).isChecked() && box(settings, R.id.settings_primary_lang_only_cb).isChecked());
        assertEquals("Blue", spinner(settings, R.id.settings_textcolour_sp));
        assertEquals("Multiple Choice (3)", spinner(settings, R.id.settings_testtype_sp));

        // Testing is turned off again so that, with the multiple-choice type still stored, the tap
        // opens the card screen rather than the test.
        box(settings, R.id.settings_testing_cb).performClick();
        FlashCardsShowActivity2 cards = Screens.openSet(0, FlashCardsShowActivity2.class);
        // Blue maps to the darkblue colour resource, the switched languages put the English on
        // top, and primary-language-only hides the bottom text and its separator.
        assertEquals(cards.getResources().getColor(R.color.darkblue), colour(cards));
        assertEquals(cards.getDataCards().get(0).Value2, Screens.text(cards, R.id.textTopPage1));
        assertEquals(View.GONE, cards.findViewById(R.id.textBotPage1).getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.fcsPage1_seperator_bar_view).getVisibility());

        stored = Screens.db().fetchSingleton();
        // The name Purple comes out as the red resource.
        stored.setTextColour("Purple");
        Screens.db().updateEntry(stored);
        cards = Screens.openSet(0, FlashCardsShowActivity2.class);
        assertEquals(cards.getResources().getColor(R.color.red), colour(cards));
    }

    private static String results(ListView list) {
        ListAdapter rows = list.getAdapter();
        StringBuilder found = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            // Builds each row with no view to recycle and joins its two values as value1=value2;.
            View row = rows.getView(i, null, list);
            found.append(((TextView) row.findViewById(R.id.search_value1)).getText()).append('=')
                    .append(((TextView) row.findViewById(R.id.search_value2)).getText()).append(';');
        }
        return found.toString();
    }

    @Test
    public void searchListsTheCardsThatHoldTheText() {
        FlashCardsHomePageActivity home = Screens.home();
        Screens.menu(home, R.id.action_search);
        SearchActivity search = Screens.next(home, SearchActivity.class);
        EditText field = search.findViewById(R.id.search_edittext);
        ListView list = search.findViewById(R.id.search_list_view);

        field.setText("wa");
        // Queries match the English side as well as the Amharic one.
        assertEquals("ውሃ=water;", results(list));
        field.setText("ወተ");
        assertEquals("ወተት=milk;", results(list));
        field.setText("m");
        // For "m" a single row comes back, milk, though other cards such as mother and moon also
        // hold that letter.
        assertEquals("ወተት=milk;", results(list));
        field.setText("xyz");
        // A query with no match leaves the list empty.
        assertEquals("", results(list));
    }
}
