/*
 * Runs whole upload and download flows through a real AppDescriptor window against an in-process
 * GreenMail IMAP server with the one account u1. Each test writes its files into the temp folder
 * and confirms an UploadDialog or DownloadDialog on the Swing event thread through onEdt. It then
 * takes the newest queued Volume with last() and polls its retry count with waitFor. The tests
 * treat a count of 5 as finished and 3 as not running, either waiting for a manual start, stopped,
 * or failed.
 */
package app.ui.downloader;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import app.cache.Catalog;
import app.cache.Processor;
import app.cache.Volume;
import app.download.model.TaskManager;

/**
 * Uploads and downloads through the dialogs, the jobs and the task panel of a real window,
 * against a GreenMail account.
 */
class TransferTest {
	/**
	 * The dynamic port lets GreenMail bind any free port; start() passes the real port to the app
	 * through imap.port.
	 */
	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.IMAP.dynamicPort());
	@TempDir
	File dir;
	AppDescriptor owner;

	@BeforeEach
	void start() throws Exception {
		// The properties are set before the window is built, pointing the app at GreenMail over
		// plain IMAP.
		System.setProperty("app.dir", dir.getPath());
		System.setProperty("imap.host", greenMail.getImap().getServerSetup().getBindAddress());
		System.setProperty("imap.port", "" + greenMail.getImap().getPort());
		System.setProperty("imap.ssl", "false");
		greenMail.setUser("u1@localhost", "u1", "p1");
		onEdt(() -> {
			owner = new AppDescriptor("t");
			Catalog user = new Catalog();
			user.setUsername("u1");
			user.setPassword("p1");
			owner.store.addUser(user);
			// With split size 1, the 2,500,000-byte file in the first test arrives as 3 messages.
			// Rest time 0 removes the wait between one account's tasks, except where a test sets
			// it back to 1.
			owner.store.setSplitSize(1);
			owner.store.setRestTime(0);
			owner.reloader.reload();
			// A tree row is selected because with no selection the upload button only warns (see
			// FileTreeTest).
			owner.fileTree.setSelectionRow(1);
		});
	}

	@AfterEach
	void stop() throws Exception {
		onEdt(() -> owner.dispose());
	}

	@Test
	void uploadSyncAndDownloadGiveTheSameBytes() throws Exception {
		File file = file("a.bin", 2500000);
		Volume up = upload(file, true);
		waitFor(() -> up.getRetryCount() == 5);
		assertEquals(3, greenMail.getReceivedMessages().length);
		assertEquals(1, owner.taskPanel.getAllTable().getRowCount());
		// The logs are read on the event thread, like every other Swing state in these tests.
		onEdt(() -> assertTrue(up.getLogs().toString().contains("上传完成")));

		Volume down = download(true);
		waitFor(() -> down.getRetryCount() == 5);
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(dir, "dl/a.bin").toPath()));
		// The task table now lists both the upload and the download.
		assertEquals(2, owner.taskPanel.getAllTable().getRowCount());
	}

	@Test
	void manualDownloadWaitsUntilStarted() throws Exception {
		File file = file("b.bin", 1000);
		Volume up = upload(file, true);
		waitFor(() -> up.getRetryCount() == 5);
		onEdt(() -> {
			DownloadDialog dialog = new DownloadDialog(owner);
			dialog.confirmButton.doClick();
		});
		// Confirming a DownloadDialog with no file table row selected adds no task, so the queue
		// still holds only the upload.
		assertEquals(1, owner.taskManager.getTaskQueue().size());

		Volume down = download(false);
		// After half a second, a manual download is still at count 3 and has written no file; only
		// 开始 on its row starts it.
		Thread.sleep(500);
		assertEquals(3, down.getRetryCount());
		assertFalse(new File(dir, "dl/b.bin").exists());
		onEdt(() -> {
			select(1);
			button("开始").doClick();
		});
		waitFor(() -> down.getRetryCount() == 5);
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(dir, "dl/b.bin").toPath()));
	}

	@Test
	void restTimeSeparatesOneAccountsTasks() throws Exception {
		owner.store.setRestTime(1);
		Volume a = upload(file("a.txt", 10), true);
		Volume b = upload(file("b.txt", 10), true);
		waitFor(() -> a.getRetryCount() == 5);
		// The end is taken once a is done; with rest time 1, b must not start for more than 800 ms
		// after that.
		long end = System.currentTimeMillis();
		waitFor(() -> b.getRetryCount() != 0);
		assertTrue(System.currentTimeMillis() - end > 800);
	}

	@Test
	void taskPanelStopStartDeleteRestore() throws Exception {
		owner.store.setRestTime(1);
		Volume a = upload(file("a.txt", 10), true);
		Volume b = upload(file("b.txt", 10), true);
		onEdt(() -> {
			// Row 1 is b, queued behind a; it is stopped before it can run.
			select(1);
			assertTrue(button("停止").isEnabled());
			assertFalse(button("开始").isEnabled());
			button("停止").doClick();
			assertTrue(button("开始").isEnabled());
		});
		// b's job comes after a's and the rest, and stays stopped
		waitFor(() -> a.getRetryCount() == 5);
		// 1.5 s outlasts the rest, so b would have started if it were not stopped. It stays at 3,
		// and GreenMail holds only a's message.
		Thread.sleep(1500);
		assertEquals(3, b.getRetryCount());
		assertEquals(1, greenMail.getReceivedMessages().length);

		onEdt(() -> button("开始").doClick());
		waitFor(() -> b.getRetryCount() == 5);
		assertEquals(2, greenMail.getReceivedMessages().length);

		onEdt(() -> {
			select(1);
			button("删除").doClick();
			assertEquals(1, owner.taskPanel.getAllTable().getRowCount());
			// After the delete, navigator row 4 and row 0 of the default table select what 恢复
			// brings back. The restored b is again at index 1 of the queue.
			owner.navigator.setSelectionRow(4);
			owner.taskPanel.getDefaultTable().setRowSelectionInterval(0, 0);
			owner.getToolbar().updateButtonStates();
			button("恢复").doClick();
			assertEquals(2, owner.taskPanel.getAllTable().getRowCount());
		});
		assertSame(b, owner.taskManager.getTaskQueue().get(1));
		assertEquals(1, b.getThreadCount());
	}

	@Test
	void wrongPasswordStopsTheTask() throws Exception {
		((Catalog) owner.taskManager.getCatalogs().get(0)).setPassword("x");
		// The stored password was changed to "x", so login fails; the task ends at count 3 with
		// 发生错误 in its log and 开始 enabled again.
		Volume up = upload(file("a.txt", 10), true);
		waitFor(() -> up.getRetryCount() == 3);
		onEdt(() -> {
			assertTrue(up.getLogs().toString().contains("发生错误"));
			select(0);
			assertTrue(button("开始").isEnabled());
		});
	}

	File file(String name, int size) throws Exception {
		byte[] data = new byte[size];
		// The Random is seeded with the size, so a file of a given size always has the same bytes.
		new Random(size).nextBytes(data);
		File file = new File(dir, name);
		Files.write(file.toPath(), data);
		return file;
	}

	Volume upload(File file, boolean now) throws Exception {
		onEdt(() -> {
			UploadDialog dialog = new UploadDialog(owner);
			dialog.fileField.setText(file.getPath());
			// Setting manual to !now means now=false queues the task without starting it.
			dialog.manualRadio.setSelected(!now);
			dialog.confirmButton.doClick();
		});
		return last();
	}

	/**
	 * Syncs the account, then downloads its first file into dl.
	 */
	Volume download(boolean now) throws Exception {
		((Processor) owner.taskManager.getProcessors().get(0)).run();
		// The download folder comes from the TaskManager settings (dir/dl), which is where the
		// assertions read the file.
		TaskManager.getSettings().setDownloadDir(new File(dir, "dl").getPath());
		onEdt(() -> {
			// The tree is reloaded so the file found by the sync shows up; row 0 of the file table
			// is that file.
			owner.fileTree.reload();
			owner.fileTree.setSelectionRow(1);
			owner.fileTable.setRowSelectionInterval(0, 0);
			DownloadDialog dialog = new DownloadDialog(owner);
			dialog.dirField.setText("dl");
			dialog.manualRadio.setSelected(!now);
			dialog.confirmButton.doClick();
		});
		return last();
	}

	/**
	 * The newest task is at the end of the queue; an empty queue makes get(-1) throw.
	 */
	Volume last() {
		List queue = owner.taskManager.getTaskQueue();
		return (Volume) queue.get(queue.size() - 1);
	}

	void select(int row) {
		owner.taskPanel.getAllTable().setRowSelectionInterval(row, row);
		// Button states are refreshed after each programmatic selection so the enabled checks read
		// up-to-date values.
		owner.getToolbar().updateButtonStates();
	}

	JButton button(String text) {
		for (Component c : owner.getToolbar().getComponents())
			if (c instanceof JButton && text.equals(((JButton) c).getText()))
				return (JButton) c;
		// A label with no match gives null, so a misspelt label fails as a NullPointerException at
		// doClick.
		return null;
	}

	interface Action {
		void run() throws Exception;
	}

	static void onEdt(Action action) throws Exception {
		Exception[] failure = new Exception[1];
		AssertionError[] assertion = new AssertionError[1];
		// invokeAndWait would wrap a thrown exception in InvocationTargetException. Catching it
		// inside the task and rethrowing it on the test thread keeps the original exception or
		// assertion failure, so the test fails with it.
		SwingUtilities.invokeAndWait(() -> {
			try {
				action.run();
			} catch (Exception e) {
				failure[0] = e;
			} catch (AssertionError e) {
				assertion[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
		if (assertion[0] != null)
			throw assertion[0];
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// The loop polls at most 400 times with 50 ms sleeps, about 20 seconds. The final
		// assertTrue then turns a timeout into a test failure.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}
}
