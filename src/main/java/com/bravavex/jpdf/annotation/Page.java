package com.bravavex.jpdf.annotation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

/**
 * The drawing canvas: paints a <CODE>DrawingLayer</CODE> at the page zoom,
 * turns mouse gestures into the <CODE>PointerTool</CODE>s of the elements,
 * creates new elements of the chosen kind, keeps the selection, forwards
 * typed keys to the selected elements and offers its commands in a popup
 * menu. Commands go out to the action listeners as <CODE>ActionEvent</CODE>s
 * whose source is the command's value.
 */
public class Page extends JComponent implements MouseListener, MouseMotionListener, KeyListener {

	/** Obfuscator flag; stays false. */
	public static boolean flag;

	/** The element kinds of the "tool" command; index 0 is the pointer. */
	private static final Class[] KINDS = { null, RectangleElement.class, EllipseElement.class,
			FreehandElement.class, PathElement.class, TextBox.class, ImageBox.class, DashedShapeElement.class };

	private static final String[] KIND_KEYS = { "Page.pointer", "Page.rectangle", "Page.ellipse",
			"Page.freehand", "Page.polygon", "Page.text", "Page.image", "Page.zoomArea" };

	private static final Color[] COLORS = { Color.black, Color.red, Color.green, Color.blue, Color.yellow,
			Color.white, null };

	private static final String[] COLOR_KEYS = { "Page.black", "Page.red", "Page.green", "Page.blue",
			"Page.yellow", "Page.white", "Page.none" };

	protected float scale = 1.0F;

	private DrawingLayer layer = new DrawingLayer(this);

	private List elements = new ArrayList();

	private PointerTool tool;

	private int kind;

	private final EventListenerList actionListeners = new EventListenerList();

	/** The modifiers a tool is given: the keys held, not the mouse buttons. */
	private static final int KEYS = InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.META_MASK | InputEvent.ALT_MASK;

	public Page() {
		setFocusable(true);
		setOpaque(false);
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
	}

	public DrawingLayer getLayer() {
		return layer;
	}

	public void setLayer(DrawingLayer layer) {
		this.layer = layer;
		layer.setViewer(this);
		repaint();
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		if (scale <= 0)
			return;
		this.scale = scale;
		revalidate();
		repaint();
	}

	public static void zoomIn(Page page) {
		page.setScale(page.getScale() * 1.25F);
	}

	public static void zoomOut(Page page) {
		page.setScale(page.getScale() / 1.25F);
	}

	public void resetView() {
		setScale(1.0F);
	}

	public void refresh() {
		revalidate();
		repaint();
	}

	/** The selected elements. */
	public List getElements() {
		return elements;
	}

	/** Selects the elements of the list and deselects the others. */
	public void setElements(List selection) {
		for (int i = 0; i < elements.size(); i++) {
			DrawableElement element = (DrawableElement) elements.get(i);
			if (!selection.contains(element))
				element.setSelected(false);
		}
		elements = new ArrayList(selection);
		for (int i = 0; i < elements.size(); i++)
			((DrawableElement) elements.get(i)).setSelected(true);
	}

	/** The elements of the layer that intersect the rectangle. */
	public List getElementsIn(Rectangle r) {
		List found = new ArrayList();
		List all = layer.getElements();
		for (int i = 0; i < all.size(); i++) {
			DrawableElement element = (DrawableElement) all.get(i);
			if (element.intersects(r))
				found.add(element);
		}
		return found;
	}

	/** Chooses the kind of the next element by its class; any other class (the pointer tool) is the pointer. */
	public void setPaintHandler(Class kindClass) {
		kind = 0;
		for (int i = 1; i < KINDS.length; i++)
			if (KINDS[i] == kindClass)
				kind = i;
		tool = null;
	}

