/*
 * Holds the shared state of a tree node: a list of child nodes, a parent link, a depth, expanded
 * and selected flags and an integer status, leaving only getName to subclasses. Nodes are linked
 * through addChild, which also sets the child's parent link. Depth is stored exactly as given to
 * setDepth and is never derived from the tree.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Represents a tree node.
 */
abstract public class AbstractNode implements Node, Serializable {

	private ArrayList children = new ArrayList();
	private Node parent;
	private int depth = 0;
	private boolean expanded = false, selected = false;
	private int status;

	/**
	 * Points the child back at this node before appending it, and clears this node's own selected
	 * flag. A duplicate child is appended again, and a null child fails at setParent.
	 */
	public void addChild(Node child) {
		child.setParent(this);
		this.selected = false;
		children.add(child);
	}

	public Node[] getChildren() {
		Node[] result = new Node[children.size()];
		children.toArray(result);

		return result;
	}

	/**
	 * Answer the number of children under this node.
	 * 
	 * @return int
	 */
	public int getChildCount() {
		return children.size();
	}

	public int getDepth() {
		return depth;
	}

	public Node getParent() {
		return parent;
	}

	public int getStatus() {
		return status;
	}

	abstract public String getName();

	/**
	 * Answer <code>true</code> if this node has children.
	 * 
	 * @return boolean
	 */
	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setExpanded(boolean val) {
		expanded = val;
	}

	public void setDepth(int n) {
		depth = n;
	}

	public void setSelected(boolean value) {
		this.selected = value;
	}

	public void setParent(Node node) {
		parent = node;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
