/*
 * Annotation that draws a user-chosen image stretched over a rectangle held in the inherited x, y
 * and the width and height fields. Construction, moveTo, hitTest and chooseImage all end by
 * calling updateShape, which rebuilds the outline that render takes its bounds from. chooseImage
 * loads a file picked in a Swing chooser and resets the box to the image's pixel size.
 */
package com.bravavex.jpdf.annotation;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

/// ImageBox
public final class ImageBox extends Annotation {

    private Image image;
    /**
     * Together with the inherited x and y these form the box rectangle; after changing them, call
     * updateShape so the outline matches.
     */
    private double width, height;

    /// ImageBox
    public ImageBox() {
        // Default 10x10 box at (10,10); updateShape gives the outline a value before any paint or
        // hit test.
        x = 10; y = 10; width = 10; height = 10;
        updateShape();
    }

    /// ImageBox
    public ImageBox(ImageBox source) {
        super(source);
        // The copy shares the same Image object instead of reloading the file.
        image = source.image;
        width = source.width;
        height = source.height;
    }

    /// copy
    public DrawableElement copy() {
        return new ImageBox(this);
    }

    /// getHandleAt
    public PointerTool pickTool(PointerTool control, Point evtp) {
        // Until an image is chosen, every call returns a new SelectionTool, whatever the point or
        // control.
        if (image == null) {
            return new SelectionTool(this);
        }
        // With a point, a non-null control or a miss on every handle (findHandle gives -1) falls
        // back to pickDefaultTool; a handle hit creates a tool for that index. With no point,
        // index 9 is passed.
        if (evtp != null) {
            if (control != null) {
                return pickDefaultTool(control, evtp);
            }
            int index = findHandle(evtp);
            if (index == -1) { // body hit
                    return pickDefaultTool(control, evtp);
            }
            return createTool(evtp, index);
        }
        else
            return createTool(evtp, 9);
    }

    /// getImage2
    public Image getImage2() {
        return image;
    }

    /// setLocation
    public void moveTo(Point location) {
        super.moveTo(location);
        updateShape();
    }

    /// paint
    protected void render(Graphics2D g) {
        Rectangle bnd = getOutline().getBounds();
        // The image is scaled to the integer bounds of the outline; the null observer means no
        // repaint callback while the image loads.
        g.drawImage(image, bnd.x, bnd.y, bnd.width, bnd.height, null);
    }

    /// resize
    public int hitTest(int index, double ox, double oy) {
        Rectangle2D.Double rb = new Rectangle2D.Double(x, y, width, height);

        // resizeBounds edits rb in place for the given handle and offsets; the result is copied
        // back into the fields and the outline rebuilt.
        int cp = super.resizeBounds(rb, index, ox, oy);

        x = rb.getX();
        y = rb.getY();
        width = rb.getWidth();
        height = rb.getHeight();
        updateShape();
        return cp;
    }

    /// chooseImage
    public boolean chooseImage() {
    	JFileChooser chooser = new JFileChooser();
    	// The filter accepts only file suffixes that ImageIO has readers for.
    	chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(Messages.localize("ImageBox.filter"), javax.imageio.ImageIO.getReaderFileSuffixes()));
    	int returnVal = chooser.showOpenDialog(null);
    	if(returnVal == JFileChooser.APPROVE_OPTION) {
        	File file = chooser.getSelectedFile();
    	    // ImageIcon waits for the load, so the sizes read next are the image's own dimensions
    	    // and become the box size.
    	    image = new ImageIcon(file.getAbsolutePath()).getImage();
    	    width = image.getWidth(null);
    	    height = image.getHeight(null);
    	    updateShape();
    	    return true;
    	} else {
    		return false;
    	}
    }

    /// updateShape
    public void updateShape(){
        setOutline(new Rectangle2D.Double(x, y, width, height));
    }

}
