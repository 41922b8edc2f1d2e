/*
 * Shared helpers for the screen tests: each move (tap, pick, back) causes a start and ends in
 * follow, and the readers take text, rows, drawable ids and toasts through Robolectric's shadows.
 */
package mantra.bhartiyasamvidhan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as a user does from HomeScreen: the app's AsyncTasks run inline, the main looper
 * is idled, and each startActivity is followed to the screen that it names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    @Before
    public void runTasksInline() {
        // Before each test, work handed to AsyncTask runs on the calling thread instead of a pool,
        // so loading runs within the tap.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static HomeScreen home() {
        return Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    static void idle(int seconds) {
        // Advances the main looper's clock and runs whatever falls due; idle(0) runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        idle(0);
        // Takes and consumes the last started intent; if nothing was started it is null and the
        // next line throws. The new screen is built from that intent and taken through setup.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T tap(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        return follow(from, screen);
    }

    static <T extends Activity> T pick(Activity from, int adapterViewId, int position, Class<T> screen) {
        AdapterView<?> list = from.findViewById(adapterViewId);
        // Clicks the item as a user would, passing a freshly built row view and id 0.
        list.performItemClick(row(from, adapterViewId, position), position, 0);
        return follow(from, screen);
    }

    static <T extends Activity> T back(Activity from, Class<T> screen) {
        from.onBackPressed();
        return follow(from, screen);
    }

    static String text(View view, int textViewId) {
        return ((TextView) view.findViewById(textViewId)).getText().toString();
    }

    static View row(Activity screen, int adapterViewId, int position) {
        AdapterView<?> list = screen.findViewById(adapterViewId);
        // Builds the view anew with no view to reuse, so it reflects the current data, not the row
        // on screen.
        return list.getAdapter().getView(position, null, list);
    }

    static int resId(Drawable drawable) {
        // The resource id the drawable was created from, so tests compare icons and backgrounds as
        // R.drawable values.
        return shadowOf(drawable).getCreatedFromResId();
    }

    static int icon(View screen, int imageViewId) {
        return resId(((ImageView) screen.findViewById(imageViewId)).getDrawable());
    }

    static int icon(Activity screen, int imageViewId) {
        return icon(screen.getWindow().getDecorView(), imageViewId);
    }

    static String toast() {
        // Idles first so that a toast posted to the main looper has been shown.
        idle(0);
        return ShadowToast.getTextOfLatestToast();
    }
}
