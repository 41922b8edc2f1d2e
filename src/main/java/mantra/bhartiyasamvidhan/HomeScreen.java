/*
 * Starting menu that routes to the reading, question, test and bookmark screens by setting fields
 * in AppState and then launching the next activity. The first such tap runs LoadDataTask, which
 * opens the database in the background and, when it finishes, starts whatever intent is current at
 * that moment. Once the task is done, later taps start their screen directly, and each launch
 * finishes this activity. Back opens a dialog with rate, more-apps and exit buttons, which reuse
 * the same click dispatcher.
 */
package mantra.bhartiyasamvidhan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.common.AppConfig;
import app.common.AppState;
import app.common.AppUtils;
import app.common.PrefsHelper;

public class HomeScreen extends BaseActivity {

    ImageView homeSamvidhanButton, homeFavButton, homeQaButton, homeTestButton;
    ProgressBar progressBar;

    SamvidhanDatabase dataHelper;
    /**
     * One task instance serves the whole activity. An AsyncTask may run only once, so its status
     * decides whether a tap starts it, waits on it, or bypasses it.
     */
    LoadDataTask loadTask;
    /**
     * Screen to start next. Each tap that picks a screen overwrites it, and LoadDataTask reads it
     * only when it finishes, so the last choice made during loading wins.
     */
    Intent intent;
    /**
     * A new dialog is made on each back press; the dialog buttons' handlers dismiss or cancel the
     * latest one.
     */
    Dialog exitDialog;

