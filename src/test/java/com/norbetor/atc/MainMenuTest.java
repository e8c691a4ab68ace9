/*
 * Walks the main menu's four items, reaching each by DOWN presses from the first. It checks that
 * each opens its view and that the right soft key comes back, then that the right soft key on the
 * main menu ends the MIDlet.
 */
package com.norbetor.atc;

import static com.norbetor.atc.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainMenuTest
{
	@Test
	public void eachItemOpensItsViewAndTheRightSoftKeyComesBack()
	{
		final AtcGame game = start("memory");
		key(LEFT_SOFT);
		waitView(game, AtcGame.VIEW_MAIN);
		key(UP);
		assertEquals("the selection wraps round", 3, game.getSelectedMenu());
		key(DOWN);
		assertEquals(0, game.getSelectedMenu());

		int[] views = { AtcGame.VIEW_PRELEVEL, AtcGame.VIEW_PRACTICE, AtcGame.VIEW_HELP, AtcGame.VIEW_KEFU };
		for (int i = 0; i < views.length; i++)
		{
			// Returning to the main menu resets the selection to the first item, so i presses
			// reach item i.
			for (int j = 0; j < i; j++)
				key(DOWN);
			key(FIRE);
			waitView(game, views[i]);
			key(RIGHT_SOFT);
			waitView(game, AtcGame.VIEW_MAIN);
		}

		key(RIGHT_SOFT);
		waitFor("the MIDlet to end", 5000, () -> MIDletBridge.getCurrentMIDlet() != game);
	}
}
