package com.elvolio.teacherexam;

/**
 * Receives the list position of an item to insert or delete.
 */
public interface WrongQuestionLinsten {
	public void insert(int itemPosition);

	public void delete(int itemPosition);
}
