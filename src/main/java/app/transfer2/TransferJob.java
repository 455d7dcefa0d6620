/*
 * A Trackable that also reports the bytes it has moved.
 */
package app.transfer2;

public interface TransferJob extends Trackable {
	public long getCompletedBytes();
}
