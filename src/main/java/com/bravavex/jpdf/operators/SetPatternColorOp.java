/*
 * Sets the fill colour either from a named pattern or from plain colour components. setFromContext
 * moves every stack item into operands, and readBody passes them with the fill colour space to
 * createPattern. For a name, createPattern returns a shading paint, a TexturePaint of one tile
 * drawn by running the pattern's content stream, or a fallback paint; otherwise it converts the
 * numbers to RGB. PatternFillOp reuses createPattern for the stroke side.
 */
package com.bravavex.jpdf.operators;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.filter.ContentStreamReader;
import com.bravavex.jpdf.messages.ErrorMessage;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.PatternColorSpace;
import com.bravavex.jpdf.parser.MarkedStack;
import com.bravavex.jpdf.graphics2.Graphics2DWrapper;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.util.DebugLog;
import com.bravavex.util.ObjectList;

public class SetPatternColorOp extends Operator {
	/**
	 * Operands are stored in pop order, so index 0 holds the last operand written; in "0.2 0.4 0.6
	 * /P1 scn" it is /P1.
	 */
	private ObjectList operands;

	public SetPatternColorOp() {}
	public SetPatternColorOp( PdfName name ) {
		operands = new ObjectList( 1 );
		operands.add( name );
	}

	public void write( OutputStream out )
		throws PdfException, IOException {
		for ( int i = 0; i < operands.size(); ++i ) {
			writeObject( out, operands.get( i ) );
			out.write( ' ' );
		}
		writeString( out, getTypeName() );
	}
	public String getTypeName() { return strings[0]; }

	protected final Paint createPattern(
		GraphicsState g, ColorSpace2 colorSpace )
		throws PdfException, IOException {
		ColorSpace2 alternate;
		// A name at index 0 selects pattern handling, which needs a pattern colour space;
		// otherwise a warning is recorded and the fallback paint is used.
		if ( PdfName.isName( operands.get( 0 ) ) ) {
			if ( !PatternColorSpace.accepts( colorSpace ) ) {
				getOwnerResources().addWarning(
					new ErrorMessage( strings[1], strings[2] ) );
				return PdfNames.FALLBACK_PAINT;
			}
			PdfObject pobject = resolveEntry(
				PdfNames.PATTERN, (PdfName)operands.get( 0 ) );
			TilingPattern pattern = TilingPattern.of(pobject);
			// A null result from TilingPattern.of yields the fallback paint.
			if ( pattern == null ) { return PdfNames.FALLBACK_PAINT; }
			int paintType = pattern.getPaintType();
			AffineTransform at = null;
			switch ( paintType ) {
			case 1:
				// rendered below from the pattern's content stream
				g.save();
				ColorSpace2 base = ( (PatternColorSpace)colorSpace ).getBaseSpace();
				// Colour is taken from the operands only for tiling paint type 2 when there are
				// more operands than base components.
				if ( pattern.getTilingPaintType() == 2 && base != null && operands.size() > base.getNumComponents() ) {
					// an uncoloured pattern is painted in the colour given before its name
					float[] components = new float[ base.getNumComponents() ];
					// The operands after the name are reversed into the array: with an RGB base
					// and operands [/P, b, g, r], index 1 goes to components[2], so the array ends
					// as {r, g, b}.
					for ( int i = 0; i < components.length; ++i ) {
						components[components.length - i - 1] = ( (PdfNumber)operands.get( i + 1 ) ).toFloat();
					}
					// The colour goes to both fill and stroke so the pattern's own content, run
					// below, paints in it.
					g.fillColor = g.strokeColor = base.toRgb( components );
				}
				break;
			case 2:
				// paint supplied by the pattern itself; its space is the page's default space
				AffineTransform shadingSpace;
				try {
					// The map goes from user space back to the base space and then through the
					// pattern matrix; with a current scale of 2 and identity base and matrix, it
					// is a scale of 0.5. A non-invertible transform falls back to the matrix
					// alone.
					shadingSpace = g.getTransform().createInverse();
					shadingSpace.concatenate( g.baseTransform );
					shadingSpace.concatenate( pattern.getMatrix() );
				} catch ( java.awt.geom.NoninvertibleTransformException e ) {
					shadingSpace = pattern.getMatrix();
				}
				return pattern.getPaintSource().createPaint( shadingSpace );
			default:
				// Any other paint type is logged and painted with the fallback.
				DebugLog.logError( strings[1], strings[3] + pattern.getPaintType() );
				return PdfNames.FALLBACK_PAINT;
			}
			at = pattern.getMatrix();
			// pattern space is based on the page's default space; the paint is used in the current user space
			AffineTransform anchor;
			try {
				// The anchor maps pattern space into the current user space; it places and sizes
				// the texture, and it falls back to a copy of the matrix.
				anchor = g.getTransform().createInverse();
				anchor.concatenate( g.baseTransform );
				anchor.concatenate( at );
			} catch ( java.awt.geom.NoninvertibleTransformException e ) {
				anchor = new AffineTransform( at );
			}
			g.concatTransform( at );

			RectangularShape area = new Rectangle2D.Float(
				0, 0, pattern.getWidth(), pattern.getHeight() );
			double h = Math.abs( area.getHeight() );
			// The image is the cell size rounded up, so a 10.2 by 5 cell gives an 11 by 5 image;
			// bbox is the cell mapped through anchor and sets where each repeated tile goes.
			Rectangle2D bbox = anchor.
				createTransformedShape( area ).getBounds2D();
			// the cell is transparent where the pattern paints nothing
			BufferedImage image = new BufferedImage(
				(int)Math.ceil( area.getWidth() ),
				(int)Math.ceil( h ), BufferedImage.TYPE_INT_ARGB );
			Graphics2D g2D = image.createGraphics();
			// When the anchor flips the y axis, drawing into the image is flipped too, so the tile
			// keeps the same orientation as its texture rectangle.
			if ( anchor.getScaleY() < 0d ) {
				g2D.translate( 0, h );
				g2D.scale( 1, -1 );
			}
			// Canvas and transform now point at the tile image; g.save() earlier and g.restore()
			// in the finally block bring the page canvas back, even when parsing throws.
			g.canvas = new Graphics2DWrapper( g2D, null );
			g.transform = new AffineTransform();

			ContentStreamReader patternReader = null;
			try {
				patternReader = pattern.openContentStream();
				Operator object;
				// Each operator of the pattern stream runs against the same state until the reader
				// returns null.
				while ( ( object = patternReader.nextObject() ) != null ) {
					object.parse( g );
				}
			} finally {
				if ( patternReader != null ) {
					patternReader.close();
				}
				g2D.dispose();
				g.restore();
			}
			return new TexturePaint( image, bbox );
		} else {
			alternate = colorSpace;
		}
		// resolve argument
		float[] operand = new float[ alternate.getNumComponents() ];
		// Plain components are reversed the same way: "0.1 0.2 0.3 scn" in an RGB space gives
		// {0.1, 0.2, 0.3}.
		for ( int i = 0; i < operand.length; ++i ) {
			operand[operand.length - i - 1] = ( (PdfNumber)
												operands.get( i ) ).toFloat();
		}
		return alternate.toRgb( operand );
	}

