package privaro.flashcards.amharic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests do as the user and the host: open screens, tap, swipe and end a page's slide. */
class Screens {

    static AppConfigDbAdapter db() throws Exception {
        AppConfigDbAdapter db = new AppConfigDbAdapter(RuntimeEnvironment.getApplication());
        // The caller gets the adapter open, and nothing here closes it.
        db.open();
        return db;
    }

    static FlashCardsHomePageActivity home() {
        return Robolectric.buildActivity(FlashCardsHomePageActivity.class).setup().get();
    }

    /** Starts the screen that the last startActivity of the given one asked for. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If no screen was started, the intent is null and this throws NullPointerException.
        if (!intent.getComponent().getClassName().equals(expected.getName()))
            throw new AssertionError("started " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps a row of the home list and starts the screen it opens. */
    static <T extends Activity> T openSet(int row, Class<T> expected) {
        FlashCardsHomePageActivity home = home();
        shadowOf((ListView) home.findViewById(R.id.flashcards_list_view)).performItemClick(row);
        return next(home, expected);
    }

    /** Picks an item of the home screen's menu, as shown in its toolbar. */
    static boolean menu(Activity home, int item) {
        // Runs pending main-looper work first, so the toolbar's menu is built before an item is
        // picked.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    static void touch(View v, int action, float x) {
        // Time and y stay fixed, and callers vary only the action and x.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
    }

    /** A swipe from one x to another; the host then plays the flipper's slide to its end. */
    static void swipe(Activity screen, int layout, int flipper, float fromX, float toX) {
        View v = screen.findViewById(layout);
        touch(v, MotionEvent.ACTION_DOWN, fromX);
        touch(v, MotionEvent.ACTION_UP, toX);
        // Robolectric's flipper swaps pages without running their animations, so the test runs
        // the slide-out animation to its end, as the device would.
        android.view.animation.Animation out = ((android.widget.ViewFlipper) screen.findViewById(flipper)).getOutAnimation();
        if (out != null && !out.hasEnded()) {
            // The call at time 0 starts the animation and the call at its duration ends it, so its
            // end listener fires.
            out.getTransformation(0, new Transformation());
            out.getTransformation(out.getDuration(), new Transformation());
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
