package com.norbetor.atc;

/**
 * Real numbers for the sine and cosine tables that PhysicsObject builds. The suite declares
 * CLDC-1.1, so a double holds the value.
 */
public class Float
{
	public static final Float PI = new Float(Math.PI);

	private final double m_value;

	public Float(long value)
	{
		this((double)value);
	}

	private Float(double value)
	{
		m_value = value;
	}

	public Float Mul(Float value)
	{
		return new Float(m_value * value.m_value);
	}

	public Float Mul(long value)
	{
		return new Float(m_value * value);
	}

	public Float Div(long value)
	{
		return new Float(m_value / value);
	}

	/**
	 * The angle is in radians.
	 */
	public static Float sin(Float angle)
	{
		return new Float(Math.sin(angle.m_value));
	}

	public static Float cos(Float angle)
	{
		return new Float(Math.cos(angle.m_value));
	}

	/**
	 * The fraction is dropped, toward zero.
	 */
	public long toLong()
	{
		return (long)m_value;
	}
}
