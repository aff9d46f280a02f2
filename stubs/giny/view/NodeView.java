/* Stand-in for the Cytoscape 2.x host, which no registry serves: how one node of a network view
 * is drawn (place, size, shape, colours, label). */
package giny.view;

import cytoscape.CyNode;

import java.awt.Color;
import java.awt.Paint;

import javax.swing.JLabel;

/**
 * Stores a node's place, size, shape, paints and label as plain fields with defaults (30 by 30,
 * ellipse), which DGraphView reads when painting.
 */
public class NodeView {

	public static final int ELLIPSE = 2;

	private final CyNode node;
	private final JLabel label = new JLabel();
	private double x;
	private double y;
	private double width = 30;
	private double height = 30;
	private int shape = ELLIPSE;
	private Paint unselectedPaint = Color.LIGHT_GRAY;
	private Paint borderPaint = Color.DARK_GRAY;

	public NodeView(CyNode node) {
		this.node = node;
	}

	public CyNode getNode() {
		return node;
	}

	public JLabel getLabel() {
		return label;
	}

	public void setOffset(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getXPosition() {
		return x;
	}

	public double getYPosition() {
		return y;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public int getShape() {
		return shape;
	}

	public void setShape(int shape) {
		this.shape = shape;
	}

	public Paint getUnselectedPaint() {
		return unselectedPaint;
	}

	public void setUnselectedPaint(Paint unselectedPaint) {
		this.unselectedPaint = unselectedPaint;
	}

	public Paint getBorderPaint() {
		return borderPaint;
	}

	public void setBorderPaint(Paint borderPaint) {
		this.borderPaint = borderPaint;
	}
}
