/*
 * Checks the hold menu that the right soft key opens. Planes stand still under it and fly on after
 * its continue item, its first item quits to the main menu, and a platform pauseApp opens it too;
 * the level then moves again only after continue.
 */
package com.norbetor.atc;

import static com.norbetor.atc.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class HoldTest
{
	@Test
	public void theHoldMenuKeepsThePlanesOrQuitsAndAPauseOpensIt() throws Exception
	{
		final AtcGame game = startLevel();
		waitFor("an arrival", 2000, () -> game.enumPlanes() != -1);
		final Airplane plane = game.getPlane(game.enumPlanes());
		key(RIGHT_SOFT);
		waitView(game, AtcGame.VIEW_HOLD);
		final long x = plane.getX(), y = plane.getY();
		sleep(500);
		assertTrue("held still", x == plane.getX() && y == plane.getY());
		resume(game);
		assertTrue(plane.isActive());
		waitFor("the plane to fly on", 2000, () -> x != plane.getX() || y != plane.getY());

		key(RIGHT_SOFT);
		waitView(game, AtcGame.VIEW_HOLD);
		key(FIRE);
		waitView(game, AtcGame.VIEW_MAIN);

		key(FIRE);
		key(FIRE);
		waitView(game, AtcGame.VIEW_LEVEL);
		MIDletBridge.getMIDletAccess().pauseApp();
		// pauseApp alone switches the view to hold.
		assertEquals(AtcGame.VIEW_HOLD, game.getCurrentView());
		MIDletBridge.getMIDletAccess().startApp();
		// startApp leaves the hold view up, so continue is still needed.
		resume(game);
		final Airplane next = game.getPlane(game.enumPlanes());
		final long x2 = next.getX(), y2 = next.getY();
		waitFor("the level to go on", 2000, () -> x2 != next.getX() || y2 != next.getY());
	}
}
