/*
 * Checks the pre-level screen. The level moves only between 1 and the highest level reached,
 * m_maxLevel, and the plane target follows it: 3, 5 and 10 for levels 1 to 3. FIRE starts the
 * chosen level.
 */
package com.norbetor.atc;

import static com.norbetor.atc.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PreLevelTest
{
	@Test
	public void theLevelStaysWithinTheLevelsReachedAndTheTargetFollows()
	{
		final AtcGame game = start("memory");
		key(LEFT_SOFT);
		waitView(game, AtcGame.VIEW_MAIN);
		key(FIRE);
		waitView(game, AtcGame.VIEW_PRELEVEL);
		assertEquals(1, game.m_level);
		assertEquals(3, game.m_planeToDo);

		key(RIGHT);
		key(LEFT);
		key(LEFT);
		assertEquals("only level 1 is reached", 1, game.m_level);

		game.m_maxLevel = 3; // as after two completed levels
		key(RIGHT);
		waitFor("level 2", 2000, () -> game.m_level == 2 && game.m_planeToDo == 5);
		key(RIGHT);
		// The second RIGHT stops at the maximum, 3.
		key(RIGHT);
		assertEquals(3, game.m_level);
		assertEquals(10, game.m_planeToDo);

		key(FIRE);
		waitView(game, AtcGame.VIEW_LEVEL);
		assertEquals(3, game.m_level);
	}
}
