/*
 * Runs the game twice on a file-backed record store in a temporary home folder. The first run sees
 * the defaults, gets level values set and quits from the main menu. The second run reads those
 * values back.
 */
package com.norbetor.atc;

import static com.norbetor.atc.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;

public class SaveTest
{
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void theNextStartReadsWhatTheLastOneSaved()
	{
		// This must be set before start, so the store is created in the temporary folder.
		System.setProperty("user.home", home.getRoot().getPath()); // the record stores go there
		final AtcGame game = start("file");
		assertEquals("first run", 1, game.m_level);
		assertEquals(1, game.m_maxLevel);
		assertEquals(0, game.m_hightScore);
		assertEquals("", game.name_str);

		// as after two completed levels
		game.m_level = 3;
		game.m_maxLevel = 3;
		game.m_hightScore = 5;
		key(LEFT_SOFT);
		// The right soft key on the main menu ends the MIDlet, and the values set above are saved
		// on the way out.
		key(RIGHT_SOFT);
		waitFor("the MIDlet to end", 5000, () -> MIDletBridge.getCurrentMIDlet() != game);

		AtcGame next = start("file");
		assertEquals(3, next.m_level);
		assertEquals(3, next.m_maxLevel);
		assertEquals(5, next.m_hightScore);
	}
}
