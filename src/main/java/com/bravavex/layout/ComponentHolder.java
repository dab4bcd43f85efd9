package com.bravavex.layout;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;

import com.bravavex.action.ActionCollection;
import com.bravavex.action.ActionList;

class ComponentHolder implements LayoutItem {
	private JComponent component;
	private boolean selected = false;
	private boolean highlighted = false;
	private boolean locked = false;
	private boolean maximized = false;
	public ComponentHolder(JComponent component){
		this.component = component;
		if (component == null) throw new RuntimeException(messages[1]);
	}
	public String getItemName(){
		return component.getName();
	}
	public JComponent getComponent(){
		return component;
	}
	public JComponent getContent(){
		return getComponent();
	}
	public String getTitle(){
		return null;
	}
	public void setTitle(String title){
	}
	public ActionCollection getGroup(){
		return new ActionList();
	}
	public void setBackground(Color color){
		component.setBackground(color);
	}
	public void setForeground(Color color){
		component.setForeground(color);
	}
	public void requestFocus(){
		component.requestFocus();
	}
	public JComponent getParentComponent(){ throw new RuntimeException(messages[0]); }
	public void setContent(JComponent component){
		throw new RuntimeException(messages[0]);
	}
	public void repaint(){
		component.repaint();
	}	
	public Rectangle getItemBounds(){ throw new RuntimeException(messages[0]); }
	public void setItemBounds(Rectangle bounds){
		throw new RuntimeException(messages[0]);
	}
	public void setItemVisible(boolean visible){
		this.selected = visible;
	}	
	public boolean isFocused(){
		return selected;
	}
	public Icon getIcon(){
		return null;
	}
	public void setIcon(Icon icon){
	}
	public boolean isItemShowing(){
		return highlighted;
	}
	public void setItemFocusable(boolean flag){
		this.highlighted = flag;
	}
	public void setTitleAt(String title, int index){
	}
	public boolean isLocked(){
		return locked;
	}
	public void setLocked(boolean locked){
		this.locked = locked;
	}
	public boolean isMaximized(){
		return maximized;
	}
	public void setMaximized(boolean maximized){
		this.maximized = maximized;
	}
	
	private static final String[] messages = new String[]{
		decode("=\u0003aZK\u0006\u001ce\u0015J\u0007\u0009qZ^\u001c\u001e5\u001b\u0018\u0003\u0000t\u0013VS\u000fz\u0017H\u001c\u0002p\u0014L"), // "Not supported for a plain component"
		decode("'\u0004pZ[\u001c\u0001e\u0015V\u0016\u0002aZQ\u0000L{\u000fT\u001f") // "The component is null"
	};
	
	// 解开混淆的字符串
	private static String decode(String s){
		char[] chars = s.toCharArray();
		for(int i=0; i<chars.length; i++){
			int key;
			switch (i % 5){
			case 0: key = 115; break;
			case 1: key = 108; break;
			case 2: key = 21; break;
			case 3: key = 122; break;
			default: key = 56; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
