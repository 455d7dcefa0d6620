package app.util;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * The program's folders. The data folder is the system property "app.dir" when set, else
 * ".gmaildisk" under the user's home; getDirectory ends with a separator.
 */
public class AppPaths {
	public static String getBaseDir() {
		return System.getProperty("user.dir");
	}

	public static String getHomeDir() {
		return System.getProperty("user.home");
	}

	public static String getDirectory() {
		File dir = new File(System.getProperty("app.dir", getHomeDir() + File.separator + ".gmaildisk"));
		dir.mkdirs();
		return dir.getPath() + File.separator;
	}

	/**
	 * The folder that holds one work folder per transfer.
	 */
	public static String getWorkDir() {
		return getDirectory() + "work";
	}

	/**
	 * A folder name made of the digits of a timestamp written in the given pattern, so
	 * "2008-03-08 12:30:05" gives "20080308123005".
	 */
	public static String dateDirName(String pattern, String timestamp) {
		try {
			return new SimpleDateFormat("yyyyMMddHHmmss").format(new SimpleDateFormat(pattern).parse(timestamp));
		} catch (Exception e) {
			return timestamp.replaceAll("[^0-9A-Za-z]", "");
		}
	}
}
