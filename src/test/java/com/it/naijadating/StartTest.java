package com.it.naijadating;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void splashFetchesTheLinksAndOpensSignIn() throws Exception {
		start(Splash.class);
		assertEquals(SignIn.class.getName(), nextScreen().getComponent().getClassName());
	}
}
