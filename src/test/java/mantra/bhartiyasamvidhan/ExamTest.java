/*
 * Drives the exam and question-and-answer screens from the home screen with ScreenTest's tap, pick
 * and follow helpers, and checks scoring, stored results and kept settings. An exam opens from
 * IndexScreen into DescExam, which first shows a start dialog or a previous-result dialog.
 * Clicking that dialog's dialog_txt_retest view starts the questions, and the end of the last
 * question leads to ResultScreen. Results are read back through a SamvidhanDatabase opened on the
 * exam list screen, and settings through PrefsHelper, so several tests open a screen a second time
 * to see what was kept.
 */
package mantra.bhartiyasamvidhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.common.AppState;
import app.common.PrefsHelper;

public class ExamTest extends ScreenTest {

    /**
     * These are positions in the exam list, not category ids: marking category 17 attended ticks
     * the row at position 1.
     */
    static final int SHORT_EXAM = 0, EXAM_17 = 1;

    static IndexScreen exams() {
        return tap(home(), R.id.home_test, IndexScreen.class);
    }

    static DescExam exam(IndexScreen exams, int position) {
        return pick(exams, R.id.index_lv, position, DescExam.class);
    }

    static DescExam started(IndexScreen exams, int position) {
        DescExam exam = exam(exams, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_retest).performClick();
        return exam;
    }

    /**
     * Opens the app's database with the given screen as context; callers pass a screen they
     * already built only to have one.
     */
    static SamvidhanDatabase database(IndexScreen screen) {
        SamvidhanDatabase database = new SamvidhanDatabase(screen);
        database.openDatabase();
        return database;
    }

    static RadioButton[] options(DescExam exam) {
        return new RadioButton[]{exam.optionAButton, exam.optionBButton, exam.optionCButton, exam.optionDButton};
    }

    /** Taps the right option, or the first wrong one, once the options take taps. */
    static RadioButton answer(DescExam exam, boolean right) {
        idle(1);
        for (RadioButton option : options(exam)) {
            // An option counts as right when its text equals the current question's answer, so
            // right=true taps the matching option and right=false the first one that differs; if
            // none fits, the AssertionError below ends the test.
            if (option.getText().toString().equals(exam.currentQuestion.getAnswer()) == right) {
                option.performClick();
                return option;
            }
        }
        throw new AssertionError("no such option");
    }

    static ResultScreen finish(DescExam exam, int right, int wrong) {
        // Answers right+wrong questions in order, the first `right` of them correctly:
        // finish(exam, 14, 1) answers 15, with indexes 0 to 13 right and 14 wrong. The three idle
        // seconds after each answer let the exam move on, and after the last answer follow expects
        // ResultScreen.
        for (int i = 0; i < right + wrong; i++) {
            answer(exam, i < right);
            idle(3);
        }
        return follow(exam, ResultScreen.class);
    }

    /**
     * Resource id of the drawable the background was created from, so option colours compare as
     * R.drawable values.
     */
    static int background(View view) {
        return resId(view.getBackground());
    }

