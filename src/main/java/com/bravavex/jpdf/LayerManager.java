package com.bravavex.jpdf;

import com.bravavex.jpdf.core.DestinationMap;
import com.bravavex.jpdf.core.FieldList;
import com.bravavex.jpdf.tree.NodeTree;
import com.bravavex.jpdf.annotation.factory.AnnotationFactory;
import com.bravavex.jpdf.font.Annotation;
import com.bravavex.jpdf.image2.ImageData;
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.model.PdfDocument;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Access to the layers held in the node tree of a PDF document.
 *
 * @see PdfDocument
 */
public final class LayerManager extends BaseConverter {

    /**
     * Create the <b>LayerManager</b> instance.
     *
     * @param document PDF document instance
     */
    LayerManager(PdfDocument document) {

        // Save the document instance
        super(document);
    }

    /**
     * Check if a layer exists with a qualified name.
     *
     * @param qualifiedName Qualified name of the layer to be checked
     * @exception IOException Thrown if there's an I/O error
     */
    public boolean hasLayer(String qualifiedName)
            throws IOException, PdfException {
        boolean flag;
        int i;
        if (PdfException.checksEnabled) {
            flag = false;
        }
        else {
            flag = true;
        }
        ArrayList list;
        i = 0;

        // Get the list of nodes of the document's node tree
        list = getDocument().getNodeTree().getNodes();
        while (true) {
            if (flag) {
                if (i >= list.size()) {
                    return false;
                }
                flag = false;
                continue;
            }
            boolean found = ((PdfPage) list.get(i)).getQualifiedName().equals(
                    qualifiedName);
            if (PdfException.checksEnabled) {
                return found;
            }
            if (found) {
                return true;
            }
            i++;
            flag = true;
        }
    }

    /**
     * Draw the layer image with the required transformation.
     *
     * @param layerIndex Index of the layer in the page object
     * @param image Image data to be drawn
     * @param transform Affine transformation instance to specify the 
     * transformation to be applied when drawing the image
     * @exception IOException Thrown if there is an I/O error
     */
    public void drawLayer(int layerIndex, ImageData image,
            AffineTransform transform) throws IOException, PdfException {

        getDocument().getNodeTree().drawNode(layerIndex, image, transform);
    }

    /**
     * Remove a layer.
     *
     * @param qualifiedName Qualified name of the layer to be removed
     * @exception IOException Thrown if there is an I/O error
     */
    public void removeLayer(String qualifiedName)
            throws FieldNotFoundException, PdfException, IOException {

        // Remove the node given using Qualified Name
        getDocument().getNodeTree().removeNode(qualifiedName);
    }

    /**
     * Get the layer name in the page object.
     *
     * @exception IOException Thrown if there is an I/O error
     */
    public String getLayerName() throws IOException, PdfException {

        return getDocument().getNodeTree().getName();
    }

    /**
     * Get the qualified name of a layer in the page object.
     *
     * @param index Index of the layer in the page object
     * @exception IOException Thrown if there is an I/O error
     */
    public String getLayerNameAt(int index)
            throws IOException, PdfException {

        return getDocument().getNodeTree().getNameAt(index);
    }

    /**
     * Check whether the layer is visible or not.
     *
     * @param qualifiedName Qualified name of the layer
     * @exception IOException Thrown if there is an I/O error
     */
    public boolean isLayerVisible(String qualifiedName)
            throws IOException, PdfException {

        return getDocument().getNodeTree().hasNode(qualifiedName);
    }

    /**
     * Get a layer from the page object.
     *
     * @param qualifiedName Qualified name of the layer
     * @exception IOException Thrown if there's an I/O error
     */
    public Annotation getLayer(String qualifiedName)
            throws PdfException, IOException {

        // Get the node
        PdfPage node = getDocument().getNodeTree().getNode(qualifiedName);

        // Return annotation object
        return (Annotation) AnnotationFactory.getInstance().convert(node);
    }

    /**
     * List the layers stored in the page object.
     *
     * @exception IOException Thrown if there's an I/O error
     */
    public List getLayers() throws PdfException, IOException {

        FieldList fieldList = getDocument().getNodeTree().getNodes();

        // Return required list after conversion
        return toLayers(fieldList);
    }

