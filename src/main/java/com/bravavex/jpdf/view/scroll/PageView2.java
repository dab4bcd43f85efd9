package com.bravavex.jpdf.view.scroll;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.DefaultPageRenderer;
import com.bravavex.jpdf.graphics2.PageRenderer;
import com.bravavex.jpdf.graphics2.RenderOptions;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.codec.DirectCodec;
import com.bravavex.jpdf.model.codec.ElementCodec;
import com.bravavex.jpdf.model.codec.IndirectCodec;
import com.bravavex.jpdf.crypt.SecurityOptions;
import com.bravavex.jpdf.recent.Mnemonics;
import com.bravavex.jpdf.render.PdfPage;
import com.bravavex.jpdf.annotation.DrawableElement;
import com.bravavex.jpdf.annotation.Page;
import com.bravavex.jpdf.ui.Localizer;
import com.bravavex.jpdf.ui.Settings;
import com.bravavex.jpdf.dialog.panel.PageNumberDialog;
import com.bravavex.jpdf.ui.listeners.ValueHolder;
import com.bravavex.jpdf.viewer.PagePointListener;
import com.bravavex.util.DebugLog;
import com.bravavex.util.FontData;
import com.bravavex.util.IntHistory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.print.StreamPrintServiceFactory;
import javax.swing.JFileChooser;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;

/**
 * Scrollable view showing the pages of a document. It reacts to property
 * changes from its pages and the viewer and to key presses.
 */

