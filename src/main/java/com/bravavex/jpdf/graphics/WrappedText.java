package com.bravavex.jpdf.graphics;

import com.bravavex.util.DebugLog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/* Lays out and paints text wrapped into the bounds of this box. */

public final class WrappedText extends Box2 
{
	public static final int VALIGN_CENTER = 0;
	public static final int VALIGN_TOP = 1;
	public static final int VALIGN_BOTTOM = 2;

	public static final int HALIGN_CENTER = 1;
	public static final int HALIGN_LEFT = 0;
	public static final int HALIGN_RIGHT = 2;
	private int horizontalAlign = 1;
	private int verticalAlign = 1;
	private String text;

	private ArrayList lines;
	private Font font;

	private boolean fitToBounds;
	private boolean honorNewlines;

	private boolean laidOut = false;

	// XOR-encoded string table, decoded once at class load
	private static final String[] STRINGS = {
		decode("\u0011uS\u0007") /* " \t\n\r" */, decode(";q") /* "\n\r" */, decode("f\u000e8z[T\u0018\roSE") /* "WrappedText" */, decode("D\u00122dDF\u0012ybDC\u0015#eEE\u001d5*J]\u0015>dFT\u0012-") /* "unknown horizontal alignment" */, decode("D\u00122dDF\u0012ybDC\u0015#eEE\u001d5*J]\u0015>dFT\u0012-") /* "unknown horizontal alignment" */
	};

	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 49;
					break;
				case 1:
					key = 124;
					break;
				case 2:
					key = 89;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 43;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public WrappedText(String text, Font font,
						  int horizontalAlign, int verticalAlign, boolean fitToBounds, boolean honorNewlines)
	{
		this.text = text;
		this.horizontalAlign = horizontalAlign;
		this.verticalAlign = verticalAlign;
		this.fitToBounds = fitToBounds;
		this.honorNewlines = honorNewlines;
		this.font = font;
	}

	/**
	 * Find the largest font that will fit on the box. Wrap the text
	 * as appropriate
	 */
	private ArrayList fitLines(String stringToBeWrapped, 
							Graphics g)
	{
		float height = getHeight();
		float width = getWidth();

		StringTokenizer words = new StringTokenizer(stringToBeWrapped, STRINGS[0]);
		if (words.countTokens() > 1) 
		{
			// several tokens: start from the token count and grow or shrink the font
			float initialFontSize = height / (words.countTokens() + 1);

			font = font
				   .deriveFont(initialFontSize);
			FontMetrics metrics = g.getFontMetrics(font);
			ArrayList lines = wrapLines(stringToBeWrapped, metrics);
			RectangularShape textBounds = measureLines(lines, metrics);
			if (honorNewlines) 
			{
				while (textBounds.getHeight() < height) 
				{
					font = font.deriveFont(initialFontSize);
					metrics = g.getFontMetrics(font);
					lines = wrapLines(stringToBeWrapped, metrics);
					textBounds = measureLines(lines, metrics);
					initialFontSize++;
				}
				while (textBounds.getHeight() > height && initialFontSize > 1) 
				{
					font = font.deriveFont(initialFontSize);
					metrics = g.getFontMetrics(font);
					lines = wrapLines(stringToBeWrapped, metrics);
					textBounds = measureLines(lines, metrics);
					initialFontSize--;
				}
			} 
			else 
			{
				while (textBounds.getHeight() < height
						&& textBounds.getWidth() < width) 
				{
					font = font.deriveFont(initialFontSize);
					metrics = g.getFontMetrics(font);
					lines = wrapLines(stringToBeWrapped, metrics);
					textBounds = measureLines(lines, metrics);
					initialFontSize++;
				}
				while ((textBounds.getHeight() > height
						|| textBounds.getWidth() > width) && initialFontSize > 0) 
				{
					font = font.deriveFont(initialFontSize);
					metrics = g.getFontMetrics(font);
					lines = wrapLines(stringToBeWrapped, metrics);
					textBounds = measureLines(lines, metrics);
					initialFontSize--;
				}
			}
			return lines;
		}
		if (words.countTokens() == 0) 
		{
			return new ArrayList();
		} 
		// a single token: start from the width per character and adjust
		float initialFontSize = width / stringToBeWrapped.length();
		font = font.deriveFont(initialFontSize);
		FontMetrics metrics = g.getFontMetrics(font);
		ArrayList lines = wrapLines(stringToBeWrapped, metrics);
		shrinkFont(lines, metrics, g);
		return lines;
	}

