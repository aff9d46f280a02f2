/* Stand-in for the Cytoscape 2.x host, which no registry serves: a view of a network, drawn from
 * its node views on a canvas (edges as lines, selected nodes in yellow). */
package ding.view;

import cytoscape.CyEdge;
import cytoscape.CyNetwork;

import giny.view.NodeView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Keeps node views by index and edges in lists and paints them all onto one canvas, scaled and
 * shifted by fitContent, which must run after layout and once the canvas has a size.
 */
public class DGraphView {

	public enum Canvas {
		BACKGROUND_CANVAS, NETWORK_CANVAS, FOREGROUND_CANVAS
	}

	protected final CyNetwork network;
	private final Map<Integer, NodeView> nodeViews = new LinkedHashMap<Integer, NodeView>();
	private final List<CyEdge> edges = new ArrayList<CyEdge>();
	private static final double LABEL_MARGIN = 30;
	private final DingCanvas canvas = new DingCanvas();
	private double scale = 1;
	private double dx;
	private double dy;

	public DGraphView(CyNetwork network) {
		this.network = network;
	}

	public NodeView addNodeView(int nodeIndex) {
		final NodeView nodeView = new NodeView(network.getNode(nodeIndex));
		nodeViews.put(nodeIndex, nodeView);
		return nodeView;
	}

	public void addEdgeView(int edgeIndex) {
		edges.add(network.getEdge(edgeIndex));
	}

	public Iterator<NodeView> getNodeViewsIterator() {
		return nodeViews.values().iterator();
	}

	public DingCanvas getCanvas() {
		return canvas;
	}

	/**
	 * The layer argument is ignored and the single canvas is returned, unlike Cytoscape's
	 * DGraphView, which keeps separate background, network and foreground canvases.
	 */
	public DingCanvas getCanvas(Canvas which) {
		return canvas;
	}

	/**
	 * Scales and moves the drawing so that every node fits the canvas.
	 */
	public void fitContent() {
		if (nodeViews.isEmpty())
			return;
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (NodeView nv : nodeViews.values()) {
			minX = Math.min(minX, nv.getXPosition() - nv.getWidth() / 2);
			minY = Math.min(minY, nv.getYPosition() - nv.getHeight() / 2);
			maxX = Math.max(maxX, nv.getXPosition() + nv.getWidth() / 2);
			maxY = Math.max(maxY, nv.getYPosition() + nv.getHeight() / 2);
		}
		// room for the labels
		minX -= LABEL_MARGIN;
		minY -= LABEL_MARGIN;
		maxX += LABEL_MARGIN;
		maxY += LABEL_MARGIN;
		scale = Math.min(canvas.getWidth() / (maxX - minX), canvas.getHeight() / (maxY - minY));
		dx = (canvas.getWidth() - (maxX - minX) * scale) / 2 - minX * scale;
		dy = (canvas.getHeight() - (maxY - minY) * scale) / 2 - minY * scale;
		canvas.repaint();
	}

	public class DingCanvas extends JComponent {

		private static final long serialVersionUID = 1L;

		@Override
		public void paint(Graphics graphics) {
			final Graphics2D g = (Graphics2D) graphics.create();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.translate(dx, dy);
			g.scale(scale, scale);
			g.setStroke(new BasicStroke(2));
			g.setColor(Color.GRAY);
			for (CyEdge edge : edges) {
				final NodeView u = nodeViews.get(edge.getSource().getRootGraphIndex());
				final NodeView v = nodeViews.get(edge.getTarget().getRootGraphIndex());
				g.drawLine((int) u.getXPosition(), (int) u.getYPosition(), (int) v.getXPosition(), (int) v.getYPosition());
			}
			for (NodeView nv : nodeViews.values()) {
				final double x = nv.getXPosition() - nv.getWidth() / 2;
				final double y = nv.getYPosition() - nv.getHeight() / 2;
				// Every shape code other than ELLIPSE is drawn as a rectangle here, while
				// Cytoscape draws each node shape it defines.
				final Shape shape = nv.getShape() == NodeView.ELLIPSE ? new Ellipse2D.Double(x, y, nv.getWidth(), nv.getHeight())
						: new Rectangle2D.Double(x, y, nv.getWidth(), nv.getHeight());
				g.setPaint(network.isSelected(nv.getNode()) ? Color.YELLOW : nv.getUnselectedPaint());
				g.fill(shape);
				g.setPaint(nv.getBorderPaint());
				g.draw(shape);
				g.setColor(Color.BLACK);
				g.drawString(nv.getLabel().getText(), (float) x, (float) (y + nv.getHeight() + 12));
			}
			g.dispose();
		}

		/**
		 * @return the network drawn at the canvas' size
		 */
		public BufferedImage getImage() {
			final BufferedImage image = new BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()), BufferedImage.TYPE_INT_RGB);
			final Graphics graphics = image.getGraphics();
			paint(graphics);
			graphics.dispose();
			return image;
		}
	}
}
