/*
 * Tests Processor against an in-process GreenMail IMAP server on a dynamic port, with the single
 * account user1/pass1. Before each test the server address goes into system properties and done()
 * logs in. The tests then store pieces and call run(), which rebuilds the Catalog, and check its
 * groups and records. They cover folder creation and renaming, deleting a folder through accepts
 * and deleting one piece through isKnown.
 */
package app.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import app.download.model.TaskDescriptor;
import app.transfer.TransferTasks;

class ProcessorTest {
	@RegisterExtension
	GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.IMAP.dynamicPort())
			.withConfiguration(GreenMailConfiguration.aConfig().withUser("user1", "pass1"));
	@TempDir
	Path dir;
	Catalog catalog = new Catalog();
	Processor processor = new Processor(catalog);

	@BeforeEach
	void login() throws Exception {
		// Host, port and SSL flag are read from system properties, so they are set before done()
		// connects.
		System.setProperty("imap.host", "127.0.0.1");
		System.setProperty("imap.port", "" + greenMail.getImap().getPort());
		System.setProperty("imap.ssl", "false");
		catalog.setUsername("user1");
		catalog.setPassword("pass1");
		// After this login isReady is true, as the first test checks.
		processor.done();
	}

	/** The form of a 10-byte file split into pieces of 6 and 4 bytes. */
	String form() throws Exception {
		// Ten zero bytes with piece size 6 plan two pieces of 6 and 4 bytes. The serialized form
		// is the description each stored piece carries.
		File file = dir.resolve("文件.bin").toFile();
		Files.write(file.toPath(), new byte[10]);
		TaskDescriptor task = new TaskDescriptor();
		TransferTasks.initTaskFromFile(task, file, 6, dir.toString(), "md5a");
		return TransferTasks.serializeFull(task);
	}

	@Test
	void wrongPasswordFailsAndStaysNotReady() throws Exception {
		assertTrue(processor.isReady());
		catalog.setPassword("wrong");
		// A new processor over the same catalog picks up the wrong password; done throws and that
		// processor stays not ready.
		Processor other = new Processor(catalog);
		assertThrows(Exception.class, other::done);
		assertFalse(other.isReady());
	}

	@Test
	void runReadsStoredFileInPieceOrderAndFetchPieceGivesBytes() throws Exception {
		processor.createFolder("备份");
		String form = form();
		// Piece 1 is stored before piece 0. The value list check below shows that run orders
		// pieces by index, not by arrival.
		String second = processor.storePiece("备份", form, 1, "文件.bin.2", new byte[] { 4, 5, 6, 7 });
		String first = processor.storePiece("备份", form, 0, "文件.bin.1", new byte[] { 1, 2, 3, 4, 5, 6 });
		processor.run();

		assertTrue(catalog.hasEntry("user1"));
		assertEquals(1, catalog.group("备份").getRows().size());
		Record record = (Record) catalog.group("备份").getRows().get(0);
		assertEquals("文件.bin", record.getName());
		// Size is the total of 6 and 4 bytes, and unit is the 6-byte piece size.
		assertEquals(10, record.getSize());
		assertEquals(6, record.getUnit());
		assertEquals(form, record.getJoined());
		assertArrayEquals(new String[] { first, second }, record.getValueList());
		assertArrayEquals(new byte[] { 4, 5, 6, 7 }, processor.fetchPiece(second));
	}

	@Test
	void renameFolderMovesItsFilesAndRefusesTheAccount() throws Exception {
		processor.createFolder("a");
		processor.storePiece("a", form(), 0, "p", new byte[1]);
		// A second folder with an existing name throws; renaming the account's own folder "user1"
		// throws too.
		assertThrows(Exception.class, () -> processor.createFolder("a"));
		processor.renameFolder("a", "b");
		assertThrows(Exception.class, () -> processor.renameFolder("user1", "c"));
		processor.run();
		assertFalse(catalog.hasEntry("a"));
		assertFalse(catalog.hasEntry("c"));
		assertEquals(1, catalog.group("b").getRows().size());
	}

	@Test
	void acceptsDeletesTheFolder() throws Exception {
		processor.createFolder("a");
		processor.storePiece("a", form(), 0, "p", new byte[1]);
		processor.run();
		// accepts drops the folder from the catalog at once; the following run shows it is gone
		// from the server as well.
		processor.accepts("a");
		assertFalse(catalog.hasEntry("a"));
		processor.run();
		assertFalse(catalog.hasEntry("a"));
	}

	@Test
	void isKnownDeletesOnePieceOfTheAccountFolder() throws Exception {
		String form = form();
		String first = processor.storePiece("user1", form, 0, "p1", new byte[1]);
		String second = processor.storePiece("user1", form, 1, "p2", new byte[1]);
		// The second call with the same id does not throw and removes nothing more, so only the
		// other piece remains.
		processor.isKnown(first);
		processor.isKnown(first);
		processor.run();
		// Pieces stored in the folder named after the account form the "user1" group.
		assertArrayEquals(new String[] { second }, ((Record) catalog.group("user1").getRows().get(0)).getValueList());
		assertThrows(Exception.class, () -> processor.fetchPiece(first));
	}
}
