package com.norbetor.atc;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts AtcGame in MicroEmulator without a window and presses its keys the way a player does.
 */
class Phone
{
	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;
	static final int FIRE = -5;
	static final int UP = -1;
	static final int DOWN = -2;
	static final int LEFT = -3;
	static final int RIGHT = -4;
	static final int ZERO = 48;

	static AtcGame start(String rms)
	{
		Headless.main(new String[] { "--rms", rms, "--appclassloader", "system", AtcGame.class.getName() });
		final AtcGame game = (AtcGame)MIDletBridge.getCurrentMIDlet();
		waitView(game, AtcGame.VIEW_INTRO);
		return game;
	}

	static void key(int code)
	{
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
		// A level hands keys on between its 200 ms ticks.
		sleep(400);
	}

	static void waitFor(String what, long millis, BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			sleep(20);
		}
	}

	static void waitView(final AtcGame game, final int view)
	{
		waitFor("view " + view, 5000, () -> game.getCurrentView() == view);
	}

	/** The intro, the main menu's first item, the pre-level screen, then the level. */
	static AtcGame startLevel()
	{
		AtcGame game = start("memory");
		toLevel(game);
		return game;
	}

	static void toLevel(AtcGame game)
	{
		key(LEFT_SOFT);
		waitView(game, AtcGame.VIEW_MAIN);
		key(FIRE);
		waitView(game, AtcGame.VIEW_PRELEVEL);
		key(FIRE);
		waitView(game, AtcGame.VIEW_LEVEL);
	}

	/** The hold menu stops the level, so that planes can be placed safely; it removes them all. */
	static void hold(AtcGame game)
	{
		key(RIGHT_SOFT);
		waitView(game, AtcGame.VIEW_HOLD);
		game.clearPlanes();
	}

	/** The hold menu's continue item. */
	static void resume(AtcGame game)
	{
		key(DOWN);
		key(FIRE);
		waitView(game, AtcGame.VIEW_LEVEL);
	}

	/** A flying plane at a screen position, with no speed. */
	static Airplane place(AtcGame game, int x, int y, int direction, int destination)
	{
		Airplane p = game.getPlane(game.addPlane());
		p.setX(PhysicsObject.screenToWorld(x));
		p.setY(PhysicsObject.screenToWorld(y));
		p.setDirection(direction);
		p.setDestination(destination);
		return p;
	}

	static int active(AtcGame game)
	{
		int n = 0;
		for (int i = 0; i < AtcGame.MAX_PLANES; i++)
			if (game.getPlane(i) != null)
				n++;
		return n;
	}

	static void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}
}
