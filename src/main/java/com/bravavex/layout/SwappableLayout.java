/*
 * Wraps a delegate LayoutManager2, forwarding every size and alignment query to it and adding
 * margins, size offsets and position swaps during layout. With a main component set, that
 * component fills the parent minus the margins and every other child is collapsed to zero size.
 * Otherwise the delegate lays out first, then each child is shrunk by one margin and shifted or
 * resized by the offset stored under its constraint. A child mapped in swapMap then takes the
 * bounds just computed for its partner. swapComponents reads boundsIndex, which only initTables or
 * a layout pass with constraints fills, so one of them must run first.
 */
package com.bravavex.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;

/**
 * 这个类为面板添加了对移动以及变换操作的支持。如果不进行配置，其作
 * 用和一般的布局管理是一样的。
 */
class SwappableLayout implements LayoutManager2 {
	private LayoutManager2 delegate;

	JComponent mainComponent = null;
	/**
	 * Component to constraint; a component re-added with a null constraint gets its stored one
	 * back.
	 */
	Hashtable constraints = null;
	/**
	 * Keyed by constraint rather than component, holding accumulated x, y, width and height
	 * deltas.
	 */
	Hashtable offsets = null;
	/**
	 * Component to the partner whose computed bounds it takes in the second layout pass.
	 */
	Hashtable swapMap = null;
	int marginX = 5;
	int marginY = 5;
	/**
	 * Bounds to the component laid out there, rebuilt on each delegate layout; Rectangle equality
	 * is used, so components with identical bounds keep only the last one.
	 */
	private Hashtable boundsIndex = null;
	
	private final FormPanel owner;

	public SwappableLayout(FormPanel owner, LayoutManager2 delegate){
		this.owner = owner;
		this.delegate = delegate;
	}

	/** The sizes of the items are fixed while the form is not resizable. */
	boolean isLocked(){
		return !owner.isResizable();
	}
	
	void reset(){
		initTables();
	}
	
	void setDelegate(LayoutManager2 delegate){
		this.delegate = delegate;
	}
	
	LayoutManager2 getDelegate(){
		return delegate;
	}
	
	public void setMainComponent(JComponent component){
		mainComponent = component;
	}
	
	public boolean hasMainComponent(){
		if (mainComponent != null) return true;
		return false;
	}
	
	/**
	 * Linear scan using identity, not equals; returns the first matching key or null.
	 */
	Object findKey(Object value, Hashtable table){
		for(Enumeration keys = table.keys(); keys.hasMoreElements();){
			Object key = keys.nextElement();
			Object target = table.get(key);
			if (target == value) return key;
		}
		return null;
	}
	
	// 找伙伴
	Component findPartner(Component component){
		return null;
	}
	
	void swapComponents(Component component, Component target){
		if (swapMap == null){
			swapMap = new Hashtable();
		}
		// Looks up whoever currently occupies each position, so repeated swaps follow what is on
		// screen rather than the original components.
		Component swap = (Component)boundsIndex.get(component.getBounds());
		Component swap1 = (Component)boundsIndex.get(target.getBounds());
		Object swap2 = findKey(swap, swapMap);
		Object swap3 = findKey(swap1, swapMap);
		// Dropping any entries already pointing at the two occupants keeps each occupant targeted
		// by at most one key.
		if (swap2 != null){
			swapMap.remove(swap2);
		}
		if (swap3 != null){
			swapMap.remove(swap3);
		}
		
		// Example: with A and B unswapped this stores A to B and B to A, so the next layout gives
		// A the bounds computed for B and B those for A.
		swapMap.put(component, swap1);
		swapMap.put(target, swap);
	}
	
	// 是否包含指定的约束
	boolean containsConstraint(Object constraint){
		if (constraints == null) return false;
		// Compares by identity, so an equal but distinct constraint object does not match.
		for(Enumeration elements = constraints.elements(); elements.hasMoreElements();){
			Object element = elements.nextElement();
			if (element == constraint) return true;
		}
		return false;
	}
	
