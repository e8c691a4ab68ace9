/*
 * Models one aircraft as a PhysicsObject driven by a timed state machine: the start methods switch
 * state on demand, and calcPhysics, after moving the plane, advances landing, taxi-out and takeoff
 * on wall-clock time. Landing lowers altitude step by step, then taxis in at ground speed;
 * taxi-out waits on the ground, then starts takeoff, which speeds up in stages and climbs back to
 * FLIGHT_ALT before ending in STATE_TAKEOFF_DONE. Nonzero speeds are scaled by
 * AtcGame.getSpeedMultiplier(). getLight separately times two blinking lights on a cycle of about
 * LIGHT_TM and shifts where they are drawn by heading.
 */
package com.norbetor.atc;

import com.norbetor.dig.DigGame;

public class Airplane extends PhysicsObject
{

	private boolean m_warning;

	// States
	public static final int STATE_FLIGHT = 0;
	public static final int STATE_TAXIIN = 1;
	public static final int STATE_TAXIOUT = 2;
	public static final int STATE_EXIT = 3;
	public static final int STATE_LANDING = 4;
	public static final int STATE_TAKEOFF = 5;
	public static final int STATE_TAKEOFF_DONE = 6;

	// Destinations
	public static final int DEST_EXIT1 = 8;
	public static final int DEST_EXIT2 = 9;
	public static final int DEST_EXIT3 = 10;
	public static final int DEST_EXIT4 = 11;
	public static final int DEST_LAND = 12;

	// Behavior
	static final int FLIGHT_ALT = 10; // Altitude out of ten
	static final int LANDING_SPEED = 600;
	static final int TAXI_SPEED = 350;
	static final int DESCENT_TM = 7000;
	static final int CLIMB_TM = 3000;
	static final int TAKEOFF_TM = 6000;
	static final int WAIT_TAKEOFF_TM = 5000;
	static final int LIGHT_TM = 1800;
	/**
	 * Start of the current blink cycle in milliseconds; reset may push it into the future by a
	 * random delay, and until then getLight returns false because the elapsed time is negative.
	 */
	private long m_lightTm;

	private boolean m_active;
	private long m_timeInState;
	/**
	 * Deadline for the next altitude step; setState zeroes it, so the first step in a new state
	 * fires on the next calcPhysics.
	 */
	private long m_stateTm;
	private int m_state;
	private int m_destination;
	private int m_altitude;

	/**
	 * Also runs from the PhysicsObject constructor, so a new Airplane starts active, in flight at
	 * FLIGHT_ALT, with destination 0, which is none of the DEST_ values.
	 */
	public void reset()
	{
		super.reset();
		m_warning = false;
		m_destination = 0;
		m_active = true;
		m_altitude = FLIGHT_ALT;
		setState(STATE_FLIGHT);
		m_lightTm = System.currentTimeMillis() + DigGame.getRandom(1000);
	}

	/**
	 * Reports whether a light is lit now and, if so, adds a heading-dependent pixel offset to
	 * xoffset[0] and xoffset[1]; on selects the light lit between 0 and 300 ms into the cycle, off
	 * the one lit between 400 and 700 ms. Headings other than the eight multiples of 45 add
	 * nothing but still return true.
	 */
	public boolean getLight(boolean on, int[] xoffset)
	{
		// Once more than LIGHT_TM has passed, the cycle restarts now, so this call sees time 0 and
		// returns false.
		if (m_lightTm + LIGHT_TM < System.currentTimeMillis())
		{
			m_lightTm = System.currentTimeMillis();
		}
		long time = System.currentTimeMillis() - m_lightTm;
		if ((on) && (time > 0) && (time < 300))
		{
			if (getDirection() == 0)
			{
				xoffset[0] += 3;
				xoffset[1] += 6;
			}
			else if (getDirection() == 45)
			{
				xoffset[0] += 5;
				xoffset[1] += 5;
			}
			else if (getDirection() == 90)
			{
				xoffset[0] += 5;
				xoffset[1] += 4;
			}
			else if (getDirection() == 135)
			{
				xoffset[0] += 7;
				xoffset[1] += 5;
			}
			else if (getDirection() == 180)
			{
				xoffset[0] += 8;
				xoffset[1] += 5;
			}
			else if (getDirection() == 225)
			{
				xoffset[0] += 7;
				xoffset[1] += 7;
			}
			else if (getDirection() == 270)
			{
				xoffset[0] += 7;
				xoffset[1] += 7;
			}
			else if (getDirection() == 315)
			{
				xoffset[0] += 5;
				xoffset[1] += 7;
			}
			return true;
		}
		if ((!on) && (time > 400) && (time < 700))
		{
			if (getDirection() == 0)
			{
				xoffset[0] += 7;
				xoffset[1] += 6;
			}
			else if (getDirection() == 45)
			{
				xoffset[0] += 7;
				xoffset[1] += 7;
			}
			else if (getDirection() == 90)
			{
				xoffset[0] += 5;
				xoffset[1] += 8;
			}
			else if (getDirection() == 135)
			{
				xoffset[0] += 5;
				xoffset[1] += 7;
			}
			else if (getDirection() == 180)
			{
				xoffset[0] += 4;
				xoffset[1] += 5;
			}
			else if (getDirection() == 225)
			{
				xoffset[0] += 5;
				xoffset[1] += 5;
			}
			else if (getDirection() == 270)
			{
				xoffset[0] += 7;
				xoffset[1] += 3;
			}
			else if (getDirection() == 315)
			{
				xoffset[0] += 7;
				xoffset[1] += 5;
			}
			return true;
		}
		return false;
	}

