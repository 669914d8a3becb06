/*
 * Feeds each record's flight controller velocities, GPS position and relative height into an
 * ImuCalcsEngine and writes its estimates back as appended ImuCalcs columns. init picks metric or
 * imperial input and output headers, and matching engine units, from whichever OSD.xSpeed header
 * the CSV has. It then adds the latitude, longitude and error columns used in either case. process
 * reads the inputs with the shared flight time, calls compute and copies each engine result into
 * its column.
 */
package Files.Source.XlateCsv;

import Player.CsvReader;

import java.io.IOException;

import src.Files.ImuCalcsEngine;

/**
 * Class that computes IMU metrics
 */
public class ImuCalcs extends Record {

	public ImuCalcs(CsvReader reader) {
		super(reader);
	}

	private static boolean valid = false;
	double lastTime = Double.NaN;
	/**
	 * Columns built with new Column read existing OSD inputs, while those returned by addColumn
	 * are outputs appended to the header.
	 */
	private Column FCvelNCol = null;
	private Column posNCol = null;
	private Column FCvelECol = null;
	private Column FCvelDCol = null;
	private Column posECol = null;
	private Column posDCol = null;
	private Column latCol = null;
	private Column longCol = null;
	private Column heightCol = null;
	private Column FCrelHeightCol = null;
	private Column velNCol = null;
	private Column diffVelNCol = null;
	private Column velECol = null;
	private Column diffVelECol = null;
	private Column velDCol = null;
	private Column velHCol = null;
	private Column diffVelDCol = null;
	private Column FCLatCol = null;
	private Column FCLongCol = null;
	private Column velErrCol = null;
	private Column posErrCol = null;
	
	private ImuCalcsEngine imuCalcsEngine = null;

	@Override
	public void init() throws IOException {
		// Metric is checked first, so a file holding both speed headers is treated as metric.
		if (reader.getIndex("OSD.xSpeed [m/s]") > -1) {
			FCvelNCol = new Column("OSD.xSpeed [m/s]");
			FCvelECol = new Column("OSD.ySpeed [m/s]");
			FCvelDCol = new Column("OSD.zSpeed [m/s]");
			FCrelHeightCol = new Column("OSD.height [m]");

			posNCol = addColumn("ImuCalcs.posN [m]:C");
			posECol = addColumn("ImuCalcs.posE [m]:C");
			posDCol = addColumn("ImuCalcs.posD [m]:C");
			heightCol = addColumn("ImuCalcs.Height [m]:C");
			velNCol = addColumn("ImuCalcs.velN [m/s]:C");
			velECol = addColumn("ImuCalcs.velE [m/s]:C");
			velDCol = addColumn("ImuCalcs.velD [m/s]:C");
			velHCol = addColumn("ImuCalcs.velH [m/s]:C");
			diffVelNCol = addColumn("ImuCalcs.diffVelN [m/s]:C");
			diffVelECol = addColumn("ImuCalcs.diffVelE [m/s]:C");
			diffVelDCol = addColumn("ImuCalcs.diffVelD [m/s]:C");
			// The engine is given the unit system of the headers chosen above.
			imuCalcsEngine = new ImuCalcsEngine(ImuCalcsEngine.Units.Metric);
		} else if (reader.getIndex("OSD.xSpeed [mi/h]") > -1) {
			FCvelNCol = new Column("OSD.xSpeed [mi/h]");
			FCvelECol = new Column("OSD.ySpeed [mi/h]");
			FCvelDCol = new Column("OSD.zSpeed [mi/h]");
			FCrelHeightCol = new Column("OSD.height [ft]");

			posNCol = addColumn("ImuCalcs.posN [ft]:C");
			posECol = addColumn("ImuCalcs.posE [ft]:C");
			posDCol = addColumn("ImuCalcs.posD [ft]:C");
			heightCol = addColumn("ImuCalcs.Height [ft]:C");
			velNCol = addColumn("ImuCalcs.velN [mi/h]:C");
			velECol = addColumn("ImuCalcs.velE [mi/h]:C");
			velDCol = addColumn("ImuCalcs.velD [mi/h]:C");
			velHCol = addColumn("ImuCalcs.velH [mi/h]:C");
			diffVelNCol = addColumn("ImuCalcs.diffVelN [mi/h]:C");
			diffVelECol = addColumn("ImuCalcs.diffVelE [mi/h]:C");
			diffVelDCol = addColumn("ImuCalcs.diffVelD [mi/h]:C");
			imuCalcsEngine = new ImuCalcsEngine(ImuCalcsEngine.Units.Imperial);
		}

		// Set up outside the unit branches because these header names carry no unit.
		FCLatCol = new Column("OSD.latitude");
		FCLongCol = new Column("OSD.longitude");
		latCol = addColumn("ImuCalcs.Lat:C");
		longCol = addColumn("ImuCalcs.Long:C");
		velErrCol = addColumn("ImuCalcs.velocityError:C");
		posErrCol = addColumn("ImuCalcs.positionError:C");
	}

	@Override
	public void process() throws IOException {
		double velN = FCvelNCol.getNum();
		double velE = FCvelECol.getNum();
		double velD = FCvelDCol.getNum();
		double gpsLat = FCLatCol.getNum();
		double gpsLong = FCLongCol.getNum();
		double relHeight = FCrelHeightCol.getNum();
		// Uses the flight time column that XlateCsv locates before any record is processed.
		double currentTime = reader.getDouble(XlateCsv.timeCol);

		// The getters below are read only after compute has been given this record's values.
		imuCalcsEngine.compute(currentTime, velN, velE, velD, gpsLat, gpsLong, relHeight);

		posNCol.setNum(imuCalcsEngine.getPosN());
		posECol.setNum(imuCalcsEngine.getPosE());
		posDCol.setNum(imuCalcsEngine.getPosD());
		heightCol.setNum(imuCalcsEngine.getHeight());
		longCol.setNum(imuCalcsEngine.getLongitude());
		latCol.setNum(imuCalcsEngine.getLatitude());
		velNCol.setNum(imuCalcsEngine.getVelN());
		velECol.setNum(imuCalcsEngine.getVelE());
		velDCol.setNum(imuCalcsEngine.getVelD());
		// Uses the OSD input speeds rather than the engine's velocities; for example, velN 3 and
		// velE 4 give 5.
		velHCol.setNum(Math.sqrt((velN*velN) + (velE*velE)));	//  horizontal velocity
		diffVelNCol.setNum(imuCalcsEngine.getDiffVelN());
		diffVelECol.setNum(imuCalcsEngine.getDiffVelE());
		diffVelDCol.setNum(imuCalcsEngine.getDiffVelD());
		// These two go through set rather than setNum, so they are stored as the text the engine
		// returns.
		velErrCol.set(imuCalcsEngine.getVelErr());
		posErrCol.set(imuCalcsEngine.getPosErr());
	}


}
