/*
 * Checks that the task manager stores each queued task's position in its progress field, and that
 * reindexQueue renumbers from zero after a direct removal from the queue.
 */
package app.download.model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TaskManagerTest {
	@Test
	void queueNumbersTasksByPositionAfterRemoval() {
		TaskManager manager = new TaskManager();
		TaskLog a = new TaskLog(), b = new TaskLog(), c = new TaskLog();
		manager.addToQueue(a);
		manager.addToQueue(b);
		manager.addToQueue(c);
		assertEquals(2, c.getProgress());
		manager.getTaskQueue().remove(a);
		manager.reindexQueue();
		assertEquals(0, b.getProgress());
		assertEquals(1, c.getProgress());
	}
}
