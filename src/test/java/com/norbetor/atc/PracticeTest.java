/*
 * Checks the practice screen, the main menu's second item. It starts at level 10 with a target of
 * 1000 planes, RIGHT and LEFT step by 2 within 1 to 100, and the base speed follows the level.
 */
package com.norbetor.atc;

import static com.norbetor.atc.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PracticeTest
{
	@Test
	public void thePracticeLevelStepsByTwoWithinOneToAHundred()
	{
		final AtcGame game = start("memory");
		key(LEFT_SOFT);
		key(DOWN);
		key(FIRE);
		waitView(game, AtcGame.VIEW_PRACTICE);
		assertEquals(10, game.m_practiceLevel);
		assertEquals(1000, game.m_planeToDo);
		key(RIGHT);
		assertEquals(12, game.m_practiceLevel);
		for (int i = 0; i < 7; i++)
			key(LEFT);
		assertEquals(1, game.m_practiceLevel);
		key(RIGHT);
		assertEquals("odd levels once clamped to 1", 3, game.m_practiceLevel);
		game.m_practiceLevel = 97;
		key(RIGHT);
		// The level goes 97 to 99 to 101, which is clamped to 100.
		key(RIGHT);
		assertEquals(100, game.m_practiceLevel);
		// 900 plus 8 per level gives 1700.
		assertEquals(900 + 100 * 8, game.m_baseSpeed);

		key(FIRE);
		waitView(game, AtcGame.VIEW_LEVEL);
		assertTrue(game.m_practice);
		assertEquals(1000, game.m_planeToDo);
	}
}
