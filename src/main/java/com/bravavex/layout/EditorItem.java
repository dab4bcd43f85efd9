/*
 * A panel that wraps a ToolbarItem, with a tab across the top carrying the item's name, icon,
 * tooltip and action buttons and the item's component in the centre. The actions come from the
 * item's group; when there is none, a new ActionList is used, and an empty collection is filled by
 * ActionRegistry. The change listener on the actions and the mouse listeners on the tab stay
 * attached until detach() removes them and clears the item's component. setContent moves the focus
 * handler from the old content to the new one.
 */
package com.bravavex.layout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.bravavex.action.ActionCollection;
import com.bravavex.action.ActionList;
import com.bravavex.action.ActionRegistry;

/**
 * An item of a FormPanel as the user sees it: a title tab with the item's icon and command buttons above
 * the item's component. Dragging the tab moves the item onto another place of the form.
 */
public class EditorItem extends JPanel implements LayoutItem {
	final ToolbarItem item;
	final ActionCollection actions;
	FormPanel formPanel;
	/** Where a press on one of the tab's buttons happened, while it lasts. */
	Point dragging;
	private final ToolbarButton tab;
	private final ComponentMouseListener mouseListener = new ComponentMouseListener(this);
	private final ItemChangeListener changeListener = new ItemChangeListener(this);
	private final FocusHandler focusHandler = new FocusHandler(this);
	private JComponent content;
	private boolean locked;
	private boolean maximized;

	public EditorItem(ToolbarItem item) {
		super(new BorderLayout());
		this.item = item;
		setName(item.getName());
		actions = item.getGroup() != null ? item.getGroup() : new ActionList();
		tab = ComponentFactory.getInstance().createTabItem(item.getName());
		tab.setIcon(item.getIcon());
		tab.getComponent().setToolTipText(item.getTooltip());
		tab.getComponent().addMouseListener(mouseListener);
		tab.getComponent().addMouseMotionListener(mouseListener);
		add(tab.getComponent(), BorderLayout.NORTH);
		setContent(item.getComponent());
		// Attached before fillList below, so changeListener is already in place when the entries
		// are added.
		actions.addListener(changeListener);
		if (actions.count() == 0) {
			ActionRegistry.fillList(this, actions);
		}
		refreshItems();
	}

	public void addNotify() {
		super.addNotify();
		// Caches the form so getFormPanel can still return it when the parent is no longer an
		// EditorHost.
		formPanel = getFormPanel();
	}

	/** The form this item belongs to. */
	public FormPanel getFormPanel() {
		Container parent = getParent();
		if (parent instanceof EditorHost) {
			return ((EditorHost) parent).getEditor();
		}
		return formPanel;
	}

	/** Whether the point of the tab lies on one of its buttons (then it does not start a drag). */
	static boolean hitTest(EditorItem owner, int x, int y) {
		// getComponentAt returns the tab itself when the point is on no child, so only a hit on a
		// child (a button) counts; the point then stays in dragging until resetState clears it.
		Component hit = owner.tab.getComponent().getComponentAt(x, y);
		if (hit != null && hit != owner.tab.getComponent()) {
			owner.dragging = new Point(x, y);
			return true;
		}
		return false;
	}

	void resetState() {
		dragging = null;
	}

	/** Shows the item's actions as buttons on its tab. */
	void refreshItems() {
		ActionRegistry.fillMenu(tab, actions);
		tab.refresh();
	}

	/** Lets go of the item's component and actions. */
	void detach() {
		actions.removeListener(changeListener);
		tab.getComponent().removeMouseListener(mouseListener);
		tab.getComponent().removeMouseMotionListener(mouseListener);
		if (content != null) {
			content.removeFocusListener(focusHandler);
			remove(content);
		}
		// Runs last, after the content has been taken off this panel and lost its focus listener.
		item.clearComponent();
	}

	public String getItemName() {
		return item.getName();
	}

	public JComponent getContent() {
		return content;
	}

	public void setContent(JComponent newContent) {
		// The old content loses the focus handler first, so focus is reported only for the content
		// on show; null leaves the centre empty.
		if (content != null) {
			content.removeFocusListener(focusHandler);
			remove(content);
		}
		content = newContent;
		if (content != null) {
			content.addFocusListener(focusHandler);
			add(content, BorderLayout.CENTER);
		}
		// The centre child changed, so the panel must be laid out again.
		revalidate();
	}

	public JComponent getComponent() {
		return this;
	}

	public String getTitle() {
		return tab.getLabel();
	}

	public void setTitle(String title) {
		tab.setLabel(title);
	}

	/**
	 * The index is ignored, since this item has a single title.
	 */
	public void setTitleAt(String title, int index) {
		setTitle(title);
	}

	public void setItemFocusable(boolean focusable) {
		if (content != null) {
			content.setFocusable(focusable);
		}
	}

	public boolean isItemShowing() {
		return isShowing();
	}

	public Icon getIcon() {
		return tab.getIcon();
	}

	public void setIcon(Icon icon) {
		tab.setIcon(icon);
	}

	public ActionCollection getGroup() {
		return actions;
	}

	public void setBackground(Color bg) {
		super.setBackground(bg);
		// tab is still null while the JPanel constructor runs, and the constructor's look-and-feel
		// setup can call this setter.
		if (tab != null) {
			tab.setBackground(bg);
		}
	}

	public void setForeground(Color fg) {
		super.setForeground(fg);
		if (tab != null) {
			tab.setForeground(fg);
		}
	}

	public void requestFocus() {
		// Sends focus to the content when there is one, so input goes to the item rather than to
		// the surrounding panel.
		if (content != null) {
			content.requestFocus();
		} else {
			super.requestFocus();
		}
	}

	public JComponent getParentComponent() {
		return (JComponent) getParent();
	}

	public Rectangle getItemBounds() {
		return getBounds();
	}

	public void setItemBounds(Rectangle location) {
		setBounds(location);
	}

	public void setItemVisible(boolean b) {
		setVisible(b);
	}

	public boolean isFocused() {
		// True only while the content component itself owns focus, not one of its children.
		return content != null && content.hasFocus();
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isMaximized() {
		return maximized;
	}

	public void setMaximized(boolean maximized) {
		this.maximized = maximized;
		// The tab's selected state mirrors the maximized flag.
		tab.setSelected(maximized);
	}
}
