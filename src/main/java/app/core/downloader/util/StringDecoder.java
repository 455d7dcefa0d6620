package app.core.downloader.util;

/**
 * Stand-in for the program's string decoder: by the owner's wish the hidden strings stay hidden,
 * so decode hands its argument back unchanged.
 */
public class StringDecoder {
	/**
	 * The number base BackupNamer writes dates and volume numbers in.
	 */
	protected static int radix = 36;

	public static String decode(String text) {
		return text;
	}
}
