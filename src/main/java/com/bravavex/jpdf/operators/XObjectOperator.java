package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.CodedException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.graphics2.WidgetPainter;
import com.bravavex.jpdf.image2.ImageData;
import com.bravavex.jpdf.messages.ErrorMessage;
import com.bravavex.jpdf.model.ButtonWidget;
import com.bravavex.jpdf.model.PageObject;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.image.ImageStream;
import com.bravavex.jpdf.image.PdfImage;
import com.bravavex.jpdf.image.StencilImage;
import com.bravavex.jpdf.parser.MarkedStack;
import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;

public final class XObjectOperator extends Operator {
    
    private PdfName resource;
    
    private static final String[] names;
    
    static {
        final char[] chars="\u0002\u007f".toCharArray();; // "Do"
        for(int i=0,length=chars.length;i<length;i++) {
            char c=chars[i];
            switch (i % 5) {
                case 0: c ^= 0x46;
                        break;
                case 1: c ^= 0x10;
                        break;
                case 2: c ^= 0x03;
                        break;
                case 3: c ^= 0x0E;
                        break;
                default:  c ^= 0x1B;
                        break;
            }
            chars[i]=c;
        }
        final String s1 = new String(chars).intern();
        final char[] chars2="\u001e_ad~%d".toCharArray();; // "XObject"
        for(int i=0,length=chars2.length;i<length;i++) {
            char c=chars2[i];
            switch (i % 5) {
                case 0: c ^= 0x46;
                        break;
                case 1: c ^= 0x10;
                        break;
                case 2: c ^= 0x03;
                        break;
                case 3: c ^= 0x0E;
                        break;
                default:  c ^= 0x1B;
                        break;
            }
            chars2[i]=c;
        }
        final String s2 = new String(chars2).intern();
        final char[] chars3="'~#VT$zfmofdkoofyp.u#ywf~40b`;/}bi~f~l|;'0eai+".toCharArray();; // "an XObject that is neither an image nor a form"
        for(int i=0,length=chars3.length;i<length;i++) {
            char c=chars3[i];
            switch (i % 5) {
                case 0: c ^= 0x46;
                        break;
                case 1: c ^= 0x10;
                        break;
                case 2: c ^= 0x03;
                        break;
                case 3: c ^= 0x0E;
                        break;
                default:  c ^= 0x1B;
                        break;
            }
            chars3[i]=c;
        }
        final String s3 = new String(chars3).intern();
        names = new String[]{s1,s2,s3};
    }
    
    public XObjectOperator() {
        // intentionally empty
    }
    
    public XObjectOperator(PdfName name) {
        resource=name;
    }
    
    public void write(OutputStream os) throws PdfException,IOException {
        Operator.writeObject(os,resource);
        os.write(0x20);
        Operator.writeString(os,getTypeName());
    }
    
    public ButtonWidget getImage()  throws PdfException,IOException {
        PdfObject obj = resolveEntry(PdfNames.XOBJECT,resource);
        if (obj==null || !ButtonWidget.isButton(obj))
            return null;
        ButtonWidget img = (ButtonWidget)obj;
        img.setContext(context);
        return img;
    }
    
    private PageObject getDictionary()  throws PdfException,IOException {
        PdfObject obj = resolveEntry(PdfNames.XOBJECT,resource);
        if (obj==null || !PageObject.isOfType(obj))
            return null;
        return (PageObject)obj;
    }
    
    public ImageData getPattern(GraphicsState gs) throws IOException,PdfException {
        PdfObject obj = resolveEntry(PdfNames.XOBJECT,resource);
        if (obj==null || (!PdfImage.isStencilType(obj) && !StencilImage.isStencilType(obj)))
            return null;
        ImageStream is = (ImageStream)obj;
        Paint paint = gs.fillColor;
        return is.createImage(
            paint instanceof Color ? (Color)paint : Color.black);
    }
    
    public String getTypeName() {
        return names[0];
    }
    
    public PdfName getResource() {
        return resource;
    }

    public int getObjectNumber() {
        return 23;
    }

    public PdfObject resolve()  throws IOException,PdfException {
        PdfObject obj = resolveEntry(PdfNames.XOBJECT,resource);
        if (obj!=null && ButtonWidget.isButton(obj))
            ((ButtonWidget)obj).setContext(context);
        
        return obj;
    }

    public void readBody(GraphicsState gs) throws PdfException,IOException,CodedException {
        ImageData py = getPattern(gs);
        if (py!=null) {
            // flip vertically so the image fills the unit square
            AffineTransform at = gs.getTransform(); 
            AffineTransform old = new AffineTransform(at);
            at.scale(1,-1);
            at.translate(0,-1);
            gs.setTransform(at);
            gs.canvas.apply(py.getImage());
            gs.setTransform(old);
            return;
        }
        ButtonWidget img = getImage();
        if (img!=null) {
            gs.save();
            PdfArray matrix = img.getMatrix();
            if (matrix != null) gs.concatTransform(new AffineTransform(matrix.toFloatArray()));
            Rectangle2D bnd = img.getBBox().toRectangle();
            gs.canvas.apply(new Area(bnd));
            new WidgetPainter(img, gs).paint();
            gs.restore();
            return;
        }
        PageObject pd = getDictionary();
        if (pd!=null) {
            // may have a group
            if (pd.containsKey(PdfNames.GROUP_KEY)) {
                gs.setResources(pd);
            }
            return;
        }
        // no image, nor group, report an error
        gs.owner.addWarning(new ErrorMessage(names[1],names[2]));
    }
    
    public void setFromContext(MarkedStack stack) throws PdfException {
        resource=requireReference(stack);
    }
}
