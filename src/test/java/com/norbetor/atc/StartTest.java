/*
 * Checks the intro: LEFT_SOFT leaves it for the main menu, 0 on the main menu returns to it, and
 * FIRE leaves it again.
 */
package com.norbetor.atc;

import static com.norbetor.atc.Phone.*;

import org.junit.Test;

public class StartTest
{
	@Test
	public void theIntroFollowsTheLoadingAndLeadsToTheMainMenu()
	{
		AtcGame game = start("memory");
		key(LEFT_SOFT);
		waitView(game, AtcGame.VIEW_MAIN);
		key(ZERO);
		waitView(game, AtcGame.VIEW_INTRO);
		key(FIRE);
		waitView(game, AtcGame.VIEW_MAIN);
	}
}
