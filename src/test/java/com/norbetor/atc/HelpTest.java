/*
 * Opens help, the main menu's third item, and waits for its two demo planes and first text. It
 * then presses FIRE once per step, waiting for each step to advance before the next press, until
 * the tutorial opens the main menu.
 */
package com.norbetor.atc;

import static com.norbetor.atc.Phone.*;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpTest
{
	@Test
	public void nextWalksTheTutorialToTheMainMenu()
	{
		final AtcGame game = start("memory");
		key(LEFT_SOFT);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		waitView(game, AtcGame.VIEW_HELP);
		waitFor("the two planes", 2000, () -> active(game) == 2);
		waitFor("the first text", 2000, () -> game.m_helpStep == 1);

		// Step 11 opens the main menu on the next tick; a press before that tick would skip it.
		for (int presses = 0; game.m_helpStep < 11 && game.getCurrentView() == AtcGame.VIEW_HELP; presses++)
		{
			final int step = game.m_helpStep;
			// The cap makes a stuck step fail instead of looping forever.
			assertTrue("the steps run out", presses < 12);
			key(FIRE);
			waitFor("the step after " + step, 2000,
				() -> game.m_helpStep > step || game.getCurrentView() == AtcGame.VIEW_MAIN);
		}
		waitView(game, AtcGame.VIEW_MAIN);
	}
}
