/*
 * Checks that the logo screen's start thread is not running straight after setup, and that after
 * 1.5 s of looper time it opens MainActivity and finishes the logo.
 */
package com.lanvozo.cmeplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LogoActivityTest extends AppTest {

	@Test
	public void theLogoHandsOverToTheMainScreen() throws Exception {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertFalse(logo.startTask.isAlive());
		idle(1500);
		// Waiting for the thread makes sure its activity start has been recorded before the check.
		logo.startTask.join();
		assertEquals(MainActivity.class.getName(),
				shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}
}
