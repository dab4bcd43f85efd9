/*
 * Pairs a name and a visibility flag with a PdfImage, sending image data to it and reading its
 * size and rendering back from it. Every put method ends in PdfImage.writeImage. The file, path
 * and AWT Image forms first load an ImageData through the shared ImageAnalyzer instance.
 */
package com.bravavex.jpdf.image2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.image.PdfImage;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

public class NamedImage {
   /**
    * Set true by the constructor and otherwise changed only through setVisible; nothing else in
    * this class reads it.
    */
   private boolean visible;
   protected String name;
   private PdfImage page;

   public NamedImage(final String s, final PdfImage image) {
      this.page = null;
      this.visible = true;
      this.page = image;
      this.name = s;
   }

   public void putImage(final ImageData origData, final boolean saveFlag) throws IOException, PdfException {
      this.page.writeImage(origData);
   }

   public int getHeight() throws IOException, PdfException {
      return this.page.getHeight2();
   }

   public ImageData render() throws IOException, PdfException {
      return this.page.createImage(Color.black);
   }

   public String getName() {
      return this.name;
   }

   public int getWidth() throws IOException, PdfException {
      return this.page.getWidth2();
   }

   public boolean isVisible() {
      return this.visible;
   }

   public void setVisible(final boolean visibleFlag) {
      this.visible = visibleFlag;
   }

   public void putImage(final ImageData origData) throws IOException, PdfException {
      this.page.writeImage(origData);
   }

   public void putFile(final File imageFile) throws IOException, PdfException {
      // Loading runs before writing, so a load that throws leaves the page untouched.
      this.putImage(ImageAnalyzer.getInstance().loadFile(imageFile));
   }

   public void putImage(final Image jImage) throws IOException, PdfException {
      this.putImage(ImageAnalyzer.getInstance().loadImage(jImage));
   }

   public void putData(final String imagePath) throws IOException, PdfException {
      this.putImage(ImageAnalyzer.getInstance().loadPath(imagePath));
   }
}