    /**
     * Reads a text view in the most recent dialog, such as the start, previous-result or stop
     * dialog.
     */
    static String dialogText(int textViewId) {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), textViewId);
    }

    @Test
    public void homeQaListsTheSetsAndARowShowsItsQuestionsAndAnswers() {
        // The same index screen class as the exam list, reached here from home_qa, lists the
        // question-and-answer sets.
        IndexScreen sets = tap(home(), R.id.home_qa, IndexScreen.class);
        View first = row(sets, R.id.index_lv, 0);
        assertEquals("संविधान की मूल बातें", text(first, R.id.txt_lv));
        assertEquals(R.drawable.img_qa, icon(first, R.id.img_test));

        DescQA rights = pick(sets, R.id.index_lv, 1, DescQA.class);
        assertEquals("मौलिक अधिकार", rights.titleView.getText().toString());
        assertEquals(3, rights.indexList.getAdapter().getCount());
        View qa = row(rights, R.id.index_lv, 0);
        assertEquals("प्रश्न: 1 : मौलिक अधिकार संविधान के किस भाग में हैं?", text(qa, R.id.txt_qa_que));
        assertEquals("उत्तर: भाग 3 में।", text(qa, R.id.txt_qa_ans));
        // Back from DescQA must start IndexScreen again.
        back(rights, IndexScreen.class);
    }

    @Test
    public void homeTestListsTheExamsAndTicksTheAttendedOnes() {
        // Marks category 17 through a first list screen; the second exams() call builds a new
        // list, so its rows read the marked state.
        database(exams()).markAttended(17, "title_exam", "attended", "id");
        IndexScreen exams = exams();
        assertEquals("अभ्यास परीक्षा", text(row(exams, R.id.index_lv, SHORT_EXAM), R.id.txt_lv));
        assertEquals(View.GONE, row(exams, R.id.index_lv, SHORT_EXAM).findViewById(R.id.img_true).getVisibility());
        assertEquals(View.VISIBLE, row(exams, R.id.index_lv, EXAM_17).findViewById(R.id.img_true).getVisibility());
    }

    @Test
    public void aFreshExamScoresEachOptionAndEndsAfterTheLastQuestion() {
        DescExam exam = exam(exams(), SHORT_EXAM);
        assertEquals(exam.getString(R.string.exam_start_dialog), dialogText(R.id.dialog_txt_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_retest).performClick();
        assertEquals("प्रश्न 1 / 3", exam.questionNumberView.getText().toString());
        assertEquals("संविधान सभा के अध्यक्ष कौन थे?", exam.questionView.getText().toString());
        assertEquals("डॉ. राजेन्द्र प्रसाद", exam.optionAButton.getText().toString());
        // The typeface shadow keeps the asset path given to createFromAsset as the family name, so
        // this checks that the options use the Devanagari font from assets.
        assertEquals("fonts/Lohit-Devanagari.ttf", shadowOf(exam.optionDButton.getTypeface()).getFontDescription().getFamilyName());

        RadioButton right = answer(exam, true);
        assertEquals("1", exam.rightAnswerView.getText().toString());
        // After a right answer the chosen option turns green and option B, wrong for this
        // question, turns red.
        assertEquals(R.drawable.rect_green_2, background(right));
        assertEquals(R.drawable.rect_red_2, background(exam.optionBButton));
        // One second is enough to move on after a right answer, and the move restores option B's
        // plain border.
        idle(1);
        assertEquals("प्रश्न 2 / 3", exam.questionNumberView.getText().toString());
        assertEquals(R.drawable.border_2, background(exam.optionBButton));

        RadioButton wrong = answer(exam, false);
        assertEquals("1", exam.wrongAnswerView.getText().toString());
        assertEquals("1", exam.rightAnswerView.getText().toString());
        assertEquals(R.drawable.rect_red_2, background(wrong));
        // After a wrong answer the picked option turns red and the right one, here B, turns green,
        // while only the wrong count rises.
        assertEquals(R.drawable.rect_green_2, background(exam.optionBButton));
        // Waits three seconds so that question 3 is showing before the last answer.
        idle(3);

        answer(exam, true);
        idle(1);
        // Answering the third of three questions ends the exam: ResultScreen is started with no
        // further tap.
        follow(exam, ResultScreen.class);
    }

    @Test
    public void theEndStoresTheResultAndResultScreenShowsIt() {
        IndexScreen exams = exams();
        DescExam exam = exam(exams, EXAM_17);
        // Exam 17 opens with a different start text from the short exam.
        assertEquals(exam.getString(R.string.exam_start_dialog2), dialogText(R.id.dialog_txt_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_retest).performClick();
        // Fifteen answers, 14 right and 1 wrong, all stored under category 17.
        ResultScreen result = finish(exam, 14, 1);

        SamvidhanDatabase database = database(exams);
        // The right and wrong counts land in res_t and res_f of the title_exam row whose cat_id is
        // 17, and a pass adds 17 to the attended categories.
        assertEquals(14, database.findColumnValue(17, "res_t", "title_exam", "cat_id"));
        assertEquals(1, database.findColumnValue(17, "res_f", "title_exam", "cat_id"));
        assertTrue(database.loadAttendedCategories().contains(17));

        assertEquals(1, result.pieChartLayout.getChildCount());
        assertEquals("14 / 15", result.percentageText.getText().toString());
        assertEquals("कुल प्रश्न: 15", result.totalText.getText().toString());
        assertEquals("सही उत्तर: 14", result.trueText.getText().toString());
        assertEquals("गलत उत्तर: 1", result.falseText.getText().toString());
        assertEquals(result.getString(R.string.you_pass), result.messageText.getText().toString());

        // retestText, as the code names it, reveals the answer review list, with one row per
        // question: 15 here.
        result.retestText.performClick();
        assertEquals(View.VISIBLE, result.resultList.getVisibility());
        assertEquals(15, result.resultList.getAdapter().getCount());
        View last = row(result, R.id.desc_result_lv, 14);
        // Row 14 belongs to the last question, which was answered wrongly: lv_txt_a is drawn red
        // and lv_txt_b green.
        assertEquals(result.getColor(R.color.colorRed), ((TextView) last.findViewById(R.id.lv_txt_a)).getCurrentTextColor());
        assertEquals(result.getColor(R.color.colorGreen), ((TextView) last.findViewById(R.id.lv_txt_b)).getCurrentTextColor());

        // menuText starts DescExam again and exitText goes back to the exam list; follow consumes
        // each started intent, so the second check sees only the exit.
        result.menuText.performClick();
        follow(result, DescExam.class);
        result.exitText.performClick();
        follow(result, IndexScreen.class);
    }

    @Test
    public void exam17IsMarkedAttendedOnlyOnAPass() {
        IndexScreen exams = exams();
        // 13 of 15 is a fail: the counts are still stored, but category 17 is not marked attended.
        ResultScreen result = finish(started(exams, EXAM_17), 13, 2);
        assertEquals(result.getString(R.string.you_fail), result.messageText.getText().toString());
        SamvidhanDatabase database = database(exams);
        assertEquals(13, database.findColumnValue(17, "res_t", "title_exam", "cat_id"));
        assertFalse(database.loadAttendedCategories().contains(17));
    }

    @Test
    public void resultMessagePassesFrom14RightInExam17AndFrom30InOthers() {
        // Each row holds a category, a right count, and 1 for pass or 0 for fail: with 50
        // questions and no wrong answers, exam 17 passes from 14 right and category 1 only from
        // 30.
        int[][] examRightPass = {{17, 13, 0}, {17, 14, 1}, {1, 29, 0}, {1, 30, 1}};
        for (int[] c : examRightPass) {
            // ResultScreen takes its figures from these AppState fields, so each case sets them
            // before building a fresh screen.
            AppState.categoryId = c[0];
            AppState.correctCount = c[1];
            AppState.wrongCount = 0;
            AppState.questionCount = 50;
            ResultScreen result = Robolectric.buildActivity(ResultScreen.class).setup().get();
            int message = c[2] == 1 ? R.string.you_pass : R.string.you_fail;
            assertEquals("exam " + c[0] + ", " + c[1] + " right", result.getString(message), result.messageText.getText().toString());
        }
    }

    @Test
    public void aStoredResultShowsThePreviousResultDialog() {
        IndexScreen exams = exams();
        SamvidhanDatabase database = database(exams);
        // Writes 10 right and 5 wrong into the category 17 row, keyed here by the id column, so
        // that opening exam 17 finds a stored result.
        database.updateColumn(17, "title_exam", "res_t", "id", 10);
        database.updateColumn(17, "title_exam", "res_f", "id", 5);

        DescExam exam = exam(exams, EXAM_17);
        assertEquals(exam.getString(R.string.previous_result), dialogText(R.id.dialog_txt_title));
        assertEquals("10 / 15", dialogText(R.id.dialog_txt_result_parsentage));
        Dialog previous = ShadowDialog.getLatestDialog();
        assertEquals(1, ((LinearLayout) previous.findViewById(R.id.ll_pia_chart)).getChildCount());
        // Retesting closes the previous-result dialog and starts at question 1 of 15 with both
        // counters at 0, not at the stored 10 and 5.
        previous.findViewById(R.id.dialog_txt_retest).performClick();
        assertFalse(previous.isShowing());
        assertEquals("प्रश्न 1 / 15", exam.questionNumberView.getText().toString());
        assertEquals("0", exam.rightAnswerView.getText().toString());
        assertEquals("0", exam.wrongAnswerView.getText().toString());

        DescExam again = exam(exams, EXAM_17);
        // The same dialog's menu view leaves for the exam list instead of starting the exam.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_menu).performClick();
        follow(again, IndexScreen.class);
    }

    @Test
    public void zoomVibrationAndNext() {
        IndexScreen exams = exams();
        DescExam exam = started(exams, SHORT_EXAM);
        // Seven zoom-in taps leave the question text at 31 and the zoom-in icon on zoomin0; seven
        // zoom-out taps then store 19 under textsize.
        for (int i = 0; i < 7; i++) {
            exam.zoomInIcon.performClick();
        }
        assertEquals(31f, exam.questionView.getTextSize(), 0.01f);
        assertEquals(R.drawable.zoomin0, icon(exam, R.id.zoomin));
        for (int i = 0; i < 7; i++) {
            exam.zoomOutIcon.performClick();
        }
        assertEquals(19, (int) PrefsHelper.getInt(exam, "textsize", 0));
        assertEquals(R.drawable.zoomout0, icon(exam, R.id.zoomout));

        // The first tap turns vibration on, and the icon becomes vbrat0.
        exam.titleRightIcon.performClick();
        assertEquals("Vibration on", toast());
        assertEquals(R.drawable.vbrat0, icon(exam, R.id.img_title_right));

        // Before any answer, next does not move: the count stays at question 1.
        exam.nextLayout.performClick();
        assertEquals("प्रश्न 1 / 3", exam.questionNumberView.getText().toString());
        answer(exam, false);
        // With vibration on, a wrong answer starts the device vibrator.
        assertTrue(shadowOf((Vibrator) exam.getSystemService("vibrator")).isVibrating());
        // After an answer, next moves on at once, and the pending timed move then skips nothing:
        // three idle seconds later question 2 still shows.
        exam.nextLayout.performClick();
        assertEquals("प्रश्न 2 / 3", exam.questionNumberView.getText().toString());
        idle(3);
        assertEquals("प्रश्न 2 / 3", exam.questionNumberView.getText().toString());

        // A new exam session still shows vibration on, so the setting is kept; switching it off
        // stores false under fl_vbrat.
        DescExam again = started(exams, SHORT_EXAM);
        assertEquals(R.drawable.vbrat0, icon(again, R.id.img_title_right));
        again.titleRightIcon.performClick();
        assertEquals("Vibration off", toast());
        assertFalse(PrefsHelper.getBoolean(again, "fl_vbrat", true));
    }

    @Test
    public void backDuringAnExamAsksFirst() {
        DescExam exam = started(exams(), SHORT_EXAM);
        // Back during an exam asks first with the stop_test dialog; its dialog_txt_retest view
        // keeps the exam running, starting nothing and not finishing.
        exam.onBackPressed();
        assertEquals(exam.getString(R.string.stop_test), dialogText(R.id.dialog_txt_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_retest).performClick();
        assertNull(shadowOf(exam).getNextStartedActivity());
        assertFalse(exam.isFinishing());

        // Three right answers, each tapped after answer's one-second wait, reach the end of the
        // short exam; back then offers the dialog again, and its menu view goes to the exam list.
        for (int i = 0; i < 3; i++) {
            answer(exam, true);
        }
        exam.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_menu).performClick();
        follow(exam, IndexScreen.class);
        // Three more idle seconds start nothing else, so leaving this way does not also open
        // ResultScreen.
        idle(3);
        assertNull(shadowOf(exam).getNextStartedActivity());
    }
}
