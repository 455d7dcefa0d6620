/*
 * Pairs each table's column headers with a width array of the same length, matched index by index.
 * The three fourteen-column transfer tables cover downloads, uploads and both, and differ only in
 * the date header: download date, upload date, or upload/download date. The three record tables
 * have eight, eight and four columns: row number, file name, size, disk, speed, elapsed time, time
 * and path, or row number, file name, size and path. Headers are Chinese display text.
 */
package app.transfer;

public interface TableColumns {
	public static final String ALL_COLUMN_HEADERS[] = { "序号", "状态", "文件名", "文件大小", "网盘", "完成数", "百分比", "速度", "用时",
			"剩余时间", "重试", "下载日期", "存放路径", "备注" };

	public static final int ALL_COLUMN_WIDTHS[] = { 30, 30, 250, 70, 70, 70,
			50, 85, 60, 60, 30, 130, 200, 250 };
	
	public static final String UPLOAD_COLUMN_HEADERS[] = { "序号", "状态", "文件名", "文件大小", "网盘", "完成数", "百分比", "速度", "用时",
			"剩余时间", "重试", "上传日期", "存放路径", "备注" };

	public static final int UPLOAD_COLUMN_WIDTHS[] = { 30, 30, 250, 70, 70, 70,
			50, 85, 60, 60, 30, 130, 200, 250 };
	
	public static final String MIXED_COLUMN_HEADERS[] = { "序号", "状态", "文件名", "文件大小", "网盘", "完成数", "百分比", "速度", "用时",
		"剩余时间", "重试", "上传/下载日期", "存放路径", "备注" };

	public static final int MIXED_COLUMN_WIDTHS[] = { 30, 30, 250, 70, 70, 70,
			50, 85, 60, 60, 30, 130, 200, 250 };
	
	public static final String UPLOAD_RECORD_HEADERS[] = { "序号", "文件名", "文件大小",
		"网盘", "速度", "用时", "上传时间", "路径" };

	public static final int UPLOAD_RECORD_WIDTHS[] = { 30, 250, 65, 80, 85, 60,
			130, 300 };

	public static final String DOWNLOAD_RECORD_HEADERS[] = { "序号", "文件名",
			"文件大小", "网盘", "速度", "用时", "下载时间", "路径" };

	public static final int DOWNLOAD_RECORD_WIDTHS[] = { 30, 250, 65, 80, 85,
			60, 130, 300 };

	public static final String PATH_RECORD_HEADERS[] = { "序号", "文件名", "文件大小",
			"路径" };

	public static final int PATH_RECORD_WIDTHS[] = { 30, 250, 65, 400 };
}
