/*
 * Queues three tasks, selects rows 0 and 2 of the all-tasks table and presses delete. a and c must
 * leave the queue and appear in the default table. b, now first, must be renumbered to position 0.
 */
package app.task.ui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import app.download.model.TaskLog;

class TaskToolBarTest {
	@Test
	void deleteMovesEverySelectedTaskToTheRecycleBin() {
		MainFrame frame = new MainFrame("任务");
		TaskLog a = new TaskLog(), b = new TaskLog(), c = new TaskLog();
		a.setRetryCount(3);
		frame.taskRegistry.addToQueue(a);
		frame.taskRegistry.addToQueue(b);
		frame.taskRegistry.addToQueue(c);
		frame.taskPanel.getAllTable().setRowSelectionInterval(0, 0);
		frame.taskPanel.getAllTable().addRowSelectionInterval(2, 2);
		// doClick fires nothing on a disabled button, so the states are refreshed from the
		// selection first.
		frame.getToolbar().updateButtonStates();
		frame.getToolbar().deleteButton.doClick();
		assertSame(b, frame.taskRegistry.getTaskQueue().get(0));
		assertEquals(1, frame.taskRegistry.getTaskQueue().size());
		assertTrue(frame.taskPanel.getDefaultTable().getRowObjects().contains(a));
		assertTrue(frame.taskPanel.getDefaultTable().getRowObjects().contains(c));
		assertEquals(0, b.getProgress());
	}
}
