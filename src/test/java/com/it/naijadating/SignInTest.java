package com.it.naijadating;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.it.naijadating.util.AppSession;

public class SignInTest extends AppTest {

	@Test
	public void signInOpensPeopleNearbyWithTheUserInSession() throws Exception {
		signIn("entry1@test.example", "secret1");
		assertEquals("Ada1", new AppSession(org.robolectric.RuntimeEnvironment.getApplication()).getUserName());
	}
}
