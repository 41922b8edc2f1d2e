/*
 * Covers HomeScreen: the first tap, which creates the database before a list opens, the guard
 * against a second tap while loading, and the exit dialog with its store links and their network
 * check. Store links are read from the intents HomeScreen starts, and the network state is set
 * through Robolectric's ConnectivityManager shadow.
 */
package mantra.bhartiyasamvidhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.common.AppConfig;

public class HomeScreenTest extends ScreenTest {

    @Test
    public void opensWithFourButtonsAndTheFirstTapLoadsTheDatabase() {
        // Clearing AppConfig.data first shows that setting up HomeScreen assigns it.
        AppConfig.data = null;
        HomeScreen home = home();
        assertEquals("", AppConfig.data);
        for (int id : new int[]{R.id.home_samvidhan, R.id.home_fav, R.id.home_qa, R.id.home_test}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // No database file exists until a button is tapped.
        assertFalse(home.getDatabasePath("samvidhan.db").exists());

        home.findViewById(R.id.home_test).performClick();
        // The progress bar shows right after the tap, before follow idles the looper; afterwards
        // HomeScreen is finishing, samvidhan.db exists and the exam list has its two rows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.progress_bar).getVisibility());
        IndexScreen exams = follow(home, IndexScreen.class);

        assertTrue(home.isFinishing());
        assertTrue(home.getDatabasePath("samvidhan.db").exists());
        assertEquals(2, ((ListView) exams.findViewById(R.id.index_lv)).getAdapter().getCount());
    }

    @Test
    public void aSecondTapWhileLoadingStartsNoSecondTask() {
        HomeScreen home = home();
        home.findViewById(R.id.home_qa).performClick();
        // Two taps while the first is still loading start only one IndexScreen; follow takes that
        // intent, so none remains.
        home.findViewById(R.id.home_qa).performClick();

        follow(home, IndexScreen.class);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backShowsTheExitDialog() {
        HomeScreen home = home();
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_rate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        // Keeps this intent so that the Wi-Fi case below can compare with it.
        assertEquals("market://details?id=mantra.bhartiyasamvidhan", rate.getDataString());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_moreapp).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile network but a connected Wi-Fi still counts as online: rate opens the same
        // store page.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_rate).performClick();
        assertEquals(rate.getDataString(), shadowOf(home).getNextStartedActivity().getDataString());

        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // With both networks disconnected, rate only shows no_internet and more-apps starts
            // nothing; both taps go to the latest dialog.
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_rate).performClick();
        assertEquals(home.getString(R.string.no_internet), toast());
        ShadowDialog.getLatestDialog().findViewById(R.id.home_moreapp).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        // dialog_exit finishes HomeScreen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit).performClick();
        assertTrue(home.isFinishing());
    }
}
