/*
 * Checks where Splash leads: to SignIn for a new user, to PeopleNearby for a signed-in one, and to
 * a retry link when the network or the server is missing, which leads to SignIn once it is back.
 */
package com.it.naijadating;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;

import android.net.NetworkInfo;
import android.view.View;

public class StartTest extends AppTest {

	@Test
	public void splashFetchesTheLinksAndOpensSignIn() throws Exception {
		start(Splash.class);
		assertEquals(SignIn.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void splashOpensPeopleNearbyForASignedInUser() throws Exception {
		signIn("entry1@test.example", "secret1");
		start(Splash.class);
		assertEquals(PeopleNearby.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void withNoNetworkTheRetryLinkShowsAndRetries() throws Exception {
		// network(null) takes the phone offline and returns the earlier state, which is restored
		// before the retry.
		NetworkInfo online = network(null);
		Splash splash = start(Splash.class);
		assertEquals("Please establish network connection", toast());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.tryagaintxt).getVisibility());
		network(online);
		click(splash, R.id.tryagaintxt);
		assertEquals(SignIn.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void withTheServerDownTheRetryLinkShowsAndRetries() throws Exception {
		final Splash splash;
		// The server is stopped for this test only; the finally block starts it again even if the
		// wait fails, so later tests still have a server.
		StandInServer.stop();
		try {
			splash = start(Splash.class);
			// The failure only shows once a network call fails, so the test polls until the link
			// is visible.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return splash.findViewById(R.id.tryagaintxt).getVisibility() == View.VISIBLE;
				}
			});
		} finally {
			StandInServer.start();
		}
		click(splash, R.id.tryagaintxt);
		assertEquals(SignIn.class.getName(), nextScreen().getComponent().getClassName());
	}
}