    /**
     * A utility method to convert a list of nodes to a list of
     * Annotation objects.
     *
     * Nodes that the factory cannot convert are skipped.
     */
    private List toLayers(FieldList fields) {
        boolean flag;
        List certificates;
        int i;
        if (PdfException.checksEnabled) {
            flag = false;
        }
        else {
            flag = true;
        }

        certificates = new ArrayList();
        i = 0;
        while (true) {
            if (flag) {
                if (i >= fields.size()) {
                    return certificates;
                }
                flag = false;
                continue;
            }

            // Call factory object to make a new instance
            Annotation annotation
                    = (Annotation) AnnotationFactory.getInstance().convert(
                            (PdfPage) fields.get(i));

            // Add the annotation to the desired list
            if (annotation != null) {
                certificates.add(annotation);
            }
            i++;
            flag = true;
        }
    }

    public com.bravavex.jpdf.image2.NamedImage getLayerInfo(String qualifiedName)
            throws IOException, PdfException {

        return toLayerInfo(qualifiedName, getDocument().getNodeTree().getImage(qualifiedName));
    }

    private com.bravavex.jpdf.image2.NamedImage toLayerInfo(String qualifiedName, 
            com.bravavex.jpdf.image.PdfImage image) {

        return new com.bravavex.jpdf.image2.NamedImage(qualifiedName, image);
    }

    public List getLayerInfos() throws IOException, PdfException {

        DestinationMap map = getDocument().getNodeTree().getNodeMap();

        // Return required list after conversion
        return toLayerInfos(map);
    }

    private List toLayerInfos(DestinationMap fieldMap)
            throws FieldNotFoundException, IOException, PdfException {
        boolean flag;
        List infos;
        Iterator it;
        if (PdfException.checksEnabled) {
            flag = false;
        }
        else {
            flag = true;
        }
        infos = new ArrayList();

        // Convert every entry of the map to a named image
        it = fieldMap.keySet().iterator();
        while (true) {
            Object key;
            if (flag) {
                if (it.hasNext()) {
                    flag = false;
                    continue;
                }
                key = infos;
                if (! PdfException.checksEnabled) {
                    return infos;
                }
            }
            else {
                key = it.next();
            }
            String qualifiedName = (String) key;
            infos.add(toLayerInfo(qualifiedName,
                    fieldMap.getDestination(qualifiedName)));
            flag = true;
        }
    }

    /**
     * Get the list of layers at an index of the page object.
     *
     * @param layerIndex Index in the page object
     * @exception IOException Thrown if there is an I/O error
     * @return Returns a list of layers
     */
    public List getLayersAt(int layerIndex)
            throws IOException, PdfException {

        // Get list of nodes given the index in the page organization
        FieldList fields = getDocument().getNodeTree().getNodesAt(layerIndex);

        // Return required list after conversion
        return toLayers(fields);
    }

    /** 
     * Get the root layer node tree of the document.
     *
     * @exception IOException Thrown if there is an I/O error
     * @return Returns the root node tree object
     */
    public NodeTree getLayerTree() throws IOException, PdfException {

        return getDocument().getNodeTree().getRootNode();
    }

    /**
     * Check whether the layer tree of the document is empty.
     *
     * @exception IOException Thrown if there is an I/O error
     * @return Returns true if the node tree is empty
     */
    public boolean isLayerTreeEmpty()
            throws IOException, PdfException {
        return getDocument().getNodeTree().isEmpty();
    }

    /**
     * Remove a layer.
     *
     * @param layerIndex Index of the layer present in the page object
     * @exception IOException Thrown if there is an I/O error
     */
    public void removeLayerAt(int layerIndex)
            throws IOException, PdfException {

        getDocument().getNodeTree().removeNodeAt(layerIndex);
    }

    /**
     * Move a layer from one position to another.
     *
     * @param from Index from where to move the layer
     * @param to Index to where to move the layer
     * @exception IOException Thrown if there is an I/O error
     */
    public void moveLayer(int from, int to)
            throws IOException, PdfException {

        getDocument().getNodeTree().moveNode(from, to);
    }

    /**
     * Move a layer from one position to another at same level.
     *
     * @param layerIndex Index of a layer at a given level
     * @param from Index from where to move the layer
     * @param to Index to where to move the layer
     * @exception IOException Thrown if there is an I/O error
     */
    public void moveLayer(int layerIndex, int from, int to)
            throws IOException, PdfException {

        getDocument().getNodeTree().moveNode(layerIndex, from, to);
    }
}
