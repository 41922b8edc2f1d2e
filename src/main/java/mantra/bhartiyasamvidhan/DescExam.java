/*
 * Runs a multiple-choice exam for the category in AppState.categoryId, with questions loaded from
 * SamvidhanDatabase. onCreate reads the stored right and wrong counts for that category. If both
 * are zero it shows a start dialog over question one; otherwise it offers the previous result and
 * a retest. Each option click goes through checkAnswer, which scores the answer, colours the
 * options and, after a delay, calls showQuestion for the next index or finishExam after the last
 * one. Next can move on sooner once an answer is picked, and the counters, currentQuestion and
 * selectedAnswer are activity fields that all these steps read and change.
 */
package mantra.bhartiyasamvidhan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.common.AdManager;
import app.common.AppState;
import app.common.AppUtils;
import app.common.FontUtils;
import app.common.PrefsHelper;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Exam screen for the question set of AppState.categoryId. Questions are shown one at a time and
 * the right and wrong counts are saved per category, so reopening the screen offers the previous
 * result instead of a fresh start.
 */
public class DescExam extends BaseActivity {

    /**
     * currentIndex is the position in questions now on screen. updateScore rebuilds furthestIndex
     * as correct plus wrong plus skipped, and derives skippedCount from it.
     */
    int currentIndex = 0, furthestIndex = 0, correctCount = 0, wrongCount = 0, skippedCount = 0;
    /**
     * The literal text "null" means no option is chosen yet. resetOptions sets it, and the Next
     * handler ignores clicks while it holds.
     */
    String selectedAnswer = "null";
    SamvidhanDatabase dbHelper;
    ArrayList<Question> questions;
    LinearLayout bottomDivider, resultLayout;
    Question currentQuestion;
    TextView titleView, questionView, questionNumberView, wrongAnswerView, rightAnswerView;
    ImageView titleRightIcon, zoomInIcon, zoomOutIcon;
    LinearLayout nextLayout;
    RadioGroup optionsGroup;
    RadioButton optionAButton, optionBButton, optionCButton, optionDButton;
    View dialogView;
    Animation blinkAnimation;
    Vibrator vibrator;
    ScrollView scrollView;
    AdManager adHelper;
    private AdView adView;
    Dialog dialog;
    /**
     * Read from the fl_vbrat preference, false by default, and flipped by the title icon.
     * checkAnswer vibrates on a wrong answer only while it is true.
     */
    boolean vibrationEnabled;
    /**
     * These four icon setters swap between the normal drawable and the one ending in 0, which the
     * zoom handlers show when a click hits a size limit.
     */
    private void setZoomInActive() {
        zoomInIcon.setImageDrawable(getResources().getDrawable(R.drawable.zoomin));
    }

    private void setZoomInInactive() {
        zoomInIcon.setImageDrawable(getResources().getDrawable(R.drawable.zoomin0));
    }

    private void setZoomOutActive() {
        zoomOutIcon.setImageDrawable(getResources().getDrawable(R.drawable.zoomout));
    }

    private void setZoomOutInactive() {
        zoomOutIcon.setImageDrawable(getResources().getDrawable(R.drawable.zoomout0));
    }

    /**
     * Fills the question views for position, shown one-based: position 0 of 40 reads as 1 / 40.
     * The furthestIndex check uses currentIndex rather than position, and every caller passes
     * currentIndex. resetOptions then clears the last choice and re-enables the options after a
     * second, and updateScore refreshes the counters.
     */
    public void showQuestion(int position) {
        currentQuestion = questions.get(position);
        questionNumberView.setText(getResources().getString(R.string.prashn) + " " + (position + 1) + " / " + questions.size());
        questionView.setText(currentQuestion.getQuestion());
        optionAButton.setText(currentQuestion.getOptionA());
        optionBButton.setText(currentQuestion.getOptionB());
        optionCButton.setText(currentQuestion.getOptionC());
        optionDButton.setText(currentQuestion.getOptionD());
        if (currentIndex + 1 > furthestIndex) {
            furthestIndex = currentIndex;
        }
        resetOptions();
        updateScore();
    }

