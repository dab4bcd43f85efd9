/*
 * A Swing frame that hosts one PdfViewer component, framed by a menu bar, a toolbar with a page
 * field, and a status line, and that sends every menu, toolbar and field action through one
 * actionPerformed dispatcher keyed on action command strings. Commands that need no document are
 * handled there directly; all others reach documentCommand only while the documentOpen flag is
 * enabled, which a successful open sets and closeDocument clears. Property changes from the viewer
 * come back through propertyChange to refresh the status line and the layout radio items. One
 * ViewerSettings instance, loaded when the frame is created, supplies locale, look and feel, panel
 * visibility and window bounds, and exit writes it back together with the recent files. Full
 * screen moves the same viewer component into another frame and back again.
 */
package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.ui.Localizer;
import com.bravavex.demo.DemoPanel;
import com.bravavex.jpdf.ConversionOptions;
import com.bravavex.jpdf.DocumentInfo;
import com.bravavex.jpdf.DocumentOpenException;
import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.certificates.KeyStorePanel;
import com.bravavex.jpdf.client.EvaluationDialog;
import com.bravavex.jpdf.dialog.FieldDefaults;
import com.bravavex.jpdf.dialog.OptionsDialog;
import com.bravavex.jpdf.dialog.panel.PermissionsPanel;
import com.bravavex.jpdf.glyphview.PdfObjectTreeDialog;
import com.bravavex.jpdf.signature.ui.SignatureOptionsBase;
import com.bravavex.jpdf.messages.ErrorMessage;
import com.bravavex.jpdf.recent.IconRegistry;
import com.bravavex.jpdf.recent.MenuHost;
import com.bravavex.jpdf.recent.Mnemonics;
import com.bravavex.jpdf.recent.RecentFiles;
import com.bravavex.jpdf.security.PageLayout;
import com.bravavex.jpdf.ui.EntryTableModel;
import com.bravavex.jpdf.ui.controls.FullScreenFrame;
import com.bravavex.jpdf.ui.controls.UrlDownloader;
import com.bravavex.util.FileDialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * The viewer program: a window with the PdfViewer, its menus and its toolbar, the recent files, the
 * settings kept between runs, full screen, and the evaluation window.
 */
public class DemoViewer extends JFrame implements MenuHost, ActionListener, PropertyChangeListener {
  private static final String TITLE = "jPDF Viewer";

  Window demoWindow;
  /**
   * Loaded in the field initializer, so it is ready before the constructor body reads locale, look
   * and feel and visibility from it.
   */
  private final ViewerSettings settings = ViewerSettings.load();
  private final PdfViewer viewer;
  private final JMenu recentMenu = new JMenu();
  private final ButtonGroup layoutGroup = new ButtonGroup();
  private final RecentFiles recentFiles;
  private final JLabel status = new JLabel(" ");
  private final JTextField pageField = new JTextField(4);
  private final EntryTableModel messages = new EntryTableModel();
  /**
   * Its enabled state is the gate checked in actionPerformed before any document command runs; the
   * constructor starts it disabled and open enables it only after the file has really opened.
   */
  private final FlagHolder documentOpen = new FlagHolder(this);
  private JToolBar toolBar;
  /**
   * Built on first use by showMessages and then reused, so every later message lands in the same
   * dialog and table model.
   */
  private JDialog messageDialog;
  /**
   * Non-null only while the pages are shown full screen; setFullScreen uses null to tell which way
   * it may switch.
   */
  private FullScreenFrame fullScreenFrame;

