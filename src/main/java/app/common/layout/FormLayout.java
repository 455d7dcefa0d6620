package app.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A grid of cols x rows cells. The container's components, in container order, fill the cells row
 * by row (left to right, then the next row), skipping cells covered by a merged rectangle; a merged
 * rectangle holds one component, taken at its top-left cell. Components beyond the last cell get
 * empty bounds. Rows and columns given a fixed size keep it; the others share the remaining space
 * equally. Indexes outside the grid are ignored.
 */
public class FormLayout implements LayoutManager2 {
	private final int cols, rows, hgap, vgap;
	private final double[] colWidths, rowHeights; // < 0: free
	private final Cell[][] cells;
	private final List<int[]> merges = new ArrayList<int[]>();

	public FormLayout(int cols, int rows, int hgap, int vgap) {
		this.cols = Math.max(1, cols);
		this.rows = Math.max(1, rows);
		this.hgap = hgap;
		this.vgap = vgap;
		colWidths = new double[this.cols];
		rowHeights = new double[this.rows];
		Arrays.fill(colWidths, -1);
		Arrays.fill(rowHeights, -1);
		cells = new Cell[this.cols][this.rows];
		for (int c = 0; c < this.cols; c++)
			for (int r = 0; r < this.rows; r++)
				cells[c][r] = new Cell();
	}

	/** Fixes the height of a row in pixels; a negative value makes the row free again. */
	public void setRowHeight(int row, double px) {
		if (row >= 0 && row < rows) rowHeights[row] = px;
	}

	/** Fixes the width of a column in pixels; a negative value makes the column free again. */
	public void setColumnWidth(int col, double px) {
		if (col >= 0 && col < cols) colWidths[col] = px;
	}

	/** Merges the rectangle from (col1,row1) to (col2,row2), both corners included, clipped to the grid. */
	public void mergeCells(int col1, int row1, int col2, int row2) {
		int c1 = Math.max(0, Math.min(col1, col2)), c2 = Math.min(cols - 1, Math.max(col1, col2));
		int r1 = Math.max(0, Math.min(row1, row2)), r2 = Math.min(rows - 1, Math.max(row1, row2));
		if (c1 <= c2 && r1 <= r2) merges.add(new int[] { c1, r1, c2, r2 });
	}

	/** The settings of cell (col,row); outside the grid, a detached cell that has no effect. */
	public Cell cell(int col, int row) {
		return col >= 0 && col < cols && row >= 0 && row < rows ? cells[col][row] : new Cell();
	}

	/** How a component sits in its cell (for a merge, the settings of the top-left cell count). */
	public static class Cell {
		int hAlign, vAlign;

		/** true: stretch the component over the whole cell; false: preferred size, at the left/top unless aligned otherwise. */
		public void setFill(boolean fill) {
			hAlign = fill ? 0 : Math.max(hAlign, 1);
			vAlign = fill ? 0 : Math.max(vAlign, 1);
		}

		/** Alignment, per axis: 0 = stretch to fill the cell (default), 1 = left/top, 2 = centre, 3 = right/bottom; 1-3 give the preferred size, clipped to the cell. */
		public void setHorizontalAlign(int align) {
			hAlign = Math.max(0, Math.min(3, align));
		}

		/** See {@link #setHorizontalAlign(int)}. */
		public void setVerticalAlign(int align) {
			vAlign = Math.max(0, Math.min(3, align));
		}
	}

	/** The rectangle {c1,r1,c2,r2} of each component, in container order; null when it has no cell. */
	private int[][] place(Component[] comps) {
		int[][] owner = new int[cols * rows][];
		for (int[] m : merges)
			for (int r = m[1]; r <= m[3]; r++)
				for (int c = m[0]; c <= m[2]; c++)
					if (owner[r * cols + c] == null) owner[r * cols + c] = m;
		int[][] spans = new int[comps.length][];
		int i = 0;
		for (int k = 0; k < cols * rows && i < comps.length; k++) {
			int c = k % cols, r = k / cols;
			int[] m = owner[k];
			if (m == null) spans[i++] = new int[] { c, r, c, r };
			else if (m[0] == c && m[1] == r) spans[i++] = m;
		}
		return spans;
	}

