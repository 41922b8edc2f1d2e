/*
 * Builds its items from the database once in onCreate and picks an adapter by AppState.type; test
 * mode also passes the categories returned by loadAttendedCategories. Both click handlers hand off
 * through AppState.categoryId, AppState.chapterIndex and AppState.selectedData, set before
 * startActivity. The database opened here is closed in onDestroy, and the banner pauses and
 * resumes with the activity.
 */
package mantra.bhartiyasamvidhan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import app.adapter.CategoryGridAdapter;
import app.adapter.ItemListAdapter;
import app.common.AdManager;
import app.common.AppState;
import app.common.AppUtils;

/**
 * Lists the titles from the table named by AppState.titleTable: a grid for "vidhan", a list
 * otherwise. Taps set AppState and move forward, finishing this screen.
 */
public class IndexScreen extends BaseActivity {

    TextView titleView;
    ListView listView;
    GridView gridView;
    ProgressBar progressBar;

    /**
     * Opened in onCreate and closed through its database field in onDestroy; the titles are read
     * synchronously on the UI thread.
     */
    SamvidhanDatabase dataHelper;
    ArrayList<Question> items;
    Intent intent;

    LinearLayout dividerView;
    private AdView adView;
    AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_screen);

        dataHelper = new SamvidhanDatabase(getActivity());
        dataHelper.prepareDatabase();
        dataHelper.openDatabase();

        items = new ArrayList<Question>();

        bindViews();
        titleView.setText(AppState.selectedSection);
        // Each loaded Question carries the id, category id and title that the click handlers copy
        // into AppState.
        items = dataHelper.loadTitles(AppState.titleTable);

        // Only test mode gives the adapter the attended categories; vidhan mode hides the list and
        // shows the grid instead.
        if (AppState.type.equalsIgnoreCase("test")) {
            listView.setAdapter(new ItemListAdapter(getActivity(), items, dataHelper.loadAttendedCategories()));
        } else if (AppState.type.equalsIgnoreCase("vidhan")) {
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new CategoryGridAdapter(getActivity(), items));

        } else {
            listView.setAdapter(new ItemListAdapter(getActivity(), items));
        }

        // The grid listener is set in every mode, but the grid is visible only in vidhan mode.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
                v.startAnimation(alpha);

                // Position 0 goes straight to DescScreen with chapterIndex 0, the first entry of
                // its id list. Other positions open IndexScreen_2 with chapterIndex holding the
                // item's id rather than its position; for example, tapping position 3 whose item
                // id is 7 stores 7.
                if (pos == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    intent = new Intent(getActivity(), DescScreen.class);
                    AppState.chapterIndex = pos;
                    AppState.categoryId = items.get(pos).getCategoryId();
                    startActivity(intent);
                    finish();
                } else {
                    intent = new Intent(getActivity(), IndexScreen_2.class);
                    AppState.chapterIndex = items.get(pos).getId();
                    AppState.categoryId = items.get(pos).getCategoryId();
                    startActivity(intent);
                    finish();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                progressBar.setVisibility(View.VISIBLE);
                // Test and qa modes go to their own screens at any position; other modes follow
                // the same position-0 rule as the grid.
                if (AppState.type.equalsIgnoreCase("test")) {
                    intent = new Intent(getActivity(), DescExam.class);
                    AppState.categoryId = items.get(pos).getCategoryId();
                    AppState.selectedData = items.get(pos).getTitle();
                    startActivity(intent);
                    finish();
                } else if (AppState.type.equalsIgnoreCase("qa")) {
                    intent = new Intent(getActivity(), DescQA.class);
                    AppState.categoryId = items.get(pos).getCategoryId();
                    AppState.selectedData = items.get(pos).getTitle();
                    startActivity(intent);
                    finish();
                } else if (pos == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    intent = new Intent(getActivity(), DescScreen.class);
                    AppState.chapterIndex = pos;
                    AppState.categoryId = items.get(pos).getCategoryId();
                    startActivity(intent);
                    finish();
                } else {
                    intent = new Intent(getActivity(), IndexScreen_2.class);
                    AppState.chapterIndex = items.get(pos).getId();
                    AppState.categoryId = items.get(pos).getCategoryId();
                    startActivity(intent);
                    finish();
                }
            }
        });

        setupAds();
    }

    /**
     * Unlike DescScreen, only a banner is set up here, with no interstitial.
     */
    void setupAds() {
        adView = (AdView) findViewById(R.id.adsbar);
        dividerView = (LinearLayout) findViewById(R.id.ll_divider_bottom);
        adManager = new AdManager(this, adView, dividerView);
        if (AppUtils.isOnline(getActivity())) {
            adManager.showBanner();
            adManager.loadBanner();
        } else {
            adManager.releaseAds();
        }
    }


    @Override
    public void onBackPressed() {
        progressBar.setVisibility(View.VISIBLE);

        // Back always returns to HomeScreen rather than to the previous screen, since each forward
        // path finishes the screen it leaves.
        startActivity(new Intent(getActivity(), HomeScreen.class));
        finish();
    }

    void bindViews() {
        titleView = (TextView) findViewById(R.id.txt_title);
        listView = (ListView) findViewById(R.id.index_lv);
        gridView = (GridView) findViewById(R.id.index_grid);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adManager.destroyAds();
        // Closes the database that onCreate opened for this screen.
        dataHelper.database.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adManager.pauseAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.resumeAds();
    }
}
