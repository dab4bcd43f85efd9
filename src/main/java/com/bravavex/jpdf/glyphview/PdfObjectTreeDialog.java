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
import com.bravavex.jpdf.model.PdfDocument;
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

    private ObjectTree tree = null;

    private JPanel buttonPanel = null;

    private JButton closeButton = null;

    private static Map lookup;

    public static void display(byte[] data) throws IOException {
        display(null, data);
    }

    public static void display(Frame parent, byte[] data) throws IOException {
        display(parent, data, null);
    }

    /**
     * Shows the objects of the bytes; the fonts that the popup menu shows are those of the document.
     */
    public static void display(Frame parent, byte[] data, PdfDocument document) throws IOException {
        PdfObjectTreeDialog dlg = new PdfObjectTreeDialog(parent);
        dlg.tree.document = document;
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
            buf.append(" ");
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
            tree = new ObjectTree(null);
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
    static final String[] labels;

    static {
        String[] ls = new String[29];
        ls[0] = xorDecode(toXorChars("\u0003\u00072 v")); // "South"
        ls[1] = xorDecode(toXorChars("\u0013\r) {\"")); // "Center"
        ls[2] = xorDecode(toXorChars("\u0000,\u0001tQ2\u0002\"7j#")); // "PDF Objects"
        ls[3] = xorDecode(toXorChars("\u001e\u0009*1>")); // "Name "
        ls[4] = xorDecode(toXorChars("\u0012\u0007(8{1\u0006g")); // "Boolean "
        ls[5] = xorDecode(toXorChars("\u001f\u0018\"&\u007f$\u00075t")); // "Operator "
        ls[6] = xorDecode(toXorChars("\u0003\u001c5=p7H")); // "String "
        ls[7] = xorDecode(toXorChars("\u0018\r?tm$\u001a.:yp")); // "Hex string "
        ls[8] = xorDecode(toXorChars("jH")); // ": "
        ls[9] = xorDecode(toXorChars("\u0002\u00090t")); // "Raw "
        ls[10] = xorDecode(toXorChars("|H")); // ", "
        ls[11] = xorDecode(toXorChars("\u0014\u0001$ w?\u0006&&g")); // "Dictionary"
        ls[12] = xorDecode(toXorChars("\u0012\u0001)5l)H#5j1Dg6g$\r4n>")); // "Binary data, bytes: "
        ls[13] = xorDecode(toXorChars("\u0019\u000631y5\u001ag")); // "Integer "
        ls[14] = xorDecode(toXorChars(">\u001d+8")); // "null"
        ls[15] = xorDecode(toXorChars("x\r*$j)A")); // "(empty)"
        ls[16] = xorDecode(toXorChars("\u0018\r?tz1\u001c&x>2\u001131mjH")); // "Hex data, bytes: "
        ls[17] = xorDecode(toXorChars("\u001e\u001d*6{\"H")); // "Number "
        ls[18] = xorDecode(toXorChars("a")); // "/"
        ls[19] = xorDecode(toXorChars("q")); // "?"
        ls[20] = xorDecode(toXorChars("\u0002\r&8>")); // "Real "
        ls[21] = xorDecode(toXorChars("\u001f\n-1}$H")); // "Object "
        ls[22] = xorDecode(toXorChars("\u0016\u001a\"1>?\n-1}$H")); // "Free object "
        ls[23] = xorDecode(toXorChars("p@);jp\u0004(5z5\u000cn")); // " (not loaded)"
        ls[24] = xorDecode(toXorChars("\u0005\u0006,:q'\u0006g")); // "Unknown "
        ls[25] = xorDecode(toXorChars("\u0011\u001a55g")); // "Array"
        ls[26] = xorDecode(toXorChars("\u0003\u001c51\u007f=Dg6g$\r4n>")); // "Stream, bytes: "
        ls[27] = xorDecode(toXorChars("\u001f\u000e!'{$Hw,")); // "Offset 0x"
        ls[28] = xorDecode(toXorChars("\u0013\u0004('{")); // "Close"
        labels = ls;
    }

    static {
        lookup = new HashMap();
        lookup.put(xorDecode(toXorChars("\u0004\u001171")), xorDecode(toXorChars("$\u001171>?\u000eg v5H(6t5\u000b3"))); // "Type", "type of the object"
        lookup.put(xorDecode(toXorChars("\u0003\u001d% g \r")), xorDecode(toXorChars(";\u0001)0>'\u00013<w>H3<{p\u001c>${"))); // "Subtype", "kind within the type"
        lookup.put(xorDecode(toXorChars("\u001c\r)3j8")), xorDecode(toXorChars("2\u001131mp\u0007!tj8\rg'j\"\r&9>4\u000935"))); // "Length", "bytes of the stream data"
        lookup.put(xorDecode(toXorChars("\u0016\u0001+ {\"")), xorDecode(toXorChars("4\r$;z9\u0006 tq6H3<{p\u001b3&{1\u0005g0\u007f$\u0009"))); // "Filter", "decoding of the stream data"
        lookup.put(xorDecode(toXorChars("\u0014\r$;z58&&s#")), xorDecode(toXorChars(" \u000955s5\u001c\"&mp\u0007!tj8\rg2w<\u001c\"&m"))); // "DecodeParms", "parameters of the filters"
        lookup.put(xorDecode(toXorChars("\u0002\u0007( ")), xorDecode(toXorChars("$\u0000\"t}1\u001c&8q7"))); // "Root", "the catalog"
        lookup.put(xorDecode(toXorChars("\u0019\u0006!;")), xorDecode(toXorChars("4\u0007$!s5\u00063tw>\u000e(&s1\u001c.;p"))); // "Info", "document information"
        lookup.put(xorDecode(toXorChars("\u0003\u0001=1")), xorDecode(toXorChars(">\u001d*6{\"H(2>?\n-1}$\u001b"))); // "Size", "number of objects"
        lookup.put(xorDecode(toXorChars("\u0000\u001a\"\"")), xorDecode(toXorChars(" \u001a\"\"w?\u001d4t}\"\u00074'3\"\r!1l5\u0006$1>#\r$ w?\u0006"))); // "Prev", "previous cross-reference section"
        lookup.put(xorDecode(toXorChars("\u0019,")), xorDecode(toXorChars("6\u0001+1>9\u000c\":j9\u000e.1l"))); // "ID", "file identifier"
        lookup.put(xorDecode(toXorChars("\u0015\u0006$&g \u001c")), xorDecode(toXorChars("5\u0006$&g \u001c.;pp\u000c.7j9\u0007)5l)"))); // "Encrypt", "encryption dictionary"
        lookup.put(xorDecode(toXorChars("\u0000\u0009 1m")), xorDecode(toXorChars(" \u0009 1>$\u001a\"1"))); // "Pages", "page tree"
        lookup.put(xorDecode(toXorChars("\u001b\u0001#'")), xorDecode(toXorChars("3\u0000.8z\"\r)tw>H3<{p\u001c51{"))); // "Kids", "children in the tree"
        lookup.put(xorDecode(toXorChars("\u0013\u00072:j")), xorDecode(toXorChars(">\u001d*6{\"H(2> \u0009 1mp\n\"8q'"))); // "Count", "number of pages below"
        lookup.put(xorDecode(toXorChars("\u0000\u000951p$")), xorDecode(toXorChars(" \u000951p$H.:>$\u0000\"tj\"\r\""))); // "Parent", "parent in the tree"
        lookup.put(xorDecode(toXorChars("\u001d\r#=\u007f\u0012\u0007?")), xorDecode(toXorChars(" \u0009 1>#\u0001=1"))); // "MediaBox", "page size"
        lookup.put(xorDecode(toXorChars("\u0013\u001a($\\?\u0010")), xorDecode(toXorChars("&\u00014=|<\rg&{7\u0001(:>?\u000eg v5H75y5"))); // "CropBox", "visible region of the page"
        lookup.put(xorDecode(toXorChars("\u0002\u000735j5")), xorDecode(toXorChars(" \u0009 1>\"\u000735j9\u0007)"))); // "Rotate", "page rotation"
        lookup.put(xorDecode(toXorChars("\u0013\u0007) {>\u001c4")), xorDecode(toXorChars("3\u0007) {>\u001cg'j\"\r&9mp\u0007!tj8\rg$\u007f7\r"))); // "Contents", "content streams of the page"
        lookup.put(xorDecode(toXorChars("\u0002\r4;k\"\u000b\"'")), xorDecode(toXorChars("\"\r4;k\"\u000b\"'>?\u000eg v5H$;p$\r) "))); // "Resources", "resources of the content"
        lookup.put(xorDecode(toXorChars("\u0016\u0007) ")), xorDecode(toXorChars("6\u0007) mp\u001d41z"))); // "Font", "fonts used"
        lookup.put(xorDecode(toXorChars("\u0008'%>{3\u001c")), xorDecode(toXorChars("9\u0005&3{#H&:zp\u000e(&s#H2'{4"))); // "XObject", "images and forms used"
        lookup.put(xorDecode(toXorChars("\u0015\u00103\u0013M$\u000931")), xorDecode(toXorChars("7\u001a&$v9\u000b4tm$\u000931mp\u001d41z"))); // "ExtGState", "graphics states used"
        lookup.put(xorDecode(toXorChars("\u0013\u0007+;l\u0003\u0018&7{")), xorDecode(toXorChars("3\u0007+;k\"H4$\u007f3\r4tk#\r#"))); // "ColorSpace", "colour spaces used"
        lookup.put(xorDecode(toXorChars("\u0000\u00093 {\"\u0006")), xorDecode(toXorChars(" \u00093 {\"\u00064tk#\r#"))); // "Pattern", "patterns used"
        lookup.put(xorDecode(toXorChars("\u0003\u0000&0w>\u000f")), xorDecode(toXorChars("#\u0000&0w>\u000f4tk#\r#"))); // "Shading", "shadings used"
        lookup.put(xorDecode(toXorChars("\u0000\u001a(7M5\u001c")), xorDecode(toXorChars(" \u001a(7{4\u001d51>#\r3'"))); // "ProcSet", "procedure sets"
        lookup.put(xorDecode(toXorChars("\u0011\u0006);j#")), xorDecode(toXorChars("1\u0006);j1\u001c.;p#H(2>$\u0000\"tn1\u000f\""))); // "Annots", "annotations of the page"
        lookup.put(xorDecode(toXorChars("\u001f\u001d38w>\r4")), xorDecode(toXorChars("2\u0007(?s1\u001a,'"))); // "Outlines", "bookmarks"
        lookup.put(xorDecode(toXorChars("\u0016\u00015'j")), xorDecode(toXorChars("6\u00015'jp\u000b/=r4"))); // "First", "first child"
        lookup.put(xorDecode(toXorChars("\u001c\u00094 ")), xorDecode(toXorChars("<\u00094 >3\u0000.8z"))); // "Last", "last child"
        lookup.put(xorDecode(toXorChars("\u001e\r? ")), xorDecode(toXorChars(">\r? >#\u0001%8w>\u000f"))); // "Next", "next sibling"
        lookup.put(xorDecode(toXorChars("\u0004\u000138{")), xorDecode(toXorChars("$\u000138{"))); // "Title", "title"
        lookup.put(xorDecode(toXorChars("\u0014\r4 ")), xorDecode(toXorChars("4\r4 w>\u00093=q>"))); // "Dest", "destination"
        lookup.put(xorDecode(toXorChars("\u000f")), xorDecode(toXorChars("1\u000b3=q>"))); // "A", "action"
        lookup.put(xorDecode(toXorChars("\u001d")), xorDecode(toXorChars("1\u000b3=q>H3-n5"))); // "S", "action type"
        lookup.put(xorDecode(toXorChars("\u0005:\u000e")), xorDecode(toXorChars("'\r%t\u007f4\u000c51m#"))); // "URI", "web address"
        lookup.put(xorDecode(toXorChars("\u0002\r$ ")), xorDecode(toXorChars("\"\r$ \u007f>\u000f+1"))); // "Rect", "rectangle"
        lookup.put(xorDecode(toXorChars("\u0012\u000941X?\u00063")), xorDecode(toXorChars("6\u0007) >>\u0009*1"))); // "BaseFont", "font name"
        lookup.put(xorDecode(toXorChars("\u0015\u0006$;z9\u0006 ")), xorDecode(toXorChars("3\u0000&&\u007f3\u001c\"&>5\u0006$;z9\u0006 "))); // "Encoding", "character encoding"
        lookup.put(xorDecode(toXorChars("\u0016\u00015'j\u0013\u0000&&")), xorDecode(toXorChars("6\u00015'jp\u000b(0{p\u0007!tI9\u000c3<m"))); // "FirstChar", "first code of Widths"
        lookup.put(xorDecode(toXorChars("\u001c\u00094 ]8\u00095")), xorDecode(toXorChars("<\u00094 >3\u0007#1>?\u000eg\u0003w4\u001c/'"))); // "LastChar", "last code of Widths"
        lookup.put(xorDecode(toXorChars("\u0007\u0001# v#")), xorDecode(toXorChars("7\u0004>$vp\u001f.0j8\u001b"))); // "Widths", "glyph widths"
        lookup.put(xorDecode(toXorChars("\u0016\u0007) Z5\u001b$&w \u001c(&")), xorDecode(toXorChars("6\u0007) >=\r3&w3\u001b"))); // "FontDescriptor", "font metrics"
        lookup.put(xorDecode(toXorChars("\u0016\u0007) X9\u0004\"")), xorDecode(toXorChars("5\u0005%1z4\r#tJ)\u0018\"t/p\u000e(:j"))); // "FontFile", "embedded Type 1 font"
        lookup.put(xorDecode(toXorChars("\u0016\u0007) X9\u0004\"f")), xorDecode(toXorChars("5\u0005%1z4\r#tJ\"\u001d\"\u0000g \rg2q>\u001c"))); // "FontFile2", "embedded TrueType font"
        lookup.put(xorDecode(toXorChars("\u0016\u0007) X9\u0004\"g")), xorDecode(toXorChars("5\u0005%1z4\r#t]\u0016.g;lp'71p\u0004\u001171>6\u0007) "))); // "FontFile3", "embedded CFF or OpenType font"
        lookup.put(xorDecode(toXorChars("\u0004\u0007\u0012:w3\u0007#1")), xorDecode(toXorChars("3\u0007#1mp\u001c(tj5\u00103"))); // "ToUnicode", "codes to text"
        lookup.put(xorDecode(toXorChars("\u0014\r47{>\u000c&:j\u0016\u0007) m")), xorDecode(toXorChars("\u0013!\u0003tx?\u00063tq6H&t}?\u00057;m9\u001c\"tx?\u00063"))); // "DescendantFonts", "CID font of a composite font"
        lookup.put(xorDecode(toXorChars("\u0007\u0001# v")), xorDecode(toXorChars("9\u0005&3{p\u001f.0j8"))); // "Width", "image width"
        lookup.put(xorDecode(toXorChars("\u0018\r.3v$")), xorDecode(toXorChars("9\u0005&3{p\u0000\"=y8\u001c"))); // "Height", "image height"
        lookup.put(xorDecode(toXorChars("\u0012\u00013'N5\u001a\u0004;s \u0007)1p$")), xorDecode(toXorChars("2\u00013'> \r5t}?\u0004(!lp\u000b(9n?\u0006\":j"))); // "BitsPerComponent", "bits per colour component"
        lookup.put(xorDecode(toXorChars("\u0011\u000b5;X?\u001a*")), xorDecode(toXorChars("9\u000631l1\u000b3=h5H!;l="))); // "AcroForm", "interactive form"
        lookup.put(xorDecode(toXorChars("\u0016\u0001\"8z#")), xorDecode(toXorChars("6\u000759>6\u0001\"8z#"))); // "Fields", "form fields"
        lookup.put(xorDecode(toXorChars("\u0000\u001a(0k3\r5")), xorDecode(toXorChars(" \u001a(3l1\u0005g v1\u001cg#l?\u001c\"tj8\rg2w<\r"))); // "Producer", "program that wrote the file"
        lookup.put(xorDecode(toXorChars("\u0013\u001a\"5j?\u001a")), xorDecode(toXorChars(" \u001a(3l1\u0005g v1\u001cg9\u007f4\rg v5H$;p$\r) "))); // "Creator", "program that made the content"
        lookup.put(xorDecode(toXorChars("\u0013\u001a\"5j9\u0007)\u0010\u007f$\r")), xorDecode(toXorChars("4\u000931>?\u000eg7l5\u00093=q>"))); // "CreationDate", "date of creation"
    }
}
