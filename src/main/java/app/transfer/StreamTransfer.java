/*
 * Copies an input stream into a file under a save directory. The file is opened in append mode,
 * and as many source bytes as the file already holds are skipped, so an interrupted copy can
 * continue where it stopped. Both copy methods pick the file through uniqueFile, report progress
 * to the job after each buffer and stop early once the job status is cancelled. They then pass
 * both streams to StreamCloser.
 */
package app.transfer;

import app.queue.FileQueue;
import app.transfer2.Trackable;
import app.transfer2.TransferJob;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTransfer {
	/**
	 * Sets the job's completed count to the absolute file position, so progress includes the bytes
	 * already on disk. It returns true even when stopped by cancellation, and returns false on any
	 * exception without printing it.
	 */
	public static boolean resumeTransfer(InputStream source, Trackable job,
			FileQueue rateAdjuster, String saveDir, int bufferSize) {
		BufferedOutputStream target = null;
		DataInputStream input = null;
		long bytesCopied = 0;
		long startTime, startPos;
		startTime = startPos = 0;

		try {
			File targetFile = uniqueFile(saveDir, job.getFileName(), job
					.getTotalBytes());
			job.setFileName(targetFile.getName());
			target = new BufferedOutputStream(new FileOutputStream(targetFile,
					true));

			byte[] readBuffer = new byte[bufferSize];
			startTime = System.currentTimeMillis();
			startPos = bytesCopied = targetFile.length();
			input = new DataInputStream(source);
			// For example, a 4096-byte partial file makes the copy resume at source byte 4096.
			input.skipBytes((int) startPos);
			int bytesRead;
			while ((bytesRead = input.read(readBuffer, 0, readBuffer.length)) != -1) {
				target.write(readBuffer, 0, bytesRead);
				bytesCopied += bytesRead;
				job.setCompletedBytes(bytesCopied);
				if (job.getStatus() == TransferConstants.STATUS_CANCELLED) {
					break;
				}
			}
			target.flush();
			return true;
		} catch (Exception ex) {
			return false;
		} finally {
			// 关闭流
			try {
				new StreamCloser(target, input).start();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * 
	 * <p>从输入流复制文件到本地</p>
	 *
	 */
	public static boolean copyStream(InputStream source, TransferJob job,
			FileQueue rateAdjuster, String filePath, long fileSize,
			String saveDir, int bufferSize) {
		BufferedOutputStream target = null;
		DataInputStream input = null;

		try {
			File targetFile = uniqueFile(saveDir, filePath, fileSize);
			target = new BufferedOutputStream(new FileOutputStream(targetFile,
					true));
			job.setFileName(targetFile.getName());
			byte[] readBuffer = new byte[bufferSize];
			long bytesCopied = 0;
			long startTime;
			startTime = 0;
			long startPos = 0;

			startTime = System.currentTimeMillis();
			startPos = bytesCopied = targetFile.length();
			input = new DataInputStream(source);
			if (startPos > 0) {
				input.skipBytes((int) startPos);
			}
			int bytesRead;
			while ((bytesRead = input.read(readBuffer, 0, readBuffer.length)) != -1) {
				target.write(readBuffer, 0, bytesRead);
				bytesCopied += bytesRead;
				job.setCompletedBytes(job.getCompletedBytes() + bytesRead);
				if (job.getStatus() == TransferConstants.STATUS_CANCELLED) {
					break;
				}
			}
			target.flush();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			try {
				new StreamCloser(target, input).start();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns saveDir/fileName, creating the directory first. Only when contentSize is 0 and the
	 * name has a dot that is not its first character does it search for a free name. If "a.txt"
	 * exists it tries "a(1).txt", then "a(2).txt" and so on. A name already ending in "(3)" before
	 * the dot restarts from its base at 3, so a taken "a(3).txt" moves on to "a(4).txt". A nonzero
	 * size keeps the existing file, so the copy appends to it.
	 */
	public static File uniqueFile(String saveDir, String fileName,
			long contentSize) {
		File dir = new File(saveDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File targetFile;
		targetFile = insideDir(saveDir, new File(saveDir + File.separator + fileName));
		int dot = fileName.lastIndexOf(".");
		if (dot > 0 && contentSize == 0) {
			String ext = fileName.substring(dot);
			String nameWithoutExt = "";
			String lastChar = fileName.substring(dot - 1, dot);
			int seq = 1;
			if (lastChar.equals(")")) {
				int tailDot = fileName.lastIndexOf("(");
				nameWithoutExt = fileName.substring(0, tailDot);
				try {
					seq = Integer.parseInt(fileName.substring(tailDot + 1,
							dot - 1));
				} catch (NumberFormatException numEx) {
					seq = 1;
				}
			} else {
				nameWithoutExt = fileName.substring(0, dot);
			}

			while (targetFile.exists()) {
				targetFile = insideDir(saveDir, new File(saveDir + File.separator
						+ nameWithoutExt + "(" + (seq++) + ")" + ext));
			}
		}
		return targetFile;
	}

	/**
	 * Compares canonical paths with a trailing separator on the base, so "..", links and sibling
	 * folders with a shared prefix such as "save2" beside "save" are refused with
	 * IllegalArgumentException. I/O errors during canonicalisation are rethrown the same way.
	 */
	private static File insideDir(String saveDir, File file) {
		try {
			String base = new File(saveDir + File.separator).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			if (!file.getCanonicalPath().startsWith(base)) {
				throw new IllegalArgumentException(
						"File name outside save directory: " + file.getPath());
			}
		} catch (IOException ex) {
			throw new IllegalArgumentException(ex);
		}
		return file;
	}

}
