package com.bravavex.jpdf;

import com.bravavex.jpdf.core.DestinationMap;
import com.bravavex.jpdf.core.FieldList;
import com.bravavex.jpdf.image.PdfImage;
import com.bravavex.jpdf.image2.ImageData;
import com.bravavex.jpdf.model.PageTreeNode;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.pdf.dict.PdfMarkedContent;
import com.bravavex.jpdf.pdf.dict.StreamDecoder;
import com.bravavex.jpdf.render.PdfGraphics;
import com.bravavex.jpdf.tree.NodeTree;

import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * The layers of a document: its form fields by qualified name, the top-level
 * fields of the interactive form being the layers of the form (the "page
 * object"); with the named images of its pages and its outline tree.
 */
public class LayerTree
{
  private final PdfDocument document;

  public LayerTree(PdfDocument document)
  {
    this.document = document;
  }

  /** The interactive form, or null. */
  private PageTreeNode getForm() throws IOException, PdfException
  {
    return document.getCatalog().getResources();
  }

  /** The top-level fields, or an empty array. */
  private PdfArray getLayerArray() throws IOException, PdfException
  {
    PageTreeNode form = getForm();
    PdfArray kids = (form == null) ? null : form.getKids();
    return (kids == null) ? new PdfArray() : kids;
  }

  /** All fields of the document. */
  public FieldList getNodes() throws IOException, PdfException
  {
    return new FieldList(getLayerArray());
  }

  /** The fields under the top-level field with the index. */
  public FieldList getNodesAt(int layerIndex) throws IOException, PdfException
  {
    return new FieldList(((PdfPage) getLayerArray().get(layerIndex)).getKids());
  }

  /** The field with the qualified name. */
  public PdfPage getNode(String qualifiedName) throws IOException, PdfException
  {
    return getNodes().findField(qualifiedName);
  }

  /** Whether the field with the qualified name exists and is not hidden. */
  public boolean hasNode(String qualifiedName) throws IOException, PdfException
  {
    try
    {
      return !getNode(qualifiedName).isHidden();
    }
    catch (FieldNotFoundException ex)
    {
      return false;
    }
  }

  /** The qualified name of the first top-level field, or null. */
  public String getName() throws IOException, PdfException
  {
    return (getLayerArray().size() == 0) ? null : getNameAt(0);
  }

  /** The qualified name of the top-level field with the index. */
  public String getNameAt(int index) throws IOException, PdfException
  {
    return ((PdfPage) getLayerArray().get(index)).getQualifiedName();
  }

  /** Whether the document has no outline. */
  public boolean isEmpty() throws IOException, PdfException
  {
    return !document.getCatalog().hasStructure();
  }

  /** The outline tree of the document, or null. */
  public NodeTree getRootNode() throws IOException, PdfException
  {
    PdfMarkedContent outlines = document.getCatalog().getParentTree();
    return (outlines == null) ? null : StreamDecoder.getInstance().finish(outlines);
  }

  /** The named images of the pages. */
  public DestinationMap getNodeMap() throws IOException, PdfException
  {
    return new DestinationMap(document);
  }

  /** The image with the name (of {@link #getNodeMap()}). */
  public PdfImage getImage(String name) throws IOException, PdfException
  {
    return getNodeMap().getDestination(name);
  }

  /** Draws the image on the page with the number (1 for the first page). */
  public void drawNode(int pageNumber, ImageData image, AffineTransform transform) throws IOException, PdfException
  {
    PdfGraphics g = com.bravavex.jpdf.render.PdfPage.fromDocumentPage(new DocumentSettings(document), pageNumber)
        .getGraphics();
    g.drawImage(image.getImage(), transform, null);
    g.dispose();
  }

  /** Removes the field with the qualified name from the form. */
  public void removeNode(String qualifiedName) throws IOException, PdfException
  {
    PdfPage field = getNode(qualifiedName);
    PdfPage parent = field.getParent();
    PdfArray kids = (parent == null) ? getLayerArray() : parent.getKids();
    kids.remove(field);
  }

  /** Removes the top-level field with the index. */
  public void removeNodeAt(int layerIndex) throws IOException, PdfException
  {
    getLayerArray().remove(layerIndex);
  }

  /** Moves a top-level field so that it gets the index <code>to</code>. */
  public void moveNode(int from, int to) throws IOException, PdfException
  {
    move(getLayerArray(), from, to);
  }

  /** Moves a field under the top-level field with the index so that it gets the index <code>to</code>. */
  public void moveNode(int layerIndex, int from, int to) throws IOException, PdfException
  {
    move(((PdfPage) getLayerArray().get(layerIndex)).getKids(), from, to);
  }

  private static void move(PdfArray kids, int from, int to) throws PdfException
  {
    PdfObject item = kids.getItem(from);
    kids.remove(from);
    kids.insert(to, item);
  }
}
