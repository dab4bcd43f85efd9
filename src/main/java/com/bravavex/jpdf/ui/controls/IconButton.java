/*
 * A transparent, borderless icon-only button whose rollover image is a DimmedIcon wrapping the
 * current icon. Setting a null icon clears both images and hides the button, and setting an icon
 * shows it again.
 */
package com.bravavex.jpdf.ui.controls;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public final class IconButton extends JButton {
    
    public IconButton(ImageIcon imageIcon) {
        super(imageIcon);
        
        this.setOpaque(false);
        this.setContentAreaFilled(false);
        this.setFocusPainted(false);
        this.setBorder(BorderFactory.createEmptyBorder());
        this.setRolloverEnabled(true);
    }
    
    @Override
    public void setIcon(final Icon icon) {
        if (icon != null) {
            // The rollover wrapper is rebuilt on every change so it always matches the new icon.
            setRolloverIcon(new DimmedIcon(icon));
            super.setIcon(icon);
            setVisible(true);
            return;
        }

        setRolloverIcon(null);
        super.setIcon(null);
        setVisible(false);
    }
    
}
