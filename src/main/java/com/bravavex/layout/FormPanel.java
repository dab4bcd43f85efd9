package com.bravavex.layout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.bravavex.action.ActionCollection;

public class FormPanel {
	
	private static final int MIN_SIZE = 10;
	private static final int ICON_SIZE = 16;
	DragHandler controller;
	ArrayList entries;
	ArrayList items;
	ArrayList bindings;
	ArrayList pending;
	boolean editable;
	boolean live;
	BorderedPanel panel;
	private JMenu menu;
	JComponent wrapper;
	TabToolBar statusBar;
	private boolean toolbarVisible;
	private boolean resizable;
	private Dimension minimumSize;
	private Hashtable wrapperCache;
	Hashtable hiddenComponents;
	Point dropPoint;
	boolean dragging;
	EditorItem draggedItem;
	Rectangle dragBounds;
	Component dropTarget;
	private Component lastTarget;
	private Point dragOffset;
	boolean selectable;
	private Cursor savedCursor;
	Color normalColor;
	Color highlightColor;
	Color borderColor;
	ArrayList listeners;
	boolean repaintEnabled;
	private static final String[] STRINGS;
	public static int checkLevel;

	static {
		String[] strings = new String[13];
		strings[0] = decode("&\u001d<Nj\u0011\u001a7Nn\u0007\u0006-Na\u0017UhX#\nUhX#\u0002\u001c!\u000bo\u0001"); // "The icon must be 16 x 16 pixels"
		strings[1] = decode("<\u001ay\u0007w\u0017\u0018y\u0000b\u001f\u0010=N"); // "No item named "
		strings[2] = decode("&\u001d<\u001cfR\u001c*Nb\u001e\u0007<\u000fg\u000bU8\u0000#\u001b\u0001<\u0003#\u0013\u0001y\u001ak\u001b\u0006y\u001eo\u0013\u0016<"); // "There is already an item at this place"
		strings[3] = decode("\u0011\u001a4@a\u0000\u0014/\u000fu\u0017\rw\u000f`\u0006\u001c6\u0000-\u0001\u00018\u0000g\u0013\u0007=@B\u0002\u00055\u0017B\u0011\u00010\u0001m"); // "com.bravavex.action.standard.ApplyAction"
		strings[4] = decode("!\u001a,\u001ak"); // "South"
		strings[5] = decode("&\u001d<Nj\u0006\u00104Nj\u0001U7\u001bo\u001e"); // "The item is null"
		strings[6] = decode("&\u001d<Nj\u0011\u001a7Nl\u0014U-\u0006fR\u001c-\u000bnR\u0018,\u001dwR\u0017<N2DU!N2DU)\u0007{\u0017\u0019*"); // "The icon of the item must be 16 x 16 pixels"
		strings[7] = decode("&\u001d<Nm\u0013\u0018<Nl\u0014U-\u0006fR\u001c-\u000bnR\u00016Nq\u0017\u00186\u0018fR\u001c*Nm\u0007\u00195"); // "The name of the item to remove is null"
		strings[8] = decode("1\u00107\u001af\u0000"); // "Center"
		strings[9] = decode("&\u001d0\u001d#\u001e\u0014 \u0001v\u0006U*\u001ab\u0006\u0010y\u0019b\u0001U7\u0001wR\u00188\nfR\u0017 NbR36\u001cn\"\u00147\u000bo"); // "This layout state was not made by a FormPanel"
		strings[10] = decode("&\u001d<Nj\u0006\u00104Nm\u0013\u0018<N"); // "The item name "
		strings[11] = decode("R\u001c*Nm\u001d\u0001y\u0018b\u001e\u001c="); // " is not valid"
		strings[12] = decode("1\u00147\u0000l\u0006U+\u000bp\u001b\u000f<Nw\u001a\u0010y\u0007w\u0017\u0018y"); // "Cannot resize the item "
		STRINGS = strings;
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 114;
				break;
			case 1:
				key = 117;
				break;
			case 2:
				key = 89;
				break;
			case 3:
				key = 110;
				break;
			default:
				key = 3;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public FormPanel() {
		controller = null;
		entries = null;
		items = null;
		bindings = null;
		pending = null;
		editable = true;
		live = false;
		panel = null;
		menu = null;
		wrapper = null;
		statusBar = null;
		toolbarVisible = false;
		resizable = true;
		minimumSize = null;
		wrapperCache = null;
		hiddenComponents = null;
		dragging = false;
		draggedItem = null;
		dragBounds = null;
		dropTarget = null;
		lastTarget = null;
		dragOffset = null;
		selectable = true;
		savedCursor = null;
		normalColor = Color.black;
		highlightColor = Color.red;
		borderColor = Color.black;
		listeners = null;
		repaintEnabled = true;
		panel = createPanel();
	}

	public FormPanel(boolean editable) {
		this();
		if (!editable) {
			setEditable(editable);
		}
	}

	protected BorderedPanel createPanel() {
		return new BorderedPanel(this);
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		ensureBorderLayout();
		((SwappableLayout) panel.getLayout()).marginX = editable ? 5 : 3;
		((SwappableLayout) panel.getLayout()).marginY = editable ? 5 : 3;
	}

	public boolean isEditable() {
		return editable;
	}

	protected void onEditableChanged(boolean editable) {
	}

	public void setLayoutManager(LayoutManager2 manager) {
		if (panel.getLayout() instanceof SwappableLayout) {
			((SwappableLayout) panel.getLayout()).reset();
		}
		panel.setLayout(new SwappableLayout(this, manager));
	}

	public void setMenu(JMenu newMenu) {
		this.menu = newMenu;
	}

	private void addCheckItem(EditorItem item) {
		String name = item.getItemName();
		String title = item.getTitle();
		if (title == null) {
			title = name;
		}
		ActionHandler handler = new ActionHandler(this, title, name);
		JCheckBoxMenuItem checkItem = new JCheckBoxMenuItem(handler);
		checkItem.setSelected(item.getComponent().getParent() != null);
		menu.add(checkItem);
	}

	final void syncMenuItems() {
		if (menu == null) {
			return;
		}
		if (menu.getMenuComponentCount() != 0) {
			return;
		}
		for (int i = 0; i < panel.getComponentCount(); i++) {
			Component component = panel.getComponent(i);
			if (component instanceof EditorItem) {
				addCheckItem((EditorItem) component);
			}
		}
		if (hasHiddenComponents()) {
			for (Enumeration elements = hiddenElements(); elements
					.hasMoreElements();) {
				LayoutItem hidden = (LayoutItem) elements.nextElement();
				if (hidden instanceof EditorItem) {
					addCheckItem((EditorItem) hidden);
				}
			}
		}
	}

	public void reset() {
		FrameRegistry.closeAll();
		FrameRegistry.selected = null;
		if (panel.getLayout() instanceof SwappableLayout) {
			((SwappableLayout) panel.getLayout()).reset();
		}
		for (int i = 0; i < panel.getComponentCount(); i++) {
			Component component = panel.getComponent(i);
			if (component instanceof EditorItem) {
				((EditorItem) panel.getComponent(i)).detach();
			}
		}
		if (menu != null) {
			menu.removeAll();
		}
		menu = null;
		wrapperCache = null;
		if (statusBar == null) {
			return;
		}
		statusBar.clearButtons();
	}

	boolean isLive() {
		return live;
	}

	private void revalidate() {
		if (!live) {
			return;
		}
		panel.invalidate();
		panel.validate();
	}

	public void addComponent(JComponent component, Object constraint) {
		addConstrained(component, constraint);
	}

	public void addItem(ToolbarItem item, Object constraint) {
		if (item == null) {
			throw new LayoutException(STRINGS[5]);
		}
		if (item.getIcon() != null
				&& item.getIcon().getIconHeight() != ICON_SIZE
				&& item.getIcon().getIconWidth() != ICON_SIZE) {
			throw new LayoutException(STRINGS[6]);
		}
		ensureBorderLayout();
		if (((SwappableLayout) panel.getLayout()).containsConstraint(constraint)) {
			throw new LayoutException(STRINGS[2]);
		}
		panel.add(new EditorItem(item), constraint);
		fireChanged();
		revalidate();
	}

	private void fireChanged() {
		if (!live) {
			return;
		}
		if (statusBar == null) {
			return;
		}
		statusBar.populate(this);
	}

	public void addConstrained(JComponent component, Object constraint) {
		ensureBorderLayout();
		if (((SwappableLayout) panel.getLayout()).containsConstraint(constraint)) {
			throw new LayoutException(STRINGS[2]);
		}
		panel.add(component, constraint);
		fireChanged();
		revalidate();
	}

	private void ensureBorderLayout() {
		if (panel.getLayout() instanceof SwappableLayout) {
			return;
		}
		setLayoutManager(new BorderLayout());
	}

	JComponent getContentPanel() {
		return panel;
	}

	public JComponent getWrapper() {
		if (wrapper == null) {
			if (!toolbarVisible) {
				wrapper = (JComponent) panel;
			} else {
				wrapper = new JPanel();
				((JPanel) wrapper).setLayout(new BorderLayout());
				((JPanel) wrapper).add(panel, STRINGS[8]);
				statusBar = new TabToolBar();
				wrapper.add(statusBar, STRINGS[4]);
			}
		}
		return wrapper;
	}

	public void setToolbarVisible(boolean visible) {
		this.toolbarVisible = visible;
		if (statusBar != null) {
			if (visible && statusBar.getParent() == null) {
				getWrapper().add(statusBar, STRINGS[4]);
			}
			if (!visible) {
				getWrapper().remove(statusBar);
			}
			getWrapper().invalidate();
			getWrapper().validate();
		}
	}

	public boolean isToolbarVisible() {
		return toolbarVisible;
	}

	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	public boolean isResizable() {
		return resizable;
	}

	public void setMinimumSize(Dimension minimumSize) {
		this.minimumSize = minimumSize;
	}

	public Dimension getMinimumSize() {
		if (minimumSize == null) {
			minimumSize = new Dimension(MIN_SIZE, MIN_SIZE);
		}
		return minimumSize;
	}

	public LayoutPersistable createStrategy() {
		WindowLayoutState state = new WindowLayoutState();
		state.capture(this);
		return state;
	}

	public void setStrategy(LayoutPersistable strategy) {
		if (strategy instanceof WindowLayoutState) {
			((WindowLayoutState) strategy).restore(this);
		} else {
			throw new LayoutException(STRINGS[9]);
		}
		panel.doLayout();
		panel.repaint();
	}

	LayoutItem findItem(String name) {
		if (name == null) {
			throw new LayoutException(new StringBuffer(STRINGS[10])
					.append(name).append(STRINGS[11]).toString());
		}
		for (int i = 0; i < panel.getComponentCount(); i++) {
			Component component = panel.getComponent(i);
			if (component instanceof LayoutItem
					&& name.equals(((LayoutItem) component).getItemName())) {
				return ((LayoutItem) component);
			}
		}
		for (int i = 0; i < panel.getComponentCount(); i++) {
			Component component = panel.getComponent(i);
			if (component instanceof JComponent
					&& name.equals(((JComponent) component).getName())) {
				JComponent jcomponent = (JComponent) component;
				ComponentHolder holder = null;
				if (wrapperCache == null) {
					wrapperCache = new Hashtable();
				}
				holder = (ComponentHolder) wrapperCache.get(jcomponent);
				if (holder == null) {
					wrapperCache.put(jcomponent,
							(holder = new ComponentHolder(jcomponent)));
				}
				return holder;
			}
		}
		return null;
	}

	public String getValue(String itemName) {
		LayoutItem item = findItem(itemName);
		if (item == null) {
			return null;
		}
		return item.getTitle();
	}

	public boolean isSelected(String name) {
		LayoutItem item = findItem(name);
		if (item == null) {
			return false;
		}
		return item.isLocked();
	}

	public void setSelected(String name, boolean selected) {
		LayoutItem item = findItem(name);
		if (item == null) {
			throw new LayoutException(new StringBuffer(STRINGS[1]).append(name)
					.toString());
		}
		item.setLocked(selected);
	}

	public ActionCollection getModel(String itemName) {
		LayoutItem item = findItem(itemName);
		if (item == null) {
			return null;
		}
		return item.getGroup();
	}

	public void setText(String name, String newText) {
		LayoutItem item = findItem(name);
		if (item == null) {
			throw new LayoutException(new StringBuffer(STRINGS[1]).append(name)
					.toString());
		}
		item.setTitle(newText);
	}

	public void setIcon(String name, Icon newIcon) {
		if (newIcon != null
				&& newIcon.getIconHeight() != ICON_SIZE
				&& newIcon.getIconWidth() != ICON_SIZE) {
			throw new LayoutException(STRINGS[0]);
		}
		LayoutItem item = findItem(name);
		if (item == null) {
			return;
		}
		item.setIcon(newIcon);
	}

	public Icon getIcon(String name) {
		LayoutItem item = findItem(name);
		if (item == null) {
			return null;
		}
		return item.getIcon();
	}

	public void setItemBackground(String name, Color background) {
		LayoutItem item = findItem(name);
		if (item == null) {
			return;
		}
		item.setBackground(background);
	}

	public void setItemForeground(String name, Color colour) {
		LayoutItem item = findItem(name);
		if (item == null) {
			return;
		}
		item.setForeground(colour);
	}

	public JComponent getItemContent(String name) {
		LayoutItem item = findItem(name);
		if (item == null) {
			return null;
		}
		return item.getContent();
	}

	public void removeItem(String name) {
		if (name == null) {
			throw new LayoutException(STRINGS[7]);
		}
		LayoutItem item = findItem(name);
		if (hiddenComponents != null && hiddenComponents.containsKey(name)) {
			item = (LayoutItem) hiddenComponents.get(name);
			hiddenComponents.remove(name);
		}
		if (item != null) {
			if (wrapperCache != null
					&& wrapperCache.get(item.getComponent()) != null) {
				wrapperCache.remove(item.getComponent());
			}
			getLayoutHelper().removeComponent(item.getComponent());
			panel.remove(item.getComponent());
			fireEvent(item.getItemName(), 3);
		}
		if (menu != null) {
			for (int i = 0; i < menu.getItemCount(); i++) {
				try {
					JCheckBoxMenuItem checkItem = (JCheckBoxMenuItem) menu.getItem(i);
					ActionHandler action = (ActionHandler) checkItem.getAction();
					if (action.getLayoutName().equals(name)) {
						menu.remove(checkItem);
						break;
					}
				} catch (ClassCastException cce) {
				}
			}
		}
		panel.doLayout();
	}

	boolean hasHiddenComponents() {
		if (hiddenComponents == null) {
			return false;
		}
		return hiddenComponents.size() > 0;
	}

	Enumeration hiddenElements() {
		if (hiddenComponents == null) {
			return null;
		}
		return hiddenComponents.elements();
	}

	public void hideItem(String name) {
		LayoutItem item = findItem(name);
		if (item == null) {
			throw new LayoutException(new StringBuffer(STRINGS[1]).append(name)
					.toString());
		}
		if (isAbsent(name)) {
			return;
		}
		panel.remove(item.getComponent());
		panel.invalidate();
		panel.validate();
		panel.repaint();
		if (hiddenComponents == null) {
			hiddenComponents = new Hashtable();
		}
		hiddenComponents.put(name, item);
		fireEvent(item.getItemName(), 4);
	}

	public void unhideItem(String name) {
		LayoutItem item = null;
		if (hiddenComponents == null
				|| !((item = (LayoutItem) hiddenComponents.get(name)) != null)) {
			throw new LayoutException(new StringBuffer(STRINGS[1]).append(name)
					.toString());
		}
		if (!isAbsent(name)) {
			return;
		}
		panel.add(item.getComponent());
		panel.invalidate();
		panel.validate();
		panel.repaint();
		hiddenComponents.remove(name);
		fireEvent(item.getItemName(), 5);
	}

	public boolean isAbsent(String name) {
		LayoutItem item = findItem(name);
		Component component = null;
		if (item != null) {
			component = item.getComponent();
		}
		if (component == null) {
			return true;
		}
		for (int i = 0; i < panel.getComponentCount(); i++) {
			if (panel.getComponent(i) == component) {
				return false;
			}
		}
		return true;
	}

	public void focusItem(String name) {
		LayoutItem item = findItem(name);
		if (item == null) {
			return;
		}
		item.requestFocus();
	}

	public void openDialog(String name) {
		LayoutItem item = findItem(name);
		if (item == null) {
			throw new LayoutException(new StringBuffer(STRINGS[1]).append(name)
					.toString());
		}
		Action action = null;
		ActionCollection group = item.getGroup();
		if (actionClass == null) {
			try {
				actionClass = Class.forName(STRINGS[3]);
			} catch (ClassNotFoundException cnfe) {
				throw new NoClassDefFoundError(cnfe.getMessage());
			}
		}
		action = group.findByClass(actionClass);
		fireEvent(name, 6);
		ComponentFactory factory = ComponentFactory.getInstance();
		JFrame frame = factory.createWindow(action, item);
		frame.setVisible(true);
		SwingUtilities.invokeLater(new FrameRaiser(this, frame));
	}

	static Class actionClass = null;

	public void showItem(String name) {
		LayoutItem item = findItem(name);
		if (item == null) {
			throw new LayoutException(new StringBuffer(STRINGS[1]).append(name)
					.toString());
		}
		fireEvent(name, 1);
		for (int i = 0; i < panel.getComponentCount(); i++) {
			Component component = panel.getComponent(i);
			if (component instanceof LayoutItem) {
				((LayoutItem) component).setMaximized(false);
			} else if (wrapperCache != null) {
				LayoutItem other = (LayoutItem) wrapperCache.get(component);
				if (other != null) {
					other.setMaximized(false);
				}
			}
		}
		item.setMaximized(true);
		getLayoutHelper().setMainComponent(item.getComponent());
		panel.doLayout();
		panel.repaint();
	}

	public boolean isItemEnabled(String name) {
		LayoutItem item = findItem(name);
		if (item == null) {
			return false;
		}
		return item.isMaximized();
	}

	public void disableItem(String name) {
		LayoutItem item = findItem(name);
		if (item == null) {
			throw new LayoutException(new StringBuffer(STRINGS[1]).append(name)
					.toString());
		}
		SwappableLayout layout = getLayoutHelper();
		layout.setMainComponent((JComponent) null);
		panel.doLayout();
		panel.repaint();
		item.setMaximized(false);
	}

	public void toggleItem(String name) {
		LayoutItem item = findItem(name);
		if (item == null) {
			throw new LayoutException(new StringBuffer(STRINGS[1]).append(name)
					.toString());
		}
		if (item.isMaximized()) {
			disableItem(name);
		} else {
			showItem(name);
		}
	}

	void startDrag(Point point) {
		dropPoint = point;
		dragging = true;
		if (!repaintEnabled) {
			return;
		}
		getWrapper().repaint();
	}

	void endDrag(Point point) {
		dropPoint = point;
		dragging = false;
		if (!repaintEnabled) {
			return;
		}
		getWrapper().repaint();
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isSelectable() {
		return selectable;
	}

	void onDragStart(MouseEvent event, EditorItem item) {
		draggedItem = item;
		if (dragBounds == null) {
			dragBounds = new Rectangle();
		}
		dragOffset = event.getPoint();
	}

	private String nameOf(Component component) {
		if (component instanceof LayoutItem) {
			return ((LayoutItem) component).getItemName();
		}
		return component.getName();
	}

	LayoutItem toItem(Component component) {
		if (component instanceof LayoutItem) {
			return (LayoutItem) component;
		}
		if (wrapperCache == null) {
			return null;
		}
		return (LayoutItem) wrapperCache.get(component);
	}

	void finishDrag() {
		if (dropTarget != null
				&& !(dropTarget instanceof LayoutItem && ((LayoutItem) dropTarget)
						.isLocked())) {
			fireEvent(nameOf(draggedItem), 2);
			fireEvent(nameOf(dropTarget), 2);
			SwappableLayout layout = getLayoutHelper();
			layout.swapComponents(draggedItem, dropTarget);
			panel.doLayout();
		}
		if (savedCursor != null) {
			draggedItem.setCursor(savedCursor);
		}
		draggedItem = null;
		dragOffset = null;
		savedCursor = null;
		dropTarget = null;
		lastTarget = null;
		if (!selectable) {
			return;
		}
		panel.repaint();
	}

	void dragTo(LayoutItem item, MouseEvent event) {
		if (item.isLocked()) {
			return;
		}
		if (savedCursor == null) {
			savedCursor = draggedItem.getCursor();
			draggedItem.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		dragBounds.x = draggedItem.getX() + (event.getX() - dragOffset.x);
		dragBounds.y = event.getY() + draggedItem.getY();
		dragBounds.width = draggedItem.getWidth();
		dragBounds.height = draggedItem.getHeight();
		dropTarget = null;
		for (int i = 0; i < panel.getComponentCount(); i++) {
			Component component = panel.getComponent(i);
			Rectangle bounds = component.getBounds();
			if (component != draggedItem
					&& bounds.contains(draggedItem.getX() + event.getX(),
							draggedItem.getY() + event.getY())) {
				dropTarget = component;
				break;
			}
		}
		if (selectable) {
			panel.repaint();
			return;
		}
		if (dropTarget == null) {
			return;
		}
		if (dropTarget == lastTarget) {
			return;
		}
		panel.repaint();
		lastTarget = dropTarget;
	}

	/** Brings an item forward: a hidden one back into the panel, a detached one's window to the front, else the focus. */
	public void activateItem(String name) {
		if (hiddenComponents != null && hiddenComponents.containsKey(name)) {
			unhideItem(name);
			return;
		}
		if (FrameRegistry.windows != null) {
			for (int i = 0; i < FrameRegistry.windows.size(); i++) {
				AppWindow window = (AppWindow) FrameRegistry.windows.get(i);
				if (name.equals(window.getTarget().getItemName())) {
					window.toFront();
					return;
				}
			}
		}
		focusItem(name);
	}

	/** Whether items of this form are detached into windows. */
	boolean hasWindows() {
		return getWindows().hasMoreElements();
	}

	/** The detached items of this form (LayoutTargets). */
	Enumeration getWindows() {
		java.util.Vector targets = new java.util.Vector();
		if (FrameRegistry.windows != null) {
			for (int i = 0; i < FrameRegistry.windows.size(); i++) {
				AppWindow window = (AppWindow) FrameRegistry.windows.get(i);
				if (window.getForm() == this) {
					targets.add(window.getTarget());
				}
			}
		}
		return targets.elements();
	}

	SwappableLayout getLayoutHelper() {
		if (!(panel.getLayout() instanceof SwappableLayout)) {
			setLayoutManager(new BorderLayout());
		}
		return (SwappableLayout) panel.getLayout();
	}

	public void setBackground(Color background) {
		panel.setBackground(background);
	}

	public Color getBackground() {
		return panel.getBackground();
	}

	public void setNormalColor(Color normalColor) {
		this.normalColor = normalColor;
	}

	public Color getNormalColor() {
		return normalColor;
	}

	public void setHighlightColor(Color highlightColor) {
		this.highlightColor = highlightColor;
	}

	public Color getHighlightColor() {
		return highlightColor;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public boolean resizeItem(String name, int newWidth, int newHeight) {
		LayoutItem item = findItem(name);
		if (item == null) {
			throw new LayoutException(new StringBuffer(STRINGS[12])
					.append(name).toString());
		}
		Dimension preferred = item.getComponent().getPreferredSize();
		if (preferred == null || preferred.width + newWidth < MIN_SIZE
				|| preferred.height + newHeight < MIN_SIZE) {
			return false;
		}
		item.getComponent().setPreferredSize(
				new Dimension(preferred.width + newWidth,
						preferred.height + newHeight));
		getWrapper().doLayout();
		// check sizes of all components now, to make sure they were not shrunk
		// too much.
		for (int i = 0; i < getWrapper().getComponentCount(); i++) {
			Component component = getWrapper().getComponent(i);
			if (component.getWidth() < MIN_SIZE
					|| component.getHeight() < MIN_SIZE) {
				resizeItem(name, -newWidth, -newHeight);
				return false;
			}
		}
		return true;
	}

	public void addListener(LayoutListener listener) {
		if (listeners == null) {
			listeners = new ArrayList();
		}
		listeners.add(listener);
	}

	public void removeListener(LayoutListener listener) {
		if (listeners == null) {
			return;
		}
		listeners.remove(listener);
	}

	void fireEvent(String name, int type) {
		if ((type == 4 || type == 5) && statusBar != null) {
			statusBar.populate(this);
		}
		if (listeners == null) {
			return;
		}
		if (listeners.size() > 0) {
			StateEvent event = new StateEvent(this, type, name);
			for (int i = 0; i < listeners.size(); i++) {
				((LayoutListener) listeners.get(i)).layoutChanged(event);
			}
		}
	}

	public void setRepaintEnabled(boolean repaintEnabled) {
		this.repaintEnabled = repaintEnabled;
	}

	public boolean isRepaintEnabled() {
		return repaintEnabled;
	}

}
