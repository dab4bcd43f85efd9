package com.bravavex.layout;

import javax.swing.Icon;
import javax.swing.JComponent;

import com.bravavex.action.ActionCollection;

public class ToolbarItem 
{
	private String name;
	private String tooltip;
	private Icon icon;
	private ActionCollection group;
	private JComponent component;
	private boolean enabled;
	private static final String messages[];

	/**
	* Creates a new toolbar item.
	*
	* @param	name			unalterable identifier used to reference this item.
	* @param	tooltip		text used for tooltip
	* @param	icon			icon of this item, may be <code>null</code>.
	* @param	group		action group to which this item belongs, may 
	* 						be <code>null</code>.
	* @param	component	swing component of this item
	* @param	enabled		value returned by isEnabled()
	*/
	public ToolbarItem (String name, String tooltip, 
		Icon icon, ActionCollection group, javax.swing.JComponent component, 
		boolean enabled)
	{
		if (name == null)
			throw new RuntimeException (messages[1]);
		if (component == null)
			throw new RuntimeException (messages[0]);
		this.name = name;
		this.tooltip = tooltip;
		this.icon = icon;
		this.group = group;
		this.component = component;
		this.enabled = enabled;
	}
	//Creates an item that belongs to an action group
	public ToolbarItem (String name, String tooltip,
		Icon icon, ActionCollection group, javax.swing.JComponent component)
	{
		this (name, tooltip, icon, group, component, false);
	}

	public ToolbarItem (String name, String tooltip, 
		Icon icon, JComponent component, boolean enabled)
	{
		this (name, tooltip, icon, null, component, enabled);
	}
	
	/**
	* Creates a new toolbar item.
	*
	* @param	name			unalterable identifier used to reference this item.
	* @param	tooltip		text used for tooltip
	* @param	icon			icon of this item
	* @param	component	swing component of this item
	*/
		public ToolbarItem (String name, String tooltip, 
		Icon icon, JComponent component)
	{
		this (name, tooltip, icon, null, component, false);
	}

			public ToolbarItem (String name, String tooltip,
		JComponent component)
	{
		this (name, tooltip, null, null, component, false);
	}
	
	public String getName() {
		return name;
	}
	public String getTooltip() {
		return tooltip;
	}
	public Icon getIcon() {
		return icon;
	}
	public ActionCollection getGroup() {
		return group;
	}
	public JComponent getComponent() {
		return component;
	}
	public boolean isEnabled() {
		return enabled;
	}
	void clearComponent() {
		component = null;
	}
	static {
		String[] encoded = { "Rz\u0004\u0008_i\u007f\u0011GRc|\u0015\u0008S`2\u0015@Y&{\u0015MQ&{\u0012\u0008Rs~\r", "Rz\u0004\u0008Rg\u007f\u0004\u0008S`2\u0015@Y&{\u0015MQ&{\u0012\u0008Rs~\r" }; // "The component of the item is null", "The name of the item is null"
		messages = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 6;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 60;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			messages[n] = new String(chars).intern();
		}
	}
}