    Animation fadeAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);

        bindViews();
        loadTask = new LoadDataTask();

        // Fades a tapped button from opaque to clear over 200 ms; because fillAfter is not set,
        // the button snaps back when the fade ends.
        fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
        fadeAnimation.setDuration(200);

        // bind listeners
        homeSamvidhanButton.setOnClickListener(createClickListener());
        homeFavButton.setOnClickListener(createClickListener());
        homeQaButton.setOnClickListener(createClickListener());
        homeTestButton.setOnClickListener(createClickListener());

        AppConfig.data = SamvidhanDatabase.decodeBase64(getResources().getString(R.string.data));
    }

    /**
     * Runs on LoadDataTask's background thread, so preparing and opening the database does not
     * block the UI.
     */
    void initDatabase() {
        dataHelper = new SamvidhanDatabase(getActivity());
        dataHelper.prepareDatabase();
        dataHelper.openDatabase();
    }

    void bindViews() {
        homeSamvidhanButton = (ImageView) findViewById(R.id.home_samvidhan);
        homeFavButton = (ImageView) findViewById(R.id.home_fav);
        homeQaButton = (ImageView) findViewById(R.id.home_qa);
        homeTestButton = (ImageView) findViewById(R.id.home_test);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    View.OnClickListener createClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every tap fades its view, the dialog buttons included, since they share this
                // listener.
                v.startAnimation(fadeAnimation);

                switch (v.getId()) {
                    case R.id.home_samvidhan:
                        // titlesKey is copied into titleTable, so IndexScreen lists that table.
                        AppState.type = "vidhan";
                        AppState.titleTable = AppState.titlesKey;
                        AppState.selectedSection = getResources().getString(R.string.title_home);

                        intent = new Intent(getActivity(), IndexScreen.class);

                        // PENDING starts the load. RUNNING only updates intent, which the running
                        // task starts when it is done. FINISHED means the database is already
                        // open, so the screen starts at once. A second execute would throw
                        // IllegalStateException.
                        if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                            if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
                                loadTask.execute();
                            }
                        } else {
                            startActivity(intent);
                            finish();
                        }
                        break;
                    case R.id.home_fav:
                        // -1 means no bookmark is stored; a toast is shown instead, and the screen
                        // chosen by an earlier tap stays the one to start.
                        if (PrefsHelper.getInt(getActivity(), "bookmark_id", -1) != -1) {
                            intent = new Intent(getActivity(), DescScreen.class);

                            AppState.titleTable = AppState.titlesKey;
                            // Restores the mode saved with the bookmark, defaulting to bharat, so
                            // DescScreen picks favourite ids or table ids as it did when the
                            // bookmark was made.
                            AppState.type = PrefsHelper.getString(getActivity(), "bookmark_from", "bharat");
                            // The bookmark's category id becomes categoryId, and the saved position
                            // becomes the index that DescScreen uses into its id list.
                            AppState.categoryId = PrefsHelper.getInt(getActivity(), "bookmark_cat_id", -1);
                            AppState.chapterIndex = PrefsHelper.getInt(getActivity(), "position", -1);

                            // Each title falls back to its current value when nothing was saved.
                            AppState.titlesKey = PrefsHelper.getString(getActivity(), "bookmark_t_title", AppState.titlesKey);
                            AppState.selectedSection = PrefsHelper.getString(getActivity(), "bookmark_index_title", AppState.selectedSection);
                            AppState.selectedData = PrefsHelper.getString(getActivity(), "bookmark_sub_index_title", AppState.selectedData);

                            // Same task gating as above, with the intent pointing straight at
                            // DescScreen.
                            if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                                if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
                                    loadTask.execute();
                                }
                            } else {
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_fav));
                        }
                        break;
                    case R.id.home_qa:
                        // Question and test modes name their title table directly instead of using
                        // titlesKey.
                        AppState.type = "qa";
                        AppState.selectedSection = getResources().getString(R.string.title_test);
                        AppState.titleTable = "title_que_one";

                        intent = new Intent(getActivity(), IndexScreen.class);

                        if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                            if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
                                loadTask.execute();
                            }
                        } else {
                            startActivity(intent);
                            finish();
                        }
                        break;
                    case R.id.home_test:
                        AppState.type = "test";
                        AppState.selectedSection = getResources().getString(R.string.title_test);
                        AppState.titleTable = "title_exam";

                        intent = new Intent(getActivity(), IndexScreen.class);

                        if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                            if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
                                loadTask.execute();
                            }
                        } else {
                            startActivity(intent);
                            finish();
                        }
                        break;
                    // The ids from here down belong to the exit dialog's views, which
                    // showExitDialog wires to this listener.
                    case R.id.dialog_exit:
                        exitDialog.dismiss();
                        finish();
                        break;
                    case R.id.home_rate:
                        // The dialog closes only when the store could be opened; offline, a toast
                        // shows and the dialog stays up.
                        if (AppUtils.isOnline(getActivity())) {
                            AppUtils.openUrl(getActivity(), "market://details?id=mantra.bhartiyasamvidhan");
                            exitDialog.cancel();
                        } else {
                            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_internet));
                        }
                        break;
                    case R.id.home_moreapp:
                        if (AppUtils.isOnline(getActivity())) {
                            AppUtils.openUrl(getActivity(), "market://search?q=pub:Example+Studio");
                            exitDialog.cancel();
                        } else {
                            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_internet));
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    void showExitDialog() {
        exitDialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_rm, null);
        ImageView rateView, moreAppView;
        TextView exitView;
        rateView = (ImageView) view.findViewById(R.id.home_rate);
        moreAppView = (ImageView) view.findViewById(R.id.home_moreapp);
        exitView = (TextView) view.findViewById(R.id.dialog_exit);

        rateView.setOnClickListener(createClickListener());
        moreAppView.setOnClickListener(createClickListener());
        exitView.setOnClickListener(createClickListener());

        // requestFeature must be called before setContentView adds the content; the transparent
        // drawable replaces the default window background.
        exitDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        exitDialog.setContentView(view);

        exitDialog.show();
    }

    /**
     * Single-use task that opens the database off the UI thread and then starts the chosen screen.
     */
    class LoadDataTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            initDatabase();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);

            // Starts the intent field as it stands now, so a screen picked by a later tap during
            // loading is the one opened.
            startActivity(intent);
            finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar shows for as long as the database is being opened.
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
