/*
 * Shows one entry at a time from a list of entry ids and lets the user step through the list,
 * resize the text, bookmark the entry and share a link. onCreate opens the database, builds the id
 * list from AppState (favourite ids, or the ids for categoryId and dataKey) and starts at
 * AppState.chapterIndex. Each move changes currentIndex, takes currentId from idList and queues a
 * LoadDescTask. The task fetches the entry in the background, then fills the screen title, header
 * title and line list on the UI thread. Text size and the single bookmark persist through
 * PrefsHelper, and AdManager's banner and interstitial calls follow the activity lifecycle.
 */
package mantra.bhartiyasamvidhan;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import app.adapter.StringListAdapter;
import app.common.AdManager;
import app.common.AppState;
import app.common.AppUtils;
import app.common.PrefsHelper;

public class DescScreen extends FragmentActivity {

    TextView titleView, descTitleView;
    ImageView prevButton, nextButton, zoomInButton, zoomOutButton, shareButton, favButton;
    ProgressBar progressBar;
    ListView listView;
    View headerView;

    SamvidhanDatabase dataHelper;
    /**
     * Entry delivered by the last finished LoadDescTask; the bookmark button reads its id and
     * category from here.
     */
    Question item;
    ArrayList<Integer> idList;
    Intent intent;
    /**
     * Each flag is set once its first or last warning has shown, so repeated taps at that end add
     * no more toasts; it is cleared when the user moves away from that end.
     */
    boolean prevAtStart = false, nextAtEnd = false;

    /**
     * currentIndex is a position in idList and currentId the id stored there; itemCount is the
     * list size last seen, used in favourites mode to notice that the list has shrunk.
     */
    int currentIndex, itemCount, currentId;

