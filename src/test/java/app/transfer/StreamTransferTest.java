/*
 * Tests StreamTransfer: resumeTransfer appends to a partial file, stops once a task is marked
 * cancelled and refuses names that leave the folder. uniqueFile numbers names that are taken.
 */
package app.transfer;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.download.model.TaskLog;

class StreamTransferTest {
	@TempDir
	Path dir;

	@Test
	void resumeTransferAppendsFromThePartialFile() throws Exception {
		byte[] data = "0123456789abcdef".getBytes();
		Files.write(dir.resolve("f.txt"), "0123".getBytes());
		TaskLog task = new TaskLog();
		task.setFileName("f.txt");
		task.setTotalBytes(data.length);
		// The file already holds "0123"; the stream carries all 16 bytes. The result equals data,
		// so the first 4 stream bytes are skipped and the rest appended, giving 16 downloaded.
		assertTrue(StreamTransfer.resumeTransfer(new ByteArrayInputStream(data), task, null, dir.toString(), 4));
		assertArrayEquals(data, Files.readAllBytes(dir.resolve("f.txt")));
		assertEquals(16, task.getDownloadedBytes());
	}

	@Test
	void resumeTransferStopsWhenCancelled() throws Exception {
		TaskLog task = new TaskLog();
		task.setFileName("c.txt");
		task.setTotalBytes(16);
		// Cancellation is held in the retry count; one 4-byte block goes through before the stop,
		// and the call still returns true.
		task.setRetryCount(TransferConstants.STATUS_CANCELLED);
		assertTrue(StreamTransfer.resumeTransfer(new ByteArrayInputStream(new byte[16]), task, null, dir.toString(), 4));
		assertEquals(4, task.getDownloadedBytes());
	}

	@Test
	void uniqueFileNumbersExistingNamesAndRefusesOutsideNames() throws Exception {
		Files.write(dir.resolve("a.txt"), new byte[1]);
		Files.write(dir.resolve("a(1).txt"), new byte[1]);
		assertEquals("a(2).txt", StreamTransfer.uniqueFile(dir.toString(), "a.txt", 0).getName());
		// A free numbered name is kept as given; with 5 as third argument the existing a.txt is
		// returned unchanged.
		assertEquals("a(3).txt", StreamTransfer.uniqueFile(dir.toString(), "a(3).txt", 0).getName());
		assertEquals("a.txt", StreamTransfer.uniqueFile(dir.toString(), "a.txt", 5).getName());
		assertThrows(IllegalArgumentException.class, () -> StreamTransfer.uniqueFile(dir.toString(), "../x.txt", 0));
		TaskLog task = new TaskLog();
		task.setFileName("../../x.txt");
		// A name climbing two levels up makes resumeTransfer return false without writing outside
		// the folder.
		assertFalse(StreamTransfer.resumeTransfer(new ByteArrayInputStream(new byte[1]), task, null, dir.toString(), 4));
		assertFalse(new File(dir.getParent().getParent().toFile(), "x.txt").exists());
	}
}