	/* Grow the font in coarse steps until the lines no longer fit, then
	   shrink it one point at a time until they fit again. */

	private void shrinkFont(final ArrayList linesToTest, FontMetrics metrics, Graphics g)
	{
		int maxWidth = getWidth();
		int maxHeight = getHeight();
		int scaleStep = 5;
		int scaleDirection = 1;
		int fontSize = metrics.getFont().getSize();
		boolean fontSizeAlterationNotDetermined = true;

        while (fontSizeAlterationNotDetermined)
        {
			fontSize += scaleStep * scaleDirection;
			font = font.deriveFont((float) fontSize);
			metrics = g.getFontMetrics(font);
			int totalWidth = 0;
            int totalHeight = 0;
            for (int i = linesToTest.size() - 1; i >= 0; i--)
            {
				totalWidth += metrics.stringWidth(linesToTest.get(i).toString());
				totalHeight += metrics.getHeight();
				if (totalWidth > maxWidth || totalHeight > maxHeight) 
				{
					break;
				}
			}

			if (scaleDirection > 0)
			{
				if (totalWidth > maxWidth || totalHeight > maxHeight) 
				{
					// too large, shrink again one point at a time
					scaleStep = 1;
					scaleDirection = -1;
				} 
				else if (totalWidth == maxWidth || totalHeight == maxHeight) 
				{
					// exactly filled, use this size
					fontSizeAlterationNotDetermined = false;
				}
			} 
			else if (totalWidth <= maxWidth && totalHeight <= maxHeight)
			{
				fontSizeAlterationNotDetermined = false;
			}
		}
	}
	
	/**
	 * Lay out the bounds using the font and the bounding box. 
	 *
	 * @param g graphics used to measure the text
	 * @param computelnBounds whether to compute the bounds of each line
	 * @return the bounds of each line, or null if not computed
	 */  
    public List layout(Graphics g, boolean computelnBounds) 
    {
		laidOut = false;
		FontMetrics fontMetrics;
		if (fitToBounds)
		{
			lines = fitLines(text, g);
			g.setFont(font);
			fontMetrics = g.getFontMetrics();
		}
		else
		{
			g.setFont(font);
			fontMetrics = g.getFontMetrics();
			lines = wrapLines(text, fontMetrics);
		}
		if (computelnBounds)
		{
			ArrayList lnBounds = new ArrayList(lines.size());
			int startHeight = 0;
			int lineHeight = fontMetrics.getHeight();

			int height = lineHeight;

			switch (verticalAlign) 
			{
				case VALIGN_CENTER:
					// calculate using height, trying to get text in the vertical center
					startHeight = (getSize().height
							- (lines.size() * lineHeight)) / 2;
					break;
				case VALIGN_TOP:
					break;
				case VALIGN_BOTTOM:
					// align the last line with the bottom edge
					startHeight = (getSize().height - 
							(lines.size() * lineHeight));
					break;
				default:
					break;
			}
	
			Object lastfont = null;
	
			for (int i = 0; i < lines.size(); i++) 
			{
				String lineString = (String) lines.get(i);
				int x = 0;
				int stringWidth = fontMetrics.stringWidth(lineString);
	
				switch (horizontalAlign) 
				{
					case HALIGN_CENTER:
						// calculate using width, trying to get text in the horizontal center
						x = (getWidth() - stringWidth) / 2;
						break;
					case HALIGN_LEFT:
						x = 0;
						break;
					case HALIGN_RIGHT:
						x = getWidth() - stringWidth;
						break;
					default:
						DebugLog.logMessage(STRINGS[2], STRINGS[3]);
						break;
	
				}
				lnBounds.add(new Rectangle2D.Float(x, startHeight + i * lineHeight,
						stringWidth, height));
			}
			laidOut=true;
			return lnBounds;
		}
		else
		{
			laidOut=true;
			return null;
		}
	}

