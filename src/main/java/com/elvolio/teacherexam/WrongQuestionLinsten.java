package com.elvolio.teacherexam;

/**
 * Receives the id of a question to add to or remove from the wrong-question book.
 */
public interface WrongQuestionLinsten {
	public void insert(int questionid);

	public void delete(int questionid);
}