	public void addActionListener(ActionListener l) {
		actionListeners.add(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l) {
		actionListeners.remove(ActionListener.class, l);
	}

	/**
	 * Carries out a command: "tool" chooses the kind of the next element,
	 * "lineColor", "fillColor" and "lineWidth" restyle the selection,
	 * "zoomRect" zooms to a rectangle; then the listeners are told.
	 */
	public void fireAction(String command, Object value) {
		if ("tool".equals(command)) {
			kind = ((Integer) value).intValue();
			tool = null;
		} else if ("lineColor".equals(command) || "fillColor".equals(command) || "lineWidth".equals(command)) {
			int index = ((Integer) value).intValue();
			for (int i = 0; i < elements.size(); i++) {
				Object element = elements.get(i);
				if (!(element instanceof Annotation))
					continue;
				Annotation annotation = (Annotation) element;
				if ("lineWidth".equals(command))
					annotation.setLineWidth(index);
				else if ("lineColor".equals(command))
					annotation.setLineColor(COLORS[index]);
				else
					annotation.setFillColor(COLORS[index]);
			}
		} else if ("zoomRect".equals(command)) {
			Rectangle r = (Rectangle) value;
			Dimension size = getParent() != null ? getParent().getSize() : getSize();
			if (r.width > 2 && r.height > 2 && size.width > 0 && size.height > 0)
				setScale(Math.min(size.width / (float) r.width, size.height / (float) r.height));
			kind = 0;
		}
		ActionEvent event = new ActionEvent(value, ActionEvent.ACTION_PERFORMED, command);
		ActionListener[] listeners = actionListeners.getListeners(ActionListener.class);
		for (int i = 0; i < listeners.length; i++)
			listeners[i].actionPerformed(event);
	}

	/** The popup menu of the canvas commands. */
	public JPopupMenu createPopupMenu() {
		JPopupMenu menu = new JPopupMenu();
		JMenu tools = new JMenu(Messages.localize("Page.tools"));
		for (int i = 0; i < KINDS.length; i++)
			addItem(tools, KIND_KEYS[i], new PageIndexListener(this, i));
		menu.add(tools);
		JMenu lineColors = new JMenu(Messages.localize("Page.lineColor"));
		JMenu fillColors = new JMenu(Messages.localize("Page.fillColor"));
		for (int i = 0; i < COLORS.length; i++) {
			if (COLORS[i] != null)
				addItem(lineColors, COLOR_KEYS[i], new PageItemListener(this, i));
			addItem(fillColors, COLOR_KEYS[i], new PageJumpListener(this, i));
		}
		menu.add(lineColors);
		menu.add(fillColors);
		JMenu widths = new JMenu(Messages.localize("Page.lineWidth"));
		for (int i = 1; i <= 5; i++) {
			JMenuItem item = new JMenuItem(String.valueOf(i));
			item.addActionListener(new PageNumberListener(this, i));
			widths.add(item);
		}
		menu.add(widths);
		menu.addSeparator();
		// the layer paints its list in order: the end of the list is in front
		addItem(menu, "Page.toFront", new ResetAllListener(this));
		addItem(menu, "Page.toBack", new RemoveAllListener(this));
		menu.addSeparator();
		addItem(menu, "Page.zoomIn", new ZoomInListener(this));
		addItem(menu, "Page.zoomOut", new ZoomOutListener(this));
		addItem(menu, "Page.actualSize", new ResetViewListener(this));
		addItem(menu, "Page.refresh", new RefreshListener(this));
		return menu;
	}

	private void addItem(JComponent menu, String key, ActionListener listener) {
		JMenuItem item = new JMenuItem(Messages.localize(key));
		item.addActionListener(listener);
		menu.add(item);
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(getInsets().left, getInsets().top);
		g2.scale(scale, scale);
		layer.paintElements(g2);
		g2.dispose();
	}

	/** The point of a mouse event in unscaled layer coordinates. */
	private Point toLayer(MouseEvent e) {
		return new Point((int) ((e.getX() - getInsets().left) / scale), (int) ((e.getY() - getInsets().top) / scale));
	}

	private DrawableElement elementAt(Point p) {
		List all = layer.getElements();
		for (int i = all.size() - 1; i >= 0; i--) {
			DrawableElement element = (DrawableElement) all.get(i);
			if (element.contains(p))
				return element;
		}
		return null;
	}

	public void mousePressed(MouseEvent e) {
		requestFocusInWindow();
		if (e.isPopupTrigger()) {
			createPopupMenu().show(this, e.getX(), e.getY());
			return;
		}
		Point p = toLayer(e);
		if (tool != null) {
			if (!tool.accept(p, MouseEvent.MOUSE_PRESSED, e.getModifiers() & KEYS))
				return;
			tool = null;
		}
		DrawableElement element = kind == 0 ? elementAt(p) : null;
		if (element != null) {
			if (!element.isSelected()) {
				List selection = new ArrayList();
				selection.add(element);
				setElements(selection);
			}
			tool = element.pickTool(null, p);
		} else if (kind != 0) {
			try {
				element = (DrawableElement) KINDS[kind].getDeclaredConstructor().newInstance();
			} catch (Exception ex) {
				throw new IllegalStateException(ex.toString());
			}
			element.moveTo(p);
			layer.addElement(element);
			List selection = new ArrayList();
			selection.add(element);
			setElements(selection);
			tool = element.pickTool(null, null);
		} else {
			setElements(new ArrayList());
			return;
		}
		// release() records the point a tool's drag starts from
		tool.release(p);
	}

	public void mouseDragged(MouseEvent e) {
		if (tool != null) {
			tool.drag(toLayer(e));
			e.consume(); // the drag draws: the view does not pan with it
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			createPopupMenu().show(this, e.getX(), e.getY());
			return;
		}
		if (tool == null)
			return;
		Point p = toLayer(e);
		tool.release(p);
		if (tool.accept(p, MouseEvent.MOUSE_RELEASED, e.getModifiers() & KEYS))
			tool = null;
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			List selection = new ArrayList(elements);
			for (int i = 0; i < selection.size(); i++)
				layer.removeElement((DrawableElement) selection.get(i));
			return;
		}
		for (int i = 0; i < elements.size(); i++) {
			KeyListener listener = ((DrawableElement) elements.get(i)).getKeyListener();
			if (listener != null)
				listener.keyPressed(e);
		}
	}

	public void keyReleased(KeyEvent e) {
		for (int i = 0; i < elements.size(); i++) {
			KeyListener listener = ((DrawableElement) elements.get(i)).getKeyListener();
			if (listener != null)
				listener.keyReleased(e);
		}
	}

	public void keyTyped(KeyEvent e) {
		for (int i = 0; i < elements.size(); i++) {
			KeyListener listener = ((DrawableElement) elements.get(i)).getKeyListener();
			if (listener != null)
				listener.keyTyped(e);
		}
	}
}