	public void addLayoutComponent(Component component, Object constraint){
		if (constraint == null && constraints != null) constraint = constraints.get(component);
		
		delegate.addLayoutComponent(component, constraint);
		if (constraints == null){
			constraints = new Hashtable();
		}
		constraints.put(component, constraint);
	}
	
	/**
	 * Constraints and offsets are kept here, so re-adding the component restores them; only swap
	 * entries are cleared in both directions.
	 */
	public void removeLayoutComponent(Component component){
		delegate.removeLayoutComponent(component);
		if (swapMap == null) return;
		Object swap = findKey(component, swapMap);
		if (swap != null){
			swapMap.remove(swap);
		}
		Component copy = (Component)swapMap.get(component);
		if (copy != null){
			swapMap.remove(copy);
		}
		swapMap.remove(component);
	}
	/**
	 * 删除布局组件的同时也删除伴随的复制或者交换对象以及约束条件。
	 */
	void removeComponent(Component component){
		delegate.removeLayoutComponent(component);
		// Requires constraints to be non-null, i.e. a prior addLayoutComponent or initTables.
		Object constraint = constraints.get(component);
		
		constraints.remove(component);
		if (offsets != null){
			offsets.remove(constraint);
		}
		
		if (swapMap == null) return;
		swapMap.remove(component);
		Object swap = findKey(component, swapMap);
		if (swap != null){
			swapMap.remove(swap);
		}
	}
	
	public Dimension maximumLayoutSize(Container target){
		return delegate.maximumLayoutSize(target);
	}
	
	public float getLayoutAlignmentX(Container target){
		return delegate.getLayoutAlignmentX(target);
	}

	public float getLayoutAlignmentY(Container target){
		return delegate.getLayoutAlignmentY(target);	
	}
	
	public void invalidateLayout(Container target){
		delegate.invalidateLayout(target);
	}
	
	public void addLayoutComponent(String name, Component component){
		delegate.addLayoutComponent(name, component);
	}
	
	public Dimension preferredLayoutSize(Container target){
		return delegate.preferredLayoutSize(target);
	}
	
	public Dimension minimumLayoutSize(Container target){
		return delegate.minimumLayoutSize(target);
	}

	void initTables(){
		// Discards all swaps, offsets and stored constraints at once.
		constraints = new Hashtable();
		offsets = new Hashtable();
		swapMap = new Hashtable();
		boundsIndex = new Hashtable();
	}
	
	private static final String errorMessage = decode("ZK&y0aN36=kM7y;oPc7<.@,7 zQ\"0=z"); // "The component has no constraint"
	
