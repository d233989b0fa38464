// Stand-in for the AWS SDK's com.amazonaws.regions.Regions (host tests only): the regions callers
// name.
package com.amazonaws.regions;

public enum Regions
{
	US_EAST_1("us-east-1");

	private final String m_name;

	Regions(String name)
	{
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}
}
