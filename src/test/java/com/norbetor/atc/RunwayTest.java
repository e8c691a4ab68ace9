/*
 * Lands a plane placed at the landing box's right end, heading west at flight speed. It also runs
 * a departure added beside it through taxi out, take-off, climb and flight, checking each phase's
 * altitude and speed. It then waits for the landed plane to taxi in and count as done.
 */
package com.norbetor.atc;

import static com.norbetor.atc.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class RunwayTest
{
	@Test
	public void aPlaneLandsAndADepartureTakesOff()
	{
		final AtcGame game = startLevel();
		hold(game);
		final Airplane landing = place(game, game.m_landbox_x2 - 2, game.m_landbox_y + 2, 270, Airplane.DEST_LAND);
		landing.setSpeed(game.getLevelFlightSpeed());
		game.addDeparture();
		// addDeparture takes the next free slot, 1.
		final Airplane departure = game.getPlane(1); // the slot after the landing plane's
		assertEquals(Airplane.STATE_TAXIOUT, departure.getState());
		assertEquals(1, departure.getAltitude());
		resume(game);

		waitFor("the landing", 2000, () -> landing.getState() == Airplane.STATE_LANDING);
		waitFor("the descent", 2000, () -> landing.getAltitude() == Airplane.FLIGHT_ALT - 1);
		waitFor("the takeoff", 7000, () -> departure.getState() == Airplane.STATE_TAKEOFF);
		// The take-off speed is 300 × 2 = 600, and the climb's is 800 × 2 = 1600.
		assertEquals(300 * 2, departure.getSpeed());
		waitFor("the climb", 25000, () -> departure.getAltitude() == 2);
		assertEquals(800 * 2, departure.getSpeed());
		waitFor("the flight", 30000, () -> departure.getState() == Airplane.STATE_FLIGHT);
		assertEquals(Airplane.FLIGHT_ALT, departure.getAltitude());
		assertEquals(game.getLevelFlightSpeed(), departure.getSpeed());

		waitFor("the taxi in", 20000, () -> landing.getState() == Airplane.STATE_TAXIIN);
		assertEquals(1, landing.getAltitude());
		waitFor("the landed plane done", 7000, () -> game.m_planesDone == 1);
		assertFalse(landing.isActive());
	}
}
