/*
 * Two hooks that a screen implements so it can carry on once one of those requests has ended.
 */
package com.elvolio.teacherexam;

/**
 * 重新登录（LoginClass）和选择科目（SubjectSelectClass）的请求结束时回调。
 */
public interface CallBack {

	void loginFinished();

	void subjectSelectFinished();
}
