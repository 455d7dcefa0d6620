package app.cache;

/**
 * The connection of one configured user to the mail account that holds its files.
 */
public class Processor {
	Catalog catalog;

	public Processor(Catalog catalog) {
		this.catalog = catalog;
	}

	public Catalog getCatalog() {
		return catalog;
	}

	public boolean isReady() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Logs in.
	 */
	public void done() throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Reads the folders and their files into the catalog.
	 */
	public void run() throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Deletes the folder with that key.
	 */
	public void accepts(String key) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Deletes one stored piece.
	 */
	public void isKnown(String key) throws Exception {
		throw new UnsupportedOperationException();
	}
}
