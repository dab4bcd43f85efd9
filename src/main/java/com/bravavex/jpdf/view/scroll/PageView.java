package com.bravavex.jpdf.view.scroll;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics.PdfGraphics2D;
import com.bravavex.jpdf.graphics2.PaintHandler;
import com.bravavex.jpdf.graphics2.RenderOptions;
import com.bravavex.jpdf.prefs.Log;
import com.bravavex.jpdf.messages.ErrorMessage;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.render.StandardPageFormat;
import com.bravavex.jpdf.recent.Mnemonics;
import com.bravavex.jpdf.annotation.DrawingLayer;
import com.bravavex.jpdf.annotation.Page;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.lang.ref.SoftReference;

import javax.swing.border.Border;

public class PageView extends Page implements LayoutItem, Printable{
	private PdfDocument document;
	private PaintHandler paintHandler;
	
	private BufferedImage pageBitmap; // strong reference while highlighted; otherwise the image is only held by softImage
	private SoftReference softImage;

	private Dimension	pageSize		= null;
	private Dimension	zoomedSize		= null;
	private boolean		imageCached = false;
	
	private int pageIndex;
	private int rotation = 0;

	public PageView(PageContent document, PaintHandler paintHandler) {
		this.setPage(document, paintHandler, PageBorder.getInstance());
	}

	private void updateSize(PageContent pg) {
		PageFormat pf;
		try {
			pf = (pg == null) ? StandardPageFormat.LETTER : pg.getPageFormat(); // page width/height are in points, 1/72 of an inch
		} catch (Exception e) {
			e.printStackTrace();
			pf = StandardPageFormat.LETTER;
		}
		
		double d_width	= pf.getImageableWidth(); 
		double d_height	= pf.getImageableHeight();
		
		int page_width	= (int) (d_width); 			// screen pixels
		int page_height	= (int) (d_height);			//
		
		Insets insets	= getInsets();				// border room
		int trimw		= insets.left + insets.right;
		int trimh		= insets.top + insets.bottom;
		
		if(pageSize == null) pageSize = new Dimension();
		if(zoomedSize == null) zoomedSize = new Dimension();
	
		if(rotation == 90  || rotation == 270){
			pageSize.setSize(page_height + trimw,	page_width + trimh);
			zoomedSize.setSize((int) (d_height * scale) + trimw,	(int) (d_width * scale) + trimh);
		} else {
			pageSize.setSize(page_width + trimw, 	page_height + trimh);
			zoomedSize.setSize((int) (d_width * scale) + trimw, 	(int) (d_height * scale) + trimh);
		}
	}
	/**
	 * free the associated pdfimage cache
	 */
	public void clearImage() {
		BufferedImage img = getPageImage();
		
		pageBitmap	= null;
		softImage	= null;
		
		if(img != null) 
			img.flush();
	}
	
	public Point2D toPageUnits(Point pagePoint) {
		double scalex = pagePoint.x / getScale();
		double scaley = pagePoint.y / getScale();
		return new Point2D.Float((float) scalex, (float) scaley);
	}

	public Point toScreenPoint(Point2D pagePoint) {
		double scalex = pagePoint.getX() * getScale();
		double scaley = pagePoint.getY() * getScale();
		return new Point((int) scalex, (int) scaley);
	}

	public Point toComponentPoint(Point2D pagePoint) {
		Point tmp = toScreenPoint(pagePoint);
		Rectangle bounds = getBounds();
		tmp.translate(bounds.x, bounds.y);
		return tmp;
	}

	public Point clampToBounds(Point location) {
		Rectangle bounds = getBounds();
		if (location.x < bounds.x) {
			location.x = bounds.x;
		} else if (location.x > bounds.x + bounds.width) {
			location.x = bounds.x + bounds.width;
		}
		if (location.y < bounds.y) {
			location.y = bounds.y;
		} else if (location.y > bounds.y + bounds.height) {
			location.y = bounds.y + bounds.height;
		}

		return new Point(location.x - bounds.x, location.y - bounds.y);
	}

	public Point2D toPagePoint(Point locationInComponent) {
		Rectangle bounds = getBounds();
		double dx = Math.abs(locationInComponent.x - bounds.x);
		double dy = Math.abs(locationInComponent.y - bounds.y);
		return new Point2D.Float((float) (dx / getScale()), (float) (dy / getScale()));
	}

	private Graphics2D createPageGraphics(int pageBits_width, int pageBits_height) {
		BufferedImage img = getPageImage();
		if (img == null || img.getWidth(null) != pageBits_width || img.getHeight(null) != pageBits_height) {
			if (img != null) {
				img.flush();
				img = null;
			}
			
			img = Mnemonics.createImage(pageBits_width, pageBits_height);
		
			if (isHighlighted()) { // if highlighted, keep a strong reference.
				pageBitmap = img;
			}
			else { 	// not highlighted, keep only a soft reference.
				softImage = new SoftReference(img);
			}
		}
		
		Graphics2D pg_graphics = (Graphics2D) img.getGraphics();
		pg_graphics.setColor(Color.white);
		pg_graphics.fillRect(0, 0, pageBits_width, pageBits_height);
		return pg_graphics;
	}