public class PageView2 extends Settings implements
        PropertyChangeListener, PageComponent {

	public static int MODE_SINGLE = 0;
	public static int MODE_CONTINUOUS = 1;

	private static final String errorTag = Localizer.localize(decode(unmask("\"&_z\u000c9$~{\u001b"))); // "noDocument"

	private IntHistory zoomHistory;
	private java.util.ArrayList selectedItems;
	PdfDocument document;
	private KeyAdapter keyListener;
	private PageGridPanel pagePanel;
	private PageScrollPane scrollPane;
	private PageMouseHandler mouseHandler;
	private IntHistory pageHistory;
	private int currentPage = 0;
	private PageRenderer renderer;
	private int layoutMode = MODE_SINGLE;
	static Class cachedClass;

	private static final String[] STRINGS = {decode(unmask("<(|p\u001c\u000f!z{\u0008)-")), decode(unmask("* oB\u0006(=s")), // "pagesChanged", "fitWidth"
			decode(unmask("* oE\u000e+,")), decode(unmask("* o")), // "fitPage", "fit"
			decode(unmask("\u0019'p{\u0000;';s\u00068ivz\u000b)")), decode(unmask("\u001c(|p9%,l'")), // "Unknown fit mode", "PageView2"
			decode(unmask("(<ky\u0006/(op?-.~")), // "duplicatePage"
			decode(unmask(">&ot\u001b)\u0005~s\u001b")), // "rotateLeft"
			decode(unmask(">&ot\u001b)\u001brr\u00078")), // "rotateRight"
			decode(unmask("+,oF\n ,xa\u0006#'")), decode(unmask("?,wp\u000c8 t{,$(ur\n(")), // "getSelection", "selectionChanged"
			decode(unmask("?,oY\u000e5&na")), // "setLayout"
			decode(unmask("(,wp\u001b)\u0019zr\n")), decode(unmask("?=te=)'\u007fp\u001d%'|")), // "deletePage", "stopRendering"
			decode(unmask(">,kt\u0006\"=")), // "repaint"
			decode(unmask("*&ib\u000e>-")), // "forward"
			decode(unmask("<;r{\u001b")), // "print"
			decode(unmask("8&ty,$(ur\n(")), // "toolChanged"
			decode(unmask(">,uq\n>\u0019zr\n?")), decode(unmask("<(r{\u001b\u0001&\u007fp")), // "renderPages", "paintMode"
			decode(unmask(">,}g\n?!")), decode(unmask("+&Oz?-.~")), // "refresh", "goToPage"
			decode(unmask("+,oY\u000e5&na")), // "getLayout"
			decode(unmask("+,oO\u0000#$")), // "getZoom"
			decode(unmask("+,oE\u000e+,")), // "getPage"
			decode(unmask("!&mp?-.~Q\u0000;'")), // "movePageDown"
			decode(unmask("/%tf\n\u0008&x`\u0002)'o")), // "closeDocument"
			decode(unmask("?,wp\u000c8 t{")), decode(unmask("?,wp\u000c8")), // "selection", "select"
			decode(unmask("<(|p")), decode(unmask("+&Oz")), // "page", "goTo"
			decode(unmask("6&tx=)*o")), // "zoomRect"
			decode(unmask("!&mp?-.~@\u001f")), decode(unmask("\",ca?-.~")), // "movePageUp", "nextPage"
			decode(unmask("):xt\u001f)")), // "escape"
			decode(unmask(".(x~")), // "back"
			decode(unmask("(&x`\u0002)'o")), // "document"
			decode(unmask("?,oG\u00008(o|\u0000\"")), // "setRotation"
			decode(unmask("+,oG\u00008(o|\u0000\"")), // "getRotation"
			decode(unmask("8&ty")), decode(unmask("*&x`\u001c")), // "tool", "focus"
			decode(unmask("<;~c\u0006#<hE\u000e+,")), decode(unmask("/<ig\n\"=Kt\u0008)")), // "previousPage", "currentPage"
			decode(unmask("?,oS\u00068")), decode(unmask("\u001c(|p9%,l'")), // "setFit", "PageView2"
			decode(unmask("\u0019'p{\u0000;';q\n?=r{\u000e8 t{O80kpUl")), // "Unknown destination type: "
			decode(unmask(" (bz\u001a8")), // "layout"
			decode(unmask("/&v;\r>(mt\u0019)15\u007f\u001f(/5t\u0001\"&ot\u001b%&u;?# ua\n>\u001dtz\u0003")), // "com.bravavex.jpdf.annotation.PointerTool"
			decode(unmask("\u0005'mt\u0003%-;e\u000e+,;g\u000e\".~")), // "Invalid page range"
			decode(unmask("\u001c;r{\u001b%'|5\u0006?iuz\u001bl(wy\u0000;,\u007f5\u0009#;;a\u0007%:;q\u0000/<vp\u00018")), // "Printing is not allowed for this document"
			decode(unmask(">&ot\u001b%&u")), // "rotation"
			decode(unmask("\u0018!~5\u001d)*ot\u0001+%~5\u0007-:;tO\",|t\u001b%?~5\u0007) |}\u001b")), // "The rectangle has a negative height"
			decode(unmask("\u0005'mt\u0003%-;e\u000e+,;{\u001a!+~g")), // "Invalid page number"
			decode(unmask("\u0018!~5\u001d)*ot\u0001+%~5\u0007-:;tO\",|t\u001b%?~5\u0018%-o}")), // "The rectangle has a negative width"
			decode(unmask("6&tx")), decode(unmask("\u000f,ua\n>"))}; // "zoom", "Center"

	public PageView2(DropTargetListener dropListener, RenderOptions options) {
		initView(dropListener, options);
		zoomHistory = new IntHistory();
		pageHistory = new IntHistory();
	}

	public boolean hasDocument() {
		if (document != null) {
			return true;
		}
		return false;
	}

	private PageView createPage(final PageContent content) {
		final PageView view = new PageView(content, renderer);
		view.addPropertyChangeListener(this);
		view.addMouseListener(mouseHandler);
		view.addMouseMotionListener(mouseHandler);
		view.addKeyListener(keyListener); // a clicked page has the focus: its keys navigate too
		view.addActionListener(new ZoomRectListener(this));
		return view;
	}

	private void setViewLayout(final int layout) {
		int current = pagePanel.getCellCount();
		if (current == layout) {
			return;
		}
		renderer.cancel();
		int currentPg = currentPage;
		setZoom(100);
		switch (layout) {
		case 2:
			pagePanel.setGrid(2, 1);
			break;
		case 4:
			pagePanel.setGrid(2, 2);
			break;
		default:
			pagePanel.setGrid(1, 1);
		}
		revalidateLayout();
		firePropertyChange(STRINGS[46], null, new Integer(layout));
		repaintPages();
		setViewportMode(currentPg);
	}

	/**
	 * Fits the document to screen.
	 * 
	 * @param fit
	 */
	private void applyFit(final String fit) {
		int gap = -1;
		if (fit == STRINGS[1]) {
			gap = 1;
		} else if (fit == STRINGS[2]) {
			gap = 0;
		} else {
			DebugLog.logMessage(STRINGS[5], STRINGS[4]);
		}
		if (gap == -1) {
			return;
		}
		if (pagePanel.getRows() == gap) {
			return;
		}
		int currentPg = currentPage;
		pagePanel.setSpacing(gap);
		revalidateLayout();
		repaintPages();
		setViewportMode(currentPg);
		firePropertyChange(STRINGS[3], null, fit);
	}

	/**
	 * Accepts a zoom value, a fit name, a page location or a destination and
	 * applies it; any other object is ignored.
	 * 
	 * @param destination
	 * @throws IOException
	 * @throws PdfException
	 */
	private void goTo(Object destination) throws PdfException, IOException {
		if (document == null) {
			return;
		}
		float x = -1, y = -1;
		if (destination instanceof Number) {
			int zoom = ((Number) destination).intValue();
			setZoom(zoom);
			requestFocus();
			return;
		}
		if (destination instanceof String) {
			String styleString = (String) destination;
			String fitName = styleString;
			applyFit(fitName);
			return;
		}
		if (destination instanceof PageLocation) {
			revalidateLayout(); // after a resize the grid is as high as at the old width until it is laid out again
			scrollPane.scrollToPage((PageLocation) destination);
			return;
		}
		if (destination instanceof ElementCodec == false) {
			return;
		}
		ElementCodec dest = (ElementCodec) destination;
		PageContent content = dest instanceof IndirectCodec ? ((IndirectCodec) dest).getContent()
				: document.getPageList(true).getPage(((DirectCodec) dest).getValue().intValue() + 1);
		// have to switch to one column before scrolling
		setViewLayout(1);
		goToPage(new Integer(content.getPageNumber()), null);
		Rectangle rect = null;
		PageFormat format = null;
		int type = dest.getFitType();
		format = content.getPageFormat();
		PageView pageView = (PageView) pagePanel
				.getComponent(content.getPageNumber() - 1);
		switch (type) {
		case 5:
			x = ((PdfNumber) dest.getLeft()).toFloat();
			float right = ((PdfNumber) dest.getRight()).toFloat();
			y = (float) (format.getHeight() - ((PdfNumber) dest.getTop()).toFloat());
			float bottom = (float) (format.getHeight()
					- ((PdfNumber) dest.getBottom()).toFloat());
			Point2D.Float startPoint = new Point2D.Float(x, y);
			Point2D.Float endPoint = new Point2D.Float(right, bottom);
			zoomToRect(content.getPageNumber(), startPoint, endPoint);
			return;
		case 6:
		case 9:
			applyFit(STRINGS[2]);
			return;
		case 7:
		case 10:
			applyFit(STRINGS[2]);
			return;
		case 8:
		case 11:
			applyFit(STRINGS[1]);
			return;
		case 12:
			break;
		default:
			DebugLog.logError(STRINGS[44],
					STRINGS[45] + type);
			return;
		}
		PdfNumber pdfZoom = asLocation(dest.getScale());
		if (pdfZoom != null) {
			if (pdfZoom.toFloat() > 0) {
				setZoom((int) (pdfZoom.toFloat() * 100));
			}
		}
		PdfNumber pdfX = asLocation(dest.getLeft());
		if (pdfX != null) {
			x = pdfX.toFloat();
		}

		PdfNumber pdfY = asLocation(dest.getTop());
		if (pdfY != null) {
			y = (float) (format.getHeight() - pdfY.toFloat());
		}
		Point p = pageView.toComponentPoint(new Point2D.Float(x, y));
		if (y != -1) {
			scrollPane.getVerticalScrollBar().setValue(p.y);
		}
		if (x != -1)
			scrollPane.getHorizontalScrollBar().setValue(p.x);
	}

	/**
	 * Clears out a document and returns to its empty blank state
	 */
	private void clearDocument() {
		renderer.cancel();
		pagePanel.removeAll();
		pagePanel.add(createPage(null));
		document = null;
		selectedItems = null;
		currentPage = 0;
		zoomHistory.clear();
		pageHistory.clear();
		revalidateLayout();
		repaintPages();
		requestViewFocus();
	}

	private void loadDocument(PropertyChangeEvent e) throws IOException,
			PdfException {
		currentPage = 1;
		// reset
		document = (PdfDocument) e.getNewValue();
		document.getPageList(true);
		renderer.cancel();
		pagePanel.removeAll();
		rotateTo(0);
		// default zoom
		setZoom(100);
		PageContent content = document.getPageList(true).getPage(1);
		// update the container with a new set of pageViews
		while (content != null) {
			PageView pV = createPage(content);
			pagePanel.add(pV);
			content = content.getNext();
		}
		zoomHistory.clear();
		// clear previous pages from history
		pageHistory.clear();
		revalidateLayout();
		setViewportMode(1); // back to the top: the page derived from the scroll position is page 1 too
		repaintPages();
		requestViewFocus();
	}

	/**
	 * Hands the current page to the requesting holder
	 * 
	 * @param e
	 */
	private void supplyPage(PropertyChangeEvent e) {
		ValueHolder holder = ((ValueHolder) e.getNewValue());
		if (null == document) {
			Mnemonics.showMessage(this, errorTag);
			return;
		}
		try {
			holder.setValue(document.getPageList(true).getPage(currentPage));
		} catch (Exception ex) {
			Mnemonics.showMessage(this, ex.toString());
		}
	}

	/**
	 * Returns the current zoom and the fit mode as a font data object
	 * 
	 * @param e
	 */
	private void supplyZoomLabel(PropertyChangeEvent e) {
		ValueHolder holder = ((ValueHolder) e.getNewValue());
		try {
			String layout;
			switch (pagePanel.getRows()) {
			case 1: {
				layout = STRINGS[1];
			}
				break;
			case 0: {
				layout = STRINGS[2];
			}
				break;
			default:
				layout = STRINGS[2];
			}
			holder.setValue(new FontData(layout, new Integer((int) (pagePanel.getScale()*100))));
		} catch (Exception ex) {
			Mnemonics.showError(ex);
		}
	}

	private void scrollToCurrentPage() {
		int nextPage = ((PageLayout) pagePanel.getLayout())
				.nextPage(currentPage);
		if (nextPage <= document.getNumberOfPages()) {
			goToPage(new Integer(nextPage), new Integer(currentPage));
		}
	}

	/**
	 * Goes to a page number. Asks for the page when none is given.
	 * 
	 * @param pageNumber
	 *            the page number
	 */
	private void goToPage(Integer pageNumber, Integer currentPage) {
		if (document != null) {
			if (pageNumber == null) {
				int pageCount = document.getNumberOfPages();
				PageNumberDialog pageDialog = new PageNumberDialog(currentPage,
						pageCount);
				pageDialog.setVisible(true);
				pageDialog.dispose();
				pageNumber = pageDialog.getResult();
			}
			if (pageNumber != null) {
				setViewportMode(pageNumber.intValue());
			}
		}
	}

	/**
	 * Restores the last page displayed
	 */
	private void restorePage() {
		if (pageHistory.isEmpty()) {
			return;
		}
		int n = pageHistory.pop();
		goToPage(new Integer(n), null);
	}

	/**
	 * Go up one page.
	 */
	private void pageUp() {
		Integer current = new Integer(currentPage);
		PageLayout layout = (PageLayout) pagePanel.getLayout();
		int previousPage = layout.previousPage(current.intValue());
		if (previousPage >= 1) {
			goToPage(new Integer(previousPage), current);
		}
	}

	/**
	 * Deletes a page from the model.
	 * 
	 * @param pageNumber
	 * @throws PdfException
	 * @throws IOException
	 */
	private void deletePage(int pageNumber) throws PdfException, IOException {
		if (document == null)
			return;
		document.getPageList().removePage(pageNumber);
		pagePanel.remove(pageNumber - 1);
		renumberPages();
		revalidateLayout();
	}

	/**
	 * Duplicates a page from the model.
	 * 
	 * @param pageNumber
	 * @throws PdfException
	 * @throws IOException
	 */
	private void duplicatePage(int pageNumber) throws PdfException, IOException {
		if (document == null)
			return;
		PageContent page = document.getPageList().copyPage(pageNumber);
		document.getPageList().movePage(page.getPageNumber(), pageNumber + 1);
		PageView newPage = createPage(page);
		pagePanel.add(newPage, pageNumber);
		renumberPages();
		revalidateLayout();
		firePropertyChange(STRINGS[0], null, null);
	}

	/**
	 * Handles key presses
	 * 
	 * @param e
	 * @return true if the key was handled
	 * @throws PdfException
	 * @throws IOException
	 */
	boolean handleKeyPress(KeyEvent e) throws PdfException, IOException {
		if (e.isAltDown())
			return false; // keys held with Alt belong to the menu (Alt+Left: Go > Back)
		// ctrl+shift
		if (e.isControlDown() && e.isShiftDown()) {
			int keyVal = e.getKeyCode();
			switch (keyVal) {
			case KeyEvent.VK_UP:
			case KeyEvent.VK_PAGE_UP:
				goToPage(new Integer(1), null);
				keyVal = 1;
				break;
			case KeyEvent.VK_PAGE_DOWN:
			case KeyEvent.VK_DOWN:
				int lastPage = document.getNumberOfPages();
				goToPage(new Integer(lastPage), null);
				return true;
			default:
				return false;
			}
			return keyVal != 0;
		}
		// ctrl
		if (e.isControlDown()) {
			int keyVal = e.getKeyCode();
			switch (keyVal) {
			case KeyEvent.VK_1:
				keyVal = 100;
				goTo(new Integer(keyVal));
				applyFit(STRINGS[2]);
				return true;
			case KeyEvent.VK_0:
				goTo(new Integer(100));
				applyFit(STRINGS[2]);
				return true;
			case KeyEvent.VK_2:
				keyVal = 100;
				goTo(new Integer(keyVal));
				applyFit(STRINGS[1]);
				return true;
			case KeyEvent.VK_EQUALS: {
				int scaling = ((int) (pagePanel.getScale()*100));
				scaling += 10;
				setZoom(scaling);
				return true;
			}
			case KeyEvent.VK_MINUS:
				keyVal = (int) (pagePanel.getScale() * 100);
				keyVal -= 10;
				if (keyVal >= 0) {
					setZoom(keyVal);
				}
				return true;
			default:
				return false;
			}
		}
		int keyCode = e.getKeyCode();
		switch (keyCode) {
		case KeyEvent.VK_PAGE_DOWN:
			scrollToCurrentPage();
			return true;
		case KeyEvent.VK_PAGE_UP:
			pageUp();
			return true;
		case KeyEvent.VK_UP:
			scrollPane.scrollUp();
			return true;
		case KeyEvent.VK_DOWN:
			scrollPane.scrollDown();
			return true;
		case KeyEvent.VK_LEFT:
			scrollPane.scrollLeft();
			return true;
		case KeyEvent.VK_RIGHT:
			scrollPane.scrollRight();
			return true;
		case KeyEvent.VK_ESCAPE:
			cancelRendering();
			firePropertyChange(STRINGS[34], null, null);
			return true;
		case KeyEvent.VK_HOME: {
			goToPage(new Integer(1), null);
			return true;
		}
		case KeyEvent.VK_END: {
			int lastPage = document.getNumberOfPages();
			goToPage(new Integer(lastPage), null);
			return true;
		}
		default:
			return false;
		}
	}

	private void printPages(int fromPage, int toPage) {
		PdfDocument document = this.document;
		PageFormat format = null;
		if (document == null) {
			Mnemonics.showMessage(this, errorTag);
			return;
		}
		// process securityOptions
		SecurityOptions options = null;
		try {
			options = document.getSecurityOptions();
		} catch (Exception e) {
			// options could not be read: printing is not allowed
			Mnemonics.showError(e);
			return;
		}
		if (options != null) {
			if (!options.allowsPrinting()) {
				Mnemonics
						.showMessage(this, STRINGS[49]);
				return;
			}
		}
		if (fromPage <= 0) {
			Mnemonics.showMessage(this, STRINGS[48]);
			return;
		}
		if (toPage < fromPage) {
			Mnemonics.showMessage(this, STRINGS[48]);
			return;
		}
		// check range
		int pageCount = document.getNumberOfPages();
		if (fromPage > pageCount || toPage > pageCount) {
			Mnemonics.showMessage(this, STRINGS[48]);
			return;
		}

		PrinterJob pj = PrinterJob.getPrinterJob();
		// with no printer the pages go into a PostScript file
		boolean toFile = pj.getPrintService() == null;
		if (toFile && !printToFile(pj)) {
			return;
		}
		format = pj.defaultPage();
		Paper p = format.getPaper();
		p.setImageableArea(0, 0, p.getWidth(), p.getHeight());
		format.setPaper(p);
		format = pj.validatePage(format);
		if (!toFile && pj.printDialog() == false) {
			return;
		}
		// the page dialog hands back the same format when cancelled
		PageFormat chosen = toFile ? (PageFormat) format.clone() : pj.pageDialog(format);
		if (chosen != format) {
			try {
				PageFormat[] formats = new PageFormat[pageCount];
				java.util.Arrays.fill(formats, chosen);
				document.getRenderer().print(pj, null, formats, fromPage, toPage);
			} catch (Exception ex) {
				Mnemonics.showError(ex);
			}
		}
	}

	/**
	 * Lets the job print into a PostScript file that the user chooses; false when there is no such service
	 * or the user cancels.
	 */
	private boolean printToFile(PrinterJob pj) {
		StreamPrintServiceFactory[] factories = PrinterJob.lookupStreamPrintServices("application/postscript");
		JFileChooser chooser = new JFileChooser();
		chooser.setSelectedFile(new File("print.ps"));
		if (factories.length == 0 || chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return false;
		}
		try {
			pj.setPrintService(factories[0].getPrintService(new FileOutputStream(chooser.getSelectedFile())));
			return true;
		} catch (Exception ex) {
			Mnemonics.showError(ex);
			return false;
		}
	}

	private void revalidateLayout() {
		scrollPane.invalidate();
		pagePanel.invalidate();
		pagePanel.validate();
		scrollPane.validate();
		pagePanel.repaint();
	}

	/**
	 * Move a page up.
	 * 
	 * @param pageNumber
	 * @throws IOException
	 * @throws PdfException
	 */
	private void movePageUp(int pageNumber) throws IOException, PdfException {
		if (document == null)
			return;
		document.getPageList().movePage(pageNumber, pageNumber - 1);
		Component c = pagePanel.getComponent(pageNumber - 1);
		pagePanel.remove(pageNumber - 1);
		pagePanel.add(c, pageNumber - 1 - 1);
		renumberPages();
		revalidateLayout();
	}

	/**
	 * Move a page down.
	 * 
	 * @param pageNumber
	 * @throws IOException
	 * @throws PdfException
	 */
	private void movePageDown(int pageNumber) throws IOException, PdfException {
		if (document == null)
			return;
		document.getPageList().movePage(pageNumber, pageNumber + 1);
		Component c = pagePanel.getComponent(pageNumber - 1);
		pagePanel.remove(pageNumber - 1);
		pagePanel.add(c, pageNumber - 1 + 1);
		renumberPages();
		revalidateLayout();
	}

	private void repaintPages() {
		renderer.cancel();
		Component[] c = pagePanel.getComponents();
		for (int i = c.length; --i >= 0;) {
			((PageView) c[i]).clearImage();
		}
		pagePanel.repaint();
	}

	private void requestViewFocus() {
		this.requestFocus();
	}

	private void rotateRight() {
		int r = pagePanel.getColumns() + 90;
		rotateTo(r);
	}

	private void rotateLeft() {
		int r = pagePanel.getColumns() + 270;
		rotateTo(r);
	}

	private void updatePageClass(PropertyChangeEvent e) {
		Class newClass = (Class) e.getNewValue();
		if (cachedClass == null) {
			try {
				cachedClass = java.lang.Class
						.forName(STRINGS[47]);
			} catch (ClassNotFoundException ex) {
				throw (new NoClassDefFoundError(ex.getMessage()));
			}
		}
		if (newClass == cachedClass) {
			setLayoutMode(MODE_SINGLE);
		} else {
			setLayoutMode(MODE_CONTINUOUS);
		}
		// change the handler for each page
		for (int i = pagePanel.getComponentCount(); --i >= 0;) {
			((Page) pagePanel.getComponent(i)).setPaintHandler(newClass);
		}
	}

	private void cancelRendering() {
		renderer.cancel();
	}

	/**
	 * Repaints all pages, then requests a garbage collection
	 */
	private void refreshAndCollect() {
		repaintPages();
		System.gc();
	}

	final private PdfNumber asLocation(PdfObject ref) {
		if (ref == null) {
			return null;
		}
		if (PdfNumber.isNumeric(ref)) {
			return (PdfNumber) ref;
		}
		return null;
	}

	public PageFormat getPageFormat(int page) throws PdfException, IOException {
		return document.getPageList(true).getPage(page).getPageFormat();
	}

	public int getPageIndex() {
		return layoutMode;
	}

	public boolean isInteractive() {
		return document != null;
	}

	public Rectangle getPageBounds() {
		return scrollPane.getViewport().getViewRect();
	}

	private void setViewportMode(int mode) {
		PageViewport viewport = (PageViewport) scrollPane.getViewport();
		viewport.scrollToPage(mode);
		propertyChange(new PropertyChangeEvent(scrollPane, STRINGS[42], null, new Integer(mode))); // the page shown is the current page
	}
	/**
	 * Initializes GUI and add listeners
	 * 
	 */
	private void initView(DropTargetListener dropListener,
			RenderOptions renderOptions) {
		setLayout(new BorderLayout());
		pagePanel = new PageGridPanel();
		if (dropListener != null) {
			pagePanel.setDropTarget(new DropTarget(pagePanel, dropListener));
		}
		scrollPane = new PageScrollPane(pagePanel);
		// Ctrl+PageUp, PageDown, Home and End are the window's keys (previous, next, first, last page), not the scroll pane's
		String[] windowKeys = {"ctrl PAGE_UP", "ctrl PAGE_DOWN", "ctrl HOME", "ctrl END"};
		for (int i = 0; i < windowKeys.length; i++) {
			scrollPane.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(windowKeys[i]), "none");
		}
		add(scrollPane, STRINGS[55]);
		scrollPane.addPropertyChangeListener(this);
		renderer = new DefaultPageRenderer(renderOptions);
		keyListener = new PageKeyListener(this);
		addKeyListener(keyListener);
		mouseHandler = new PageMouseHandler();
		pagePanel.addMouseMotionListener(mouseHandler);
		pagePanel.addMouseListener(mouseHandler);
		// provide an empty page when no document is loaded
		pagePanel.add(createPage(null));
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		try {
			String name = pce.getPropertyName();
			if (name == STRINGS[13]) {
				cancelRendering();
				return;
			}
			if (name == STRINGS[8]) {
				rotateRight();
				return;
			}
			if (name == STRINGS[7]) {
				rotateLeft();
				return;
			}
			if (name == STRINGS[38]) {
				int mode = pagePanel.getColumns();
				ValueHolder handler = (ValueHolder) pce.getNewValue();
				handler.setValue(new Integer(mode));
				return;
			}
			if (name == STRINGS[37]) {
				int r = ((Integer) pce.getNewValue()).intValue();
				rotateTo(r);
				return;
			}
			if (name == STRINGS[24]) {
				supplyPage(pce);
				return;
			}
			if (name == STRINGS[23]) {
				supplyZoomLabel(pce);
				return;
			}
			if (name == STRINGS[42]) {
				if (document != null) {
					int zoom = ((Integer) pce.getNewValue()).intValue();
					if (zoomHistory.isEmpty() == false) {
						if (zoomHistory.peek() != zoom) {
							// add it to the history
							zoomHistory.limit(16);
							zoomHistory.push(zoom);
						}
					} else {
						zoomHistory.push(zoom);
					}
					currentPage = zoom;
					firePropertyChange(STRINGS[29], null, new Integer(zoom));
					return;
				}
				// default values
				currentPage = 1;
				zoomHistory.clear();
				pageHistory.clear();
				return;
			}
			if (name == STRINGS[43]) {
				applyFit((String) pce.getNewValue());
				return;
			}
			if (name == STRINGS[21]) {
				goToPage(((Integer) pce.getNewValue()), ((Integer) pce
						.getOldValue()));
				return;
			}
			if (name == STRINGS[14]) {
				repaintPages();
				return;
			}
			if (name == STRINGS[30]) {
				goTo(pce.getNewValue());
				return;
			}
			if (name == STRINGS[34]) {
				cancelRendering();
				return;
			}
			if (name == STRINGS[20]) {
				refreshAndCollect();
				return;
			}
			if (name == STRINGS[36]) {
				loadDocument(pce);
				return;
			}
			if (name == STRINGS[26]) {
				clearDocument();
				return;
			}
			if (name == STRINGS[16]) {
				if (document == null) {
					return;
				}
				Integer o = ((Integer) pce.getOldValue());
				int from = (o) != null ? o.intValue() : 1;
				Integer n = (Integer) pce.getNewValue();
				int to = (n) != null ? n.intValue() : document
						.getNumberOfPages();
				printPages(from, to);
				return;
			}
			if (name == STRINGS[11]) {
				setViewLayout(((Integer) pce.getNewValue()).intValue());
				return;
			}
			if (name == STRINGS[22]) {
				int view = pagePanel.getCellCount();
				ValueHolder valueHolder = ((ValueHolder) pce.getNewValue());
				valueHolder.setValue(new Integer(view));
				return;
			}
			if (name == STRINGS[33]) {
				scrollToCurrentPage();
				return;
			}
			if (name == STRINGS[0]) {
				revalidateLayout();
				return;
			}
			if (name == STRINGS[41]) {
				pageUp();
				return;
			}
			if (name == STRINGS[35]) {
				recordPageHistory();
				return;
			}
			if (name == STRINGS[15]) {
				restorePage();
				return;
			}
			if (name == STRINGS[40]) {
				requestViewFocus();
				return;
			}
			if (name == STRINGS[19]) {
				updatePageClass(pce);
				return;
			}
			if (name == STRINGS[18]) {
				renderPages(pce);
				return;
			}
			if (name == STRINGS[10]) {
				firePropertyChange(STRINGS[27], pce.getOldValue(),
						pce.getNewValue());
				return;
			}
			if (name == STRINGS[17]) {
				firePropertyChange(STRINGS[39], pce.getOldValue(), pce
						.getNewValue());
				return;
			}
			if (name == STRINGS[28]) {
				List o = (List) pce.getNewValue();
				if (o != null) {
					if (selectedItems == null) {
						selectedItems = new ArrayList();
					} else {
						selectedItems.clear();
					}
					int size = o.size();
					for (; --size >= 0;) {
						try {
							// clone it since it can come from any window
							DrawableElement element = ((DrawableElement) o
									.get(size)).copy();
							selectedItems.add(element);
						} catch (CloneNotSupportedException e) {
						}
					}
				}
				return;
			}
			if (name == STRINGS[9]) {
				if (selectedItems == null) {
					return;
				}
				if (selectedItems.size() <= 0) {
					return;
				}
				ValueHolder holder = (ValueHolder) pce.getNewValue();
				holder.setValue(selectedItems);
				return;
			}
			if (name == STRINGS[6]) {
				duplicatePage(((Integer) pce.getNewValue()).intValue());
				return;
			}
			if (name == STRINGS[12]) {
				deletePage(((Integer) pce.getNewValue()).intValue());
				return;
			}
			if (name == STRINGS[25]) {
				movePageDown(((Integer) pce.getNewValue()).intValue());
				return;
			}
			if (name == STRINGS[32]) {
				movePageUp(((Integer) pce.getNewValue()).intValue());
				return;
			}
			if (name == STRINGS[31]) {
				Rectangle r = (Rectangle) pce.getNewValue();
				Point2D.Double start = new Point2D.Double(r.getMinX(), r
						.getMinY());
				Point2D.Double finish = new Point2D.Double(r.getMaxX(), r
						.getMaxY());
				zoomToRect(currentPage, start, finish);
				return;
			}
		} catch (Exception ex) {
			Mnemonics.showError(ex);
		}
	}

	private void renumberPages() {
		for (int i = 0; i < pagePanel.getComponentCount(); i++) {
			((PageView) pagePanel.getComponent(i)).setPageIndex(i + 1);
		}
	}

	private void recordPageHistory() {
		if (zoomHistory.size() < 2) {
			return;
		}
		int here = zoomHistory.pop();
		pageHistory.push(here);
		int previousPage = zoomHistory.pop();
		goToPage(new Integer(previousPage), null);
	}

	private void renderPages(PropertyChangeEvent e) throws IOException,
			PdfException {
		for (int i = 0; i < pagePanel.getComponentCount(); i++) {
			PageView pageView = (PageView) pagePanel.getComponent(i);
			if (cachedClass == null) {
				try {
					cachedClass = java.lang.Class
							.forName(STRINGS[47]);
				} catch (ClassNotFoundException ex) {
					throw (new NoClassDefFoundError(ex.getMessage()));
				}
			}
			pageView.setPaintHandler(cachedClass);
			if (pageView.getLayer().getElements().isEmpty()) {
				continue; // nothing drawn on this page
			}
			pageView.setElements(new ArrayList()); // the selection handles are not painted into the page
			PageContent content = pageView.getPage();
			Graphics g = null;
			try {
				g = PdfPage.fromDocumentPage(new DocumentSettings(document), content.getPageNumber()).getGraphics();
				pageView.getLayer().paintElements(g);
				pageView.finishPainting();
			} finally {
				if (g != null) {
					g.dispose();
				}
			}
		}
	}

	/** Whether a page has drawings not yet painted into its content. */
	public boolean hasDrawings() {
		for (int i = 0; i < pagePanel.getComponentCount(); i++) {
			if (!((PageView) pagePanel.getComponent(i)).getLayer().getElements().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	private void rotateTo(int r) {
		int currentPg = currentPage;
		r %= 360;
		while (r < 0) {
			r += 360;
		}
		r = (r / 90) * 90;
		pagePanel.setColumns(r);
		revalidateLayout();
		setViewportMode(currentPg);
		repaintPages();
		firePropertyChange(STRINGS[50], null, new Integer(r));
	}

	private void setZoom(int value) {
		int currentPg = currentPage;
		PageLocation here = scrollPane.getPageAtCenter();
		pagePanel.setScale(value / 100.0F);
		revalidateLayout();
		repaintPages();
		requestViewFocus();
		scrollPane.scrollToPage(here);
		// the view keeps its centre point, which can lie on the next page: the current page stays
		propertyChange(new PropertyChangeEvent(scrollPane, STRINGS[42], null, new Integer(currentPg)));
		firePropertyChange(STRINGS[54], null, new Integer(value));
	}

	/**
	 * Sets scrollbar position relative to current value.
	 * 
	 * @param x
	 * @param y
	 */
	public void setPosition(int x, int y) {
		if (y != 0) {
			JScrollBar vbar = scrollPane.getVerticalScrollBar();
			vbar.setValue(vbar.getValue() + y);
		}
		if (x != 0) {
			JScrollBar hbar = scrollPane.getHorizontalScrollBar();
			hbar.setValue(hbar.getValue() + x);
		}
	}

	public void setPointerHandler(PagePointListener pointerTool) {
		mouseHandler.setListener(pointerTool);
	}

	/**
	 * Sets the layout mode
	 * 
	 * @param layout
	 */
	public void setLayoutMode(int layout) {
		layoutMode = layout;
	}

	/**
	 * Goes to a point with the specified zoom.
	 * 
	 * @param page
	 * @param point2D
	 * @param zoom
	 * @throws IOException
	 * @throws PdfException
	 */
	public void goToPointWithZoom(int page, Point2D point2D, int zoom)
			throws PdfException, IOException {
		if (document == null) {
			return;
		}
		if (page <= 0) {
			throw new PdfException(STRINGS[52]);
		}
		// update the zoom value.
		if (zoom > 0) {
			goTo(new Integer(zoom));
		}
		scrollPane.scrollToPage(new PageLocation(page - 1, point2D));
	}

	/**
	 * Zooms to fit rectangle point data is relative to pagesystem.
	 * 
	 * @param page
	 * @param start
	 * @param finish
	 * @throws PdfException
	 * @throws IOException
	 */
	public void zoomToRect(int page, Point2D start, Point2D finish)
			throws PdfException, IOException {
		if (document == null) {
			return;
		}
		if (page <= 0) {
			throw new PdfException(STRINGS[52]);
		}
		double x, y;
		double w, h;
		x = start.getX();
		w = (finish.getX() - x);
		if (w < 0) {
			throw new PdfException(STRINGS[53]);
		}
		y = start.getY();
		h = (finish.getY() - y);
		if (h < 0) {
			throw new PdfException(
					STRINGS[51]);
		}
		Point2D.Double mid = new Point2D.Double(x + w / 2, y + h / 2);
		PageFormat p = getPageFormat(page);
		// view scale
		double scale = p.getWidth() / (finish.getX() - start.getX());
		int ratioA = ((int) (scale * 100));
		// view scale
		scale = p.getHeight() / (finish.getY() - start.getY());
		int ratioB = ((int) (scale * 100));
		int zoom = (ratioA > ratioB) ? ratioB : ratioA;
		goTo(new Integer(zoom));
		scrollPane.scrollToPage(new PageLocation(page - 1, mid));
	}

	private static char[] unmask(String s) {
		char[] cs = s.toCharArray();
		if (cs.length < 2) {
			cs[0] ^= 0x6f;
		}
		return cs;
	}

	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 76;
				break;
			case 1:
				key = 73;
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 21;
				break;
			default:
				key = 111;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

}