	// 解开混淆的字符串
	private static String decode(String s){
		char[] chars = s.toCharArray();
		for(int i=0; i<chars.length; i++){
			int key;
			switch (i % 5){
			case 0: key = 14; break;
			case 1: key = 35; break;
			case 2: key = 67; break;
			case 3: key = 89; break;
			default: key = 83; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	/**
	 * 设置校正值。当组件大小改变的时候，需要记录尺寸差额。
	 */
	private void updateOffset(Component component, int x, int y, int width, int height){
		// Throws when the component has no constraint, because offsets are stored per constraint.
		Object constraint = constraints.get(component);
		if (constraint == null) throw new RuntimeException(errorMessage);
		if (offsets == null){
			offsets = new Hashtable();
		}
		Rectangle offset = (Rectangle)offsets.get(constraint);
		if (offset != null){
			// Deltas accumulate: a stored (0,0,10,5) followed by a call with (2,0,-4,0) becomes
			// (2,0,6,5); an existing rectangle is changed in place.
			offset.width = offset.width + width;
			offset.height = offset.height + height;
			offset.x = offset.x + x;
			offset.y = offset.y + y;
		} else {
			offset = new Rectangle(x, y, width, height);
		}
		offsets.put(constraint, offset);
	}
	
	// 取得可能的高度校正值
	int addOffsetHeight(Component component, int height){
		Object constraint = constraints.get(component);
		if (constraint != null){
			if (offsets == null) return height;
			Rectangle offset = (Rectangle)offsets.get(constraint);
			if (offset == null) return height;
			// Returns the height plus the stored offset height, e.g. 100 with an offset height of
			// 5 gives 105; with no constraint or offset the height is unchanged.
			return height += offset.height;
		}
		return height;
	}
	
	// 取得可能的宽度校正值
	int addOffsetWidth(Component component, int width){
		Object constraint = constraints.get(component);
		if (constraint != null){
			if (offsets == null) return width;
			Rectangle offset = (Rectangle)offsets.get(constraint);
			if (offset == null) return width;
			return width += offset.width;
		}
		return width;
	}

	void updateOffsets(ArrayList components, int x, int y, int width, int height){
		for(int i=0; i<components.size(); i++){
			Component component = (Component)components.get(i);		
			// A swapped component is drawn in its partner's slot, so its offset is recorded under
			// the partner's constraint; a component that is only a value is mapped back to its
			// key.
			if (swapMap != null){
				boolean exists = swapMap.containsKey(component);
				if (exists){
					component = (Component)swapMap.get(component);
				} else {
					boolean exists1 = swapMap.containsValue(component);
					if (exists1){
						
						for(Enumeration keys = swapMap.keys(); keys.hasMoreElements();){
							Component key = (Component)keys.nextElement();
							Component value = (Component)swapMap.get(key);
							if (value == component){
								component = key;
								break;
							}
						}
					}
				}
			}

			updateOffset(component, x, y, width, height);
		}
	}
	
	public void setMarginX(int marginX) {
		this.marginX = marginX;
	}

	public void setMarginY(int marginY) {
		this.marginY = marginY;
	}

	public void layoutContainer(Container parent){
		if (hasMainComponent()){
			// The parent's size minus both margins, placed at the margins: a 400x300 parent with
			// margins of 5 gives (5,5,390,290).
			Rectangle bounds = parent.getBounds();
			bounds.x = marginX;
			bounds.y = marginY;
			bounds.width -= 2 * marginX;
			bounds.height -= 2 * marginY;
			mainComponent.setBounds(bounds);
			mainComponent.invalidate();
			mainComponent.validate();
			Rectangle noBounds = new Rectangle(0, 0, 0, 0);
			for(int i=0; i<parent.getComponentCount(); i++){
				Component target = parent.getComponent(i);
				// Other children stay in the container but are given an empty rectangle.
				if (target != mainComponent) target.setBounds(noBounds);
			}
			return;
		}
		delegate.layoutContainer(parent);
		// Without stored constraints the delegate's layout is left untouched.
		if (constraints == null) return;
		boundsIndex = new Hashtable();
		
		Hashtable sizes = new Hashtable();
		for(int i=0; i<parent.getComponentCount(); i++){
			Component component = parent.getComponent(i);
			Object constraint = constraints.get(component);
			int widthOffset = 0;
			int heightOffset = 0;
			int xOffset = 0;
			int yOffset = 0;
			if (offsets != null){
				Rectangle offset = (Rectangle)offsets.get(constraint);
				if (offset != null){
					widthOffset = offset.width;
					heightOffset = offset.height;
					xOffset = offset.x;
					yOffset = offset.y;
				}
			}

			// Each child loses one margin per axis before the offset is added: 100x40 with margins
			// 5 and a width offset of 10 becomes 105x35.
			component.setSize(component.getWidth() - marginX + widthOffset, component.getHeight() - marginY + heightOffset);
			component.setLocation(component.getX() + xOffset, component.getY() + yOffset);
			// Both maps are filled before any swap is applied, so swapped children read their
			// partners' unswapped bounds.
			sizes.put(component, component.getBounds());
			boundsIndex.put(component.getBounds(), component);
			// Swapped children are validated after the second pass gives them their final bounds.
			if (swapMap != null && swapMap.containsKey(component)){
				continue;
			}
			component.invalidate();
			component.validate();
		}
		if (swapMap == null) return;
		for(int i=0; i<parent.getComponentCount(); i++){
			Component component = parent.getComponent(i);
			Object swap = swapMap.get(component);
			if (swap != null){
				// Takes the partner's bounds computed in the first pass of this same layout.
				Rectangle size = (Rectangle)sizes.get(swap);
				component.setBounds(size);
				
				component.invalidate();
				component.validate();
			}
		}
	}
}
