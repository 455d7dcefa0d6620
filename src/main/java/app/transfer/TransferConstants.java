/*
 * Defines the integer transfer status codes 0 to 9 and the upload and download type codes. It also
 * holds string values built once, at class load, by TextDecoder.decode. StreamTransfer compares
 * the job status with STATUS_CANCELLED to stop a copy.
 */
package app.transfer;

public final class TransferConstants {	
	public static final int STATUS_WAITING = 0;

	public static final int STATUS_RUNNING = 1;

	public static final int STATUS_FAILED = 2;

	public static final int STATUS_CANCELLED = 3;

	public static final int STATUS_PAUSED = 4;

	public static final int STATUS_FINISHED = 5;
	
	public static final int STATUS_RETRYING = 6;
	
	public static final int STATUS_QUEUED = 7;
	
	public static final int STATUS_SKIPPED = 8;
	
	public static final int STATUS_VERIFYING = 9;

	/**
	 * Decoded once and split on commas. columnName indexes this array directly, so an index past
	 * its end throws ArrayIndexOutOfBoundsException.
	 */
	private static final String COLUMN_NAMES[] = TextDecoder
			.decode("ad5b6ff36b79f1d3d9a6df500a34ef6ec8bbc6e8b22680d0d873e3e5db5e5cf6106dfe376d7b7cf09d1f1d1b0364d963d66f03fb524615cdd15ca865e662e15a9aa73fdf734328cd684a8575e97d37d6")
			.split(",");

	public static final int TYPE_UPLOAD = 1;

	public static final int TYPE_DOWNLOAD = 2;

	public static final String KEY_PRIMARY = TextDecoder
			.decode("cae016d73eba3b8d1c663530074cca7c");

	public static final String KEY_SECONDARY = TextDecoder
			.decode("acb70a30827cd058684a8575e97d37d6");

	public static final String KEY_TERTIARY = TextDecoder
			.decode("2be0d5ac6c694252684a8575e97d37d6");

	public static final String KEY_QUATERNARY = TextDecoder
			.decode("042fa58aee5315ca684a8575e97d37d6");

	/**
	 * Any type other than TYPE_UPLOAD, including an unknown code, gets the download label.
	 */
	public static String typeName(int type) {
		return type == TYPE_UPLOAD ? "上传" : "下载";
	}	

	public static String columnName(int columnIndex) {
		return COLUMN_NAMES[columnIndex];
	}
}
