package com.bravavex.j.pagelist;


import com.bravavex.ui.Item;
import com.bravavex.jpdf.model.AbstractPdfObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Displays a numbered list of the model's items and highlights the selected one.
 */
public class PageListPanel extends JPanel implements PropertyChangeListener 
{
    private Flags model;
    private HashMap labels = new HashMap();
    
    private static final String[] strings;
    
    static {
        String[] processedStrings = {
            "sB\u0007\u0018D~C".intern(),  // "current"
            "CC\u0010\u001aR".intern(),  // "Steps"
            ">\u0017".intern(),  // ". "
        };
        for (int i = 0; i < processedStrings.length; ++i) {
            char[] str = processedStrings[i].toCharArray();
            for (int j = 0, n = str.length; j < n; ++j) {
                switch (j % 0x5) {
                case 0x0: {
                    str[j] ^= (char) 0x10;
                    break;
                }
                case 0x1: {
                    str[j] ^= (char) 0x37;
                    break;
                }
                case 0x2: {
                    str[j] ^= (char) 0x75;
                    break;
                }
                case 0x3: {
                    str[j] ^= (char) 0x6a;
                    break;
                }
                default: {
                    str[j] ^= (char) 0x21;
                    break;
                }
                }
            }
            processedStrings[i] = new String(str).intern();
        }
        strings = processedStrings;
    }

    public PageListPanel(Flags model) {
        super();
        int counter = Flags.counter;
        this.model = model;
        this.model.addListener(this);
        setBackground(Color.white);
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        JLabel title = new JLabel(strings[1]);
        title.setBorder(BorderFactory.createEmptyBorder(0, 4, 4, 4));
        title.setAlignmentX(Component.LEFT_ALIGNMENT);
        title.setMaximumSize(new Dimension(Integer.MAX_VALUE, title.getMaximumSize().height));
        add(title);
        int n = 1;
        Iterator it = model.iterator2();
        boolean checkNext = true;
        if (counter != 0) {
            AbstractPdfObject.counter++;
            checkNext = false;
        }
        while (true) {
            Object next;
            if (checkNext) {
                if (it.hasNext()) {
                    checkNext = false;
                    continue;
                }
                next = add(Box.createGlue());
                if (counter == 0) {
                    return;
                }
            }
            else {
                next = it.next();
            }
            Item item = (Item) next;
            JLabel label = new JLabel(new StringBuffer().append(n ++).append(strings[2]).append(item.getName()).toString());
            label.setBackground(new Color(240, 240, 240));
            label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
            label.setAlignmentX(Component.LEFT_ALIGNMENT);
            label.setMaximumSize(new Dimension(Integer.MAX_VALUE, label.getMaximumSize().height));
            add(label);
            labels.put(item, label);
            checkNext = true;
        }
    }

    /**
     * Moves the highlight from the old item's label to the new item's label.
     */
    public void propertyChange(PropertyChangeEvent e) {
        int counter = Flags.counter;
        Object value = e.getPropertyName();
        if (counter == 0) {
            if (!((String) value).equals(strings[0])) {
                return;
            }
            value = labels.get(e.getOldValue());
        }
        JLabel oldLabel = (JLabel) value;
        JLabel newLabel = oldLabel;
        if (counter == 0) {
            if (newLabel != null) {
                this.unhighlight(oldLabel);
            }
            newLabel = (JLabel) this.labels.get(e.getNewValue());
        }
        this.highlight(newLabel);
        repaint();
    }
    
    protected void highlight(JLabel l)

    {
        l.setOpaque(true);
    }
    
    protected void unhighlight(JLabel l)

    {
        l.setOpaque(false);
    }

}
