/*
 * Lists the questions that SamvidhanDatabase.loadQuestions returns for AppState.categoryId, drawn
 * through QaAdapter under the title AppState.selectedData. The rows take no clicks. Back goes to
 * IndexScreen through AdManager.showAdThenStart with the progress bar showing, and onDestroy
 * closes the database after the ads are torn down.
 */
package mantra.bhartiyasamvidhan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adapter.QaAdapter;
import app.common.AdManager;
import app.common.AppState;
import app.common.AppUtils;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Read-only list of the questions of AppState.categoryId, shown with their answers.
 */
public class DescQA extends BaseActivity {
    /**
     * Replaced by the loaded list in onCreate.
     */
    ArrayList<Question> items;
    LinearLayout bottomDivider;
    SamvidhanDatabase dbHelper;
    ProgressBar progressBar;
    ListView indexList;
    TextView titleView;
    AdManager adHelper;
    private AdView adView;

    /**
     * Same setup as the exam screen: banner and interstitial when online, releaseAds otherwise.
     */
    void initAds() {
        adView = (AdView) findViewById(R.id.adsbar);
        bottomDivider = (LinearLayout) findViewById(R.id.ll_divider_bottom);
        adHelper = new AdManager(this, adView, bottomDivider);
        if (AppUtils.isOnline(this)) {
            adHelper.showBanner();
            adHelper.loadBanner();
            adHelper.loadInterstitial();
        } else {
            adHelper.releaseAds();
        }
    }

    void initViews() {
        titleView = (TextView) findViewById(R.id.txt_title);
        indexList = (ListView) findViewById(R.id.index_lv);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    public void onBackPressed() {
        progressBar.setVisibility(View.VISIBLE);
        adHelper.showAdThenStart(new Intent(getActivity(), IndexScreen.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the index_screen layout, whose list and progress bar initViews finds.
        setContentView(R.layout.index_screen);
        dbHelper = new SamvidhanDatabase(getActivity());
        dbHelper.prepareDatabase();
        dbHelper.openDatabase();
        items = new ArrayList<>();
        initViews();
        titleView.setText(AppState.selectedData);
        items = dbHelper.loadQuestions(AppState.categoryId);
        indexList.setAdapter(new QaAdapter(getActivity(), items));
        // A null listener keeps the rows read-only.
        indexList.setOnItemClickListener(null);
        initAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adHelper.destroyAds();
        // Closes the database opened in onCreate.
        dbHelper.database.close();
        adHelper.closeInterstitial();
    }

    @Override
    public void onDetachedFromWindow() {
        adHelper.clearBannerListener();
        adHelper.closeInterstitialAgain();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adHelper.pauseAds();
        adHelper.showInterstitialAgain();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adHelper.resumeAds();
        adHelper.showInterstitial();
    }
}
