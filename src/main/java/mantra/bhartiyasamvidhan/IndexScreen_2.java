/*
 * Shows the titles of one category, either every row or only favourites, from the table named by
 * AppState.dataKey, and opens DescScreen for the tapped row. Shared AppState carries the inputs in
 * (type, dataKey, categoryId) and the choice out (chapterIndex, categoryId). The database is
 * prepared and opened in onCreate and its connection is closed in onDestroy, while the banner ad
 * follows the pause, resume and destroy callbacks. Back leads to IndexScreen.
 */
package mantra.bhartiyasamvidhan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import app.adapter.ItemListAdapter;
import app.common.AdManager;
import app.common.AppState;
import app.common.AppUtils;

public class IndexScreen_2 extends BaseActivity {
	TextView titleView;
	ListView listView;

	ProgressBar progressBar;
	Intent intent;

	ArrayList<Question> items;
	SamvidhanDatabase database;

	LinearLayout dividerLayout;
	private AdView adView;
	AdManager adHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_screen);

		// prepareDatabase must run before openDatabase: it copies the bundled file into place when
		// it is absent, and every query method needs the connection that openDatabase stores.
		database = new SamvidhanDatabase(getActivity());
		database.prepareDatabase();
		database.openDatabase();

		items = new ArrayList<Question>();
		initViews();
		// The title uses AppState.categoryId as it was on arrival, before a tap overwrites it.
		titleView.setText(database.getTitle(AppState.categoryId));

		// Any type other than "fav", compared ignoring case, loads every title of the category.
		if (AppState.type.equalsIgnoreCase("fav")) {
			items = database.loadFavorites(AppState.dataKey, AppState.categoryId);
		} else
			items = database.loadTitlesByCategory(AppState.dataKey, AppState.categoryId);

		listView.setAdapter(new ItemListAdapter(getActivity(), items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				progressBar.setVisibility(View.VISIBLE);
				intent = new Intent(getActivity(), DescScreen.class);
				// position indexes both the adapter and items, since the adapter was built from
				// this same list.
				AppState.chapterIndex = position;
				// categoryId becomes the tapped row's own category id.
				AppState.categoryId = items.get(position).getCategoryId();
				startActivity(intent);
				// finish takes this screen off the back stack once DescScreen is started.
				finish();
			}
		});
		initAds();
	}

	void initAds() {
		adView = (AdView) findViewById(R.id.adsbar);
		dividerLayout = (LinearLayout) findViewById(R.id.ll_divider_bottom);
		adHelper = new AdManager(this, adView, dividerLayout);
		if (AppUtils.isOnline(this)) {
			adHelper.showBanner();
			adHelper.loadBanner();
		} else
			adHelper.releaseAds();
	}

	void initViews() {
		titleView = (TextView) findViewById(R.id.txt_title);
		listView = (ListView) findViewById(R.id.index_lv);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	@Override
	public void onBackPressed() {
		progressBar.setVisibility(View.VISIBLE);
		startActivity(new Intent(getActivity(), IndexScreen.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adHelper.destroyAds();
		database.database.close();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adHelper.pauseAds();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adHelper.resumeAds();
	}

}
