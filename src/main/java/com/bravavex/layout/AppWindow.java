/*
 * Moves a target's component out of its parent container into a frame of its own and puts it back
 * when the frame closes. The constructor remembers the parent, the component's layout constraint
 * and the owning form, then detaches the component and registers the frame with FrameRegistry.
 * close() disposes the frame, which fires windowClosed and so runs restore(). restore()
 * unregisters the frame, reinserts the component with its old constraint and enables the action
 * again.
 */
package com.bravavex.layout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * A window that holds an item detached from its FormPanel; closing it puts the item back and enables the
 * action that detached it again.
 */
public class AppWindow extends JFrame {
	private final Action action;
	private final LayoutTarget target;
	private final Container home;
	private final Object constraint;
	private final FormPanel form;

	public AppWindow(Action action, LayoutTarget target) {
		super(target.getTitle() != null ? target.getTitle() : target.getItemName());
		this.action = action;
		this.target = target;
		JComponent component = target.getComponent();
		home = component.getParent();
		form = home instanceof BorderedPanel ? ((BorderedPanel) home).getOwnerPanel() : null;
		// Read before the remove below so restore() can put the component back with the same
		// constraint; null when the parent's layout is not a SwappableLayout or has no constraints
		// map.
		constraint = home != null && home.getLayout() instanceof SwappableLayout
				&& ((SwappableLayout) home.getLayout()).constraints != null
				? ((SwappableLayout) home.getLayout()).constraints.get(component) : null;
		if (home != null) {
			home.remove(component);
			home.validate();
			home.repaint();
		}
		getContentPane().add(component, BorderLayout.CENTER);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				restore();
			}
		});
		// Never smaller than 200 by 150, and the height gets 30 more than the component's; a
		// 100x100 component gives max(200,100)=200 by max(150,130)=150.
		setSize(Math.max(200, component.getWidth()), Math.max(150, component.getHeight() + 30));
		FrameRegistry.register(this);
	}

	LayoutTarget getTarget() {
		return target;
	}

	FormPanel getForm() {
		return form;
	}

	/** Closes the window; the item goes back into its panel. */
	public void close() {
		setVisible(false);
		dispose();
	}

	private void restore() {
		FrameRegistry.unregister(this);
		JComponent component = target.getComponent();
		// Skips the reinsert when the component already sits in its home container again.
		if (home != null && component.getParent() != home) {
			getContentPane().remove(component);
			home.add(component, constraint);
			home.validate();
			home.repaint();
		}
		if (action != null) {
			action.setEnabled(true);
		}
	}
}
