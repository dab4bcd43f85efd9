package com.bravavex.ui.swing.widgets;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.PanelUI;

import com.bravavex.ui.swing.widgets.plaf.basic.BasicPanelUI;

/**
 * A panel with a rounded title bar (its title and icon) above its content. A flat panel paints its title
 * bar in one solid colour instead of a gradient.
 */
public class RoundedPanel extends JPanel {
	public static final String UI_CLASS_ID = "RoundedPanelUI";

	private String title;
	private Icon icon;
	private boolean flat;

	public RoundedPanel() {
		this(null);
	}

	public RoundedPanel(String title) {
		super(new BorderLayout());
		this.title = title;
	}

	public void updateUI() {
		Object ui = UIManager.get(UI_CLASS_ID) != null ? UIManager.getUI(this) : null;
		setUI(ui instanceof PanelUI ? (PanelUI) ui : (PanelUI) BasicPanelUI.createUI(this));
	}

	public String getUIClassID() {
		return UI_CLASS_ID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		String old = this.title;
		this.title = title;
		firePropertyChange("title", old, title);
		repaint();
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		Icon old = this.icon;
		this.icon = icon;
		firePropertyChange("icon", old, icon);
		repaint();
	}

	public boolean isFlat() {
		return flat;
	}

	public void setFlat(boolean flat) {
		boolean old = this.flat;
		this.flat = flat;
		firePropertyChange("flat", old, flat);
		repaint();
	}
}