	private void paintPlaceholder(Graphics g, boolean denyDebugMessages) {
		if (denyDebugMessages) {
			g.setColor(Color.gray);
			g.drawString(strings[3], 10, g.getFontMetrics().getHeight());
			return;
		}

		Dimension d = getZoomedSize();
		g.setColor(Color.red);
		g.drawLine(0, 0, (int) d.getWidth(), (int) d.getHeight());
		g.drawLine((int) d.getWidth(), 0, 0, (int) d.getHeight());
		g.drawString(strings[4], 10, g.getFontMetrics().getHeight());
	}

	private void paintBackground(Graphics g, Insets insets) {
		g.setColor(Color.white);
		Dimension mySize = getZoomedSize();
		g.fillRect(insets.left, insets.top, mySize.width - (insets.left + insets.right), mySize.height - (insets.top + insets.bottom));
	}

	public BufferedImage getPageImage() {
		if (pageBitmap != null) {
			return pageBitmap;
		}
		
		if (softImage == null) {
			return null;
		}
		
		return (BufferedImage) softImage.get();
	}

	public Graphics2D prepareGraphics(RenderOptions options) {
		Dimension d = this.getZoomedSize();
		Insets insets = this.getInsets();

		int pageBits_width		= d.width - (insets.left + insets.right);
		int pageBits_height	= d.height - (insets.top + insets.bottom);

		if(pageBits_width < 0) pageBits_width = 0;
		if(pageBits_height < 0) pageBits_height = 0;

		if (rotation == 90 || rotation == 270) { 
			int tmp 	= pageBits_width; // invert width/height
			pageBits_width 		= pageBits_height;
			pageBits_height 	= tmp;
		}

		Graphics2D pg_graphics	= createPageGraphics(pageBits_width, pageBits_height);
		pg_graphics.setRenderingHints(PdfGraphics2D.defaultHints);
		
		if (options.isPrintable()) { 
			pg_graphics.setRenderingHint(RenderingHints.KEY_RENDERING,	RenderingHints.VALUE_RENDER_SPEED);
		} else {
			pg_graphics.setRenderingHint(RenderingHints.KEY_RENDERING,	RenderingHints.VALUE_RENDER_QUALITY);
		}
		
		if(options.isEnabled()){
			pg_graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,	RenderingHints.VALUE_ANTIALIAS_ON);
			pg_graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			
		} else {
			pg_graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,	RenderingHints.VALUE_ANTIALIAS_OFF);
			pg_graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		}
		
		pg_graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE); // lines maintain correct width in all zoom levels.
		pg_graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON); // better text rendering at font sizes
		pg_graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

		return pg_graphics;
	}

	protected PageViewport findParentPanel() {
		Component current = getParent();
		while (true) {
			if (current == null) {
				return null;
			}
			if (current instanceof PageViewport) {
				return (PageViewport) current;
			}
			
			current = current.getParent();
		}
	}

	public int getPageIndex() {
		return pageIndex;
	}
	
	public PageContent getPage() {
		if(pageIndex < 0) return null;
		
		PageContent pc = null;
		try {
			pc = document.getPageList(true).getPage(pageIndex);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (PdfException e) {
			e.printStackTrace();
		} 
		
		return pc;
	}

	public PaintHandler getPaintHandler() {
		return paintHandler;
	}

	public int getLayoutIndex() {
		return rotation;
	}

	public Dimension getZoomedSize() {
		return zoomedSize;
	}

	public Dimension getContentSize() {
		return pageSize;
	}

	protected void setPage(PageContent pdfPage, PaintHandler page_renderer, Border pageBorder) {
		if(pdfPage!= null){
			document	= pdfPage.getDocument();
			try {
				pageIndex	= pdfPage.getPageNumber();
			} catch (Exception e) {
				e.printStackTrace();
				pageIndex	= -1;
			}
		} else {
			pageIndex	= -1;
			document	= null;
		}
		
		paintHandler = page_renderer;
		updateSize(pdfPage);
		setBorder(pageBorder);
		setDoubleBuffered(false);

	}

	public boolean isHighlighted() {
		return imageCached;
	}

	public void paintComponent(Graphics g) {
		Insets insets = getInsets();
		PageContent pg = getPage();
		if (pg == null) {
			paintBackground(g, insets);
			return;
		}
		
		BufferedImage img = getPageImage();

		if (img != null) {
			boolean forcePaintOnMouseMove = paintHandler.isForcePaint();
			
			if (forcePaintOnMouseMove) {
				pg.getDocument().addWarning(new ErrorMessage(strings[0], strings[1]));
			}
			
			if (rotation == 0) {
				g.drawImage(img, insets.left, insets.top, null);
				super.paintComponent(g);
			} else { 

				Graphics2D rotated = (Graphics2D) g.create();
				rotated.rotate((rotation * Math.PI) / 180.0f);
			
	
				Dimension sz = this.getSize();
	
				if (rotation == 90) {
					rotated.translate(0, -sz.getWidth() + insets.top + 1);
				}
	
				if (rotation == 180) {
					rotated.translate(-sz.getWidth() + insets.top + 1, -sz.getHeight() + insets.left + 1);
				}
	
				if (rotation == 270) {
					rotated.translate(-sz.getHeight() + insets.top + 1, 0);
				}

				rotated.drawImage(img, insets.left, insets.top, null);
				
				super.paintComponent(rotated);
				rotated.dispose();
			}
		} else {
			PaintHandler paintHandler = getPaintHandler();
			
			if (!paintHandler.isForcePaint()) {
				paintBackground(g, insets);
			}
			
			paintHandler.paintPage(this);
			
			PageViewport parentPanel = findParentPanel();
			if (parentPanel != null) {
				Component[] highlight = parentPanel.getHiddenComponents();
				if (highlight != null) {
					paintHandler.paintHighlights(highlight);
				}
			}
			super.paintComponent(g);
		}

		boolean denyDebugPainting = true;
		boolean debugMode = false;
		Log log = Log.getInstance();
		try {
			denyDebugPainting = log.denyDebugPainting();
			debugMode = log.getConfig().isDebugMode();
		} catch (PdfException e) {
		}
		
		if (denyDebugPainting) {
			paintPlaceholder(g, debugMode);
		}
	}

	public int print(Graphics graphics, PageFormat pageFormat, int page) throws PrinterException {
		throw new RuntimeException(strings[2]);
	}

	public void rotateClockwise() {
		this.setColumns((rotation + 90) % 360);
	}

	public void rotateCounterClockwise() {
		setColumns((rotation + 270) % 360);
	}

	void setPageIndex(int i) {
		pageIndex = i;
	}

	/**
	 * Ends the painting of the drawings into the page content: the layer starts empty and the page is
	 * rendered again with them.
	 */
	public void finishPainting() {
		setLayer(new DrawingLayer(this));
		clearImage();
		repaint();
	}

	public void setPaintHandler(PaintHandler paintHandler) {
		this.paintHandler = paintHandler;
	}

	public void setColumns(int newRotation) {
		if(rotation == newRotation) return; // no change
		
		rotation = newRotation;
		updateSize(getPage());
		softImage = null; 					// image is invalid
	}

	public void setScaleValue(float ratio) {
		if(scale == ratio) return;		// no change
			
		scale = ratio;
		updateSize(getPage());
		clearImage();						// image is invalid
	}

	public void setHighlighted(boolean isSelected) {
		imageCached = isSelected;
		
		if(imageCached) {	// if selected, hold the image strongly

			if(softImage == null) return;
			
			pageBitmap = (BufferedImage) softImage.get();
			softImage = null;
			return;
		}
		else {				// if not selected, hold the image softly

			if(pageBitmap == null) return;
			
			softImage = new SoftReference(pageBitmap);
		}
		
		clearImage();			// drops both references and flushes the image
	}

	/**
	 * walks up the ancestry and returns the enclosing viewer, or null
	 */
	public PageComponent getViewer() {
		Component current = getParent();
		while (true) {
			if (current == null) {
				return null;
			}
			if (current instanceof PageComponent) {
				return (PageComponent) current;
			}
			current = current.getParent();
		}
	}

	public void setRect(int x, int y, int width, int height) {
		setBounds(x, y, width, height);
	}

	public Rectangle computeBounds(Rectangle rect) {
		return getBounds(rect);
	}
	
	public static boolean enabled;

	private final static String decode(final String s){
		char[] ret = s.toCharArray();
		for (int pos = 0; pos < ret.length; pos++) {
			ret[pos] ^= new char[] {0x3f, 0x6f, 0x7f, 0x55, 0x5b}[pos % 5];
		}
		return new String(ret).intern();	}
	private final static String[] strings = new String[] {
		decode("m\n\u00111>M\u0006\u00112"), // "Rendering"
		decode("k\u0007\u001au+^\u0008\u001au,^\u001c_&3P\u0018\u0011u9Z\u0009\u0010'>\u001f\u0006\u000b&{M\n\u00111>M\u0006\u00112{W\u000e\u001bu=V\u0001\u0016&3Z\u000b"), // "The page was shown before its rendering had finished"
		decode("o\u000e\u00180(\u001f\u000e\r0{O\u001d\u0016;/Z\u000b_!3M\u0000\n23\u001f?\u001e2>o\u001d\u0016;/Z\u001d"), // "Pages are printed through PagePrinter"
		decode("z\u0019\u001e9.^\u001b\u0016:5\u001f\u0019\u001a'(V\u0000\u0011"), // "Evaluation version"
		decode("j\u0001\u0013<8Z\u0001\u000c0?\u001f\u000c\u0010%\"") // "Unlicensed copy"
	};
}
