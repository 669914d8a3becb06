/*
 * Creates and hands out a fixed set of folders under the user's home directory: a root working
 * folder, a temp folder and one player folder per source format. The constructor builds each
 * folder once through makeDir and stores null for any that can't be made. The getters return those
 * paths, or null when a folder is missing. getPlayerDir picks a player folder from the source type
 * of the CsvView passed in, and the static instance field holds the most recently constructed
 * object.
 */
package Files.Source;

import apps.CsvView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import src.Files.Log;

/**
 * Class containing methods for accessing working dirs for temporary files and players
 *
 */
public class WorkingDir {
	private File workingDir = null;
	private File tempDir = null;
	private CsvView csvView = null;
	private String userHome = null;
	private File datGenericPlayersDir;
	private File txtPlayersDir;
	private File phantomHelpPlayersDir;
	private File litchiPlayersDir;
	private File airDataPlayersDir;
	private File autologicPlayersDir;

	/**
	 * Overwritten by each constructor call, so it refers to the object created last.
	 */
	public static WorkingDir instance;

	public WorkingDir(CsvView csvView) {
		instance = this;
		this.csvView = csvView;

		userHome = System.getProperty("user.home");
		// When the home directory is unknown, no folders are made and every getter returns null.
		if (userHome == null || userHome.length() == 0) {
			Log.Error("Can't find the users home directory");
		} else {
			// The root must be made first because makeDir uses mkdir, which does not create
			// missing parents, and each subfolder below sits inside it.
			workingDir = makeDir(".CsvViewDir");
			tempDir = makeDir(".CsvViewDir/temp");
			datGenericPlayersDir = makeDir(".CsvViewDir/datGenericPlayers");
			txtPlayersDir = makeDir(".CsvViewDir/txtPlayers");
			phantomHelpPlayersDir = makeDir(".CsvViewDir/phantomHelpPlayers");
			litchiPlayersDir = makeDir(".CsvViewDir/litchiPlayers");
			airDataPlayersDir = makeDir(".CsvViewDir/AirDataPlayers");
			autologicPlayersDir = makeDir(".CsvViewDir/autologicPlayers");
		}
	}

	// Clean out all files from the specified dir
	private void cleanDir(File dir) {
		File fList[] = dir.listFiles();
		for (File file : fList) {
			if (file.isFile()) { // this line weeds out other directories/folders

				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(file);
					fos.close();
					Files.delete(Paths.get(file.getAbsolutePath()));
				} catch (IOException e) {
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
	}

	/**
	 * Resolves dirName against the user's home and creates only the last path element if it is
	 * absent. Returns the absolute File when it exists or was just created. Returns null, after
	 * logging, when mkdir fails or a SecurityException is raised.
	 */
	private File makeDir(String dirName) {
		File theDir = new File(userHome + "/" + dirName);
		if (!theDir.exists()) {
			try {
				boolean result = theDir.mkdir();
				if (!result) {
					Log.Info("Can't create working Dir " + theDir.getAbsolutePath());
					return null;
				} else {
					Log.Info("Created working Dir " + theDir.getAbsolutePath());
				}
			} catch (SecurityException se) {
				Log.Exception(se);
				return null;
			}
		}
		return theDir.getAbsoluteFile();
	}

	public File getWorkingDir() {
		return workingDir;
	}

	public String getWorkingDirName() {
		if (workingDir != null)
			return workingDir.getAbsolutePath();
		else
			return null;
	}

	public String getTempDirName() {
		if (tempDir != null)
			return tempDir.getAbsolutePath();
		else
			return null;
	}

	public String getDatGenericPlayerDirName() {
		if (datGenericPlayersDir != null)
			return datGenericPlayersDir.getAbsolutePath();
		else
			return null;
	}

	public String getTxtPlayerDirName() {
		if (txtPlayersDir != null)
			return txtPlayersDir.getAbsolutePath();
		else
			return null;
	}

	public String getPhantomHelpPlayerDirName() {
		if (phantomHelpPlayersDir != null)
			return phantomHelpPlayersDir.getAbsolutePath();
		else
			return null;
	}

	public String getLitchiPlayerDirName() {
		if (litchiPlayersDir != null)
			return litchiPlayersDir.getAbsolutePath();
		else
			return null;
	}

	public String getAirDataPlayerDirName() {
		if (airDataPlayersDir != null)
			return airDataPlayersDir.getAbsolutePath();
		else
			return null;
	}

	public String getAutologicPlayerDirName() {
		if (autologicPlayersDir != null)
			return autologicPlayersDir.getAbsolutePath();
		else
			return null;
	}

	public File getPlayerDir() {
		// The metric and imperial variants of Autologic and Litchi share one folder. Any other
		// source type yields null, and so does a folder that couldn't be created.
		switch (csvView.sourceFile.getSrcType()) {
			case TXTLOGTOOLCSV:
				return txtPlayersDir;
			case AUTOLOGIC_METRIC:
			case AUTOLOGIC_IMPERIAL:
				return autologicPlayersDir;
			case LITCHI_IMPERIAL:
			case LITCHI_METRIC:
				return litchiPlayersDir;
			case DATGENERIC:
				return datGenericPlayersDir;
			case PHANTOMHELP:
				return phantomHelpPlayersDir;
			case AirData:
				return airDataPlayersDir;
			default:
				return null;
		}
	}

}
