package app.queue;

/**
 * The rate adjuster the copy methods of StreamTransfer accept; they do not read it.
 */
public interface FileQueue {
}