	public void startLanding()
	{
		setState(STATE_LANDING);
		// Landing speed is set once here and holds until calcPhysics brings altitude to 1 and
		// switches to taxi speed.
		setSpeed(LANDING_SPEED * AtcGame.getSpeedMultiplier());
	}

	public void startTaxiout()
	{
		// The plane sits at ground altitude 1 with speed 0 until calcPhysics sees WAIT_TAKEOFF_TM
		// elapse.
		m_altitude = 1;
		setSpeed(0);
		setState(STATE_TAXIOUT);
	}

	public void startTakeoff()
	{
		m_altitude = 1;
		setSpeed(0);
		setState(STATE_TAKEOFF);
	}

	public void startExit()
	{
		setState(STATE_EXIT);
	}

	public void startFlight()
	{
		setState(STATE_FLIGHT);
	}

	public boolean isActive()
	{
		return m_active;
	}

	public void setActive(boolean mode)
	{
		m_active = mode;
	}

	private void setState(int state)
	{
		m_state = state;
		m_timeInState = System.currentTimeMillis();
		m_stateTm = 0;
	}

	public int getState()
	{
		return m_state;
	}

	public long getTimeInState()
	{
		return System.currentTimeMillis() - m_timeInState;
	}

	public int getDestination()
	{
		return m_destination;
	}

	public void setDestination(int dest)
	{
		m_destination = dest;
	}

	public int getAltitude()
	{
		return m_altitude;
	}

	public void calcPhysics()
	{
		// Movement uses the speed left by the previous call; speed changes below take effect on
		// the next one.
		super.calcPhysics();

		// Landing
		if ((m_state == STATE_LANDING) && (m_stateTm < System.currentTimeMillis()))
		{
			// Altitude drops one step per DESCENT_TM. From 10, the first step is immediate and
			// altitude 1 is reached eight steps later, 56 s after landing began.
			m_stateTm = System.currentTimeMillis() + DESCENT_TM;
			m_altitude--;
			if (m_altitude == 1)
			{
				setState(STATE_TAXIIN);
				setSpeed(TAXI_SPEED * AtcGame.getSpeedMultiplier());
			}
		}

		// Taxiing out
		if ((m_state == STATE_TAXIOUT) && (getTimeInState() > WAIT_TAKEOFF_TM))
		{
			// Resets altitude and speed and restarts the state clock, so the takeoff timings below
			// count from here.
			startTakeoff();
		}

		// Takeoff
		if (m_state == STATE_TAKEOFF)
		{
			// Reapplied on every call: 300 for the first 15 s, 600 until 20 s, then 800, each
			// times the multiplier.
			setSpeed(300 * AtcGame.getSpeedMultiplier());
			if (getTimeInState() > 15000)
			{
				setSpeed(600 * AtcGame.getSpeedMultiplier());
				// Takeoff
			}
			if (getTimeInState() > 20000)
			{
				setSpeed(800 * AtcGame.getSpeedMultiplier());
				// Climbing
				if (m_stateTm < System.currentTimeMillis())
				{
					m_stateTm = System.currentTimeMillis() + CLIMB_TM;
					m_altitude++;
					if (m_altitude == FLIGHT_ALT)
					{
						setState(STATE_TAKEOFF_DONE);
					}
				}
			}
		}
	}

	public void setWarning(boolean state)
	{
		m_warning = state;
	}

	public boolean isWarning()
	{
		return m_warning;
	}
}