    /**
     * When AppUtils.isOnline reports a connection, the banner is shown and loaded and an
     * interstitial is loaded; otherwise releaseAds is called. adHelper is first assigned here.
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

    /**
     * Must run before applyTextSize, showQuestion or the listener setup, since all of them use
     * these fields.
     */
    void initViews() {
        titleView = (TextView) findViewById(R.id.txt_title);
        titleRightIcon = (ImageView) findViewById(R.id.img_title_right);
        questionView = (TextView) findViewById(R.id.desc_que);
        wrongAnswerView = (TextView) findViewById(R.id.desc_txt_wrong);
        rightAnswerView = (TextView) findViewById(R.id.desc_txt_right);
        questionNumberView = (TextView) findViewById(R.id.desc_no);
        nextLayout = (LinearLayout) findViewById(R.id.desc_ll_next);
        scrollView = (ScrollView) findViewById(R.id.exam_scroll);
        optionsGroup = (RadioGroup) findViewById(R.id.desc_radio_group);
        optionAButton = (RadioButton) findViewById(R.id.desc_opt_a);
        optionBButton = (RadioButton) findViewById(R.id.desc_opt_b);
        optionCButton = (RadioButton) findViewById(R.id.desc_opt_c);
        optionDButton = (RadioButton) findViewById(R.id.desc_opt_d);
        zoomInIcon = (ImageView) findViewById(R.id.zoomin);
        zoomOutIcon = (ImageView) findViewById(R.id.zoomout);
    }

    /**
     * Applies AppState.textSize, in sp as TextView.setTextSize takes it, to the question and all
     * four options.
     */
    public void applyTextSize() {
        questionView.setTextSize(AppState.textSize);
        optionAButton.setTextSize(AppState.textSize);
        optionBButton.setTextSize(AppState.textSize);
        optionCButton.setTextSize(AppState.textSize);
        optionDButton.setTextSize(AppState.textSize);
    }

    /**
     * Shows both counts, then recomputes skipped questions and sets furthestIndex to correct plus
     * wrong plus skipped.
     */
    public void updateScore() {
        wrongAnswerView.setText("" + wrongCount);
        rightAnswerView.setText("" + correctCount);
        // Questions passed without an answer count as skipped
        if (furthestIndex > currentIndex) {
            // For example, furthestIndex 5, currentIndex 3, correct 2 and wrong 1 give 2 skipped,
            // and furthestIndex stays 5.
            skippedCount = furthestIndex - correctCount - wrongCount;
            // With furthestIndex 2, correct 2 and wrong 1 the difference is -1, so it is clamped
            // to 0 and furthestIndex becomes 3.
            if (skippedCount < 0) {
                skippedCount = 0;
            }
        }
        furthestIndex = correctCount + wrongCount + skippedCount;
    }

