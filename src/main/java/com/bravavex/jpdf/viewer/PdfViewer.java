package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.DocumentOpenException;
import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.ConversionOptions;
import com.bravavex.jpdf.FileBuffer;
import com.bravavex.jpdf.action.ActionImpl;
import com.bravavex.jpdf.annotation.DashedShapeElement;
import com.bravavex.jpdf.content.DictionaryWrapper;
import com.bravavex.jpdf.content.PdfWrapper;
import com.bravavex.jpdf.content.UriWrapper;
import com.bravavex.jpdf.core.LinkHandler;
import com.bravavex.jpdf.layout.IndexEntry;
import com.bravavex.jpdf.messages.ErrorMessage;
import com.bravavex.jpdf.messages.ErrorMessageListener;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfRectangle;
import com.bravavex.jpdf.page.Annotation;
import com.bravavex.jpdf.outline.OutlineView;
import com.bravavex.jpdf.outline.ThumbnailView;
import com.bravavex.jpdf.recent.Mnemonics;
import com.bravavex.jpdf.ui.Localizer;
import com.bravavex.jpdf.ui.controls.ComponentSwitcher;
import com.bravavex.jpdf.ui.listeners.ChangeRelay;
import com.bravavex.jpdf.ui.listeners.ValueHolder;
import com.bravavex.jpdf.view.scroll.PageView2;
import com.bravavex.util.FontData;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The viewer component: the pages (PageView2) with the bookmarks (OutlineView) and the thumbnails
 * (ThumbnailView) beside them, joined by one ChangeRelay. Other components (toolbars) drive it through
 * property change events of the names below; it passes the events of its parts on as its own.
 */
public class PdfViewer extends JPanel implements ViewerControl, PropertyChangeListener, PagePointListener {
  // the events understood by the pages
  public static final String DOCUMENT = "document";
  public static final String CLOSE_DOCUMENT = "closeDocument";
  public static final String GO_TO_PAGE = "goToPage";
  public static final String NEXT_PAGE = "nextPage";
  public static final String PREVIOUS_PAGE = "previousPage";
  public static final String BACK = "back";
  public static final String FORWARD = "forward";
  public static final String GO_TO = "goTo";
  public static final String SET_FIT = "setFit";
  public static final String FIT_WIDTH_NAME = "fitWidth";
  public static final String FIT_PAGE_NAME = "fitPage";
  public static final String ZOOM_RECT = "zoomRect";
  public static final String ROTATE_LEFT = "rotateLeft";
  public static final String ROTATE_RIGHT = "rotateRight";
  public static final String SET_ROTATION = "setRotation";
  public static final String GET_ROTATION = "getRotation";
  public static final String SET_LAYOUT = "setLayout";
  public static final String GET_LAYOUT = "getLayout";
  public static final String GET_ZOOM = "getZoom";
  public static final String PRINT = "print";
  public static final String DELETE_PAGE = "deletePage";
  public static final String DUPLICATE_PAGE = "duplicatePage";
  public static final String MOVE_PAGE_UP = "movePageUp";
  public static final String MOVE_PAGE_DOWN = "movePageDown";
  public static final String STOP_RENDERING = "stopRendering";
  public static final String REFRESH = "refresh";
  public static final String FOCUS = "focus";
  public static final String PAINT_MODE = "paintMode";
  public static final String RENDER_PAGES = "renderPages";
  // the events the pages fire
  public static final String PAGE = "page";
  public static final String ZOOM = "zoom";
  public static final String ROTATION = "rotation";
  public static final String LAYOUT = "layout";
  public static final String PAGES_CHANGED = "pagesChanged";

  private final PageView2 pageView;
  private final OutlineView outlineView = new OutlineView();
  private final ThumbnailView thumbnailView = new ThumbnailView();
  private final ComponentSwitcher switcher = new ComponentSwitcher();
  private final JPanel sidePanel = new JPanel(new CardLayout());
  private final JSplitPane splitPane;
  private final ChangeRelay relay = new ChangeRelay();
  private DocumentSettings document;
  private int currentPage;
  private boolean modified;
  private ErrorMessageListener messageListener = new ViewerEventForwarder(this);

