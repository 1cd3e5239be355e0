/*
 * Checks the local question stores without the practice screens: deleting one collected question,
 * keeping a wrong answer only once across pause/resume cycles of the exam screen, and reading a
 * saved answer row back.
 */
package com.elvolio.teacherexam;

import com.elvolio.adapter.ExamBean;
import com.elvolio.adapter.SavedateBean;
import com.elvolio.adapter.StaticClass;
import com.elvolio.util.CollectQuestionDAO;
import com.elvolio.util.SaveDateDAO;
import com.elvolio.util.WrongQuestionDAO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PracticeRulesTest extends JobTestBase {

	/**
	 * The answer is B, so option A is a wrong pick for every question built here.
	 */
	static ExamBean question(int id) {
		return new ExamBean(id, 1, "题" + id, "A.甲#B.乙#C.丙#D.丁", "B", "解析" + id);
	}

	@Test
	public void collectDeletesOnlyThatQuestion() {
		CollectQuestionDAO dao = new CollectQuestionDAO(app());
		dao.insert(question(1));
		dao.insert(question(2));
		dao.delete(1);
		assertFalse(dao.positionExist(1));
		assertTrue(dao.positionExist(2));
		List<ExamBean> all = dao.findAll();
		assertEquals(1, all.size());
		assertEquals(1, all.get(0).getQuestiontype());
		assertEquals("题2", all.get(0).getQuestion());
		assertEquals("B", all.get(0).getQuestionanswer());
		assertEquals("解析2", all.get(0).getQuestiondescribe());
	}

	@Test
	public void wrongAnswerKeptOnceThroughResumes() {
		new CollectQuestionDAO(app()).insert(question(1));
		// The only collected question is question 1, and page 0 is expected to show it, so picking
		// option A records one wrong answer.
		StaticClass.examtype = 3;
		ActivityController<ExamActivity> controller = Robolectric.buildActivity(ExamActivity.class).setup();
		PracticeJobTest.page(controller.get(), 0).findViewById(R.id.option_a_view).performClick();
		// Resuming twice must not record that wrong answer again.
		controller.pause().resume();
		controller.pause().resume();
		WrongQuestionDAO wrong = new WrongQuestionDAO(app());
		assertEquals(1, wrong.findAll().size());
		// Deleting question 1 on the activity must also clear it from the wrong-question store.
		controller.get().delete(1);
		assertFalse(wrong.positionExist(1));
	}

	@Test
	public void savedateTableOnNewInstall() {
		SaveDateDAO dao = new SaveDateDAO(app());
		dao.insert(new SavedateBean(0, 5, "A", "B", 1, 3, 2, 8, 1, 4));
		// The row is looked up by 2, 3 and 8, three of the values it was inserted with.
		SavedateBean row = dao.queryRecord(2, 3, 8);
		assertEquals(5, row.getQuestionid());
		assertEquals("A", row.getUserAnswer());
		assertEquals("B", row.getQuestionAswer());
		assertEquals(1, row.getQuestiontype());
		assertEquals(4, row.getTihao());
	}
}