    /**
     * Scores selectedAnswer against the question's answer by comparing text without case, not by
     * option letter. The options are made unclickable first so one question can't be scored twice;
     * resetOptions for the next question turns them back on.
     */
    public void checkAnswer() {
        int waitTime;
        optionAButton.setClickable(false);
        optionBButton.setClickable(false);
        optionCButton.setClickable(false);
        optionDButton.setClickable(false);
        if (currentQuestion.getAnswer().equalsIgnoreCase(selectedAnswer)) {
            correctCount++;
            // A right answer moves on after 1 second. A wrong one waits 3 seconds so the
            // highlighted right option can be read.
            waitTime = 1000;
        } else {
            wrongCount++;
            // Posted to the view's queue so the scroll to the bottom runs after any pending
            // layout.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
            if (vibrationEnabled) {
                // Vibrates for 200 ms.
                vibrator.vibrate(200);
            }
            waitTime = 3000;
        }
        // The option whose text matches the answer blinks and turns green, and the others turn
        // red. If two options share that text, the first in A to D order wins; if none matches, no
        // colours change.
        if (currentQuestion.getAnswer().equalsIgnoreCase(currentQuestion.getOptionA())) {
            optionAButton.startAnimation(blinkAnimation);
            optionAButton.setBackgroundResource(R.drawable.rect_green_2);
            optionBButton.setBackgroundResource(R.drawable.rect_red_2);
            optionCButton.setBackgroundResource(R.drawable.rect_red_2);
            optionDButton.setBackgroundResource(R.drawable.rect_red_2);
        } else if (currentQuestion.getAnswer().equalsIgnoreCase(currentQuestion.getOptionB())) {
            optionBButton.startAnimation(blinkAnimation);
            optionBButton.setBackgroundResource(R.drawable.rect_green_2);
            optionAButton.setBackgroundResource(R.drawable.rect_red_2);
            optionCButton.setBackgroundResource(R.drawable.rect_red_2);
            optionDButton.setBackgroundResource(R.drawable.rect_red_2);
        } else if (currentQuestion.getAnswer().equalsIgnoreCase(currentQuestion.getOptionC())) {
            optionCButton.startAnimation(blinkAnimation);
            optionCButton.setBackgroundResource(R.drawable.rect_green_2);
            optionAButton.setBackgroundResource(R.drawable.rect_red_2);
            optionBButton.setBackgroundResource(R.drawable.rect_red_2);
            optionDButton.setBackgroundResource(R.drawable.rect_red_2);
        } else if (currentQuestion.getAnswer().equalsIgnoreCase(currentQuestion.getOptionD())) {
            optionDButton.startAnimation(blinkAnimation);
            optionDButton.setBackgroundResource(R.drawable.rect_green_2);
            optionAButton.setBackgroundResource(R.drawable.rect_red_2);
            optionCButton.setBackgroundResource(R.drawable.rect_red_2);
            optionBButton.setBackgroundResource(R.drawable.rect_red_2);
        }
        // The picked text is kept as the question's note and written back at currentIndex, so the
        // list handed to AppState.allQuestions in finishExam carries each choice.
        currentQuestion.setNote(selectedAnswer);
        questions.set(currentIndex, currentQuestion);
        updateScore();
        // Captured so the delayed step can tell whether Next already moved on.
        final int answeredIndex = currentIndex;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing is left to do once Next has moved on or the screen is being left.
                if (answeredIndex != currentIndex || isFinishing()) {
                    return;
                }
                // After the last question the delay ends in finishExam, whatever AppState.type
                // holds.
                if (currentIndex + 1 < questions.size()) {
                    currentIndex++;
                    showQuestion(currentIndex);
                } else {
                    finishExam();
                }
            }
        }, waitTime);
    }

    /**
     * Clears the choice and the borders, then plays staggered slide-ins for A to D: short, medium,
     * long and longest. The options stay unclickable for 1000 ms, so a tap during the slide-in is
     * ignored.
     */
    public void resetOptions() {
        selectedAnswer = "null";
        optionAButton.setClickable(false);
        optionBButton.setClickable(false);
        optionCButton.setClickable(false);
        optionDButton.setClickable(false);
        optionAButton.setBackgroundResource(R.drawable.border_2);
        optionBButton.setBackgroundResource(R.drawable.border_2);
        optionCButton.setBackgroundResource(R.drawable.border_2);
        optionDButton.setBackgroundResource(R.drawable.border_2);
        optionsGroup.setSelected(false);
        optionsGroup.check(0);
        optionAButton.startAnimation(AppUtils.getSlideInShort(getActivity()));
        optionBButton.startAnimation(AppUtils.getSlideInMedium(getActivity()));
        optionCButton.startAnimation(AppUtils.getSlideInLong(getActivity()));
        optionDButton.startAnimation(AppUtils.getSlideInLongest(getActivity()));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                optionAButton.setClickable(true);
                optionBButton.setClickable(true);
                optionCButton.setClickable(true);
                optionDButton.setClickable(true);
            }
        }, 1000);
    }

    /**
     * Builds a fresh listener on each call. All of them share this activity's fields and dispatch
     * on the clicked view id, so one kind of listener serves the options, zoom, Next and the
     * vibration toggle.
     */
    public View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // Each option stores its own text as the choice before scoring, because
                    // checkAnswer compares texts.
                    case R.id.desc_opt_a:
                        selectedAnswer = currentQuestion.getOptionA();
                        checkAnswer();
                        break;
                    case R.id.desc_opt_b:
                        selectedAnswer = currentQuestion.getOptionB();
                        checkAnswer();
                        break;
                    case R.id.desc_opt_c:
                        selectedAnswer = currentQuestion.getOptionC();
                        checkAnswer();
                        break;
                    case R.id.desc_opt_d:
                        selectedAnswer = currentQuestion.getOptionD();
                        checkAnswer();
                        break;
                    case R.id.zoomin:
                        // Steps by 2 up to 31: from the default 19 the sizes run 19, 21 up to 31.
                        // The inactive icon appears only on a click at the limit. The new size is
                        // saved under textsize, which onCreate reads back.
                        if (AppState.textSize < 31) {
                            AppState.textSize += 2;
                            applyTextSize();
                            setZoomOutActive();
                            PrefsHelper.putInt(getActivity(), "textsize", AppState.textSize);
                        } else {
                            setZoomInInactive();
                        }
                        break;
                    case R.id.zoomout:
                        // Mirrors zoom in: 19 is the floor, and a click there greys the icon.
                        if (AppState.textSize > 19) {
                            AppState.textSize -= 2;
                            applyTextSize();
                            setZoomInActive();
                            PrefsHelper.putInt(getActivity(), "textsize", AppState.textSize);
                        } else {
                            setZoomOutInactive();
                        }
                        break;
                    case R.id.desc_ll_next:
                        // Next works only after an option was picked for this question. Moving on
                        // makes the pending auto-advance return early through its answeredIndex
                        // check.
                        if (!selectedAnswer.equalsIgnoreCase("null")) {
                            if (currentIndex + 1 < questions.size()) {
                                currentIndex++;
                                showQuestion(currentIndex);
                            } else {
                                AppUtils.showToast(getActivity(), getResources().getString(R.string.last));
                                // On the last question, a type of exam (compared without case)
                                // ends the exam at once. For any other type only the toast shows,
                                // and the delay from checkAnswer still calls finishExam.
                                if (AppState.type.equalsIgnoreCase("exam")) {
                                    finishExam();
                                }
                            }
                        }
                        break;
                    case R.id.img_title_right:
                        // Flips the flag and its fl_vbrat preference together. vbrat1 is the icon
                        // set when vibration goes off, and vbrat0 when it goes on.
                        if (vibrationEnabled) {
                            vibrationEnabled = false;
                            PrefsHelper.putBoolean(getActivity(), "fl_vbrat", false);
                            showVibrationOffIcon();
                            AppUtils.showToast(getActivity(), "Vibration off");
                        } else {
                            vibrationEnabled = true;
                            PrefsHelper.putBoolean(getActivity(), "fl_vbrat", true);
                            showVibrationOnIcon();
                            AppUtils.showToast(getActivity(), "Vibration on");
                        }
                        break;
                }
            }
        };
    }

    /**
     * Hands the result to ResultScreen through AppState: correctCount, wrongCount and
     * questionCount, the total.
     */
    public void finishExam() {
        AppState.correctCount = correctCount;
        AppState.wrongCount = wrongCount;
        AppState.questionCount = questions.size();
        AppState.allQuestions = questions;
        // A pass marks the exam attended. Exam 17 needs at least 14 right, every other exam
        // at least 30.
        if (AppState.categoryId == 17) {
            if (correctCount > 13) {
                dbHelper.markAttended(AppState.categoryId, "title_exam", "attended", "id");
            }
        } else if (correctCount > 29) {
            dbHelper.markAttended(AppState.categoryId, "title_exam", "attended", "id");
        }
        // onCreate reads these stored counts back next time to offer the previous result. They are
        // written whether or not the pass mark was met.
        dbHelper.updateColumn(AppState.categoryId, "title_exam", "res_t", "id", correctCount);
        dbHelper.updateColumn(AppState.categoryId, "title_exam", "res_f", "id", wrongCount);
        startActivity(new Intent(getActivity(), ResultScreen.class));
        // finish removes this screen, so Back from the result screen doesn't return to the
        // finished exam.
        finish();
    }

    /**
     * Shows a start notice with one button: the menu button is hidden, and category 17 gets
     * different text from the rest. Dismissing it reveals the question already drawn behind it.
     * Cancelling it with Back shows the progress bar and calls onBackPressed, which here opens the
     * exit dialog.
     */
    public void showStartDialog() {
        dialog = new Dialog(getActivity());
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_for_desc, null);
        TextView dialogText = (TextView) dialogView.findViewById(R.id.dialog_txt_text);
        TextView menuText = (TextView) dialogView.findViewById(R.id.dialog_txt_menu);
        TextView retestText = (TextView) dialogView.findViewById(R.id.dialog_txt_retest);
        final ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar);
        menuText.setVisibility(View.GONE);
        dialogText.setText(AppState.categoryId == 17 ? getResources().getString(R.string.exam_start_dialog2) : getResources().getString(R.string.exam_start_dialog));
        retestText.setText(getResources().getString(R.string.exam_start));
        retestText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                progressBar.setVisibility(View.VISIBLE);
                onBackPressed();
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Features must be requested before setContentView, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Offers a retest when stored counts exist. It can't be cancelled, so one of its two buttons
     * must be used.
     */
    public void showPreviousResultDialog() {
        dialog = new Dialog(getActivity());
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_for_desc, null);
        resultLayout = (LinearLayout) dialogView.findViewById(R.id.desc_ll_result);
        resultLayout.setVisibility(View.VISIBLE);
        LinearLayout chartLayout = (LinearLayout) dialogView.findViewById(R.id.ll_pia_chart);
        chartLayout.setVisibility(View.VISIBLE);
        // The pie slices are right, wrong and unanswered, plus a zero slice. For 40 questions with
        // 25 right and 10 wrong they are 25, 10, 5 and 0.
        float[] values = {correctCount, wrongCount, (questions.size() - correctCount) - wrongCount, 0.0f};
        new PieChart(getActivity(), chartLayout, values);
        TextView percentageText = (TextView) dialogView.findViewById(R.id.dialog_txt_result_parsentage);
        TextView totalText = (TextView) dialogView.findViewById(R.id.dialog_txt_result_total);
        TextView trueText = (TextView) dialogView.findViewById(R.id.dialog_txt_result_true);
        TextView falseText = (TextView) dialogView.findViewById(R.id.dialog_txt_result_false);
        TextView titleText = (TextView) dialogView.findViewById(R.id.dialog_txt_title);
        TextView messageText = (TextView) dialogView.findViewById(R.id.dialog_txt_text);
        TextView menuText = (TextView) dialogView.findViewById(R.id.dialog_txt_menu);
        TextView retestText = (TextView) dialogView.findViewById(R.id.dialog_txt_retest);
        titleText.setText(getResources().getString(R.string.previous_result));
        // Shows a fraction such as 25 / 40, not a computed percentage.
        percentageText.setText(correctCount + " / " + questions.size());
        totalText.setText(getResources().getString(R.string.total_question) + " " + questions.size());
        trueText.setText(getResources().getString(R.string.true_ans) + " " + correctCount);
        falseText.setText(getResources().getString(R.string.false_ans) + " " + wrongCount);
        messageText.setText(getResources().getString(R.string.start_re_exam));
        retestText.setText(getResources().getString(R.string.ha));
        menuText.setText(getResources().getString(R.string.na));
        retestText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retest zeroes only the in-memory counts and draws the question at currentIndex,
                // which is 0 when onCreate shows this dialog. The stored counts stay until
                // finishExam overwrites them.
                correctCount = 0;
                wrongCount = 0;
                showQuestion(currentIndex);
                dialog.dismiss();
            }
        });
        menuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                // Leaves for IndexScreen through AdManager.showAdThenStart, with the progress bar
                // showing meanwhile.
                adHelper.showAdThenStart(new Intent(getActivity(), IndexScreen.class));
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Confirmation before leaving, and it can't be cancelled. The R.string.na button only
     * dismisses it; the R.string.ha button goes to IndexScreen through the ad manager.
     */
    public void showExitDialog() {
        dialog = new Dialog(getActivity());
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_for_desc, null);
        TextView dialogText = (TextView) dialogView.findViewById(R.id.dialog_txt_text);
        TextView menuText = (TextView) dialogView.findViewById(R.id.dialog_txt_menu);
        TextView retestText = (TextView) dialogView.findViewById(R.id.dialog_txt_retest);
        final ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar);
        dialogText.setText(getResources().getString(R.string.stop_test));
        retestText.setText(getResources().getString(R.string.na));
        menuText.setText(getResources().getString(R.string.ha));
        retestText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        menuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                adHelper.showAdThenStart(new Intent(getActivity(), IndexScreen.class));
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.show();
    }

    void showVibrationOffIcon() {
        titleRightIcon.setImageDrawable(getResources().getDrawable(R.drawable.vbrat1));
    }

    void showVibrationOnIcon() {
        titleRightIcon.setImageDrawable(getResources().getDrawable(R.drawable.vbrat0));
    }

    /**
     * Back never leaves directly; the exit dialog decides.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. The database is opened and the views are found before the text
        // size or questions are set. initAds runs last, so adHelper is null until this method
        // ends.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desc_exam);
        dbHelper = new SamvidhanDatabase(getActivity());
        dbHelper.prepareDatabase();
        dbHelper.openDatabase();
        questions = new ArrayList<>();
        currentQuestion = new Question();
        initViews();
        // Fades the right option from full to none over 750 ms, repeated twice for three passes
        // and 2.25 s in all. That outlasts the 1 s wait after a right answer, where the next
        // question's slide-in replaces it.
        blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
        blinkAnimation.setDuration(750);
        blinkAnimation.setRepeatCount(2);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrationEnabled = PrefsHelper.getBoolean(getActivity(), "fl_vbrat", false);
        if (vibrationEnabled) {
            showVibrationOnIcon();
        }
        titleView.setText(AppState.selectedData);
        // The default of 19 matches the zoom-out floor.
        AppState.textSize = PrefsHelper.getInt(getActivity(), "textsize", 19);
        applyTextSize();
        try {
            // The counts are zeroed before the reads so that a failed read leaves a fresh start.
            // Any exception is only logged, and the setup below still runs.
            correctCount = 0;
            wrongCount = 0;
            skippedCount = 0;
            questions = dbHelper.loadMcq(AppState.categoryId);
            correctCount = dbHelper.findColumnValue(AppState.categoryId, "res_t", "title_exam", "cat_id");
            wrongCount = dbHelper.findColumnValue(AppState.categoryId, "res_f", "title_exam", "cat_id");
            // Both zero means there is no stored result, so the question is drawn behind the start
            // dialog. Otherwise the question views stay empty until a retest.
            if (correctCount == 0 && wrongCount == 0) {
                showStartDialog();
                showQuestion(currentIndex);
            } else {
                showPreviousResultDialog();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // When the previous-result dialog is up, this also puts the stored counts on screen.
        updateScore();
        optionAButton.setTypeface(FontUtils.getTypeface(getActivity()));
        optionBButton.setTypeface(FontUtils.getTypeface(getActivity()));
        optionCButton.setTypeface(FontUtils.getTypeface(getActivity()));
        optionDButton.setTypeface(FontUtils.getTypeface(getActivity()));
        // Each view gets its own listener from getClickListener, and dispatch is by view id.
        nextLayout.setOnClickListener(getClickListener());
        zoomInIcon.setOnClickListener(getClickListener());
        zoomOutIcon.setOnClickListener(getClickListener());
        optionAButton.setOnClickListener(getClickListener());
        optionBButton.setOnClickListener(getClickListener());
        optionCButton.setOnClickListener(getClickListener());
        optionDButton.setOnClickListener(getClickListener());
        titleRightIcon.setOnClickListener(getClickListener());
        initAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ad teardown and the pause and resume hooks are passed to AdManager; onResume also asks
        // it to show the interstitial.
        adHelper.destroyAds();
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
