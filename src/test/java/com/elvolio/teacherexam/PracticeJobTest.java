/*
 * Drives the practice features end to end for a logged-in user: main() stores a category and
 * subject and starts MainActivity, clicks lead through follow() to the exam, chapter,
 * question-type and collection screens, and each test checks titles, position counters, option
 * colours, dialogs and toasts. page() turns the exam's pager and finds that page by its question
 * number, and text that fills in later is awaited with waitFor before it is read.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvolio.adapter.StaticClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PracticeJobTest extends JobTestBase {

	/** Main for the stored user with a chosen category and subject (-1: none). */
	static MainActivity main(int category, int child) throws Exception {
		// commit() writes synchronously, so the MainActivity started on the next line already
		// reads this category and subject.
		loggedIn(PHONE, PASS).edit().putInt(StaticClass.EXAMCATEGORY, category)
				.putInt(StaticClass.EXAMCHILDCATEGORY, child).commit();
		return start(MainActivity.class);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Swipes the exam to page pos and returns that page's view. */
	static View page(ExamActivity exam, int pos) {
		ViewPager pager = exam.findViewById(R.id.pager);
		pager.setCurrentItem(pos);
		// The array carries the found view out of the lambda, which may only capture effectively
		// final locals.
		View[] found = new View[1];
		waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				View child = pager.getChildAt(i);
				// A page is matched by its question number, e.g. pos 4 needs text starting "5:",
				// since the pager's children also hold neighbouring pages and need not follow page
				// order.
				if (text(child, R.id.question_tv).startsWith((pos + 1) + ":")) {
					found[0] = child;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	static ExamActivity practice(int button) throws Exception {
		click(main(2, 0), button);
		ExamActivity exam = follow();
		// Callers read pages only after the position counter has filled in.
		waitFor(() -> !text(exam, R.id.position_tv).isEmpty());
		return exam;
	}

	@Test
	public void orderPractice() throws Exception {
		ExamActivity exam = practice(R.id.main_circle_shunxulianxi_bt);
		assertEquals("顺序练习", text(exam, R.id.titlebar_title));
		assertEquals("1/5", text(exam, R.id.position_tv));

		View first = page(exam, 0);
		// The first question's answer is B, so picking A must colour A as wrong, colour B as
		// correct and reveal the analysis section.
		first.findViewById(R.id.option_a_view).performClick();
		int wrong = exam.getResources().getColor(R.color.wrong_option_color);
		int right = exam.getResources().getColor(R.color.correct_option_color);
		assertEquals(wrong, ((TextView) first.findViewById(R.id.option_a_tv)).getCurrentTextColor());
		assertEquals(right, ((TextView) first.findViewById(R.id.option_b_tv)).getCurrentTextColor());
		assertEquals(View.VISIBLE, first.findViewById(R.id.analysis_content).getVisibility());
		first.findViewById(R.id.analysis_bt).performClick();
		assertEquals(View.VISIBLE, first.findViewById(R.id.analysis_view).getVisibility());
		assertEquals("【答案】：B", text(first, R.id.answer_tv));
		assertTrue(text(first, R.id.analysis_tv).startsWith("【解析】：素质教育"));

		View second = page(exam, 1);
		// Option A is the second question's answer, so it turns the correct colour;
		// wrongQuestionBook relies on this.
		second.findViewById(R.id.option_a_view).performClick();
		assertEquals(right, ((TextView) second.findViewById(R.id.option_a_tv)).getCurrentTextColor());

		View subjective = page(exam, 4);
		// Showing the fifth of five loaded questions must raise the total from 5 to 7.
		waitFor(() -> "5/7".equals(text(exam, R.id.position_tv)));
		assertEquals("[辨析题]", text(subjective, R.id.type_tv));
		assertEquals(View.VISIBLE, subjective.findViewById(R.id.tab0_content).getVisibility());
		subjective.findViewById(R.id.tab1).performClick();
		assertEquals(View.GONE, subjective.findViewById(R.id.tab0_content).getVisibility());
		assertEquals(View.VISIBLE, subjective.findViewById(R.id.tab1_content).getVisibility());
		assertEquals("[材料分析题]", text(page(exam, 6), R.id.type_tv));
	}

	@Test
	public void chooseCategoryAndSubject() throws Exception {
		MainActivity main = main(0, 0);
		assertEquals("幼儿综合素质", text(main, R.id.main_circle_center_bt));
		// Picking the middle-school exam stores category 2 and subject -1, which blanks the centre
		// button; getInt's default of 0 keeps a missing key from passing as -1.
		click(main, R.id.l_zhongxueexam_view);
		assertEquals("中学教师资格证", text(main, R.id.main_titlebar_title));
		assertEquals("", text(main, R.id.main_circle_center_bt));
		SharedPreferences prefs = app().getSharedPreferences(StaticClass.USERINFO, 0);
		assertEquals(2, prefs.getInt(StaticClass.EXAMCATEGORY, 0));
		assertEquals(-1, prefs.getInt(StaticClass.EXAMCHILDCATEGORY, 0));

		click(main, R.id.main_circle_center_bt);
		// Item 2 of the subject dialog becomes subject 2, which a new MainActivity reads back.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		waitFor(() -> "中学学科知识与教学能力".equals(text(main, R.id.main_circle_center_bt)));
		assertEquals(2, prefs.getInt(StaticClass.EXAMCHILDCATEGORY, 0));
		assertEquals("中学学科知识与教学能力", text(start(MainActivity.class), R.id.main_circle_center_bt));
	}

	@Test
	public void dailyCheckIn() throws Exception {
		MainActivity main = main(0, -1);
		click(main, R.id.l_getscore_view);
		// The success toast grants 5 points, so the stored user started at 20 for the label to
		// read 25.
		waitForToast("已签到");
		assertTrue(ShadowToast.showedToast("签到成功，获得5积分"));
		assertEquals("25积分", text(main, R.id.l_userscore_tv));
		assertFalse(main.findViewById(R.id.l_getscore_view).isClickable());

		// The points carry over into a new MainActivity, and a second check-in on the same day
		// only brings the refusal toast.
		MainActivity again = start(MainActivity.class);
		assertEquals("25积分", text(again, R.id.l_userscore_tv));
		click(again, R.id.l_getscore_view);
		waitForToast("今天已经签到过了，明天再来吧");
	}

	@Test
	public void randomPractice() throws Exception {
		ExamActivity exam = practice(R.id.main_circle_suijilianxi_bt);
		assertEquals("随机练习", text(exam, R.id.titlebar_title));
		assertEquals("1/5", text(exam, R.id.position_tv));
		page(exam, 4);
		// Random practice grows the total from 5 to 10 once the fifth question shows; which
		// questions come up is not checked.
		waitFor(() -> "5/10".equals(text(exam, R.id.position_tv)));
	}

	@Test
	public void chapterPractice() throws Exception {
		click(main(2, 0), R.id.main_circle_zhangjielianxi_bt);
		ZhangjielianxiActivity chapters = follow();
		ExpandableListView sections = chapters.findViewById(R.id.listview);
		ExpandableListAdapter adapter = sections.getExpandableListAdapter();
		waitFor(() -> adapter.getGroupCount() == 3);
		assertEquals("教育法律法规", text(adapter.getGroupView(1, false, null, sections), R.id.group_name));
		assertEquals(0, adapter.getChildrenCount(2));
		sections.expandGroup(1);
		assertEquals("教育法律", text(adapter.getChildView(1, 0, true, null, sections), R.id.child_name));
		// Flat position 2 is group 1's first child: group 0 sits at 0 and group 1 at 1, and only
		// group 1 is expanded.
		sections.performItemClick(null, 2, 0);

		QuestionTypeActivty types = follow();
		ListView list = types.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("多项选择题", text(row, R.id.type_name));
		assertEquals("共1题", text(row, R.id.question_count));
		list.performItemClick(row, 1, 1);

		ExamActivity exam = follow();
		waitFor(() -> "1/1".equals(text(exam, R.id.position_tv)));
		assertEquals("多项选择题", text(exam, R.id.titlebar_title));
		assertTrue(text(page(exam, 0), R.id.question_tv).startsWith("1:下列属于教师权利的有"));
	}

	@Test
	public void wrongQuestionBook() throws Exception {
		MainActivity main = main(2, 0);
		click(main, R.id.main_circle_wodecuoti_bt);
		ExamActivity empty = follow();
		// With no wrong answers yet, the book opens with a no-questions dialog whose positive
		// button finishes the exam screen.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("目前没有试题", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(empty::isFinishing);

		ExamActivity exam = practice(R.id.main_circle_shunxulianxi_bt);
		// A is wrong on question 1, B is wrong on question 2 (its answer is A), and B on question
		// 3 does not reach the book, which leaves two wrong questions.
		page(exam, 0).findViewById(R.id.option_a_view).performClick();
		page(exam, 1).findViewById(R.id.option_b_view).performClick();
		page(exam, 2).findViewById(R.id.option_b_view).performClick();

		click(main, R.id.main_circle_wodecuoti_bt);
		ExamActivity book = follow();
		assertEquals("我的错题", text(book, R.id.titlebar_title));
		assertEquals("1/2", text(book, R.id.position_tv));
		View newest = page(book, 0);
		// The latest wrong answer, question 2, comes first.
		assertTrue(text(newest, R.id.question_tv).startsWith("1:“学生是发展中的人”"));
		// Answering it correctly drops it from the book, so the next opening holds only question
		// 1.
		newest.findViewById(R.id.option_a_view).performClick();
		assertTrue(text(page(book, 1), R.id.question_tv).startsWith("2:素质教育的重点"));

		click(main, R.id.main_circle_wodecuoti_bt);
		ExamActivity again = follow();
		assertEquals("1/1", text(again, R.id.position_tv));
		assertTrue(text(page(again, 0), R.id.question_tv).startsWith("1:素质教育的重点"));
	}

	@Test
	public void collection() throws Exception {
		ExamActivity exam = practice(R.id.main_circle_shunxulianxi_bt);
		page(exam, 0);
		// A second tap on the same page undoes the collection.
		click(exam, R.id.bottom_collection_bt);
		assertEquals("收藏成功", toast());
		click(exam, R.id.bottom_collection_bt);
		assertEquals("取消收藏", toast());
		page(exam, 1);
		click(exam, R.id.bottom_collection_bt);
		page(exam, 2);
		click(exam, R.id.bottom_collection_bt);
		assertEquals("收藏成功", toast());

		click(start(MainActivity.class), R.id.main_circle_wodeshoucang_bt);
		CollectionActivity collection = follow();
		ListView list = collection.findViewById(R.id.listview);
		// Pages 1 and 2 stay collected, newest first: item 0 is page 2's question, and item 1
		// opens on page index 1.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(text(list.getAdapter().getView(0, null, list), R.id.title).startsWith("依据《中华人民共和国教师法》"));
		list.performItemClick(null, 1, 1);

		ExamActivity shown = follow();
		assertEquals("我的收藏", text(shown, R.id.titlebar_title));
		assertEquals("2/2", text(shown, R.id.position_tv));
		assertEquals(1, ((ViewPager) shown.findViewById(R.id.pager)).getCurrentItem());
		assertTrue(text(page(shown, 1), R.id.question_tv).startsWith("2:“学生是发展中的人”"));

		// Delete-all on the still-open collection screen clears both its list and the stored
		// collection that a reopened screen reads.
		click(collection, R.id.deleteall_bt);
		assertEquals("所有试题已清除", toast());
		assertEquals(0, list.getAdapter().getCount());
		ListView reopened = start(CollectionActivity.class).findViewById(R.id.listview);
		assertEquals(0, reopened.getAdapter().getCount());
	}
}
