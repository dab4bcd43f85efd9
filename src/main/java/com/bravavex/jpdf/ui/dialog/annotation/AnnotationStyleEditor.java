package com.bravavex.jpdf.ui.dialog.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font.Annotation;

import java.io.IOException;

/**
 * A panel that edits the style of an annotation: it shows the style of one
 * (populate), keeps its controls consistent and writes the style back.
 */
interface AnnotationStyleEditor {

    void populate(Annotation annotation) throws PdfException, IOException;

    /** Enables the controls that depend on the colour chosen. */
    void updateEnabledState();

    void applyTo(Annotation annotation) throws PdfException, IOException;
}
