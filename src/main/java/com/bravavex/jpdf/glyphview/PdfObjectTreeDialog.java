package com.bravavex.jpdf.glyphview;

import com.bravavex.jpdf.parser.objects.PdfArray;
import com.bravavex.jpdf.parser.objects.PdfDictionaryObj;
import com.bravavex.jpdf.parser.objects.PdfBinaryData;
import com.bravavex.jpdf.parser.objects.PdfBlock;
import com.bravavex.jpdf.parser.objects.PdfByteData;
import com.bravavex.jpdf.parser.objects.PdfContainer;
import com.bravavex.jpdf.parser.objects.PdfFreeEntry;
import com.bravavex.jpdf.parser.objects.PdfHexData;
import com.bravavex.jpdf.parser.objects.PdfHexString;
import com.bravavex.jpdf.parser.objects.PdfIndirectBase;
import com.bravavex.jpdf.parser.objects.PdfIndirectObject;
import com.bravavex.jpdf.parser.objects.PdfInteger;
import com.bravavex.jpdf.parser.objects.PdfList;
import com.bravavex.jpdf.parser.objects.PdfNull;
import com.bravavex.jpdf.parser.objects.PdfNumber;
import com.bravavex.jpdf.parser.objects.PdfNameToken;
import com.bravavex.jpdf.parser.objects.PdfName;
import com.bravavex.jpdf.parser.objects.PdfObject;
import com.bravavex.jpdf.parser.objects.PdfObjectListB;
import com.bravavex.jpdf.parser.objects.PdfParser;
import com.bravavex.jpdf.parser.objects.PdfBoolean;
import com.bravavex.jpdf.parser.objects.PdfOperator;
import com.bravavex.jpdf.parser.objects.PdfRawNumber;
import com.bravavex.jpdf.parser.objects.PdfReal;
import com.bravavex.jpdf.parser.objects.PdfReference;
import com.bravavex.jpdf.parser.objects.PdfRaw;
import com.bravavex.jpdf.parser.objects.PdfStreamDict;
import com.bravavex.jpdf.parser.objects.PdfStreamObject;
import com.bravavex.jpdf.parser.objects.PdfText;
import com.bravavex.jpdf.parser.objects.PdfTrailer;
import com.bravavex.jpdf.parser.objects.PdfUnknown;
import com.bravavex.jpdf.parser.objects.PdfXref;
import com.bravavex.jpdf.recent.Mnemonics;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class PdfObjectTreeDialog extends JDialog {

    private JPanel contentPanel = null;

    private JScrollPane treeScroll = null;

    private JTree tree = null;

    private JPanel buttonPanel = null;

    private JButton closeButton = null;

    private static Map lookup;

    public static void display(byte[] data) throws IOException {
        display(null, data);
    }

    public static void display(Frame parent, byte[] data) throws IOException {
        PdfObjectTreeDialog dlg = new PdfObjectTreeDialog(parent);
        dlg.load(data);
        dlg.setVisible(true);
    }

    static void buildNode(DefaultMutableTreeNode node,
            PdfObject PdfObject) {

        if (PdfObject instanceof PdfContainer) {
            Enumeration enum_3 = ((PdfContainer) PdfObject).elements();
            DefaultMutableTreeNode inner = PdfObject instanceof PdfStreamDict
                    || PdfObject instanceof PdfBlock
                    || PdfObject instanceof PdfTrailer
                    || PdfObject instanceof PdfXref ? new DefaultMutableTreeNode(
                    labels[11])
                    : new DefaultMutableTreeNode(labels[11]);
            node.add(inner);
            while (enum_3.hasMoreElements()) {
                Object element = enum_3.nextElement();
                if (element == null || element.equals(new PdfNull())) {
                    inner.add(new DefaultMutableTreeNode(labels[14]));
                } else if (element instanceof PdfObject) {
                    buildNode(inner, (PdfObject) element);
                } else {
                    buildNode(inner, ((PdfReference) element).resolve());
                }
            }
        } else if (PdfObject instanceof PdfIndirectObject) {
            StringBuffer buf = new StringBuffer();
            if (PdfObject instanceof PdfFreeEntry) {
                buf.append(labels[22]);
            } else {
                buf.append(labels[21]);
            }
            PdfIndirectBase io = (PdfIndirectObject) PdfObject;
            buf.append(Integer.toString(io.getNumber()));
            buf.append("");
            if (!io.isLoaded()) {
                buf.append(labels[23]);
            }
            DefaultMutableTreeNode inner = new DefaultMutableTreeNode(buf
                    .toString());
            node.add(inner);
            if (io.isEmpty()) {
                inner.add(new DefaultMutableTreeNode(labels[15]));
            } else {
                buildNode(inner, io.getObject());
            }
        } else if (PdfObject instanceof PdfArray) {
            PdfList array = (PdfList) PdfObject;
            Enumeration enum_3 = array.elements();
            DefaultMutableTreeNode inner = new DefaultMutableTreeNode(
                    labels[25]);
            node.add(inner);
            while (enum_3.hasMoreElements()) {
                Object element = enum_3.nextElement();
                if (element == null) {
                    inner.add(new DefaultMutableTreeNode(labels[14]));
                } else if (element instanceof PdfObject) {
                    buildNode(inner, (PdfObject) element);
                } else {
                    buildNode(inner, ((PdfReference) element).resolve());
                }
            }
        } else if (PdfObject instanceof PdfObjectListB) {
            StringBuffer buf = new StringBuffer();
            PdfList array = (PdfList) PdfObject;
            Enumeration enum_3 = array.elements();
            buf.append(node);
            buf.append(labels[25]);
            DefaultMutableTreeNode inner = new DefaultMutableTreeNode(buf
                    .toString());
            node.add(inner);
            while (enum_3.hasMoreElements()) {
                Object element = enum_3.nextElement();
                if (element == null) {
                    inner.add(new DefaultMutableTreeNode(labels[14]));
                } else if (element instanceof PdfObject) {
                    buildNode(inner, (PdfObject) element);
                } else {
                    buildNode(inner, ((PdfReference) element).resolve());
                }
            }
        } else if (PdfObject instanceof PdfDictionaryObj) {
            StringBuffer buf = new StringBuffer();
            PdfList array = (PdfList) PdfObject;
            Enumeration enum_3 = array.elements();
            buf.append(node);
            buf.append(labels[25]);
            DefaultMutableTreeNode inner = new DefaultMutableTreeNode(buf
                    .toString());
            node.add(inner);
            while (enum_3.hasMoreElements()) {
                Object element = enum_3.nextElement();
                if (element == null) {
                    inner.add(new DefaultMutableTreeNode(labels[14]));
                } else if (element instanceof PdfObject) {
                    buildNode(inner, (PdfObject) element);
                } else {
                    buildNode(inner, ((PdfReference) element).resolve());
                }
            }
        } else if (PdfObject instanceof PdfNameToken) {
            String name = ((PdfNameToken) PdfObject).getName();
            String descr = (String) lookup.get(name);
            if (descr == null) {
                descr = "";
            }
            node.add(new DefaultMutableTreeNode(labels[18] + name + labels[8]
                    + descr));

        } else if (PdfObject instanceof PdfInteger) {
            node.add(new DefaultMutableTreeNode(labels[13]
                    + ((PdfInteger) PdfObject).getValue() + ""));

        } else if (PdfObject instanceof PdfNumber) {
            node.add(new DefaultMutableTreeNode(labels[17]
                    + ((PdfNumber) PdfObject).getValue() + ""));

        } else if (PdfObject instanceof PdfBinaryData) {
            byte[] bdy = ((PdfByteData) PdfObject).getBytes();
            node.add(new DefaultMutableTreeNode(labels[12]
                    + bdy.length));

        } else if (PdfObject instanceof PdfHexData) {
            byte[] bdy = ((PdfHexData) PdfObject).getBytes();
            node.add(new DefaultMutableTreeNode(labels[16]
                    + bdy.length));

        } else if (PdfObject instanceof PdfStreamObject) {
            byte[] bdy = ((PdfStreamObject) PdfObject).getData();
            node.add(new DefaultMutableTreeNode(labels[26]
                    + bdy.length + labels[10]
                    + ((PdfStreamObject) PdfObject).getDetails()));

        } else if (PdfObject instanceof PdfBoolean) {
            node.add(new DefaultMutableTreeNode(labels[4]
                    + ((PdfBoolean) PdfObject).getValue() + ""));

        } else if (PdfObject instanceof PdfUnknown) {
            node.add(new DefaultMutableTreeNode(labels[24]
                    + ((PdfUnknown) PdfObject).getValue() + ""));

        } else if (PdfObject instanceof PdfText) {
            node.add(new DefaultMutableTreeNode(labels[6]
                    + ((PdfText) PdfObject).getValue() + ""));

        } else if (PdfObject instanceof PdfRaw) {
            node.add(new DefaultMutableTreeNode(labels[9]
                    + ((PdfRaw) PdfObject).getValue() + ""));

        } else if (PdfObject instanceof PdfReal) {
            node.add(new DefaultMutableTreeNode(labels[20]
                    + ((PdfReal) PdfObject).getValue() + ""));

        } else if (PdfObject instanceof PdfOperator) {
            node.add(new DefaultMutableTreeNode(labels[5]
                    + ((PdfOperator) PdfObject).getValue() + ""));

        } else if (PdfObject instanceof PdfHexString) {
            node.add(new DefaultMutableTreeNode(labels[7]
                    + ((PdfHexString) PdfObject).getText() + ""));

        } else if (PdfObject instanceof PdfName) {
            node.add(new DefaultMutableTreeNode(labels[3]
                    + ((PdfName) PdfObject).getText() + ""));

        } else if (PdfObject instanceof PdfRawNumber) {
            PdfRawNumber raw = (PdfRawNumber) PdfObject;
            raw.prepare();
            node.add(new DefaultMutableTreeNode(labels[27]
                    + Integer.toString(raw.getValue(), 16)));
        } else {
            node.add(new DefaultMutableTreeNode(labels[19]
                    + PdfObject.toString() + labels[19]));
        }

    }

    public PdfObjectTreeDialog(Dialog owner) {
        super(owner);
        initUi();
    }

    public PdfObjectTreeDialog(Frame owner) {
        super(owner);
        initUi();
    }

    private JPanel getButtonPanel() {
        if (this.buttonPanel == null) {
            buttonPanel = new JPanel();
            this.buttonPanel.add(getCloseButton(), null);
        }
        return this.buttonPanel;
    }

    private JScrollPane getTreeScroll() {
        if (treeScroll == null) {
            treeScroll = new JScrollPane();
            treeScroll.setViewportView(getTree());
        }
        return treeScroll;
    }

    private JTree getTree() {
        if (tree == null) {
            tree = new JTree();
        }
        return tree;
    }

    private JPanel getContentPanel() {
        if (contentPanel == null) {
            contentPanel = new JPanel();
            contentPanel.setLayout(new BorderLayout());
            contentPanel.add(getTreeScroll(), labels[1]);
            contentPanel.add(getButtonPanel(), labels[0]);
        }
        return contentPanel;
    }

    private JButton getCloseButton() {
        if (closeButton == null) {
            closeButton = new JButton();
            closeButton.setText(labels[28]);
            closeButton.setMnemonic(KeyEvent.VK_O);
            closeButton.addActionListener(new CloseButtonListener(this));
        }
        return closeButton;
    }

    private void initUi() {
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setModal(true);
        this.setTitle(labels[2]);
        this.setSize(600, 400);
        this.setContentPane(getContentPanel());
        Mnemonics.install(this);
    }

    void load(byte[] data) throws IOException {
        PdfObject PdfObject = null;
        PdfParser parser = new PdfParser(new ByteArrayInputStream(data));
        PdfObject = parser.readObject();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        buildNode(root, PdfObject);

        DefaultTreeModel dtm = new DefaultTreeModel(root);
        getTree().setModel(dtm);

    }

    // Simple string obfuscation
    private static final char[] toXorChars(String text) {
        char[] result = text.toCharArray();
        if (result.length < 2) result[0] ^= 30;
        return result;
    }

    private static final String xorDecode(char[] coded) {
        for (int ii = 0, and = coded.length; ii < and; ii++) {
            char ic = coded[ii];
            char ix;
            switch (ii%5) {
                case 0:
                    ix = 80;
                    break;
                case 1:
                    ix = 104;
                    break;
                case 2:
                    ix = 71;
                    break;
                case 3:
                    ix = 84;
                    break;
                default:
                    ix = 30;
                    break;
            }
            coded[ii] = (char)( ic ^ ix);
        }
        return new String(coded).intern();
    }

    /**
     * Internal strings
     */
    private static final String[] labels;

    static {
        String[] ls = new String[29];
        ls[0] = xorDecode(toXorChars(""));
        ls[1] = xorDecode(toXorChars(""));
        ls[2] = xorDecode(toXorChars(""));
        ls[3] = xorDecode(toXorChars(""));
        ls[4] = xorDecode(toXorChars(""));
        ls[5] = xorDecode(toXorChars(""));
        ls[6] = xorDecode(toXorChars(""));
        ls[7] = xorDecode(toXorChars(""));
        ls[8] = xorDecode(toXorChars(""));
        ls[9] = xorDecode(toXorChars(""));
        ls[10] = xorDecode(toXorChars(""));
        ls[11] = xorDecode(toXorChars(""));
        ls[12] = xorDecode(toXorChars(""));
        ls[13] = xorDecode(toXorChars(""));
        ls[14] = xorDecode(toXorChars(""));
        ls[15] = xorDecode(toXorChars(""));
        ls[16] = xorDecode(toXorChars(""));
        ls[17] = xorDecode(toXorChars(""));
        ls[18] = xorDecode(toXorChars(""));
        ls[19] = xorDecode(toXorChars(""));
        ls[20] = xorDecode(toXorChars(""));
        ls[21] = xorDecode(toXorChars(""));
        ls[22] = xorDecode(toXorChars(""));
        ls[23] = xorDecode(toXorChars(""));
        ls[24] = xorDecode(toXorChars(""));
        ls[25] = xorDecode(toXorChars(""));
        ls[26] = xorDecode(toXorChars(""));
        ls[27] = xorDecode(toXorChars(""));
        ls[28] = xorDecode(toXorChars(""));
        labels = ls;
    }

    static {
        lookup = new HashMap();
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
        lookup.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
    }
}
