package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.access.PdfReference;

/**
 * Describes a document's security settings: the filter reference, the key and its length, a
 * validity check, and one flag each for printing, modifying, copying, annotating, filling forms,
 * accessibility, assembly, high-quality output and signing.
 */
public interface SecurityOptions {

    //noinspection EqualsWhichDoesntCheckParameterClass
    public boolean equals(Object anObj);

    public PdfReference getFilter();

    public PdfNumber getKey();

    public int getLength();

    public boolean allowsPrinting();

    public boolean allowsModifying();

    public boolean allowsCopying();

    public boolean allowsAnnotations();

    public boolean allowsFormFill();

    public boolean allowsAccessibility();

    public boolean allowsAssembly();

    public boolean allowsHighQuality();

    public boolean allowsSigning();

    public boolean isValid();

}
