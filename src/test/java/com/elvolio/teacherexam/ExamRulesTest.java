/*
 * Checks boundary rules of the exam screens, using the helpers of ExamJobTest: self-grade limits,
 * clamping of answer-card jumps, the score bands of the result image, and the countdown ending the
 * exam. exam waits for "1/5" so questions are loaded before any jump. jump types a number into the
 * answer card, presses skip, then runs the posted page change with idle(0).
 */
package com.elvolio.teacherexam;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.elvolio.teacherexam.ExamJobTest.background;
import static com.elvolio.teacherexam.ExamJobTest.examOfYoujiao;
import static com.elvolio.teacherexam.ExamJobTest.idle;
import static com.elvolio.teacherexam.ExamJobTest.page;
import static com.elvolio.teacherexam.ExamJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExamRulesTest extends JobTestBase {

	static ExamActivity exam(Intent paper) {
		ExamActivity exam = start(ExamActivity.class, paper);
		waitFor(() -> "1/5".equals(text(exam, R.id.position_tv)));
		return exam;
	}

	static void jump(ExamActivity exam, String number) {
		click(exam, R.id.bottom_answercard_bt);
		AlertDialog card = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) card.findViewById(R.id.input_et)).setText(number);
		card.findViewById(R.id.skip_bt).performClick();
		idle(0);
	}

	@Test
	public void selfGradeTakesDigitsUpToTwenty() throws Exception {
		ExamActivity exam = exam(examOfYoujiao());
		// Question 5 is page position 4, a self-graded question. 21 is rejected as too high. -5 is
		// rejected as not a number and clears the field. The fifth entry of the static list still
		// has id -1 after both rejections.
		jump(exam, "5");
		View page = page(exam, 4);
		EditText grade = page.findViewById(R.id.grade_et);
		grade.setText("21");
		page.findViewById(R.id.submit_bt).performClick();
		assertEquals("分值过高，请认真评分", toast());
		grade.setText("-5");
		page.findViewById(R.id.submit_bt).performClick();
		assertEquals("输入数字，认真评分", toast());
		assertEquals("", grade.getText().toString());
		assertEquals(-1, ExamActivity.list.get(4).getId());
	}

	@Test
	public void answerCardJumpIsClampedToFirstAndLast() throws Exception {
		ExamActivity exam = exam(examOfYoujiao());
		// 99 is clamped to the last question (5/5), and 0 to the first (1/5).
		jump(exam, "99");
		assertEquals("5/5", text(exam, R.id.position_tv));
		jump(exam, "0");
		assertEquals("1/5", text(exam, R.id.position_tv));
	}

	@Test
	public void scoreImageFollowsTheScoreBands() throws Exception {
		// Scores at the band edges out of 100: 59 gives the first image, 60 and 89 the second, and
		// 90 the third.
		int[][] bands = { { 59, R.mipmap.score_result_img1 }, { 60, R.mipmap.score_result_img2 },
				{ 89, R.mipmap.score_result_img2 }, { 90, R.mipmap.score_result_img3 } };
		for (int[] band : bands) {
			ScoreResultActivity result = start(ScoreResultActivity.class,
					new Intent(app(), ScoreResultActivity.class).putExtra("score", band[0]).putExtra("fullscore", 100));
			assertEquals(band[1], background(result.findViewById(R.id.result_img)));
		}
	}

	@Test
	public void countdownReachingZeroEndsTheExam() throws Exception {
		// usetime 1 makes a one-minute exam, shown as minutes and seconds only. Idling 90 seconds
		// passes zero: the timer stays at 00:00 and a dialog asks for submission. Confirming with
		// nothing answered scores 0.
		ExamActivity exam = exam(examOfYoujiao().putExtra("usetime", 1));
		assertEquals("01:00", text(exam, R.id.titlebar_timer));
		idle(90);
		assertEquals("00:00", text(exam, R.id.titlebar_timer));
		AlertDialog timeUp = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("考试时间已到请提交试卷", shadowOf(timeUp).getMessage().toString());
		timeUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent resultIntent = nextStarted();
		ScoreResultActivity result = start(ScoreResultActivity.class, resultIntent);
		assertEquals("本次得分：0分", text(result, R.id.score_tv));
		assertEquals("00:00", text(result, R.id.usetime_tv));

		// The back key on the result screen also opens a dialog. Choosing its negative button
		// still returns a result that makes the exam finish.
		result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		shadowOf(exam).receiveResult(resultIntent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
		assertTrue(exam.isFinishing());
	}
}
