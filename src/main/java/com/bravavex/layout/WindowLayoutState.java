package com.bravavex.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;

class WindowLayoutState implements LayoutPersistable {
    private Hashtable savedBounds;
    private Hashtable peerNames;
    private Hashtable savedValues;
    private String focusName;
    private static final String logPrefix;

    static {
        char[] chars = "0Er\u0002q\u0010`}\u001fq\u0012XO\u0012\u007f\u0013I&Fp\u0008\u000cu\u0012{\n\u000cr\u0007s\u0002H<".toCharArray(); // "WindowLayoutState: no item named "
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 103;
                break;
            case 1:
                key = 44;
                break;
            case 2:
                key = 28;
                break;
            case 3:
                key = 102;
                break;
            default:
                key = 30;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        logPrefix = new String(chars).intern();
    }

    void capture(FormPanel panel) {
        int inc = FormPanel.checkLevel;
        SwappableLayout layout = panel.getLayoutHelper();
        EditorItem mainComp = (EditorItem) panel.getLayoutHelper().mainComponent;
        if (mainComp != null)
            focusName = mainComp.getItemName();
        Hashtable table = layout.constraints;
        if (inc == 0) {
            if (table != null) {
                table = layout.offsets;
                if (table != null) {
                    // offsets of the editor items, keyed by item name
                    savedBounds = new Hashtable();
                    Enumeration e = layout.constraints.keys();
                    while (e.hasMoreElements()) {
                        JComponent comp = (JComponent) e.nextElement();
                        if (!(comp instanceof EditorItem))
                            continue;
                        String name = ((EditorItem) comp).getItemName();
                        Object constraint = layout.constraints.get(comp);
                        Object offset = layout.offsets.get(constraint);
                        if (offset != null)
                            savedBounds.put(name,
                                                     new Rectangle((Rectangle) offset));
                    }
                }
            }
            table = layout.swapMap;
        }
        // names of swapped editor items and their peers
        swapCapture: {
            if (inc == 0) {
                if (table == null)
                    break swapCapture;
                peerNames = new Hashtable();
                table = layout.swapMap;
            }
            Enumeration e = table.keys();
            boolean checkNext = inc == 0;
            peerLoop: while (true) {
                boolean more;
                if (checkNext) {
                    more = e.hasMoreElements();
                } else {
                    JComponent comp = (JComponent) e.nextElement();
                    more = comp instanceof EditorItem;
                    EditorItem editorComp;
                    do {
                        if (!more) {
                            checkNext = true;
                            continue peerLoop;
                        }
                        editorComp = (EditorItem) comp;
                        more = layout.swapMap.get(editorComp) instanceof EditorItem;
                    } while (inc != 0);
                    if (more) {
                        EditorItem peer = (EditorItem) layout.swapMap.get(editorComp);
                        peerNames.put(editorComp.getItemName(),
                                               peer.getItemName());
                    }
                    checkNext = true;
                    continue;
                }
                if (!more)
                    break;
                checkNext = false;
            }
        }
        // values of the editor items shown in the panel
        Container c = panel.panel;
        int i = 0;
        boolean checkNext = inc == 0;
        while (true) {
            if (checkNext) {
                if (i >= c.getComponentCount())
                    return;
                checkNext = false;
                continue;
            }
            Component obj = c.getComponent(i);
            valueCapture: {
                if (inc == 0) {
                    if (!(obj instanceof EditorItem))
                        break valueCapture;
                }
                EditorItem editorComp = (EditorItem) obj;
                if (editorComp.getItemBounds() != null) {
                    if (inc == 0) {
                        if (savedValues == null)
                            savedValues = new Hashtable();
                        savedValues
                            .put(editorComp.getItemName(), editorComp.getItemBounds());
                    }
                }
            }
            i++;
            checkNext = true;
        }
    }

    void restore(FormPanel panel) {
        int inc = FormPanel.checkLevel;
        SwappableLayout layout = panel.getLayoutHelper();
        if (inc == 0) {
            if (focusName != null) {
                try {
                    panel.showItem(focusName);
                } catch (RuntimeException e) {
                    // ignored
                }
            } else {
                layout.mainComponent = null;
            }
        }
        Hashtable table = savedBounds;
        if (inc == 0) {
            if (table != null) {
                layout.offsets = new Hashtable();
                Enumeration e = savedBounds.keys();
                while (e.hasMoreElements()) {
                    String name = (String) e.nextElement();
                    Rectangle offset = new Rectangle(
                        (Rectangle) savedBounds.get(name));
                    LayoutTarget item = panel.findItem(name);
                    JComponent targetComp = item == null ? null
                        : item.getComponent();
                    if (targetComp != null) {
                        layout.offsets.put(layout.constraints
                            .get(targetComp), offset);
                        continue;
                    }
                    System.err.println(new StringBuffer(logPrefix).append(name).toString());
                }
            }
            table = peerNames;
        }
        if (inc == 0) {
            if (table != null) {
                layout.swapMap = new Hashtable();
                Enumeration e = peerNames.keys();
                while (e.hasMoreElements()) {
                    String name = (String) e.nextElement();
                    String peerName = (String) peerNames.get(name);
                    LayoutTarget item = panel.findItem(name);
                    LayoutTarget peer = panel.findItem(peerName);
                    JComponent comp = null;
                    JComponent peerComp = null;
                    if (item != null && peer != null) {
                        comp = item.getComponent();
                        peerComp = peer.getComponent();
                    }
                    if (comp == null)
                        continue;
                    if (peerComp != null)
                        layout.swapMap.put(comp, peerComp);
                }
            }
            table = savedValues;
        }
        if (inc == 0) {
            if (table == null)
                return;
        }
        Enumeration e = table.keys();
        boolean checkNext = inc == 0;
        valueLoop: while (true) {
            if (!checkNext) {
                String name = (String) e.nextElement();
                LayoutTarget target = panel.findItem(name);
                while (target != null) {
                    if (inc == 0) {
                        target.setItemBounds((Rectangle) savedValues.get(name));
                        checkNext = true;
                        continue valueLoop;
                    }
                }
                checkNext = true;
                continue;
            }
            if (!e.hasMoreElements())
                break;
            checkNext = false;
        }
    }
}
