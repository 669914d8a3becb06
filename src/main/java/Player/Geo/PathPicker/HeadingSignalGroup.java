/*
 * Pairs a path's list of heading signals with a parallel array of visibility flags, and every flag
 * starts out hidden. Signals are matched by identity, not equals, so callers must pass the same
 * instances that getHeadingSignals returns.
 */
package Player.Geo.PathPicker;

import PlayerProtos.HeadingSignal;

import info.monitorenter.gui.chart.traces.DatCon.GeoPath;

import java.util.LinkedList;

public class HeadingSignalGroup
{
	private LinkedList<HeadingSignal> headingSignals;
	private boolean[] headingSigVisible;
	private GeoPath geoPath;
	private int numHeadingSigs;

	public HeadingSignalGroup(GeoPath geoPath, LinkedList<HeadingSignal> headingSignals)
	{
		this.geoPath = geoPath;
		this.headingSignals = headingSignals;
		// The count and the array are sized once, here, so entries appended to the list afterwards
		// are never reached by either lookup.
		numHeadingSigs = headingSignals.size();
		headingSigVisible = new boolean[numHeadingSigs];
		for (int i = 0; i < numHeadingSigs; i++)
			headingSigVisible[i] = false;
	}

	public LinkedList<HeadingSignal> getHeadingSignals() { return headingSignals; }
	public GeoPath getGeoPath() { return geoPath; }

	public boolean headingSigVisible(HeadingSignal headingSig)
	{
		for (int i = 0; i < numHeadingSigs; i++)
			if (headingSignals.get(i) == headingSig)
				return headingSigVisible[i];
		// A signal that is not in the group reads as hidden, and the setter ignores it.
		return false;
	}

	public void setHeadingSigVisible(HeadingSignal headingSig, boolean visible)
	{
		for (int i = 0; i < numHeadingSigs; i++)
			if (headingSignals.get(i) == headingSig)
				headingSigVisible[i] = visible;
	}
}
