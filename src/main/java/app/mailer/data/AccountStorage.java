/*
 * Keeps the saved mail accounts as one serialized ArrayList in accounts.dat in the data folder.
 * init must run before load or save, since both use the file it sets.
 */
package app.mailer.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.core.downloader.util.StringDecoder;
import app.util.AppPaths;

/**
 * The saved mail accounts, kept in the program's data folder.
 */
public class AccountStorage {
	static File file;

	public static void init() {
		file = new File(AppPaths.getDirectory() + "accounts.dat");
	}

	/**
	 * The saved accounts; an empty list when none were saved.
	 */
	public static ArrayList load() {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return (ArrayList) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// A missing, unreadable or mismatched file counts as no saved accounts.
			return new ArrayList();
		}
	}

	public static void save(List accounts) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			// A copy is written so the stored object is always an ArrayList, as load's cast
			// expects; save errors are only printed.
			out.writeObject(new ArrayList(accounts));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String decode(String text) {
		return StringDecoder.decode(text);
	}
}
