package com.bravavex.jpdf.ui.controls.tabs;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * <p>Title: Custom tabbed pane</p>
 */

public class TabbedPane extends JTabbedPane {
    public static boolean debugMode=false;

    public TabbedPane() {
    	this(JTabbedPane.LEFT);
    }

    public TabbedPane(int tabPlacement) {
        super(tabPlacement);
        this.setUI(new TabPaneUI());
    }

    public void addTab(String title, Component component) {
        addTab(null, new TitleComponent(this,title,SwingConstants.LEFT), component);
    }

    public void addTab(String title, Icon icon, Component component, String tip) {
        TitleComponent tc=new TitleComponent(this,title,SwingConstants.LEFT);
        super.addTab(null, new CompositeIcon(new StyledIcon(icon,false),tc), component, tip);
    }
}
