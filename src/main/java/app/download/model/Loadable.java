/*
 * Supplies a percent; DownloadTask returns its progress field and TaskSnapshot its percent field.
 */
package app.download.model;

public interface Loadable {
	public int getPercent();
}
