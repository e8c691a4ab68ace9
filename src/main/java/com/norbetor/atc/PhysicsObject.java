/*
 * Holds a position, speed and heading in world units, advances the position on each calcPhysics
 * call from sine and cosine tables shared by all instances, and converts world values to screen
 * pixels through a static scale. setScale must run before any screen conversion, because the scale
 * starts at 0 and is used as a divisor.
 */
package com.norbetor.atc;

public class PhysicsObject
{
	/**
	 * Sine and cosine times 100, indexed by whole degrees; entries off the eight compass headings
	 * stay 0, so an object on such a heading does not move.
	 */
	private static int[] s_arrySin;
	private static int[] s_arryCos;

	private long m_xpos;
	private long m_ypos;
	private int m_speed;
	private int m_direction;

	/**
	 * Positions are in world units, and setScale maps WORLD_SCALE onto at most screensize - 1 pixels.
	 */
	private static final int WORLD_SCALE = 10000;
	private static int m_scale;

	public PhysicsObject()
	{
		init();
		// Dispatches to any subclass override, so subclass state is set up here too.
		reset();
	}

	public void reset()
	{
		m_xpos = 0;
		m_ypos = 0;
		m_speed = 0;
		m_direction = 0;
	}

	public static int getWorldScale()
	{
		return WORLD_SCALE;
	}

	public static int worldToScreen(int value)
	{
		return value / m_scale;
	}

	public static int screenToWorld(int value)
	{
		return value * m_scale;
	}

	public static void setScale(int screensize)
	{
		// For a 480-pixel screen the scale is 10000 / 480 + 1 = 21, and 10000 / 21 gives 476
		// pixels, inside 479.
		m_scale = WORLD_SCALE / screensize + 1;
	}

	public void setState(int xpos, int ypos, int direction, int speed)
	{
		m_xpos = xpos;
		m_ypos = ypos;
		m_direction = direction;
		m_speed = speed;
	}

	public long getX()
	{
		return m_xpos;
	}

	public long getY()
	{
		return m_ypos;
	}

	public void setX(long x)
	{
		m_xpos = x;
	}

	public void setY(long y)
	{
		m_ypos = y;
	}

	public int getDisplayX()
	{
		return (int)(m_xpos / m_scale);
	}

	public int getDisplayY()
	{
		return (int)(m_ypos / m_scale);
	}

	public void setDirection(int direction)
	{
		m_direction = direction;
	}

	public int getDirection()
	{
		return m_direction;
	}

	public void setSpeed(int speed)
	{
		m_speed = speed;
	}

	public int getSpeed()
	{
		return m_speed;
	}

	public void rotate(int degrees)
	{
		// Wraps only once, giving 0 to 359 for any degrees from -360 to 360; for example 315 + 90
		// = 405 becomes 45.
		m_direction += degrees;
		if (m_direction < 0)
		{
			m_direction = 360 + m_direction;
		}
		if (m_direction > 359)
		{
			m_direction -= 360;
		}
	}

	public void calcPhysics()
	{
		// Speed is divided by 100 before multiplying, so speeds under 100 do not move; heading 90
		// at speed 600 shifts x by about 6 units. The heading must already be 0 to 359, since
		// setDirection does not wrap it.
		m_xpos += (s_arrySin[m_direction] * (m_speed / 100)) / 100;

		m_ypos -= (s_arryCos[m_direction] * (m_speed / 100)) / 100;
	}

	public void init()
	{
		// Tables are built once, by the first object constructed.
		if (s_arrySin == null)
		{
			s_arrySin = new int[360];
			s_arryCos = new int[360];
			// Only the eight compass directions are filled in
			for (int ii = 0; ii < 360; ii++)
			{
				if ((ii == 0) || (ii == 45) || (ii == 90) || (ii == 135) || (ii == 180) || (ii == 225) || (ii == 270) || (ii == 315))
				{
					Float n = new Float(ii).Mul(Float.PI).Div(180L);
					s_arrySin[ii] = (int)(Float.sin(n).Mul(100L).toLong());
					s_arryCos[ii] = (int)(Float.cos(n).Mul(100L).toLong());
				}

			}
		}
	}
}