	private ArrayList wrapLines(String stringToBeWrapped, FontMetrics fontMetrics)
	{
		int limitWidth = getWidth();
		ArrayList resultLinesList = new ArrayList();

		int strLength = 0;
		if (honorNewlines) 
		{ // wrap and honor newlines
			StringBuffer oneLinesString = new StringBuffer();
			StringTokenizer tokens = new StringTokenizer(stringToBeWrapped,
					STRINGS[0], true);
			while (tokens.hasMoreTokens()) 
			{
				String nextToken = tokens.nextToken();
				if (nextToken.equals("\n")
						|| nextToken.equals("\r")) 
				{
					resultLinesList.add(oneLinesString.toString());
					oneLinesString.setLength(0);
					continue;
				}
				strLength = fontMetrics.stringWidth(oneLinesString.toString() + nextToken);
				if (strLength < limitWidth) 
				{
					oneLinesString.append(nextToken);
				} 
				else 
				{
					int oneLineLength = oneLinesString.length();
					if (oneLineLength == 0) 
					{
						// a single token too wide for the box gets a line of its own
						resultLinesList.add(nextToken);
						continue;
					}
					resultLinesList.add(oneLinesString.toString());
					oneLinesString.setLength(0);
					oneLinesString.append(nextToken);
				}
            }
			if (oneLinesString.length() > 0)
			{
				resultLinesList.add(oneLinesString.toString());
			}
			return resultLinesList;
		} 
		else 
		{
			// every token becomes a line of its own
			StringTokenizer whiteSpaceTokens = new StringTokenizer(
					stringToBeWrapped, STRINGS[0]);
			while (whiteSpaceTokens.hasMoreTokens()) 
			{
				resultLinesList.add(whiteSpaceTokens.nextToken());
			}
			return resultLinesList;
		}
	}

	/* Use the font and the list of strings to figure out the rectangle
	 * needed to bound the text with that font.
	 */
	private Rectangle2D measureLines(ArrayList stringsToMeasure, FontMetrics fontMetrics)
	{
		int totalHeight = stringsToMeasure.size() * fontMetrics.getHeight();

		float actualHeight = totalHeight;
		float maxWidth = 0;
		float actualWidth = maxWidth;
		for (int i = stringsToMeasure.size(); --i >= 0;) 
		{
			float width = fontMetrics.stringWidth((String) stringsToMeasure
					.get(i));
			while (width > maxWidth) 
			{
				maxWidth = width;
				actualWidth = width;
			}
		}
		return new Rectangle2D.Double(0, 0, actualWidth, actualHeight);
	}
    
    private void paintLine(Graphics g, String lineString, float x, float y)
    {
        if (g instanceof PdfGraphics2D)
        {
            ((com.bravavex.jpdf.graphics.PdfGraphics2D) g).drawString(lineString, x, y);
        }
        else
        	g.drawString(lineString, (int) x,  (int) y);
    }

	public void paint(Graphics g) 
	{
		if (!laidOut) 
		{
			layout(g, false);
		} 
        
		g.setFont(font);
		FontMetrics fontMetrics = g.getFontMetrics();
		float startHeight = 0;
		float descent = fontMetrics.getDescent();
		float lineHeight = fontMetrics.getAscent() + descent
				+ fontMetrics.getLeading();

		switch (verticalAlign) 
		{
			case VALIGN_CENTER:
				// calculate using height, trying to get text in the vertical
				// center
				startHeight = (getBoxHeight() - lines
						.size() * lineHeight) / 2.0F;
				break;
			case VALIGN_TOP:
				startHeight = 0;
				break;
			case VALIGN_BOTTOM:
				// align the last line with the bottom edge
				startHeight = getBoxHeight() - lines
						.size() * lineHeight;
				break;
			default:
				startHeight = 0;
				break;
		}
        
		for (int i = 0; i < lines.size(); i++) 
		{
			String lineString = (String) lines.get(i);
			int stringWidth;
			final float x;

			switch (horizontalAlign) 
			{
				case HALIGN_CENTER:
					// calculate using width, trying to get text in the horizontal
					// center
					stringWidth = fontMetrics.stringWidth(lineString);
					x = (getBoxWidth() - stringWidth) / 2.0F;
					break;
				case HALIGN_LEFT:
			        x = 0;
					break;
				case HALIGN_RIGHT:
					stringWidth = fontMetrics.stringWidth(lineString);
					x = getBoxWidth() - stringWidth;
					break;
				default:
					System.out.println(STRINGS[4]);
					x = 0;
					break;

			}
            paintLine(g, lineString, x, startHeight + (i + 1) * lineHeight - descent);
        }
    }
}
