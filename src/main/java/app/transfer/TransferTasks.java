/*
 * Builds, stores and reassembles transfer tasks. initTaskFromFile fills a TaskDescriptor from a
 * local file and adds one DownloadTask child per piece. serializeFull writes the task as "[<...>]"
 * segments, and parseTask rebuilds a task from that text. toRecord packs both serialized forms and
 * other fields into a TaskSnapshot. packTask joins the piece files from a work folder into one
 * output file and then deletes them.
 */
package app.transfer;

import app.util.AppPaths;
import app.common.FileSplitter;
import app.common.RegexUtil;
import app.download.model.DownloadTask;
import app.download.model.TaskDescriptor;
import app.download.model.TaskSnapshot;
import app.model.FileInfo;
import app.model.Node;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TransferTasks extends AppPaths {

	/**
	 * parseTask splits on the regex "\\|-\\|" because | is a regex metacharacter, so a field value
	 * containing this sequence would be split apart.
	 */
	public static final String SEPARATOR = "|-|";

	/**
	 * Uses the task's cookie value as the output directory and its url as the file name. It picks
	 * a free "name(n).ext" the way uniqueFile does, but whenever the name has an extension,
	 * whatever the size. Pieces are read, in child order, from a work-directory folder that
	 * dateDirName names from the user-agent value, which initTaskFromFile sets with the same date
	 * pattern. Any exception stops the work silently.
	 */
	public static void packTask(final TaskDescriptor task, int bufferSize) {
		try {
			File dir = new File(task.getCookie());
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String fileName = task.getUrl();
			File targetFile = new File(task.getCookie() + File.separator + fileName);
			int dot = fileName.lastIndexOf(".");
			if (dot > 0) {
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
					targetFile = new File(task.getCookie() + File.separator
							+ nameWithoutExt + "(" + (seq++) + ")" + ext);
				}
			}
			fileName = targetFile.getName();

			BufferedOutputStream output = new BufferedOutputStream(
					new FileOutputStream(task.getCookie() + File.separator
							+ fileName));
			String parentDir = getWorkDir()
					+ File.separator
					+ dateDirName(
							"yyyy-MM-dd HH:mm:ss", task.getUserAgent());
			byte[] buf = new byte[bufferSize];
			if (task.hasChildren()) {
				Node[] children = task.getChildren();

				for (Node child : children) {
					DownloadTask downloadTask = (DownloadTask) child;

					copyFileInto(parentDir, downloadTask.getUrl(), buf, output);
				}
			} else {
				copyFileInto(parentDir, task.getUrl(), buf, output);
			}

			// The output is closed before the folder is cleared; its files are deleted first
			// because File.delete does not remove a directory that still has entries.
			output.close();

			File file = new File(parentDir);
			File filesToDelete[] = file.listFiles();
			for (File f : filesToDelete) {
				f.delete();
			}
			file.delete();
		} catch (Exception ex) {
			ex.fillInStackTrace();
		}
	}

	private static void copyFileInto(String parentDir, String fileName,
			byte[] buf, BufferedOutputStream output) throws Exception {
		BufferedInputStream input = new BufferedInputStream(
				new FileInputStream(parentDir + File.separator + fileName));

		int bytesRead = 0;

		while ((bytesRead = input.read(buf, 0, buf.length)) != -1) {
			output.write(buf, 0, bytesRead);
		}
		output.flush();

		input.close();
	}

	/**
	 * 
	 * <p>初始化子任务</p>
	 *
	 */
	public static void initTaskFromFile(TaskDescriptor task, File file, long md5Piece, String piecePath, String md5) {	
		// Children are added only when the split gives at least two pieces, so a file that yields
		// one piece stays a childless task.
		List pieceNodes= FileSplitter.split(file.getName(), file.length(), md5Piece, piecePath);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		task.setProgress(1);
		task.setSelected(false);
		task.setUrl(file.getName());
		task.setTotalBytes(file.length());
		task.setCookie(file.getPath());
		task.setMd5(md5);
		task.setUserAgent(formatter.format(new Date()));
		
		if (pieceNodes.size() > 1) {
			for (int i = 0; i < pieceNodes.size(); i++) {
				FileInfo fileInfo = (FileInfo) pieceNodes.get(i);

				DownloadTask subTask = new DownloadTask();

				subTask.setProgress(1);
				subTask.setUrl(fileInfo.getName());
				subTask.setSelected(true);
				subTask.setTotalBytes(fileInfo.getTime());
				subTask.setCreatedTime(fileInfo.getSize());
				subTask.setCookie("");
				subTask.setMd5(md5);
				//将子任务序号存储在retryCount中
				subTask.setRetryCount(fileInfo.getIndex());
				subTask.setUserAgent("");
				subTask.setLastUpdateTime(-1);
				subTask.setStartTime(-1);
				
				task.addChild(subTask);
			}
		}
	}

	/**
	 * The serializeFull text goes into url, where parseTask can read it back, and the
	 * serializeSummary text goes into savePath. The other fields are copied one to one under
	 * different names.
	 */
	public static TaskSnapshot toRecord(TaskDescriptor task) {
		TaskSnapshot record = new TaskSnapshot();
		record.setUrl(serializeFull(task));
		record.setPath(task.getUrl()); //顶级文件名称
		record.setSize(task.getTotalBytes());
		record.setLocation(task.getMd5());
		record.setMimeType(task.getCookie());
		record.setSavePath(serializeSummary(task));
		record.setEtag(task.getETag());
		record.setTempPath(task.getContentType());
		record.setHash(task.getUserAgent());
		record.setPercent(task.getPercent());
		record.setDuration(task.getLastUpdateTime());
		
		return record;
	}
	
	/**
	 * The layout is [<displayName|-|displayPath>][<md5>][<url|-|totalBytes|-|childCount>],
	 * followed by one node segment per child, or by one for the task itself when it has no
	 * children. A task with three children gives six segments, and a childless one gives four.
	 */
	public static String serializeFull(TaskDescriptor task) {
		String result = "";
		result += wrapSegment(task.getDisplayName() + SEPARATOR + task.getDisplayPath());
		result += wrapSegment(task.getMd5());
		result += wrapSegment(task.getUrl() + SEPARATOR + task.getTotalBytes()
				+ SEPARATOR + task.getChildCount());
		if (task.hasChildren()) {
			Node[] children = task.getChildren();
			for (Node child : children) {
				DownloadTask subtask = (DownloadTask) child;

				result += serializeNode(subtask, subtask.getFileName());
			}
		} else {
			result += serializeNode(task, task.getFileName());
		}
		
		return result;
	}
	
	/**
	 * The first two segments match serializeFull, but the third omits the child count and each
	 * node segment ends with the authorization value instead of the file name. parseTask, which
	 * reads a child count from the third segment, does not accept this form.
	 */
	public static String serializeSummary(TaskDescriptor task) {
		String result = "";
		result += wrapSegment(task.getDisplayName() + SEPARATOR + task.getDisplayPath());
		result += wrapSegment(task.getMd5());
		result += wrapSegment(task.getUrl() + SEPARATOR + task.getTotalBytes());
		if (task.hasChildren()) {
			Node[] children = task.getChildren();
			for (Node child : children) {
				DownloadTask subtask = (DownloadTask) child;

				result += serializeNode(subtask, subtask.getAuthorization());
			}
		} else {
			result += serializeNode(task, task.getAuthorization());
		}
		
		return result;
	}
	
	/**
	 * Six fields: location, error message, url, total bytes, retry count (which holds the piece
	 * index) and the given path. parseTask reads them back by these positions.
	 */
	private static String serializeNode(DownloadTask task, String path) {
		String substring = task.getLocation() + SEPARATOR
		+ task.getErrorMessage() + SEPARATOR
		+ task.getUrl() + SEPARATOR
		+ task.getTotalBytes() + SEPARATOR
		+ task.getRetryCount() + SEPARATOR
		+ path;

		return wrapSegment(substring);
	}
	
	/**
	 * Returns null for fewer than four segments, or when the count is neither four nor the stored
	 * child count plus three. Four segments always rebuild a childless task, whatever the stored
	 * count says. A non-numeric size, count or retry field throws NumberFormatException.
	 */
	public static TaskDescriptor parseTask(String cachedTask) {
		// The pattern captures only non-empty text between "[<" and ">]" that contains no '>', so
		// an empty md5 yields no segment and shifts every later segment forward.
		String[] lines = RegexUtil.matchGroups("\\[<([^>]+)>\\]",
				cachedTask);
		if (lines.length < 4) {
			return null;
		}

		TaskDescriptor task = null;
		String taskRow[] = lines[0].split("\\|-\\|");

		task = new TaskDescriptor();
		task.setSelected(false);
		task.setDisplayName(taskRow[0]);
		task.setDisplayPath(taskRow[1]);
		task.setMd5(lines[1]);
		taskRow = lines[2].split("\\|-\\|");

		task.setUrl(taskRow[0]);
		task.setTotalBytes(Long.parseLong(taskRow[1]));
		int pieceCount = Integer.parseInt(taskRow[2]);

		if (lines.length == 4) {
			taskRow = lines[3].split("\\|-\\|");

			task.setLocation(taskRow[0]);
			task.setErrorMessage(taskRow[1]);
			task.setFileName(taskRow[5]);
		} else if (lines.length == pieceCount + 3) {
			// Children inherit the parent's md5 and are marked selected, with both times set to
			// -1, matching how initTaskFromFile builds them.
			for (int i = 3; i < lines.length; i++) {
				taskRow = lines[i].split("\\|-\\|");				
				DownloadTask subTask = new DownloadTask();
				subTask.setLocation(taskRow[0]);
				subTask.setErrorMessage(taskRow[1]);
				subTask.setUrl(taskRow[2]);
				subTask.setTotalBytes(Long.parseLong(taskRow[3]));
				subTask.setRetryCount(Integer.parseInt(taskRow[4]));
				subTask.setFileName(taskRow[5]);
				subTask.setSelected(true);
				subTask.setMd5(task.getMd5());
				subTask.setLastUpdateTime(-1);
				subTask.setStartTime(-1);
				task.addChild(subTask);
			}
		} else {
			return null;
		}

		return task;
	}

	/*
	 * 依据约定添加特殊标签
	 */
	private static String wrapSegment(String text) {
		return "[<" + text + ">]";
	}

}
