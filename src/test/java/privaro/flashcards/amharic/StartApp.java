/*
 * Launches the app the way the launcher would and prints each home-list row as label, description,
 * word count and testing notice. The launch intent comes from the package manager, and its target
 * class is loaded by name and started through Robolectric, so the test follows whichever activity
 * the manifest marks as the launcher. It asserts nothing.
 */
package privaro.flashcards.amharic;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher would, under Robolectric as the host, and prints the rows of the
 * home list. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager resolves the launcher entry, so no activity class is named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        ListView list = home.findViewById(R.id.flashcards_list_view);
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            System.out.println(text(row, R.id.row_wordLength) + " | " + text(row, R.id.row_description)
                    + " | " + text(row, R.id.row_wordCount) + " words | "
                    + text(row, R.id.fc_row_testing_message_text));
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