  public DemoViewer() {
    super(TITLE);
    // System properties, the default locale and the look and feel are set before any component of
    // the window is created, so the menus, toolbar and viewer are all built under them.
    settings.applySystemProperties();
    Locale.setDefault(settings.getLocale());
    try {
      UIManager.setLookAndFeel(settings.getLookAndFeel());
    } catch (Exception ex) {
      // keep the default look and feel
    }
    // The viewer gets a drop listener and a message listener bound to this frame, and this frame
    // also listens to its property changes, which propertyChange handles.
    viewer = new PdfViewer(new FileDropListener(this));
    viewer.setMessageListener(new DocumentEventForwarder(this));
    viewer.addPropertyChangeListener(this);
    recentMenu.setText(Localizer.localize("menu.recent"));
    // The menu text is set before RecentFiles, given this frame as its MenuHost, loads the list;
    // the host hands it recentMenu through getMenu and opens a chosen entry through openRecent.
    recentFiles = new RecentFiles(this);
    recentFiles.load();

    setJMenuBar(createMenuBar());
    toolBar = createToolBar();
    getContentPane().add(toolBar, BorderLayout.NORTH);
    getContentPane().add(viewer, BorderLayout.CENTER);
    getContentPane().add(status, BorderLayout.SOUTH);
    // Visibility comes from the same settings values that createMenuBar used for its check items,
    // so each toggle in actionPerformed starts in step with what is shown.
    toolBar.setVisible(settings.isShowToolbar());
    status.setVisible(settings.isShowStatus());
    viewer.setSidePanelVisible(settings.isShowNavigation());
    setBounds(settings.getWindowBounds());
    // Closing the window must go through exit, which can still refuse when the user cancels the
    // question about saving changes.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exit();
      }
    });
    documentOpen.setEnabled(false);
  }

  public static void main(final String[] args) {
    // The frame is built on the event dispatch thread; only the first command line argument is
    // opened, after the window and the evaluation window are shown.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        DemoViewer frame = new DemoViewer();
        frame.setVisible(true);
        frame.showDemoWindow();
        if (args.length > 0) {
          frame.open(new File(args[0]));
        }
      }
    });
  }

  // ---------------------------------------------------------------- the evaluation window

  /** Shows the evaluation window: this is the unlicensed version. */
  void showDemoWindow() {
    // Only one evaluation window exists at a time; calling again, as the about command does, just
    // raises it.
    if (demoWindow != null) {
      demoWindow.toFront();
      return;
    }
    DemoPanel panel = new DemoPanel(TITLE);
    JDialog dialog = new JDialog(this, Localizer.localize("demo.title"), false);
    // The close button of the dialog does nothing by itself; closing is left to
    // DemoWindowListener, which gets the window events together with the panel.
    dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    dialog.getContentPane().add(panel);
    dialog.addWindowListener(new DemoWindowListener(this, panel));
    dialog.pack();
    dialog.setLocationRelativeTo(this);
    demoWindow = dialog;
    // The dialog is modeless, so setVisible returns at once and the main window stays usable while
    // the timer runs.
    panel.timer.start();
    dialog.setVisible(true);
  }

  // ---------------------------------------------------------------- menus and toolbar

  private JMenuItem item(JMenu menu, String key, String command, int keyCode, int modifiers) {
    // A keyCode of 0 means no accelerator; for example saveAs passes 0, 0 and gets a plain item.
    JMenuItem item = new JMenuItem(Localizer.localize(key));
    item.setActionCommand(command);
    item.addActionListener(this);
    if (keyCode != 0) {
      item.setAccelerator(KeyStroke.getKeyStroke(keyCode, modifiers));
    }
    menu.add(item);
    return item;
  }

  private JMenu menu(JMenuBar bar, String key) {
    JMenu menu = new JMenu(Localizer.localize(key));
    // The mnemonic is derived from the localized text, so it follows the language in use.
    menu.setMnemonic(Mnemonics.getMnemonic(menu.getText()));
    bar.add(menu);
    return menu;
  }

  private JMenuBar createMenuBar() {
    int ctrl = InputEvent.CTRL_DOWN_MASK;
    JMenuBar bar = new JMenuBar();
    JMenu file = menu(bar, "menu.file");
    item(file, "file.open", "open", KeyEvent.VK_O, ctrl);
    item(file, "file.openUrl", "openUrl", KeyEvent.VK_U, ctrl);
    file.add(recentMenu);
    item(file, "file.save", "save", KeyEvent.VK_S, ctrl);
    item(file, "file.saveAs", "saveAs", 0, 0);
    item(file, "file.close", "close", KeyEvent.VK_W, ctrl);
    file.addSeparator();
    item(file, "file.print", "print", KeyEvent.VK_P, ctrl);
    item(file, "file.properties", "properties", KeyEvent.VK_D, ctrl);
    item(file, "file.messages", "messages", 0, 0);
    file.addSeparator();
    item(file, "file.exit", "exit", KeyEvent.VK_Q, ctrl);

    JMenu view = menu(bar, "menu.view");
    item(view, "view.zoomIn", "zoomIn", KeyEvent.VK_ADD, ctrl);
    item(view, "view.zoomOut", "zoomOut", KeyEvent.VK_SUBTRACT, ctrl);
    item(view, "view.fitWidth", "fitWidth", 0, 0);
    item(view, "view.fitPage", "fitPage", 0, 0);
    item(view, "view.actualSize", "actualSize", 0, 0);
    item(view, "view.zoomTo", "zoomTo", 0, 0);
    item(view, "view.zoomRect", "zoomRect", 0, 0);
    view.addSeparator();
    item(view, "view.rotateLeft", "rotateLeft", KeyEvent.VK_L, ctrl);
    item(view, "view.rotateRight", "rotateRight", KeyEvent.VK_R, ctrl);
    view.addSeparator();
    // Each entry becomes a command such as "layout2"; actionPerformed parses the digits after
    // "layout" for setLayout, and propertyChange matches "layout" plus the new value to reselect
    // the item; the first entry starts selected.
    String[] layouts = {"1", "2", "4"};
    for (int i = 0; i < layouts.length; i++) {
      JRadioButtonMenuItem layout = new JRadioButtonMenuItem(Localizer.localize("view.pages" + layouts[i]), i == 0);
      layout.setActionCommand("layout" + layouts[i]);
      layout.addActionListener(this);
      layoutGroup.add(layout);
      view.add(layout);
    }
    view.addSeparator();
    item(view, "view.fullScreen", "fullScreen", KeyEvent.VK_F11, 0);
    // Each check item starts from its setting; toggling flips the component in actionPerformed and
    // writes the new state back.
    check(view, "view.sidePanel", "sidePanel", settings.isShowNavigation());
    check(view, "view.toolbar", "toolbar", settings.isShowToolbar());
    check(view, "view.status", "status", settings.isShowStatus());
    check(view, "view.smoothing", "smoothing", settings.isSmoothing());
    JMenu lookAndFeel = new JMenu(Localizer.localize("view.lookAndFeel"));
    // One item per installed look and feel, its command being "laf:" followed by the class name;
    // actionPerformed strips those four characters again.
    UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
    for (int i = 0; i < infos.length; i++) {
      JMenuItem laf = new JMenuItem(infos[i].getName());
      laf.setActionCommand("laf:" + infos[i].getClassName());
      laf.addActionListener(this);
      lookAndFeel.add(laf);
    }
    view.add(lookAndFeel);
    item(view, "view.language", "language", 0, 0);

    JMenu go = menu(bar, "menu.go");
    item(go, "go.first", "first", KeyEvent.VK_HOME, ctrl);
    item(go, "go.previous", "previous", KeyEvent.VK_PAGE_UP, ctrl);
    item(go, "go.next", "next", KeyEvent.VK_PAGE_DOWN, ctrl);
    item(go, "go.last", "last", KeyEvent.VK_END, ctrl);
    item(go, "go.page", "goToPage", KeyEvent.VK_G, ctrl);
    // Back and forward use Alt with the arrow keys rather than Ctrl.
    item(go, "go.back", "back", KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK);
    item(go, "go.forward", "forward", KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK);

    JMenu pages = menu(bar, "menu.pages");
    item(pages, "pages.delete", "deletePage", 0, 0);
    item(pages, "pages.duplicate", "duplicatePage", 0, 0);
    item(pages, "pages.moveUp", "movePageUp", 0, 0);
    item(pages, "pages.moveDown", "movePageDown", 0, 0);

    JMenu tools = menu(bar, "menu.tools");
    item(tools, "tools.options", "options", 0, 0);
    item(tools, "tools.keystore", "keystore", 0, 0);
    item(tools, "tools.sign", "sign", 0, 0);
    item(tools, "tools.objectTree", "objectTree", 0, 0);
    item(tools, "tools.proxy", "proxy", 0, 0);

    JMenu help = menu(bar, "menu.help");
    item(help, "help.keys", "keys", KeyEvent.VK_F1, 0);
    item(help, "help.licence", "licence", 0, 0);
    item(help, "help.about", "about", 0, 0);
    return bar;
  }

  private void check(JMenu menu, String key, String command, boolean selected) {
    JCheckBoxMenuItem item = new JCheckBoxMenuItem(Localizer.localize(key), selected);
    item.setActionCommand(command);
    item.addActionListener(this);
    menu.add(item);
  }

  /**
   * Without an icon in the registry the localized tip becomes the button text; the button is not
   * focusable, so clicking it never moves keyboard focus away from the viewer or the page field.
   */
  private void button(JToolBar bar, String icon, String tip, String command) {
    JButton button = new JButton(IconRegistry.getInstance().getIcon(icon));
    if (button.getIcon() == null) {
      button.setText(Localizer.localize(tip));
    }
    button.setToolTipText(Localizer.localize(tip));
    button.setActionCommand(command);
    button.addActionListener(this);
    button.setFocusable(false);
    bar.add(button);
  }

  private JToolBar createToolBar() {
    JToolBar bar = new JToolBar();
    button(bar, "open", "file.open", "open");
    button(bar, "print", "file.print", "print");
    bar.addSeparator();
    button(bar, "first", "go.first", "first");
    button(bar, "previous", "go.previous", "previous");
    // Capping the maximum size at the preferred size stops the toolbar's layout from stretching
    // the field; pressing Enter in it fires the "pageField" command.
    pageField.setMaximumSize(pageField.getPreferredSize());
    pageField.setActionCommand("pageField");
    pageField.addActionListener(this);
    bar.add(pageField);
    button(bar, "next", "go.next", "next");
    button(bar, "last", "go.last", "last");
    bar.addSeparator();
    button(bar, "zoomOut", "view.zoomOut", "zoomOut");
    button(bar, "zoomIn", "view.zoomIn", "zoomIn");
    button(bar, "fitWidth", "view.fitWidth", "fitWidth");
    button(bar, "fitPage", "view.fitPage", "fitPage");
    bar.addSeparator();
    button(bar, "rotateLeft", "view.rotateLeft", "rotateLeft");
    button(bar, "rotateRight", "view.rotateRight", "rotateRight");
    bar.addSeparator();
    button(bar, "fullScreen", "view.fullScreen", "fullScreen");
    return bar;
  }

  // ---------------------------------------------------------------- commands

  public void actionPerformed(ActionEvent e) {
    // The order of tests matters: prefix commands first, then commands that need no document, then
    // the documentOpen gate, so for example "save" with nothing open only shows the noDocument
    // message. Any exception from a branch, documentCommand included, is reported by showError
    // instead of leaving the event thread.
    String command = e.getActionCommand();
    try {
      if (command.startsWith("laf:")) {
        // If setLookAndFeel throws, the tree update and the stored setting are skipped, so only a
        // look and feel that was actually applied is kept for the next start.
        UIManager.setLookAndFeel(command.substring(4));
        SwingUtilities.updateComponentTreeUI(this);
        settings.setLookAndFeel(command.substring(4));
      } else if (command.startsWith("layout")) {
        // For example "layout4" gives setLayout(4).
        viewer.setLayout(Integer.parseInt(command.substring(6)));
      } else if (command.equals("open")) {
        File file = FileDialogs.chooseFile(this);
        if (file != null) {
          open(file);
        }
      } else if (command.equals("openUrl")) {
        String address = JOptionPane.showInputDialog(this, Localizer.localize("file.url"));
        // Cancel gives null and a blank entry is ignored; the trimmed address is downloaded to a
        // temporary file, which is then opened like a local one, and a malformed address throws
        // into the catch below.
        if (address != null && address.trim().length() > 0) {
          open(UrlDownloader.downloadToTempFile(new URL(address.trim())));
        }
      } else if (command.equals("exit")) {
        exit();
      } else if (command.equals("about")) {
        showDemoWindow();
      } else if (command.equals("keys")) {
        new com.bravavex.jpdf.ui.dialog.ModalDialog(this, true).setVisible(true);
      } else if (command.equals("options")) {
        new OptionsDialog(this, new FieldDefaults(settings), true).setVisible(true);
      } else if (command.equals("licence")) {
        new EvaluationDialog(this).setVisible(true);
      } else if (command.equals("keystore")) {
        showKeyStore();
      } else if (command.equals("proxy")) {
        editProxy();
      } else if (command.equals("language")) {
        // Cancel leaves the locale as it is; a new language is only stored, and the constructor
        // applies it at the next start.
        String language = JOptionPane.showInputDialog(this, Localizer.localize("view.languageCode"),
            settings.getLocale().getLanguage());
        if (language != null) {
          settings.setLocale(new Locale(language.trim()));
        }
      } else if (command.equals("sidePanel")) {
        // Each toggle reads the visibility back after flipping it, so the stored setting matches
        // the component rather than the menu item.
        viewer.setSidePanelVisible(!viewer.isSidePanelVisible());
        settings.setShowNavigation(viewer.isSidePanelVisible());
      } else if (command.equals("toolbar")) {
        toolBar.setVisible(!toolBar.isVisible());
        settings.setShowToolbar(toolBar.isVisible());
      } else if (command.equals("status")) {
        status.setVisible(!status.isVisible());
        settings.setShowStatus(status.isVisible());
      } else if (command.equals("smoothing")) {
        // The source is the check item itself, so its new selected state is stored directly.
        settings.setSmoothing(((AbstractButton) e.getSource()).isSelected());
      } else if (command.equals("messages")) {
        showMessages();
      } else if (command.equals("fullScreen")) {
        // This only switches full screen on; coming back goes through setFullScreen(false) when
        // the full screen frame is closed.
        setFullScreen(true);
      } else if (!documentOpen.isEnabled()) {
        Mnemonics.showMessage(this, Localizer.localize("noDocument"));
      } else {
        documentCommand(command);
      }
    } catch (Exception ex) {
      Mnemonics.showError(ex);
    }
  }

  /** The commands that need an open document. */
  private void documentCommand(String command) throws Exception {
    // The current page is read once before branching; the delete, duplicate, move and go-to
    // branches all act on this value.
    int page = viewer.getCurrentPage();
    if (command.equals("save")) {
      // The modified flag is cleared only after save returns, so a failing save leaves the
      // document marked as changed.
      viewer.send(PdfViewer.RENDER_PAGES, null, null);
      viewer.getDocument().save();
      viewer.setModified(false);
    } else if (command.equals("saveAs")) {
      // The dialog proposes the current file; after a successful save the recent list and the
      // title follow the new file, since later saves write there.
      File file = FileDialogs.saveFile(this, Localizer.localize("file.saveAs"), viewer.getDocument().document.getFile());
      if (file != null) {
        viewer.send(PdfViewer.RENDER_PAGES, null, null);
        viewer.getDocument().saveAs(file);
        viewer.setModified(false);
        recentFiles.addRecent(file.getAbsolutePath());
        showTitle();
      }
    } else if (command.equals("close")) {
      closeDocument();
    } else if (command.equals("print")) {
      // The range of pages to print travels as the event's old and new values: 1 up to the page
      // count.
      viewer.send(PdfViewer.PRINT, new Integer(1), new Integer(viewer.getPageCount()));
    } else if (command.equals("properties")) {
      showProperties();
    } else if (command.equals("sign")) {
      // the signing wizard, with the keys of the viewer's keystore
      SignatureOptionsBase.showDialog(this, viewer.getDocument().document, settings.loadKeyStore(), null);
      // After the wizard returns, the title is built again from the document's file.
      showTitle();
    } else if (command.equals("objectTree")) {
      // The tree gets the file's bytes as stored on disk, together with the open document object.
      PdfObjectTreeDialog.display(this, Files.readAllBytes(viewer.getDocument().document.getFile().toPath()), viewer.getDocument().document);
    } else if (command.equals("zoomIn")) {
      // Zoom steps by 10; zooming in has no upper bound here, while zooming out stops at 10, so
      // for example 15 gives max(10, 5) = 10.
      viewer.setZoom(viewer.getZoom() + 10);
    } else if (command.equals("zoomOut")) {
      viewer.setZoom(Math.max(10, viewer.getZoom() - 10));
    } else if (command.equals("fitWidth")) {
      viewer.setZoom(ViewerControl.FIT_WIDTH);
    } else if (command.equals("fitPage")) {
      viewer.setZoom(ViewerControl.FIT_PAGE);
    } else if (command.equals("actualSize")) {
      viewer.setZoom(ViewerControl.FIT_ACTUAL);
    } else if (command.equals("zoomTo")) {
      // The current zoom is the proposed value; input that is not a number throws
      // NumberFormatException into the catch of actionPerformed.
      String zoom = JOptionPane.showInputDialog(this, Localizer.localize("view.zoomPercent"), "" + viewer.getZoom());
      if (zoom != null) {
        viewer.setZoom(Integer.parseInt(zoom.trim()));
      }
    } else if (command.equals("zoomRect")) {
      viewer.zoomToRectangle();
    } else if (command.equals("rotateLeft")) {
      viewer.send(PdfViewer.ROTATE_LEFT, null, null);
    } else if (command.equals("rotateRight")) {
      viewer.send(PdfViewer.ROTATE_RIGHT, null, null);
    } else if (command.equals("first")) {
      viewer.setPage(1);
    } else if (command.equals("last")) {
      viewer.setPage(viewer.getPageCount());
    } else if (command.equals("next")) {
      viewer.send(PdfViewer.NEXT_PAGE, null, null);
    } else if (command.equals("previous")) {
      viewer.send(PdfViewer.PREVIOUS_PAGE, null, null);
    } else if (command.equals("goToPage")) {
      viewer.send(PdfViewer.GO_TO_PAGE, new Integer(page), null);
    } else if (command.equals("pageField")) {
      // An out of range number is turned into a NumberFormatException so that a single handler
      // covers it and text that is not a number: with 12 pages, "0", "13" and "x" all show the
      // message and put the current page back into the field.
      try {
        int number = Integer.parseInt(pageField.getText().trim());
        if (number < 1 || number > viewer.getPageCount()) {
          throw new NumberFormatException();
        }
        viewer.setPage(number);
      } catch (NumberFormatException ex) {
        Mnemonics.showError(this, Localizer.localize("go.invalidPage"));
        pageField.setText(String.valueOf(page));
      }
    } else if (command.equals("back")) {
      viewer.send(PdfViewer.BACK, null, null);
    } else if (command.equals("forward")) {
      viewer.send(PdfViewer.FORWARD, null, null);
    } else if (command.equals("deletePage")) {
      // The last remaining page can't be deleted; the question ends with the page number, and
      // cancelling leaves the page in place.
      if (viewer.getPageCount() > 1 && Mnemonics.confirm(this, Localizer.localize("pages.confirmDelete") + page)) {
        viewer.send(PdfViewer.DELETE_PAGE, null, new Integer(page));
      }
    } else if (command.equals("duplicatePage")) {
      viewer.send(PdfViewer.DUPLICATE_PAGE, null, new Integer(page));
    } else if (command.equals("movePageUp")) {
      // After a move the view follows the page to its new place: page 3 moved up is shown as page
      // 2. Page 1 can't move up and the last page can't move down.
      if (page > 1) {
        viewer.send(PdfViewer.MOVE_PAGE_UP, null, new Integer(page));
        viewer.setPage(page - 1);
      }
    } else if (command.equals("movePageDown")) {
      if (page < viewer.getPageCount()) {
        viewer.send(PdfViewer.MOVE_PAGE_DOWN, null, new Integer(page));
        viewer.setPage(page + 1);
      }
    }
  }

  // ---------------------------------------------------------------- documents

  public JMenu getMenu() {
    // The recent files menu handed to RecentFiles, which fills it.
    return recentMenu;
  }

  public void openRecent(String path) {
    open(new File(path));
  }

  /** The title names the file that File > Save writes. */
  private void showTitle() {
    // Only the file's name goes into the title; a document must be loaded, which holds for every
    // caller shown.
    setTitle(TITLE + " - " + viewer.getDocument().document.getFile().getName());
  }

  /** Opens a file: its pages, bookmarks and thumbnails, and its warnings. */
  public void open(File file) {
    try {
      // The current document is closed first; cancelling the question about saving its changes
      // aborts the open and keeps it.
      if (!closeDocument()) {
        return;
      }
      // The finally block resets the cursor on every path, including the early returns below.
      setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
      // The list is cleared so that it shows only the warnings of the file being opened.
      messages.clear();
      try {
        viewer.open(file);
      } catch (DocumentOpenException ex) {
        // A refused open goes to the password prompt; giving up there returns before the document
        // commands are enabled.
        if (!openWithPassword(file, ex)) {
          return;
        }
      }
      documentOpen.setEnabled(true);
      settings.setLastDirectory(file);
      settings.setRecentFile(file);
      recentFiles.addRecent(file.getAbsolutePath());
      showTitle();
      updateStatus();
    } catch (Exception ex) {
      // Any other failure goes into the message list under the file's name and shows the list.
      showErrorMessage(new ErrorMessage(file.getName(), ex.toString()));
    } finally {
      setCursor(null);
    }
  }

  /** Asks for the password of an encrypted file until it opens it; false when the user gives up. */
  private boolean openWithPassword(File file, DocumentOpenException refused) throws Exception {
    String prompt = Localizer.localize("file.password");
    // Each round builds a new field and dialog; the loop ends only when the file opens or the user
    // cancels.
    while (true) {
      final JPasswordField field = new JPasswordField(20);
      JPanel form = new JPanel(new BorderLayout(4, 4));
      form.add(new JLabel(prompt), BorderLayout.NORTH);
      form.add(field, BorderLayout.CENTER);
      // Overriding selectInitialValue puts the focus into the password field when the dialog
      // opens, not on its OK button.
      JOptionPane pane = new JOptionPane(form, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION) {
        public void selectInitialValue() {
          field.requestFocusInWindow();
        }
      };
      pane.createDialog(this, file.getName()).setVisible(true);
      // The value is an Integer only when a button was pressed; closing the dialog leaves another
      // value, possibly null, which equals() handles and counts as giving up.
      if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue())) {
        return false;
      }
      ConversionOptions options = new ConversionOptions();
      // The typed password reaches the viewer inside a PageLayout set as the options' layout.
      options.layout = new PageLayout(new String(field.getPassword()));
      try {
        viewer.openWithOptions(file, options);
        return true;
      } catch (DocumentOpenException ex) {
        // a wrong password: asked again, with what was wrong
        prompt = ex.getMessage() + ". " + Localizer.localize("file.password");
      }
    }
  }

  /** Closes the document, asking first whether changes are to be saved; false when cancelled. */
  boolean closeDocument() throws Exception {
    // With nothing loaded there is nothing to save, so open and exit can go on.
    if (!viewer.isDocumentLoaded()) {
      return true;
    }
    if (viewer.isModified()) {
      int answer = JOptionPane.showConfirmDialog(this, Localizer.localize("file.saveChanges"));
      // Cancel or closing the dialog keeps the document open; No drops the changes; Yes saves
      // first, and if saving throws, the exception leaves before anything is closed.
      if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
        return false;
      }
      if (answer == JOptionPane.YES_OPTION) {
        viewer.send(PdfViewer.RENDER_PAGES, null, null);
        viewer.getDocument().save();
      }
    }
    // The document is taken before the viewer lets go of it, then closed once the viewer is
    // closed.
    DocumentSettings document = viewer.getDocument();
    viewer.close();
    document.close();
    documentOpen.setEnabled(false);
    setTitle(TITLE);
    updateStatus();
    return true;
  }

  /** Takes a PDF file dropped on the pages. */
  void handleDrop(DropTargetDropEvent event) {
    try {
      // The drop is accepted before its data is read; with copy as the action the source file
      // stays where it is.
      event.acceptDrop(DnDConstants.ACTION_COPY); // the file is opened where it is, not moved
      List files = (List) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
      event.dropComplete(true);
      // Only the first dropped file is opened; the others are ignored, and an empty list opens
      // nothing.
      if (!files.isEmpty()) {
        open((File) files.get(0));
      }
    } catch (Exception ex) {
      // A drop that can't be read is marked failed and its error is shown.
      event.dropComplete(false);
      Mnemonics.showError(ex);
    }
  }

  /** Collects an error or warning of the document and shows the list. */
  void showErrorMessage(ErrorMessage message) {
    // Messages are appended, so warnings collected while a file opens stay together until the next
    // open clears them.
    messages.addItem(message);
    showMessages();
  }

  private void showMessages() {
    // The widths 150 and 650 add up to the dialog width of 800.
    if (messageDialog == null) {
      messageDialog = new JDialog(this, Localizer.localize("file.messages"), false);
      JTable table = new JTable(messages);
      table.getColumnModel().getColumn(0).setPreferredWidth(150);
      table.getColumnModel().getColumn(1).setPreferredWidth(650);
      messageDialog.getContentPane().add(new JScrollPane(table));
      messageDialog.setSize(800, 250);
      messageDialog.setLocationRelativeTo(this);
    }
    messageDialog.setVisible(true);
  }

  private void updateStatus() {
    try {
      // A single space rather than empty text keeps the status label one line high while nothing
      // is loaded.
      if (!viewer.isDocumentLoaded()) {
        status.setText(" ");
        pageField.setText("");
        return;
      }
      int page = viewer.getCurrentPage();
      pageField.setText(String.valueOf(page));
      // The text reads like "Page 3 / 12   Zoom 100%", with both words taken from the localizer.
      status.setText(Localizer.localize("status.page") + " " + page + " / " + viewer.getPageCount()
          + "   " + Localizer.localize("status.zoom") + " " + viewer.getZoom() + "%");
    } catch (Exception ex) {
      // A failure while reading the viewer's state shows in the status line instead of leaving the
      // event handler.
      status.setText(ex.toString());
    }
  }

  /** The pages tell of a new page, zoom, rotation or layout. */
  public void propertyChange(PropertyChangeEvent e) {
    String name = e.getPropertyName();
    // Names are compared by identity, so only events fired with these same String constants, or
    // identical interned strings, match.
    if (name == PdfViewer.PAGE || name == PdfViewer.ZOOM || name == PdfViewer.ROTATION
        || name == PdfViewer.LAYOUT || name == PdfViewer.PAGES_CHANGED) {
      updateStatus();
    }
    if (name == PdfViewer.LAYOUT) { // the pages may switch to one page themselves
      for (Enumeration items = layoutGroup.getElements(); items.hasMoreElements();) {
        AbstractButton item = (AbstractButton) items.nextElement();
        // The new value's text must equal a layout's digits, for example 2 gives "layout2"; a
        // value with no matching item leaves the selection unchanged.
        if (item.getActionCommand().equals("layout" + e.getNewValue())) {
          item.setSelected(true);
        }
      }
    }
  }

  // ---------------------------------------------------------------- dialogs

  private void showProperties() throws Exception {
    DocumentSettings document = viewer.getDocument();
    final DocumentInfo info = document.getDocumentInfo();
    // The fields are in the order title, author, subject, keywords; the indices below rely on that
    // order when the values are written back.
    final JTextField[] fields = {new JTextField(info.getTitle(), 30), new JTextField(info.getAuthor(), 30),
        new JTextField(info.getSubject(), 30), new JTextField(info.getKeywords(), 30)};
    String[] keys = {"info.title", "info.author", "info.subject", "info.keywords"};
    JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
    for (int i = 0; i < fields.length; i++) {
      form.add(new JLabel(Localizer.localize(keys[i])));
      form.add(fields[i]);
    }
    form.add(new JLabel(Localizer.localize("info.creator")));
    // Creator, producer and page count are shown read only; String.valueOf shows a missing value
    // as the text "null".
    form.add(new JLabel(String.valueOf(info.getCreator())));
    form.add(new JLabel(Localizer.localize("info.producer")));
    form.add(new JLabel(String.valueOf(info.getProducer())));
    form.add(new JLabel(Localizer.localize("info.pages")));
    form.add(new JLabel(String.valueOf(info.getPageCount())));
    JTabbedPane tabs = new JTabbedPane();
    JPanel infoPanel = new JPanel(new BorderLayout());
    infoPanel.add(form, BorderLayout.NORTH);
    tabs.add(Localizer.localize("info.tab"), infoPanel);
    PermissionsPanel permissions = new PermissionsPanel(this, document);
    permissions.commit(); // reads the document's security into the panel; its own button changes it
    tabs.add(Localizer.localize("info.security"), permissions);
    int answer = JOptionPane.showConfirmDialog(this, tabs, Localizer.localize("file.properties"),
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    // Only OK writes the four fields back and marks the document modified; changes to security are
    // made through the panel's own button.
    if (answer == JOptionPane.OK_OPTION) {
      info.setTitle(fields[0].getText());
      info.setAuthor(fields[1].getText());
      info.setSubject(fields[2].getText());
      info.setKeywords(fields[3].getText());
      viewer.setModified(true);
    }
  }

  /** The keystore manager on the viewer's keystore file, which keeps what was changed when it closes. */
  private void showKeyStore() throws Exception {
    // The dialog is modal, so setVisible blocks until it is closed, and only then is the keystore
    // written back through the settings.
    KeyStore keyStore = settings.loadKeyStore();
    KeyStorePanel panel = new KeyStorePanel();
    panel.setKeyStore(keyStore, settings.getKeyStorePassword());
    JDialog dialog = new JDialog(this, Localizer.localize("tools.keystore"), true);
    dialog.getContentPane().add(panel);
    dialog.pack();
    dialog.setLocationRelativeTo(this);
    dialog.setVisible(true);
    settings.saveKeyStore(keyStore);
  }

  private void editProxy() {
    JTextField host = new JTextField(settings.getRecentPath(), 20);
    JTextField port = new JTextField(String.valueOf(settings.getFontSize()), 6);
    JTextField user = new JTextField(settings.getColor(), 20);
    JTextField password = new JTextField(settings.getFont(), 20);
    JCheckBox use = new JCheckBox(Localizer.localize("proxy.use"), settings.isFullScreen());
    JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
    form.add(use);
    form.add(new JLabel());
    form.add(new JLabel(Localizer.localize("proxy.host")));
    form.add(host);
    form.add(new JLabel(Localizer.localize("proxy.port")));
    form.add(port);
    form.add(new JLabel(Localizer.localize("proxy.user")));
    form.add(user);
    form.add(new JLabel(Localizer.localize("proxy.password")));
    form.add(password);
    if (JOptionPane.showConfirmDialog(this, form, Localizer.localize("tools.proxy"),
        JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
      settings.setFullScreen(use.isSelected());
      settings.setRecentPath(host.getText().trim());
      // Text that is not a port number throws here, after the first two values were already
      // stored; the rest is skipped and the error reaches the catch in actionPerformed.
      settings.setFontSize(Integer.parseInt(port.getText().trim()));
      settings.setDarkMode(user.getText().trim().length() > 0);
      settings.setColor(user.getText().trim());
      settings.setFont(password.getText());
      // The settings' system properties are applied again right away, as the constructor does at
      // start.
      settings.applySystemProperties();
    }
  }

  // ---------------------------------------------------------------- full screen

  /** Shows the pages alone on the whole screen; Escape or the close button comes back. */
  void setFullScreen(boolean on) {
    // Adding the viewer to the full screen frame's content pane removes it from this window, as a
    // Swing component has only one parent, until full screen is turned off.
    if (on && fullScreenFrame == null) {
      fullScreenFrame = new FullScreenFrame();
      final Container content = fullScreenFrame.getContentPane();
      content.add(viewer, BorderLayout.CENTER);
      JPanel top = new JPanel(new BorderLayout());
      top.add(fullScreenFrame.getCloseButton(), BorderLayout.EAST);
      content.add(top, BorderLayout.NORTH);
      // The key listener gets both this frame and the full screen frame.
      fullScreenFrame.setKeyAdapter(new EscapeKeyListener(this, fullScreenFrame));
      fullScreenFrame.addWindowListener(new WindowAdapter() {
        public void windowClosed(WindowEvent e) {
          setFullScreen(false);
        }
      });
      // After each switch the viewer is sent FOCUS.
      fullScreenFrame.setFullScreen(true);
      viewer.send(PdfViewer.FOCUS, null, null);
    } else if (!on && fullScreenFrame != null) {
      FullScreenFrame frame = fullScreenFrame;
      // The field is cleared before the frame is touched, so a windowClosed call arriving during
      // frame.setFullScreen(false) finds null and does nothing more.
      fullScreenFrame = null;
      // A frame that was already closed is no longer displayable, so there is nothing left to
      // switch back on it.
      if (frame.isDisplayable()) {
        frame.setFullScreen(false);
      }
      // The viewer returns to the centre of this window; validate is needed because the content
      // pane is already showing.
      getContentPane().add(viewer, BorderLayout.CENTER);
      getContentPane().validate();
      repaint();
      viewer.send(PdfViewer.FOCUS, null, null);
    }
  }

  // ---------------------------------------------------------------- exit

  /** Keeps the window, panels and recent files for the next start and ends the program. */
  void exit() {
    try {
      // Exit stops if the user cancels the question about saving or if closing fails, after its
      // error is shown; settings are stored only once the document is closed.
      if (!closeDocument()) {
        return;
      }
    } catch (Exception ex) {
      Mnemonics.showError(ex);
      return;
    }
    // The bounds are read before dispose so the next start opens the window where it was.
    settings.setWindowBounds(getBounds());
    settings.save();
    recentFiles.save();
    dispose();
    // Ends the whole program, the evaluation dialog and its timer included.
    System.exit(0);
  }

  /**
   * Gives classes of the package the viewer component, whichever window holds it at the time.
   */
  Component getViewer() {
    return viewer;
  }
}