    LinearLayout dividerView;
    AdView adView;
    AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desc_screen);

        // The database must be open before loadIdList queries it a few lines below.
        dataHelper = new SamvidhanDatabase(getActivity());
        dataHelper.prepareDatabase();
        dataHelper.openDatabase();

        item = new Question();
        // Views are bound before loadItem, because the load's onPostExecute writes into them.
        bindViews();
        bindClickListeners();

        // AppState.chapterIndex must be a valid index into the id list built next, or
        // updateCurrentId throws IndexOutOfBoundsException.
        currentIndex = AppState.chapterIndex;
        loadIdList();

        itemCount = idList.size();
        loadItem();

        // The stored size defaults to 19, which is also the lower zoom limit.
        AppState.textSize = PrefsHelper.getInt(getActivity(), "textsize", 19);
        updateTextSize();

        setupAds();
    }

    void setupAds() {
        adView = (AdView) findViewById(R.id.adsbar);
        dividerView = (LinearLayout) findViewById(R.id.ll_divider_bottom);
        adManager = new AdManager(this, adView, dividerView);
        if (AppUtils.isOnline(getActivity())) {
            adManager.showBanner();
            adManager.loadBanner();
            adManager.loadInterstitial();
        } else {
            adManager.releaseAds();
        }
    }


    @Override
    public void onBackPressed() {
        // The bar stays up while the ad step runs; categoryId 1 returns to IndexScreen and any
        // other value to IndexScreen_2.
        progressBar.setVisibility(View.VISIBLE);
        if (AppState.categoryId == 1) {
            intent = new Intent(getActivity(), IndexScreen.class);
        } else {
            intent = new Intent(getActivity(), IndexScreen_2.class);
        }

        adManager.showAdThenStart(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adManager.destroyAds();
        adManager.closeInterstitial();
    }

    @Override
    public void onDetachedFromWindow() {
        adManager.clearBannerListener();
        adManager.closeInterstitialAgain();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adManager.pauseAds();
        adManager.showInterstitialAgain();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.resumeAds();
        adManager.showInterstitial();
    }

    /**
     * Gives the anonymous listeners and the task a reference to the activity, where a bare this
     * would mean the inner object.
     */
    Activity getActivity() {
        return DescScreen.this;
    }

    void bindViews() {
        titleView = (TextView) findViewById(R.id.txt_title);
        prevButton = (ImageView) findViewById(R.id.prev);
        nextButton = (ImageView) findViewById(R.id.next);
        zoomInButton = (ImageView) findViewById(R.id.zoomin);
        zoomOutButton = (ImageView) findViewById(R.id.zoomout);
        shareButton = (ImageView) findViewById(R.id.share);
        favButton = (ImageView) findViewById(R.id.fav);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        listView = (ListView) findViewById(R.id.desc_lv);
        headerView = getLayoutInflater().inflate(R.layout.view_for_lv_header, null);
        descTitleView = (TextView) headerView.findViewById(R.id.desc_title);
        // The header is added before any adapter is set; on older Android versions, calling
        // addHeaderView after setAdapter throws.
        listView.addHeaderView(headerView);
    }

    void bindClickListeners() {
        prevButton.setOnClickListener(createClickListener());
        nextButton.setOnClickListener(createClickListener());
        zoomInButton.setOnClickListener(createClickListener());
        zoomOutButton.setOnClickListener(createClickListener());
        zoomInButton.setOnClickListener(createClickListener());
        favButton.setOnClickListener(createClickListener());
        shareButton.setOnClickListener(createClickListener());
    }

    /**
     * Returns a new listener on each call. All of them share the activity's fields and dispatch on
     * the clicked view's id, so one body serves every toolbar button.
     */
    View.OnClickListener createClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.prev:
                        // Moving back always leaves the last entry, so the end-of-list icon and
                        // flag are reset.
                        if (currentIndex > 0) {
                            currentIndex--;
                            loadItem();
                            resetNextIcon();

                            // In favourites mode the id list is rebuilt after the move, so entries
                            // unbookmarked in the meantime drop out; loadItem above has already
                            // used the old list.
                            if (AppState.type.equalsIgnoreCase("fav")) {
                                loadIdList();
                            }
                        } else {
                            showFirstWarning();
                        }
                        break;
                    case R.id.next:
                        // The bound is the live list size, not itemCount, so a list rebuilt in
                        // favourites mode is respected.
                        if ((currentIndex + 1) < idList.size()) {
                            currentIndex++;
                            loadItem();
                            resetPrevIcon();
                            if (AppState.type.equalsIgnoreCase("fav")) {
                                loadIdList();
                            }

                            // When the rebuilt favourites list is shorter than before,
                            // currentIndex steps back one to follow the shift. Example: itemCount
                            // 5 and a tap on next from 2 to 3; if the rebuilt list holds 4 ids,
                            // itemCount becomes 4 and currentIndex 2.
                            if (itemCount > idList.size()) {
                                itemCount = idList.size();
                                currentIndex--;
                            }

                        } else {
                            showLastWarning();
                        }
                        break;
                    case R.id.zoomin:
                        // Sizes move in steps of 2 between 19 and 31. From the default 19, six
                        // taps reach 31, and the next tap only swaps the icon.
                        if (AppState.textSize < 31) {
                            AppState.textSize = AppState.textSize + 2;
                            updateTextSize();
                            PrefsHelper.putInt(getActivity(), "textsize", AppState.textSize);
                            resetZoomOutIcon();

                            // Rebuilds the visible rows; updateTextSize above resizes only the
                            // header title.
                            listView.invalidateViews();
                        } else {
                            showZoomInLimit();
                        }
                        break;
                    case R.id.zoomout:
                        // Mirror of zoom in: at 19 or below, the only change is the limit icon.
                        if (AppState.textSize > 19) {
                            AppState.textSize = AppState.textSize - 2;
                            updateTextSize();
                            PrefsHelper.putInt(getActivity(), "textsize", AppState.textSize);
                            resetZoomInIcon();

                            listView.invalidateViews();
                        } else {
                            showZoomOutLimit();
                        }

                        break;
                    case R.id.fav:
                        // Only one bookmark exists, stored as an id plus a category id. A tap on
                        // the entry that is already bookmarked clears both to -1; a tap on any
                        // other entry overwrites them.
                        if (PrefsHelper.getInt(getActivity(), "bookmark_id", -1) == item.getId()
                                && PrefsHelper.getInt(getActivity(), "bookmark_cat_id", -1) == item.getCategoryId()) {
                            PrefsHelper.putInt(getActivity(), "bookmark_id", -1);
                            PrefsHelper.putInt(getActivity(), "bookmark_cat_id", -1);
                            showFavOff();
                            AppUtils.showToast(getActivity(), getResources().getString(R.string.bookmark_remove));
                        } else {
                            // Besides the ids, the position, mode and three titles are saved so
                            // that HomeScreen can restore AppState and reopen this screen at the
                            // same index.
                            PrefsHelper.putInt(getActivity(), "bookmark_cat_id", item.getCategoryId());
                            PrefsHelper.putInt(getActivity(), "bookmark_id", item.getId());
                            PrefsHelper.putInt(getActivity(), "position", currentIndex);
                            PrefsHelper.putString(getActivity(), "bookmark_from", AppState.type);
                            PrefsHelper.putString(getActivity(), "bookmark_t_title", AppState.titlesKey);
                            PrefsHelper.putString(getActivity(), "bookmark_index_title", AppState.selectedSection);
                            PrefsHelper.putString(getActivity(), "bookmark_sub_index_title", AppState.selectedData);
                            showFavOn();
                            AppUtils.showToast(getActivity(), getResources().getString(R.string.bookmark_done));
                        }
                        break;
                    case R.id.share:
                        AppUtils.shareText(getActivity(), "https://play.google.com/store/apps/details?id=mantra.bhartiyasamvidhan&hl=en");
                        break;
                }
            }
        };
    }

    /**
     * The header title is drawn 2 sp larger than the stored size, for example 21 for the default
     * 19.
     */
    void updateTextSize() {
        descTitleView.setTextSize(AppState.textSize + 2);
    }

    void updateCurrentId() {
        currentId = idList.get(currentIndex);
    }

    /**
     * The query runs off the UI thread; onPostExecute replaces item and sets the bookmark icon
     * again once the loaded item is present.
     */
    void loadItem() {
        updateCurrentId();

        // The serial executor runs loads one after another, so they finish in the order of the
        // taps and the last one shows the entry at currentIndex.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new LoadDescTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            new LoadDescTask().execute();
        }

        // item still holds the previously loaded entry here, or the Question made in onCreate on
        // the first call, so this first icon uses that entry's category.
        if ((PrefsHelper.getInt(getActivity(), "bookmark_cat_id", -1) == item.getCategoryId())
                && (PrefsHelper.getInt(getActivity(), "bookmark_id", -1) == currentId)) {
            showFavOn();
        } else {
            showFavOff();
        }

    }

    void loadIdList() {
        // Matching is case-insensitive. Favorites ids depend only on categoryId; other ids also
        // depend on dataKey.
        if (AppState.type.equalsIgnoreCase("fav")) {
            idList = dataHelper.loadFavoriteIds(AppState.categoryId);
        } else {
            idList = dataHelper.loadIdsFromTable(AppState.categoryId, AppState.dataKey);
        }
    }

    /**
     * fav0 marks the bookmarked state and fav1 the unbookmarked one.
     */
    void showFavOn() {
        favButton.setImageDrawable(getResources().getDrawable(R.drawable.fav0));
    }

    void showFavOff() {
        favButton.setImageDrawable(getResources().getDrawable(R.drawable.fav1));
    }

    void resetPrevIcon() {
        prevAtStart = false;
        prevButton.setImageDrawable(getResources().getDrawable(R.drawable.prev));
    }

    /**
     * The flag limits the toast and the greyed icon to the first tap at index 0; resetPrevIcon
     * clears it after a forward move.
     */
    void showFirstWarning() {
        if (!prevAtStart) {
            prevAtStart = true;
            prevButton.setImageDrawable(getResources().getDrawable(R.drawable.prev0));
            AppUtils.showToast(getActivity(), getResources().getString(R.string.first));
        }
    }

    void resetNextIcon() {
        nextAtEnd = false;
        nextButton.setImageDrawable(getResources().getDrawable(R.drawable.next));
    }

    /**
     * Same once-only rule as showFirstWarning, for the last index; resetNextIcon clears it after a
     * backward move.
     */
    void showLastWarning() {
        if (!nextAtEnd) {
            nextAtEnd = true;
            nextButton.setImageDrawable(getResources().getDrawable(R.drawable.next0));
            AppUtils.showToast(getActivity(), getResources().getString(R.string.last));
        }
    }

    void resetZoomInIcon() {
        zoomInButton.setImageDrawable(getResources().getDrawable(R.drawable.zoomin));
    }

    /**
     * Limit icons are restored by the opposite zoom button, not by the one that set them.
     */
    void showZoomInLimit() {
        zoomInButton.setImageDrawable(getResources().getDrawable(R.drawable.zoomin0));
    }

    void resetZoomOutIcon() {
        zoomOutButton.setImageDrawable(getResources().getDrawable(R.drawable.zoomout));
    }

    void showZoomOutLimit() {
        zoomOutButton.setImageDrawable(getResources().getDrawable(R.drawable.zoomout0));
    }

    /**
     * Raw AsyncTask. doInBackground returns the loaded entry, and onPostExecute assigns it to the
     * item field on the UI thread.
     */
    class LoadDescTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] arg) {
            Process.setThreadPriority(9);
            // currentId is read when the task runs, not when it was queued, so with several loads
            // queued each one fetches whatever entry is current at that moment.
            return dataHelper.loadQuestionById(currentId, AppState.dataKey);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The cast expects loadQuestionById to return a Question; the replaced item is what
            // the bookmark button reads later.
            item = (Question) result;
            progressBar.setVisibility(View.GONE);

            // The screen title comes from the entry's category, the header title from the entry
            // itself, and each of its lines becomes one list row.
            titleView.setText(dataHelper.getTitle(item.getCategoryId()));
            descTitleView.setText(item.getTitle());
            listView.setAdapter(new StringListAdapter(getActivity(), item.getLines()));

            if ((PrefsHelper.getInt(getActivity(), "bookmark_cat_id", -1) == item.getCategoryId())
                    && (PrefsHelper.getInt(getActivity(), "bookmark_id", -1) == currentId)) {
                showFavOn();
            } else {
                showFavOff();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute runs on the UI thread, so this Handler binds to that thread's looper
            // and the post shows the bar on the next pass of its loop.
            Handler handler = new Handler();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
