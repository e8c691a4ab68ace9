/*
 * Checks the game rules on one started game shared by all its tests. These cover plane motion
 * along the heading tables and turning past 0, the world's right edge on a 240 px screen, level
 * targets and the speed and timer floors, and the warning and lost rules at the screen edge.
 */
package com.norbetor.atc;

import static com.norbetor.atc.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest
{
	/**
	 * Started once, in startTheGame, for every test here.
	 */
	private static AtcGame game;

	@BeforeClass
	public static void startTheGame()
	{
		game = start("memory");
	}

	@Test
	public void planesMoveAlongTheirHeadingAndTurnRoundZero()
	{
		// At speed 10000 a step is the sine and cosine tables' value.
		int[] dx = { 0, 70, 100, 70, 0, -70, -100, -70 };
		// Heading 0 moves up the screen, so y shrinks by 100; at 45° both x and y move by 70.
		int[] dy = { -100, -70, 0, 70, 100, 70, 0, -70 };
		PhysicsObject p = new PhysicsObject();
		for (int i = 0; i < 8; i++)
		{
			p.setState(100, 100, i * 45, 10000);
			p.calcPhysics();
			assertEquals("x at heading " + i * 45, 100 + dx[i], p.getX());
			assertEquals("y at heading " + i * 45, 100 + dy[i], p.getY());
		}
		p.setState(100, 100, 90, 99);
		p.calcPhysics();
		assertEquals("under 100 no move", 100, p.getX());

		p.setDirection(315);
		// 315 + 90 = 405 wraps to 45; two turns of -45 from 45 reach -45, which wraps to 315.
		p.rotate(90);
		assertEquals(45, p.getDirection());
		p.rotate(-45);
		p.rotate(-45);
		assertEquals(315, p.getDirection());
	}

	@Test
	public void theWorldsRightEdgeIsOnTheScreen()
	{
		PhysicsObject.setScale(240);
		int edge = PhysicsObject.worldToScreen(PhysicsObject.getWorldScale());
		// Puts the scale back to the display width for the other tests.
		PhysicsObject.setScale(game.getDisplayWidth());
		assertTrue("drawn at " + edge, edge <= 239);
	}

	@Test
	public void levelTargetsAndTimersHaveTheirFloors()
	{
		int[][] targets = { { 1, 3 }, { 2, 5 }, { 3, 10 }, { 10, 20 }, { 11, 25 }, { 20, 25 }, { 21, 30 },
			{ 30, 30 }, { 31, 40 }, { 99, 40 }, { 100, 100 }, { 150, 100 } };
		for (int i = 0; i < targets.length; i++)
		{
			game.m_level = targets[i][0];
			// m_level is set as well, and it is put back to 1 after the loop.
			assertEquals("target at level " + targets[i][0], targets[i][1], game.LevelTOScore(targets[i][0]));
		}
		game.m_level = 1;

		game.initSpeedAndTimers(10);
		// At level 10 the speed is 900 + 8 × 10 = 980.
		assertEquals(980, game.m_baseSpeed);
		assertEquals(40200, game.m_newPlaneInterval);
		assertEquals(65500, game.m_newDepartureInterval);
		// At level 120 the two intervals sit at their floors.
		game.initSpeedAndTimers(120);
		assertEquals(900 + 120 * 8, game.m_baseSpeed);
		assertEquals(6000, game.m_newPlaneInterval);
		assertEquals(25000, game.m_newDepartureInterval);
	}

	@Test
	public void planesAreWarnedBeforeTheyCrashAndLostPastTheEdgeAfterTheirGraceTime()
	{
		toLevel(game);
		hold(game);
		Airplane near1 = place(game, 60, 150, 90, Airplane.DEST_EXIT2);
		// It is 6 px from near1 on the same line and heading.
		Airplane near2 = place(game, 66, 150, 90, Airplane.DEST_EXIT2);
		// It starts 1 px past the left edge, inside the 2 px margin.
		Airplane onTheMargin = place(game, -1, 60, 0, Airplane.DEST_EXIT2);
		sleep(300);
		Airplane past = place(game, -3, 160, 0, Airplane.DEST_EXIT2);
		resume(game);

		sleep(1000);
		assertTrue("closer than a plane's width", near1.isWarning() && near2.isWarning());
		assertFalse("in its grace time", onTheMargin.isWarning());
		assertEquals("nothing crashed or lost", 0, AtcGame.m_popupTm);

		waitFor("the lost popup", 6000, () -> AtcGame.m_popupTm != 0);
		// Only the plane 3 px out is lost.
		assertEquals(past, AtcGame.m_planePopUp);
		assertTrue("warned within the 2 px margin", onTheMargin.isWarning() && onTheMargin.isActive());
		assertTrue(near1.isActive() && near2.isActive());
		assertEquals(1, game.m_planesLost);
	}
}
