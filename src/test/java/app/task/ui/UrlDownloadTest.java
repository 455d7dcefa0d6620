/*
 * End-to-end URL download tests through the task frame against a local HttpServer. Paths ending
 * ".txt" get six bytes and ".bin" gets 300000 seeded random bytes. Paths starting "/slow" arrive
 * at 1000 bytes every 5 ms, HEAD gets 405 and any other path gets 404. Files land in dl under the
 * temp data folder. Tests poll task status: 2 while running, 3 when waiting, stopped or failed,
 * and 5 when complete.
 */
package app.task.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import app.core.util.ClipboardUtil;
import app.download.model.TaskLog;
import app.download.model.TaskManager;

class UrlDownloadTest {
	@TempDir
	File dir;
	HttpServer server;
	String base;
	MainFrame frame;
	byte[] small = "hello\n".getBytes();
	byte[] big = new byte[300000];

	@BeforeEach
	void start() throws Exception {
		System.setProperty("app.dir", dir.getPath());
		// Seed 1 gives the same bytes each run.
		new java.util.Random(1).nextBytes(big);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			byte[] body = path.endsWith(".txt") ? small : path.endsWith(".bin") ? big : null;
			// A missing body gives 404 and HEAD gives 405, both with no content.
			if (body == null || ex.getRequestMethod().equals("HEAD")) {
				ex.sendResponseHeaders(body == null ? 404 : 405, -1);
				ex.close();
				return;
			}
			// The declared length is the body length, which task(1).getTotalBytes is checked
			// against.
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				// slow.bin comes 1000 bytes every 5 ms, so a test can stop it half way
				for (int i = 0; i < body.length; i += 1000) {
					out.write(body, i, Math.min(1000, body.length - i));
					if (path.startsWith("/slow")) {
						Thread.sleep(5);
					}
				}
			} catch (Exception e) {
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// The download folder is set before the frame is built.
		TaskManager.getSettings().setDownloadDir(new File(dir, "dl").getPath());
		frame = new MainFrame("t");
	}

	@AfterEach
	void end() {
		server.stop(0);
		frame.dispose();
	}

	UrlDialog confirm(String text, boolean manual) {
		UrlDialog dialog = new UrlDialog(frame);
		dialog.setContent(text);
		// setSelected(false) does not select the other radio button, so the dialog's default
		// choice stays.
		dialog.manualRadio.setSelected(manual);
		dialog.confirmButton.doClick();
		return dialog;
	}

	List tasks() {
		return frame.taskRegistry.getTaskQueue();
	}

	TaskLog task(int i) {
		return (TaskLog) tasks().get(i);
	}

	byte[] file(String name) throws Exception {
		return Files.readAllBytes(new File(dir, "dl/" + name).toPath());
	}

	/**
	 * What a press on the first row does.
	 */
	void select() {
		frame.taskPanel.getAllTable().setRowSelectionInterval(0, 0);
		frame.toolbar.updateButtonStates();
	}

	void await(BooleanSupplier done) throws Exception {
		// Polls for up to 500 × 20 ms, ten seconds in all.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
		// log lines are added on the event thread
		SwingUtilities.invokeAndWait(() -> {});
	}

	@Test
	void severalUrlsGiveWholeFilesAndNumberedNames() throws Exception {
		new File(dir, "dl").mkdirs();
		Files.write(new File(dir, "dl/a.txt").toPath(), "old".getBytes());
		// Blank and whitespace-only lines are skipped, so five lines give three tasks. The
		// existing a.txt pushes the first download to "a(1).txt" and x/a.txt to "a(2).txt", and
		// "old" stays in a.txt.
		confirm(base + "a.txt\n\n" + base + "b.bin\n  \n" + base + "x/a.txt\n", false);
		assertEquals(3, tasks().size());
		await(() -> task(0).getStatus() == 5 && task(1).getStatus() == 5 && task(2).getStatus() == 5);
		assertEquals("a(1).txt", task(0).getFileName());
		assertEquals("a(2).txt", task(2).getFileName());
		assertArrayEquals(small, file("a(1).txt"));
		assertArrayEquals(small, file("a(2).txt"));
		assertArrayEquals(big, file("b.bin"));
		assertArrayEquals("old".getBytes(), file("a.txt"));
		assertEquals(big.length, task(1).getTotalBytes());
		assertFalse(task(1).getLogs().isEmpty());
		// the rows paint, type column included
		JTable table = frame.taskPanel.getAllTable();
		table.setSize(900, 100);
		// Painting runs every cell renderer, so a renderer exception fails the test.
		table.paint(new BufferedImage(900, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
	}

	@Test
	void manualTaskWaitsUntilStart() throws Exception {
		confirm(base + "b.bin", true);
		// A manual task starts at status 3, and no file appears in the next 200 ms.
		assertEquals(3, task(0).getStatus());
		Thread.sleep(200);
		assertFalse(new File(dir, "dl/b.bin").exists());
		select();
		frame.toolbar.startButton.doClick();
		await(() -> task(0).getStatus() == 5);
		assertArrayEquals(big, file("b.bin"));
	}

	@Test
	void stopThenStartResumesTheSameFile() throws Exception {
		confirm(base + "slow.bin", false);
		// Waits until over 20000 bytes have arrived while running, then stops in the middle of the
		// transfer.
		await(() -> task(0).getStatus() == 2 && task(0).getDownloadedBytes() > 20000);
		select();
		frame.toolbar.stopButton.doClick();
		// Stop enables start at once.
		assertTrue(frame.toolbar.startButton.isEnabled());
		Thread.sleep(300);
		long part = new File(dir, "dl/slow.bin").length();
		assertTrue(part > 0 && part < big.length, "partial " + part);
		assertEquals(3, task(0).getStatus());
		frame.toolbar.startButton.doClick();
		await(() -> task(0).getStatus() == 5);
		assertArrayEquals(big, file("slow.bin"));
		// Resuming appends to the same slow.bin, so dl holds one file rather than a numbered copy.
		assertEquals(1, new File(dir, "dl").list().length);
	}

	@Test
	void pasteClearAndEmptyConfirm() throws Exception {
		ClipboardUtil.setText(base + "a.txt");
		UrlDialog dialog = new UrlDialog(frame);
		dialog.setContent("x");
		dialog.pasteButton.doClick();
		assertEquals("x\n" + base + "a.txt", dialog.urlArea.getText());
		dialog.clearButton.doClick();
		assertEquals("", dialog.urlArea.getText());
		// Confirming an empty area closes the dialog and queues nothing.
		dialog.confirmButton.doClick();
		assertFalse(dialog.isDisplayable());
		assertTrue(tasks().isEmpty());
	}

	@Test
	void failingUrlsEndWithTheErrorInTheLog() throws Exception {
		// A 404 path, text that is not a URL and the bare root, which the server answers with 404,
		// give three failing tasks.
		confirm(base + "missing\nnot a url\n" + base, false);
		assertEquals(3, tasks().size());
		await(() -> task(2).getStatus() == 3 && !task(2).getLogs().isEmpty());
		assertTrue(task(0).getLogs().toString().contains("404"), task(0).getLogs().toString());
		for (int i = 0; i < 3; i++) {
			assertEquals(3, task(i).getStatus());
			assertTrue(task(i).getLogs().toString().contains("下载失败"));
		}
		// Failed tasks leave no file behind in dl.
		assertFalse(new File(dir, "dl").exists() && new File(dir, "dl").list().length > 0);
	}
}
