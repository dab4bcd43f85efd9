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
    private double width, height;

    /// ImageBox
    public ImageBox() {
        x = 10; y = 10; width = 10; height = 10;
        updateBounds();
    }

    /// ImageBox
    public ImageBox(ImageBox source) {
        super(source);
        image = source.image;
        width = source.width;
        height = source.height;
    }

    /// copy
    public DrawableElement copy() {
        return new ImageBox(this);
    }

    /// getHandleAt
    public PointerTool getHandleAt(PointerTool control, Point evtp) {
        if (image == null) {
            return new SelectionTool(this);
        }
        if (evtp != null) {
            if (control != null) {
                return getBodyTool(control, evtp);
            }
            int index = getHandleIndex(evtp);
            if (index == -1) { // body hit
                    return getBodyTool(control, evtp);
            }
            return getResizeTool(evtp, index);
        }
        else
            return getResizeTool(evtp, 9);
    }

    /// getImage2
    public Image getImage2() {
        return image;
    }

    /// setLocation
    public void setLocation(Point location) {
        super.setLocation(location);
        updateBounds();
    }

    /// paint
    protected void paint(Graphics2D g) {
        Rectangle bnd = getArea().getBounds();
        g.drawImage(image, bnd.x, bnd.y, bnd.width, bnd.height, null);
    }

    /// resize
    public int resize(int index, double ox, double oy) {
        Rectangle2D.Double rb = new Rectangle2D.Double(x, y, width, height);

        int cp = super.resizeBounds(rb, index, ox, oy);

        x = rb.getX();
        y = rb.getY();
        width = rb.getWidth();
        height = rb.getHeight();
        updateBounds();
        return cp;
    }

    /// chooseImage
    public boolean chooseImage() {
    	JFileChooser chooser = new com.bravavex.jpdf.ui.common.controls.ImageFileChooser();
    	int returnVal = chooser.showOpenDialog(null);
    	if(returnVal == JFileChooser.APPROVE_OPTION) {
        	File file = chooser.getSelectedFile();
    	    image = new ImageIcon(file.getAbsolutePath()).getImage();
    	    width = image.getWidth(null);
    	    height = image.getHeight(null);
    	    updateBounds();
    	    return true;
    	} else {
    		return false;
    	}
    }

    /// updateBounds
    public void updateBounds(){
        setArea(new Rectangle2D.Double(x, y, width, height));
    }

}
