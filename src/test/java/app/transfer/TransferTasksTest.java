/*
 * Tests planning, serializing and rejoining of split uploads. split writes data.bin and plans it
 * with the given piece size. For 2500 bytes in 1000-byte pieces there are three pieces named
 * data.bin.1 to data.bin.3, the last one 500 bytes at offset 2000.
 */
package app.transfer;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.download.model.DownloadTask;
import app.download.model.TaskDescriptor;
import app.model.Node;
import app.util.AppPaths;

class TransferTasksTest {
	@TempDir
	Path dir;

	TaskDescriptor split(byte[] data, long pieceSize) throws Exception {
		File file = dir.resolve("data.bin").toFile();
		Files.write(file.toPath(), data);
		TaskDescriptor task = new TaskDescriptor();
		TransferTasks.initTaskFromFile(task, file, pieceSize, dir.toString(), "md5sum");
		task.setDisplayName("folder");
		task.setDisplayPath("user/folder");
		return task;
	}

	@Test
	void initTaskFromFilePlansPiecesAndSerializeFullReadsBack() throws Exception {
		TaskDescriptor task = split(new byte[2500], 1000);
		Node[] pieces = task.getChildren();
		assertEquals(3, pieces.length);
		assertEquals(500, ((DownloadTask) pieces[2]).getTotalBytes());
		// For a piece, createdTime holds its start offset and retryCount its zero-based index.
		assertEquals(2000, ((DownloadTask) pieces[2]).getCreatedTime());
		assertEquals(2, ((DownloadTask) pieces[2]).getRetryCount());

		// The full form parses back with name, MD5, total and piece sizes intact.
		TaskDescriptor back = TransferTasks.parseTask(TransferTasks.serializeFull(task));
		assertEquals("folder", back.getDisplayName());
		assertEquals("md5sum", back.getMd5());
		assertEquals(2500, back.getTotalBytes());
		assertEquals(3, back.getChildCount());
		assertEquals("data.bin.3", ((DownloadTask) back.getChildren()[2]).getUrl());
		assertEquals(1000, ((DownloadTask) back.getChildren()[1]).getTotalBytes());
	}

	@Test
	void singlePieceFileHasNoChildren() throws Exception {
		// 10 bytes under a 1000-byte piece size is one piece with no children; a form with too few
		// parts parses to null.
		assertFalse(split(new byte[10], 1000).hasChildren());
		assertNull(TransferTasks.parseTask("[<a|-|b>][<md5>]"));
	}

	@Test
	void packTaskJoinsPiecesByteForByte() throws Exception {
		// app.dir sends getWorkDir under the temp folder.
		System.setProperty("app.dir", dir.resolve("data").toString());
		byte[] data = new byte[2500];
		new Random(1).nextBytes(data);
		TaskDescriptor task = split(data, 1000);
		// The work folder name is the task's user-agent timestamp reduced to its digits by
		// dateDirName.
		File work = new File(AppPaths.getWorkDir(), AppPaths.dateDirName("yyyy-MM-dd HH:mm:ss", task.getUserAgent()));
		work.mkdirs();
		for (Node node : task.getChildren()) {
			DownloadTask piece = (DownloadTask) node;
			int from = (int) piece.getCreatedTime();
			// Each piece file gets its own slice of data, taken at its offset for its length.
			Files.write(new File(work, piece.getUrl()).toPath(), Arrays.copyOfRange(data, from, from + (int) piece.getTotalBytes()));
		}
		File out = dir.resolve("out").toFile();
		// The cookie field carries the output folder.
		task.setCookie(out.getPath());
		// packTask joins the pieces into out/data.bin and removes the work folder afterwards.
		TransferTasks.packTask(task, 512);
		assertArrayEquals(data, Files.readAllBytes(new File(out, "data.bin").toPath()));
		assertFalse(work.exists());
	}
}
