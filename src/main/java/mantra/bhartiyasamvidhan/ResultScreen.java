/*
 * Shows the outcome of a finished test from shared AppState counts: a pie chart of right, wrong
 * and unanswered answers, the score, the totals and a pass or fail message. Try again opens
 * DescExam, while exit and back open IndexScreen, both through the interstitial helper. The
 * summary button swaps the score panel for a per-question ResultAdapter list.
 */
package mantra.bhartiyasamvidhan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adapter.ResultAdapter;
import app.common.AdManager;
import app.common.AppState;

public class ResultScreen extends BaseActivity {
	TextView percentageText, totalText, trueText, falseText, messageText, menuText, retestText, exitText, titleText;
	LinearLayout  resultLayout, pieChartLayout;
	ProgressBar progressBar;
	ListView  resultList;
	AdManager adHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_screen);
		bindViews();
		showResult();
		// Created after showResult has set the listeners; they only read adHelper when clicked, by
		// which point it is set.
		adHelper = new AdManager(getActivity());
		// The interstitial is loaded here; both exits call showAdThenStart with the next screen's
		// intent.
		adHelper.loadInterstitial();
	}

	void bindViews() {
		percentageText = (TextView) findViewById(R.id.dialog_txt_result_parsentage);
		totalText = (TextView) findViewById(R.id.dialog_txt_result_total);
		trueText = (TextView) findViewById(R.id.dialog_txt_result_true);
		falseText = (TextView) findViewById(R.id.dialog_txt_result_false);
		messageText = (TextView) findViewById(R.id.dialog_txt_text);

		menuText = (TextView) findViewById(R.id.dialog_txt_menu);
		retestText = (TextView) findViewById(R.id.dialog_txt_retest);
		exitText = (TextView) findViewById(R.id.dialog_txt_exit);
		titleText = (TextView) findViewById(R.id.dialog_txt_title);

		resultList = (ListView) findViewById(R.id.desc_result_lv);
		resultLayout = (LinearLayout) findViewById(R.id.desc_ll_result);

		pieChartLayout = (LinearLayout) findViewById(R.id.ll_pia_chart);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

	}

	void showResult() {
		/* pia chart */
		pieChartLayout.setVisibility(View.VISIBLE);
		// The slices are right, wrong and the unanswered rest of questionCount; the fourth
		// is always 0. For example, 50 total, 30 right and 12 wrong give {30, 12, 8, 0}.
		float[] arr = { AppState.correctCount, AppState.wrongCount,
				AppState.questionCount - AppState.correctCount - AppState.wrongCount, 0 };
		new PieChart(getActivity(), pieChartLayout, arr);

		titleText.setText(getResources().getString(R.string.parinam));
		// Despite the field name, this shows a count ratio such as "30 / 50", not a percentage.
		percentageText.setText(AppState.correctCount + " / " + AppState.questionCount);
		totalText.setText(getResources().getString(R.string.total_question) + ": " + AppState.questionCount);
		trueText.setText(getResources().getString(R.string.true_ans) + ": " + AppState.correctCount);
		falseText.setText(getResources().getString(R.string.false_ans) + ": " + AppState.wrongCount);

		// Exam 17 passes with 14 or more correct; every other exam needs 30 or more.
		if (AppState.categoryId == 17) {
			if (AppState.correctCount > 13)
				messageText.setText(getResources().getString(R.string.you_pass));
			else
				messageText.setText(getResources().getString(R.string.you_fail));
		} else {
			if (AppState.correctCount > 29)
				messageText.setText(getResources().getString(R.string.you_pass));
			else
				messageText.setText(getResources().getString(R.string.you_fail));
		}

		// retestText carries the summary label and menuText the try-again label; the click
		// handlers below follow these labels, not the field names.
		retestText.setText(getResources().getString(R.string.summery));

		menuText.setText(getResources().getString(R.string.try_again));
		exitText.setText(getResources().getString(R.string.exit));

		menuText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), DescExam.class);
				adHelper.showAdThenStart(intent);
			}
		});

		exitText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Exit goes through onBackPressed, so it takes the same ad-then-IndexScreen path
				// as the back key.
				progressBar.setVisibility(View.VISIBLE);
				onBackPressed();
			}
		});
		retestText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Swaps the score panel and message for the per-question list; hiding the button
				// makes this a one-time switch.
				resultList.setVisibility(View.VISIBLE);
				resultLayout.setVisibility(View.GONE);
				messageText.setVisibility(View.GONE);
				resultList.setAdapter(new ResultAdapter(getActivity()));
				retestText.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Replaces the default back action: IndexScreen is started through showAdThenStart, and no
		// super call is made.
		final Intent intent = new Intent(getActivity(), IndexScreen.class);
		adHelper.showAdThenStart(intent);
	}
}
