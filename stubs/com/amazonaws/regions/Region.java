// Stand-in for the AWS SDK's com.amazonaws.regions.Region (host tests only): a region a client is
// pointed at.
package com.amazonaws.regions;

public final class Region
{
	private final Regions m_regions;

	private Region(Regions regions)
	{
		m_regions = regions;
	}

	public static Region getRegion(Regions regions)
	{
		return new Region(regions);
	}

	@Override
	public String toString()
	{
		return m_regions.getName();
	}
}
