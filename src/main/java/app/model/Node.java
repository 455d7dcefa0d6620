package app.model;

/**
 * A node of a task tree.
 */
public interface Node {
	public void setParent(Node node);
}