	public int getObjectNumber() { return 10; }

	public void readBody( GraphicsState g )
		throws PdfException, IOException {
		// This is the fill side; PatternFillOp overrides readBody to use the stroke space and
		// stroke colour.
		g.fillColor = createPattern( g, g.fillPattern );
	}

	public void setFromContext( MarkedStack stack ) {
		// The list is allocated once and cleared on reuse, and every stack item is consumed
		// whatever the count.
		if ( operands == null ) {
			operands = new ObjectList( 6 );
		} else {
			operands.clear();
		}
		for ( int i = stack.size() - 1; i >= 0; --i ) {
			operands.add( (PdfObject)stack.pop() );
		}
	}

	// =========================================================================
	private static final String[] strings;
	static {
		// strings are stored XOR-masked with a five-step key cycle
		final String[] sources = { "<m9" /* "scn" */, "\u001fo#|W=`" /* "Pattern" */, "..'iF;k%f\u0012&}wfS\"k3(]:z$aV*.6(b.z#m@!.4g^ {%(A?o4m" /* "a pattern is named outside a Pattern colour space" */, ":`<f]8`wxS;z2z\\oz.xWo" /* "unknown pattern type " */ };
		strings = new String[sources.length];
		for ( int n = 0; n < sources.length; ++n ) {
			final char[] chars = sources[n].toCharArray();
			for ( int index = 0, length = chars.length; index < length; ++index ) {
				int key;
				// Keys cycle by index mod 5, so index 7 uses the same key as index 2, which is 87.
				switch ( index % 5 ) {
				case 0: key = 79; break;
				case 1: key = 14; break;
				case 2: key = 87; break;
				case 3: key = 8; break;
				default: key = 50; break;
				}
				chars[index] = (char)( chars[index] ^ key );
			}
			strings[n] = ( new String( chars ) ).intern();
		}
	}
}
