/*
 * Plays three ways a plane ends, through the emulated phone. A collision in a level shows the
 * crash popup, counts both planes lost, and restarts level 1 after the crash view. A plane flying
 * off the left edge shows the lost view. In practice mode the popup only removes the colliding
 * planes and play goes on. The test also checks that leaving a level while its lost popup runs
 * does not end the next level when the old popup time runs out.
 */
package com.norbetor.atc;

import static com.norbetor.atc.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CrashAndLostTest
{
	@Test
	public void aCrashOrALostPlaneEndsTheLevelButInPracticeOnlyRemovesThePlane()
	{
		final AtcGame game = startLevel();
		hold(game);
		place(game, 60, 150, 90, Airplane.DEST_EXIT2);
		place(game, 62, 151, 90, Airplane.DEST_EXIT2);
		place(game, 68, 150, 90, Airplane.DEST_EXIT2); // warns both before their pair is tested
		resume(game);
		waitFor("the crash popup", 2000, () -> AtcGame.m_popupTm != 0);
		assertEquals(AtcGame.IMG_CRASH_POPUP, AtcGame.m_popUp);
		// Both colliding planes count as lost.
		assertEquals(2, game.m_planesLost);
		waitView(game, AtcGame.VIEW_CRASH);
		key(FIRE);
		waitView(game, AtcGame.VIEW_LEVEL);
		assertEquals("the level starts again", 0, game.m_planesLost);
		assertEquals(1, game.m_level);

		hold(game);
		// It starts 3 px left of the screen, heading west, so it leaves for good.
		place(game, -3, 150, 270, Airplane.DEST_EXIT2);
		resume(game);
		waitFor("the lost popup", 8000, () -> AtcGame.m_popupTm != 0);
		assertEquals(AtcGame.IMG_LOST_POPUP, AtcGame.m_popUp);
		waitView(game, AtcGame.VIEW_LOST);
		key(FIRE);
		waitView(game, AtcGame.VIEW_LEVEL);

		hold(game);
		place(game, -3, 150, 270, Airplane.DEST_EXIT2);
		resume(game);
		waitFor("the lost popup", 8000, () -> AtcGame.m_popupTm != 0);
		// This leaves the level while its popup is still up.
		key(ZERO);
		toLevel(game);
		sleep(AtcGame.POPUP_TIME);
		assertEquals("a popup left behind ends no new level", AtcGame.VIEW_LEVEL, game.getCurrentView());

		key(ZERO);
		// DOWN then FIRE picks the main menu's second item, practice.
		key(LEFT_SOFT);
		key(DOWN);
		key(FIRE);
		waitView(game, AtcGame.VIEW_PRACTICE);
		key(FIRE);
		waitView(game, AtcGame.VIEW_LEVEL);
		hold(game);
		final Airplane p1 = place(game, 60, 150, 90, Airplane.DEST_EXIT2);
		final Airplane p2 = place(game, 62, 151, 90, Airplane.DEST_EXIT2);
		resume(game);
		waitFor("the crash popup", 2000, () -> AtcGame.m_popupTm != 0);
		waitFor("the popup's end", 5000, () -> AtcGame.m_popupTm == 0);
		assertTrue(!p1.isActive() && !p2.isActive());
		assertEquals("practice goes on", AtcGame.VIEW_LEVEL, game.getCurrentView());
	}
}
