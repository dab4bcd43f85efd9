package com.bravavex.jpdf.ui.controls;

import com.bravavex.jpdf.ui.Localizer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;

import com.bravavex.jpdf.model.AbstractPdfObject;

/**
 * <p>Title: Custom combo box to change object color</p>
 */

public final class ColorComboBox extends JComboBox {
    /**
     * Label of the second combo entry
     */
    public static final String secondItemLabel =
        Localizer.localize(unscramble("xHJ\rW5II\u000c@"));   // localized Label // "color.none"

    /**
     * Label of the third combo entry
     */
    private static final String thirdItemLabel =
        Localizer.localize(unscramble("xHJ\rW5DN\rJhB"));   // localized Label // "color.choose"

    Color color;
    /*
     * Creates a new ColorComboBox and fill the combo box
     */
    public ColorComboBox() {
        int state = Localizer.state;
        ArrayList comboData = createComboData();
  		ColorListRenderer renderer = new ColorListRenderer(comboData);
    	this.color=null;
    	this.changed=false;
        this.setRenderer(renderer);
        setMaximumRowCount(3);

        // fill the combo box
        for (int i = 0; i < comboData.size(); i++)
            addItem(comboData.get(i));

        // action listener for selecting another item
        addActionListener(new ColorComboListener(this));
        if (state != 0) {
            // with the state flag set, listeners are added without end
            while (true)
                addActionListener(new ColorComboListener(this));
        }
        if (AbstractPdfObject.counter != 0)
            Localizer.state = state + 1;
    }

    /**
     * Set when the swatch icon has been repainted
     */
    private boolean changed = false;

    /**
     *
     * @return whether the swatch changed since the last call
     */
    public boolean consumeChanged() {
        boolean result=changed;
        changed=false;
        return result;
    }
    
    public void setColor(Color color) {
        if (Localizer.state == 0) {
            if (color != null && color.getAlpha() == 0)
                color = null;
            this.color = color;
            paintSwatch((ImageIcon)this.getItemAt(0), this.color);
            setSelectedIndex(0);
        }
    	return;
    }
    
    public Color getColor() {
    	return this.color;
    }

    private Icon createSwatch(Color c) {
        ImageIcon icon = new ImageIcon();
        paintSwatch(icon, c);
        return icon;
    }

    private void paintSwatch(ImageIcon icon, Color c) {
        BufferedImage image = new BufferedImage(20,20,BufferedImage.TYPE_INT_RGB);
        Graphics2D g = (Graphics2D) image.getGraphics();
        int w = image.getWidth();
        int h = image.getHeight();
        if(Localizer.state!=0){
        		g.fillRect(0,0,w,h);
        }
        else if(c==null){
	        g.setColor(Color.white);
    	    g.fillRect(0,0,w,h);
        	g.setColor(Color.red);
        	g.drawLine(0,0,w,h);
        }
        else {
            g.setColor(c);
    	    g.fillRect(0,0,w,h);
    	 }
        g.dispose();
        icon.setImage(image);
        changed = true;
    }
    
    /**
     * Creates the combo entries: first a color swatch, then the
     * second and third labels
     * @return list with combo entries 
     */
    private ArrayList createComboData() {
        ArrayList comboData = new ArrayList(3);
  		Icon ico = this.createSwatch(null);
  		comboData.add(ico);
 		comboData.add(secondItemLabel);
 		comboData.add(thirdItemLabel);
        return comboData;
    }

    // strings are stored XOR-scrambled with a five-value key
    private static String unscramble(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 37;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }
}