  /** The viewer as install4j's screen creates it: pages dropped on it are not taken. */
  public PdfViewer() {
    this(null);
  }

  public PdfViewer(DropTargetListener dropListener) {
    ViewerSettings settings = ViewerSettings.load();
    pageView = new PageView2(dropListener, settings.getViewOptions());
    pageView.setPointerHandler(this);
    relay.register(pageView);
    pageView.addPropertyChangeListener(this);
    outlineView.addPropertyChangeListener(this);
    thumbnailView.addPropertyChangeListener(this);
    switcher.addPropertyChangeListener(this);

    JPanel side = new JPanel(new BorderLayout());
    side.add(switcher, BorderLayout.NORTH);
    side.add(sidePanel, BorderLayout.CENTER);
    sidePanel.add(outlineView, "outline");
    sidePanel.add(thumbnailView, "thumbnails");
    switcher.addButton(Localizer.localize("viewer.bookmarks"), "bookmarks", outlineView);
    switcher.addButton(Localizer.localize("viewer.thumbnails"), "thumbnails", thumbnailView);
    side.setMinimumSize(new Dimension(0, 0));
    side.setPreferredSize(new Dimension(200, 400));

    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, side, pageView);
    splitPane.setOneTouchExpandable(true);
    splitPane.setDividerLocation(200);
    setLayout(new BorderLayout());
    add(splitPane, BorderLayout.CENTER);
  }

  /** Shows or hides the bookmarks and thumbnails beside the pages. */
  public void setSidePanelVisible(boolean visible) {
    splitPane.getLeftComponent().setVisible(visible);
    splitPane.setDividerLocation(visible ? 200 : 0);
    splitPane.revalidate();
  }

  public boolean isSidePanelVisible() {
    return splitPane.getLeftComponent().isVisible();
  }

  public PageView2 getPageView() {
    return pageView;
  }

  /** Sends an event to the pages (and the other parts). */
  public void send(String name, Object oldValue, Object newValue) {
    relay.propertyChange(new PropertyChangeEvent(this, name, oldValue, newValue));
    pagesEdited(name);
  }

  /** After a page was deleted, duplicated or moved: the document is changed and the thumbnails are new. */
  private void pagesEdited(String name) {
    if (document == null
        || !(name == DELETE_PAGE || name == DUPLICATE_PAGE || name == MOVE_PAGE_UP || name == MOVE_PAGE_DOWN)) {
      return;
    }
    modified = true;
    thumbnailView.flush();
    try {
      thumbnailView.load(document.document);
    } catch (Exception ex) {
      messageListener.messageReceived(new ErrorMessage(Localizer.localize("viewer.thumbnails"), ex.toString()));
    }
    thumbnailView.revalidate();
    thumbnailView.repaint();
    firePropertyChange(PAGES_CHANGED, null, name);
  }

  /** Asks the pages for a value through a ValueHolder. */
  private Object ask(String name) {
    ValueHolder holder = new ValueHolder();
    send(name, null, holder);
    return holder.getValue();
  }

  public void propertyChange(PropertyChangeEvent e) {
    Object source = e.getSource();
    String name = e.getPropertyName();
    if (source == switcher) {
      if (name == ComponentSwitcher.selectedProperty) {
        ((CardLayout) sidePanel.getLayout()).show(sidePanel,
            e.getNewValue() == outlineView ? "outline" : "thumbnails");
      }
      return;
    }
    if (source == outlineView || source == thumbnailView) {
      // a bookmark or a thumbnail was chosen: the pages go there
      relay.propertyChange(e);
      return;
    }
    if (source == pageView) {
      if (name == PAGE) {
        currentPage = ((Integer) e.getNewValue()).intValue();
        if (thumbnailView.getComponentCount() > 0) {
          thumbnailView.selectPage(currentPage);
        }
      }
      // tell the components outside (toolbars) about it
      if (name == PAGE || name == ZOOM || name == ROTATION || name == LAYOUT || name == PAGES_CHANGED
          || name == "fit" || name == "selection" || name == "tool") {
        firePropertyChange(name, e.getOldValue(), e.getNewValue());
      }
      return;
    }
    // an event from outside (a toolbar or the screen)
    if (name == DOCUMENT && document != null && e.getNewValue() == document.document) {
      return; // already shown by load()
    }
    relay.propertyChange(e);
    pagesEdited(name);
  }

  /**
   * A click on a page (in page units from its top left corner): a link there goes to its destination, the way a
   * chosen bookmark does, or opens its web address.
   */
  public void onPagePoint(int page, Point2D pagePoint) {
    try {
      PdfDocument doc = document.document;
      double y = pageView.getPageFormat(page).getHeight() - pagePoint.getY(); // PDF user space: y goes up
      List links = new LinkHandler(doc).getLinks(page);
      for (int i = 0; i < links.size(); i++) {
        Annotation link = (Annotation) links.get(i);
        float[] r = link.getRect().toFloatArray();
        if (!new PdfRectangle(r[0], r[1], r[2], r[3]).toRectangle().contains(pagePoint.getX(), y)) {
          continue;
        }
        ActionImpl action = (ActionImpl) doc.getTypeHandler().resolveFor(ActionImpl.class).convert(link);
        IndexEntry destination = action.getContents();
        PdfWrapper wrapper = action.getPageRef();
        if (destination == null && wrapper instanceof DictionaryWrapper) {
          destination = ((DictionaryWrapper) wrapper).getDictionary();
        }
        if (destination != null) {
          send(GO_TO, null, doc.getTypeHandler().resolveFor(IndexEntry.class).toObject(destination));
        } else if (wrapper instanceof UriWrapper) {
          BrowserLauncher.a(((UriWrapper) wrapper).getUrl().toString());
        }
        return;
      }
    } catch (Exception ex) {
      Mnemonics.showError(this, ex.toString());
    }
  }

  /** Shows a document: the pages, its bookmarks and its thumbnails. */
  public void load(DocumentSettings settings) throws PdfException, IOException {
    if (document != null) {
      close();
    }
    document = settings;
    modified = false;
    currentPage = 1;
    send(DOCUMENT, null, settings.document);
    try {
      outlineView.load(settings.document);
    } catch (Exception ex) {
      messageListener.messageReceived(new ErrorMessage(Localizer.localize("viewer.bookmarks"), ex.toString()));
    }
    try {
      thumbnailView.load(settings.document);
    } catch (Exception ex) {
      messageListener.messageReceived(new ErrorMessage(Localizer.localize("viewer.thumbnails"), ex.toString()));
    }
    List errors = settings.document.getErrors();
    for (int i = 0; errors != null && i < errors.size(); i++) {
      messageListener.messageReceived((ErrorMessage) errors.get(i));
    }
    List warnings = settings.document.getWarnings();
    for (int i = 0; warnings != null && i < warnings.size(); i++) {
      messageListener.messageReceived((ErrorMessage) warnings.get(i));
    }
  }

  /** Called when the viewer is put away: rendering stops and the settings are kept. */
  public void deactivate() {
    send(STOP_RENDERING, null, null);
  }

  public void showErrorMessage(ErrorMessage message) {
    Mnemonics.showError(this, message.getLabel() + ": " + message.getDetail());
  }

  public boolean isDocumentLoaded() {
    return document != null;
  }

  public PageFormat getPageFormat(int page) throws PdfException, IOException {
    return pageView.getPageFormat(page);
  }

  public int getPageCount() throws PdfException {
    return document == null ? 0 : document.document.getNumberOfPages();
  }

  public int getCurrentPage() throws PdfException {
    return currentPage;
  }

  public int getRotation() {
    Object rotation = ask(GET_ROTATION);
    return rotation == null ? 0 : ((Integer) rotation).intValue();
  }

  public int getFirstVisiblePage() throws PdfException {
    return currentPage;
  }

  public int getLastVisiblePage() throws PdfException {
    Object cells = ask(GET_LAYOUT);
    int count = cells == null ? 1 : ((Integer) cells).intValue();
    return Math.min(getPageCount(), currentPage + count - 1);
  }

  public DocumentSettings getDocument() {
    return document;
  }

  /** Changed: pages edited, properties set, or drawings on the pages not yet painted into them. */
  public boolean isModified() {
    return modified || pageView.hasDrawings();
  }

  public void reload() throws PdfException {
    if (document == null) {
      return;
    }
    File file = document.document.getFile();
    try {
      load(new DocumentSettings(file));
    } catch (IOException ex) {
      throw new PdfException(ex.toString());
    }
  }

  public void close() {
    send(CLOSE_DOCUMENT, null, null);
    outlineView.flush();
    thumbnailView.flush();
    document = null;
    currentPage = 0;
    modified = false;
    revalidate();
    repaint();
  }

  public void setScrollPosition(int x, int y) {
    pageView.setPosition(x, y);
  }

  public void setDocument(DocumentSettings document) throws PdfException {
    try {
      load(document);
    } catch (IOException ex) {
      throw new PdfException(ex.toString());
    }
  }

  public void open(File file) throws IOException, PdfException, DocumentOpenException {
    load(new DocumentSettings(file));
  }

  public void openWithOptions(File file, ConversionOptions loadOptions)
      throws IOException, PdfException, DocumentOpenException {
    load(new DocumentSettings(new PdfDocument(new FileBuffer(file), loadOptions)));
  }

  /** Where the errors and warnings of a loaded document go (by default a message box). */
  public void setMessageListener(ErrorMessageListener listener) {
    messageListener = listener;
  }

  public void setModified(boolean modified) {
    this.modified = modified;
  }

  /** The next rectangle drawn with the mouse on a page is zoomed to. */
  public void zoomToRectangle() {
    send(PAINT_MODE, null, DashedShapeElement.class);
  }

  /** FIT_WIDTH, FIT_PAGE or FIT_ACTUAL; any other value is a zoom in percent. */
  public void setZoom(int zoom) {
    switch (zoom) {
      case FIT_WIDTH:
        send(GO_TO, null, new Integer(100));
        send(SET_FIT, null, FIT_WIDTH_NAME);
        break;
      case FIT_PAGE:
        send(GO_TO, null, new Integer(100));
        send(SET_FIT, null, FIT_PAGE_NAME);
        break;
      case FIT_ACTUAL:
        // the zoom is relative to the page fitted to the width: one point of the page is one pixel
        send(SET_FIT, null, FIT_WIDTH_NAME);
        int actual = 100;
        try {
          Object cells = ask(GET_LAYOUT);
          int columns = cells == null || ((Integer) cells).intValue() == 1 ? 1 : 2;
          int width = pageView.getPageBounds().width - columns * 18; // the gap and the border of each page
          if (document != null && width > 0) {
            float pageWidth = (float) document.document.getPageFormat(Math.max(0, currentPage - 1)).getWidth();
            actual = Math.round(100F * columns * pageWidth / width);
          }
        } catch (Exception ex) {
          // keep the page fitted to the width
        }
        send(GO_TO, null, new Integer(actual));
        break;
      default:
        send(GO_TO, null, new Integer(zoom));
    }
  }

  /** Shows the page of that number (1 is the first). */
  public void setPage(int page) throws PdfException {
    send(GO_TO_PAGE, null, new Integer(page));
  }

  public void setRotation(int rotation) {
    send(SET_ROTATION, null, new Integer(rotation));
  }

  /** One, two or four pages in view. */
  public void setLayout(int layout) {
    send(SET_LAYOUT, null, new Integer(layout));
  }

  /** Shows the page of that index (0 is the first). */
  public void goToPage(int page) throws PdfException {
    setPage(page + 1);
  }

  public void zoomAt(int startPage, Point2D point, int delta) throws PdfException, IOException {
    int zoom = getZoom() + delta;
    pageView.goToPointWithZoom(startPage, point, zoom > 0 ? zoom : 1);
  }

  public void panPage(int startPage, Point2D startPoint, Point2D endPoint) throws PdfException, IOException {
    float scale = getZoom() / 100F;
    pageView.setPosition((int) ((startPoint.getX() - endPoint.getX()) * scale),
        (int) ((startPoint.getY() - endPoint.getY()) * scale));
  }

  /** The zoom in percent. */
  public int getZoom() {
    Object label = ask(GET_ZOOM);
    if (label == null) {
      return 100;
    }
    return ((Integer) ((FontData) label).value).intValue();
  }

  public Component getSideComponent() {
    return splitPane.getLeftComponent();
  }
}
