/*
 * Drives the exam screens end to end under Robolectric against the stub server. It covers picking
 * past papers from the main screen, sitting a timed paper, then scoring, ranking and reviewing it,
 * and the ranking list. The static helpers here are also statically imported by ExamRulesTest, so
 * changing their signatures affects both classes. Activities the app starts are only recorded:
 * each test starts the next one itself through follow or start, and hands results back with
 * receiveResult or onActivityResult.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvolio.adapter.StaticClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExamJobTest extends JobTestBase {

	/**
	 * The category pair is committed before MainActivity starts, so the activity sees it when
	 * created. The tests use (0,0), (2,0), (2,2) and (2,-1) to reach different lists.
	 */
	static MainActivity main(int category, int child) throws Exception {
		loggedIn(PHONE, PASS).edit().putInt(StaticClass.EXAMCATEGORY, category)
				.putInt(StaticClass.EXAMCHILDCATEGORY, child).commit();
		return start(MainActivity.class);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Advances the main looper clock by the given seconds, running each task that falls due in
	 * that span, so countdown ticks happen without real waiting. idle(0) runs only tasks already
	 * due.
	 */
	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The intent of the one paper of 幼儿综合素质 (three choice, two subjective questions, 120 minutes). */
	static Intent examOfYoujiao() throws Exception {
		// Category 0, child 0 lists exactly one paper. Waiting for that single row ensures the
		// list has loaded before it is tapped. The returned intent is not started, so callers can
		// add extras first, as ExamRulesTest does with usetime.
		click(main(0, 0), R.id.main_circle_zhentilianxi_bt);
		ZhentiListActivity papers = follow();
		ListView list = papers.findViewById(R.id.listview);
		waitFor(() -> list.getChildCount() == 1);
		tap(list, 0);
		return nextStarted();
	}

	/**
	 * Matches on the "position" argument among the fragments the manager currently holds, and
	 * fails with AssertionError when none matches. That is why tests jump with the answer card
	 * before reading positions 3 or 4.
	 */
	static View page(ExamActivity exam, int position) {
		for (Fragment fragment : exam.getSupportFragmentManager().getFragments()) {
			if (fragment.getArguments().getInt("position") == position) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no page " + position);
	}

	/**
	 * Compares backgrounds by the resource id they were created from, not by pixels.
	 */
	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/**
	 * Passes the row view and uses the position both as the position and as the row id.
	 */
	static void tap(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void pastPapersListExamsOrSubjectsThenTheirExams() throws Exception {
		// Category 2, child 0 shows two exams directly. Child 2 first goes through one started
		// activity that is dropped, then a nine-item subject list whose first item opens that
		// subject's exams.
		click(main(2, 0), R.id.main_circle_zhentilianxi_bt);
		ZhentiListActivity papers = follow();
		ListView list = papers.findViewById(R.id.listview);
		waitFor(() -> list.getChildCount() == 2);
		View first = list.getChildAt(0);
		assertEquals("中学综合素质模拟试卷（一）", text(first, R.id.title_tv));
		assertEquals("时间：120分钟", text(first, R.id.usetime_tv));
		assertEquals("满分：100分", text(first, R.id.score_tv));

		click(main(2, 2), R.id.main_circle_zhentilianxi_bt);
		follow();
		ZhentilianxiActivity subjects = follow();
		ListView sections = subjects.findViewById(R.id.listview);
		// Counts adapter items rather than laid-out child rows, because a ListView may lay out
		// fewer rows than it has items.
		waitFor(() -> sections.getAdapter().getCount() == 9);
		assertEquals("语文", text(sections.getChildAt(0), R.id.section_tv));
		tap(sections, 0);
		QuestionActivity exams = follow();
		assertEquals("语文", text(exams, R.id.titlebar_title));
		ListView examList = exams.findViewById(R.id.listview);
		waitFor(() -> examList.getChildCount() == 1);
		assertEquals("语文学科知识与教学能力模拟试卷", text(examList.getChildAt(0), R.id.title_tv));
	}

	@Test
	public void timedExamIsScoredRankedAndReviewed() throws Exception {
		// The controller is kept so the exam can later be paused, stopped, restarted and resumed
		// around the result screen.
		ActivityController<ExamActivity> controller = Robolectric.buildActivity(ExamActivity.class, examOfYoujiao()).setup();
		ExamActivity exam = controller.get();
		TextView position = exam.findViewById(R.id.position_tv);
		TextView timer = exam.findViewById(R.id.titlebar_timer);
		// 120 minutes show as 02:00:00. Two idle seconds give 01:59:58. Five seconds while paused
		// leave it unchanged, and one second after resuming gives 01:59:57, so paused time is
		// never counted.
		waitFor(() -> "1/5".equals(position.getText().toString()));
		assertEquals("02:00:00", timer.getText().toString());
		idle(2);
		assertEquals("01:59:58", timer.getText().toString());
		click(exam, R.id.bottom_stopanswer_bt);
		assertEquals("考试暂停", toast());
		idle(5);
		assertEquals("01:59:58", timer.getText().toString());
		click(exam, R.id.bottom_stopanswer_bt);
		assertEquals("考试继续", toast());
		idle(1);
		assertEquals("01:59:57", timer.getText().toString());

		// A chosen option shows its selected image, and the analysis stays hidden while the exam
		// is being sat.
		View first = page(exam, 0);
		first.findViewById(R.id.option_b_view).performClick();
		assertEquals(R.mipmap.option_b_select_img, background(first.findViewById(R.id.option_b_iv)));
		assertEquals(View.GONE, first.findViewById(R.id.analysis_content).getVisibility());
		View second = page(exam, 1);
		second.findViewById(R.id.option_a_view).performClick();
		assertEquals(R.mipmap.option_a_select_img, background(second.findViewById(R.id.option_a_iv)));

		// The card has one cell per question (five). Answered cell 0 shows the answered image, and
		// unanswered cell 2 shows the unanswered one. Typing 4 jumps to the 1-based question 4,
		// shown as "4/5", which is page position 3.
		click(exam, R.id.bottom_answercard_bt);
		AlertDialog card = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		GridView grid = card.findViewById(R.id.gridview);
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals(R.mipmap.answercard_yesanswer_img, background(grid.getAdapter().getView(0, null, grid)));
		assertEquals(R.mipmap.answercard_noanswer_img, background(grid.getAdapter().getView(2, null, grid)));
		((EditText) card.findViewById(R.id.input_et)).setText("4");
		card.findViewById(R.id.skip_bt).performClick();
		idle(0);
		assertEquals("4/5", position.getText().toString());
		View fourth = page(exam, 3);
		((EditText) fourth.findViewById(R.id.grade_et)).setText("20");
		fourth.findViewById(R.id.submit_bt).performClick();
		assertEquals("评分成功", toast());

		click(exam, R.id.bottom_overanswer_bt);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent resultIntent = nextStarted();
		// Pausing and stopping the exam before the result screen starts mirrors the result
		// activity covering it. The later restart and resume mirror returning to it.
		controller.pause().stop();
		ScoreResultActivity result = start(ScoreResultActivity.class, resultIntent);
		assertEquals("本次得分：30分", text(result, R.id.score_tv));
		assertEquals("70", text(result, R.id.full_score_tv));
		assertEquals("1", text(result, R.id.wrongnum_tv));

		click(result, R.id.look_ranking_view);
		ScoreRankingActivity ranking = follow();
		// The ranking loads asynchronously, so the test waits until the user's own score row is
		// visible. The submit date is compared as yyyy-MM-dd in the Asia/Shanghai zone.
		waitFor(() -> ranking.findViewById(R.id.myscore_view).getVisibility() == View.VISIBLE);
		assertEquals("第2名", text(ranking, R.id.myranking_tv));
		assertEquals("30分", text(ranking, R.id.myscore_tv));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		assertEquals(day.format(new Date()), text(ranking, R.id.mysubmittime_tv));

		// Choosing the analysis finishes the result screen, and its result is fed back to the
		// exam. After resuming, the exam is in review mode: the review title, back at 1/5, the
		// finish bar hidden, the analysis shown, and the right and wrong answers marked.
		click(result, R.id.look_analysis_view);
		assertTrue(result.isFinishing());
		shadowOf(exam).receiveResult(resultIntent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
		controller.restart().resume();
		idle(0);
		assertEquals("考试回顾", text(exam, R.id.titlebar_title));
		assertEquals("1/5", position.getText().toString());
		assertEquals(View.GONE, exam.findViewById(R.id.bottom_overanswer_view).getVisibility());
		View reviewed = page(exam, 0);
		assertEquals(View.VISIBLE, reviewed.findViewById(R.id.analysis_content).getVisibility());
		assertEquals(R.mipmap.corrent_img, background(reviewed.findViewById(R.id.option_b_iv)));
		assertEquals(R.mipmap.wrong_img, background(page(exam, 1).findViewById(R.id.option_a_iv)));

		// A second result screen left with back and confirmed returns a result. Delivered under
		// SCORERESULTTAG, that result makes the exam finish.
		ScoreResultActivity again = start(ScoreResultActivity.class, resultIntent);
		click(again, R.id.titlebar_back_bt);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		exam.onActivityResult(ExamActivity.SCORERESULTTAG, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
		assertTrue(exam.isFinishing());
	}

	@Test
	public void rankingNeedsASubjectThenListsMaskedPhonesTrophiesAndAvatars() throws Exception {
		// Child category -1 means no subject is chosen, so the ranking item only shows a toast
		// instead of opening a screen.
		click(main(2, -1), R.id.main_circle_chengjipaihang);
		assertEquals("请点击中间圆圈选择一个分类", toast());

		click(main(2, 0), R.id.main_circle_chengjipaihang);
		ScoreRankingActivity ranking = follow();
		ListView list = ranking.findViewById(R.id.listview);
		waitFor(() -> list.getChildCount() == 2);
		View first = list.getChildAt(0);
		// Phone numbers appear masked in the middle. The first two places get trophy images one
		// and two, with the numeric rank text hidden. The avatar counts as loaded once its bitmap
		// is 64 pixels wide.
		assertEquals("139**1111", text(first, R.id.userphone_tv));
		assertEquals("86分", text(first, R.id.score_tv));
		assertEquals("2024-06-10", text(first, R.id.time_tv));
		assertEquals(R.mipmap.trophy_one_img, background(first.findViewById(R.id.trophy_iv)));
		assertEquals(View.GONE, first.findViewById(R.id.ranking_tv).getVisibility());
		View second = list.getChildAt(1);
		assertEquals("158**2222", text(second, R.id.userphone_tv));
		assertEquals(R.mipmap.trophy_two_img, background(second.findViewById(R.id.trophy_iv)));
		ImageView avatar = second.findViewById(R.id.userphoto_iv);
		waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64);
	}
}
