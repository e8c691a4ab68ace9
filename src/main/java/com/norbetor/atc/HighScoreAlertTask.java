/*
 * TimerTask that, when its Timer fires it, calls HightScoreAlert on the given game.
 */
package com.norbetor.atc;

import java.util.TimerTask;

class HighScoreAlertTask extends TimerTask
{
	private final AtcGame game;

	HighScoreAlertTask(final AtcGame game)
	{
		this.game = game;
	}

	public void run()
	{
		game.HightScoreAlert();
	}

}
