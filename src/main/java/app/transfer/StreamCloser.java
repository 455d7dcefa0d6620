/*
 * Closes an output stream and then an input stream on a separate thread, so the caller does not
 * wait for the close. Either stream may be null, and an IOException ends the thread quietly.
 */
package app.transfer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StreamCloser extends Thread {
	OutputStream o = null;
	InputStream i = null;
	public StreamCloser(OutputStream os, InputStream is) {
		this.o = os;
		this.i = is;
	}

	public void run() {
		try {
			if (o != null) {
				o.close();
			}
			if (i != null) {
				i.close();
			}
		} catch (IOException ex) {
		}
	}
}
