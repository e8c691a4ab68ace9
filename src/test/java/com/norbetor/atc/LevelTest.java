/*
 * Plays level 1. An arriving plane enters within 2 px of an edge, DOWN selects it, and LEFT and
 * RIGHT turn it by 45°. Three placed planes then meet the level's target of three, which raises
 * the level and the level reached to 2 and sets the high score. Replaying level 1 with a higher
 * high score keeps that score.
 */
package com.norbetor.atc;

import static com.norbetor.atc.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelTest
{
	@Test
	public void planesArriveTurnAndLeaveByTheirExitsUntilTheLevelIsDone()
	{
		final AtcGame game = startLevel();
		waitFor("an arrival", 2000, () -> game.enumPlanes() != -1);
		Airplane arrival = game.getPlane(game.enumPlanes());
		long x = arrival.getX(), y = arrival.getY(), edge = PhysicsObject.screenToWorld(2);
		assertTrue("it comes in from an edge", x < edge || y < edge || x > PhysicsObject.getWorldScale() - edge
			|| y > PhysicsObject.screenToWorld(game.getDisplayHeight()) - edge);

		key(DOWN);
		assertEquals(arrival, game.getSelectedPlane());
		int heading = arrival.getDirection();
		key(RIGHT);
		// Heading 90 becomes 135, then two LEFT turns give 45, which is (90 + 315) % 360.
		assertEquals((heading + 45) % 360, arrival.getDirection());
		key(LEFT);
		key(LEFT);
		assertEquals((heading + 315) % 360, arrival.getDirection());

		hold(game);
		Airplane flying = place(game, 88, 20, 0, Airplane.DEST_EXIT1);
		flying.setSpeed(game.getLevelFlightSpeed());
		// Placed planes have no speed, so these two never move and are done where they are placed.
		place(game, 169, 110, 0, Airplane.DEST_EXIT2);
		place(game, 7, 110, 0, Airplane.DEST_EXIT4);
		resume(game);
		waitFor("two planes done", 8000, () -> game.m_planesDone == 2);
		assertTrue("the flying one is still on its way", flying.isActive());

		waitFor("the level done", 10000, () -> game.getCurrentView() == AtcGame.VIEW_COMPLETED);
		assertEquals(3, game.m_planesDone);
		assertEquals("the next level", 2, game.m_level);
		assertEquals(2, game.m_maxLevel);
		assertEquals("the high score is the level's target", 3, game.m_hightScore);

		key(ZERO);
		game.m_level = 1; // chosen again on the pre-level screen
		game.m_hightScore = 20; // as after a later level
		toLevel(game);
		hold(game);
		place(game, 88, 7, 0, Airplane.DEST_EXIT1);
		place(game, 169, 110, 0, Airplane.DEST_EXIT2);
		place(game, 7, 110, 0, Airplane.DEST_EXIT4);
		resume(game);
		waitFor("level 1 done again", 8000, () -> game.getCurrentView() == AtcGame.VIEW_COMPLETED);
		assertEquals("a higher high score stays", 20, game.m_hightScore);
	}
}
