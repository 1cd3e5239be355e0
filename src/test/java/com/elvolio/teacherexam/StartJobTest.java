/*
 * Starts the splash screen twice and, after 3.1 s each time, checks what it opened: the welcome
 * page on first launch, whose enter button leads to login, and then login directly.
 */
package com.elvolio.teacherexam;

import android.content.Intent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartJobTest extends JobTestBase {

	@Test
	public void firstLaunchShowsWelcomeOnceThenLogin() throws Exception {
		start(SplashActivity.class);
		Thread.sleep(3100);
		WelcomeActivity welcome = follow();
		click(welcome, R.id.welcome_enter_bt);
		assertEquals(MainLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		start(SplashActivity.class);
		Thread.sleep(3100);
		assertEquals(MainLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