	/** Column widths (axis 0) or row heights (axis 1) for the given total size of the container. */
	private double[] sizes(int axis, double total) {
		double[] fixed = axis == 0 ? colWidths : rowHeights;
		double rest = total;
		int free = 0;
		for (double f : fixed) {
			if (f < 0) free++;
			else rest -= f;
		}
		double[] s = new double[fixed.length];
		for (int k = 0; k < s.length; k++)
			s[k] = fixed[k] >= 0 ? fixed[k] : free > 0 ? Math.max(0, rest / free) : 0;
		return s;
	}

	/** Column widths or row heights wanted by the components' preferred (or minimum) sizes. */
	private double[] wanted(Container parent, int axis, boolean preferred) {
		double[] fixed = axis == 0 ? colWidths : rowHeights;
		double[] s = new double[fixed.length];
		for (int k = 0; k < s.length; k++)
			s[k] = Math.max(0, fixed[k]);
		Component[] comps = parent.getComponents();
		int[][] spans = place(comps);
		for (int pass = 0; pass < 2; pass++) { // single cells first, then merges take what they still lack
			for (int i = 0; i < comps.length; i++) {
				int[] sp = spans[i];
				if (sp == null) continue;
				int a = sp[axis], b = sp[axis + 2];
				if ((a == b) != (pass == 0)) continue;
				Dimension d = preferred ? comps[i].getPreferredSize() : comps[i].getMinimumSize();
				double need = (axis == 0 ? d.width : d.height) - (b - a) * (axis == 0 ? hgap : vgap);
				int free = 0;
				for (int k = a; k <= b; k++) {
					need -= s[k];
					if (fixed[k] < 0) free++;
				}
				for (int k = a; k <= b && need > 0; k++)
					if (fixed[k] < 0) s[k] += need / free;
			}
		}
		return s;
	}

	private Dimension layoutSize(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			double w = in.left + in.right + (cols - 1) * hgap, h = in.top + in.bottom + (rows - 1) * vgap;
			for (double x : wanted(parent, 0, preferred)) w += x;
			for (double y : wanted(parent, 1, preferred)) h += y;
			return new Dimension((int) Math.ceil(w), (int) Math.ceil(h));
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			double[] w = sizes(0, parent.getWidth() - in.left - in.right - (cols - 1) * hgap);
			double[] h = sizes(1, parent.getHeight() - in.top - in.bottom - (rows - 1) * vgap);
			double[] xs = new double[cols + 1], ys = new double[rows + 1]; // start of each column/row
			xs[0] = in.left;
			ys[0] = in.top;
			for (int c = 0; c < cols; c++) xs[c + 1] = xs[c] + w[c] + hgap;
			for (int r = 0; r < rows; r++) ys[r + 1] = ys[r] + h[r] + vgap;
			Component[] comps = parent.getComponents();
			int[][] spans = place(comps);
			for (int i = 0; i < comps.length; i++) {
				int[] sp = spans[i];
				if (sp == null) {
					comps[i].setBounds(0, 0, 0, 0);
					continue;
				}
				Cell cell = cells[sp[0]][sp[1]];
				int x = (int) Math.round(xs[sp[0]]), y = (int) Math.round(ys[sp[1]]);
				int cw = Math.max(0, (int) Math.round(xs[sp[2] + 1] - hgap) - x);
				int ch = Math.max(0, (int) Math.round(ys[sp[3] + 1] - vgap) - y);
				Dimension d = comps[i].getPreferredSize();
				int pw = cell.hAlign == 0 ? cw : Math.min(d.width, cw);
				int ph = cell.vAlign == 0 ? ch : Math.min(d.height, ch);
				int ox = cell.hAlign == 0 ? 0 : (cell.hAlign - 1) * (cw - pw) / 2;
				int oy = cell.vAlign == 0 ? 0 : (cell.vAlign - 1) * (ch - ph) / 2;
				comps[i].setBounds(x + ox, y + oy, pw, ph);
			}
		}
	}

	public void addLayoutComponent(Component comp, Object constraints) {
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}
}
