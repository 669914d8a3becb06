/*
 * Adds derived columns to each record: a downlink signal quality estimated from the time gap since
 * the previous record, tilt inclination and direction from OSD pitch, roll and yaw, and a yaw
 * unwrapped across the ±180 degree seam. Call process once per record in time order, because it
 * carries the previous time and yaw between calls.
 */
package Files.Source.XlateCsv;

import Player.CsvReader;

import java.io.IOException;

import src.Files.Tilt;
import src.Files.TrigUtils;

/**
 * Class that computes signal quality, tilt and unwrapped yaw for each record
 */
public class GeneralCalcs extends Record {
	private Column sigStrengthCol;
	private Column tiltInclinationCol;
	private Column tiltDirectionCol;

	public GeneralCalcs(CsvReader reader) {
		super(reader);
	}

	@Override
	public void init() throws IOException {
		sigStrengthCol = addColumn("Computed.downlinkSigQuality:C");
		tiltInclinationCol = addColumn("Computed.tiltInclination:C");
		tiltDirectionCol = addColumn("Computed.tiltDirection:C");
		yawUnWrappedCol = addColumn("Computed.yawUnWrapped:C");

		rollCol = new Column("OSD.roll");
		pitchCol = new Column("OSD.pitch");
		yawCol = new Column("OSD.yaw");

		firstTime = true;
	}

	private boolean firstTime = true;
	private double lastTime = 0.0;

	@Override
	public void process() throws IOException {
		double currentTime = reader.getDouble(XlateCsv.timeCol);

		// Compute signal strength from the gap between records
		if (!firstTime) {
			double gap = currentTime - lastTime;
			long intGap = Math.round(gap * 10);
			double roundedGap = intGap / 10.0;
			double ss = 100.0 - ((roundedGap - 0.1) / 0.1);
			if (ss < 0.0) ss = 0.0;
			sigStrengthCol.setNum(ss);
		} 
		lastTime = currentTime;

		// Compute Tilt
		double pitch;
		double roll;
		double yaw;
		double inclinationDegrees;
		double tiltDirection;

		pitch = pitchCol.getNum();
		roll = rollCol.getNum();
		yaw = yawCol.getNum();

		firstTime = false;

		Tilt tilt = Tilt.tiltDegrees(pitch, roll);
		inclinationDegrees = tilt.getInclinationDegrees();
		tiltDirection = Math.toDegrees(TrigUtils.wrap(Math.toRadians(yaw) + tilt.getYaw()));

		tiltInclinationCol.setNum(inclinationDegrees);
		tiltDirectionCol.setNum(tiltDirection);
		
		// Compute unwrapped yaw
		if (yaw > 100.0 && lastYaw < -100.0) {
				yawUnWrapped += (yaw - lastYaw) - 360.0;
		} else if (lastYaw > 100.0 && yaw < -100.0) {
				yawUnWrapped += 360.0 + yaw - lastYaw;
		}else {
				yawUnWrapped += yaw - lastYaw;
		}
		lastYaw = yaw;
		
		yawUnWrappedCol.setNum(yawUnWrapped);
	}
	
	private Column rollCol = null;
	private Column pitchCol = null;
	private Column yawCol = null;

	private double lastYaw = 0.0;
	private Column yawUnWrappedCol = null;
	private double yawUnWrapped;
}
