package com.bravavex.jpdf.ui.controls;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import javax.swing.Icon;

public final class DimmedIcon implements Icon {

	private BufferedImage image;
	private int width;
	private int height;

	public DimmedIcon(final Icon icon) {
		width = icon.getIconWidth();
		height = icon.getIconHeight();

		// Paint the icon into an ARGB image
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		final Graphics g = image.getGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();

		// Get the backing array as an image array
		final WritableRaster raster = image.getRaster();
		// Step through each pixel, tinting the non-transparent ones
		for(int x = 0, mx = width; x < mx; x++)
			for(int y = 0, my = height; y < my; y++) {
				// Get the pixel
				int[] rgba = new int[4];
				raster.getPixel(x, y, rgba);
				if (rgba[3] == 0)		// alpha channel
					continue;
				rgba[0] /= 2;			// red
				rgba[1] /= 2;			// green
				rgba[2] = (rgba[2]/2) + 0x44;			// blue
				raster.setPixel(x, y, rgba);
			}
		}

	@Override
	public int getIconHeight() {
		return height;
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public void paintIcon(Component c, Graphics graphics, int x, int y) {
		Graphics2D g = (Graphics2D) graphics;
		g.drawImage(image, x, y, null);
	}
}
