/*
 * Holds the permissions of an encrypted document as seven independent boolean flags plus an int
 * validity marker, each with a plain getter and setter. No method links one flag to another.
 */
package com.bravavex.jpdf.access;

/**
 * The permissions of an encrypted document, one flag for each right.
 */
public class PdfReference {

    /**
     * Every flag starts false, so a new instance allows nothing until its setters are called.
     */
    private boolean print;
    private boolean modify;
    private boolean extract;
    private boolean accessibilityExtract;
    private boolean annotate;
    private boolean fillForms;
    private boolean assemble;
    /**
     * Starts at 0.
     */
    private int invalid;

    public boolean isPrintAllowed() {
        return print;
    }

    public void setPrintAllowed(boolean b) {
        print = b;
    }

    public boolean isModifyAllowed() {
        return modify;
    }

    public void setModifyAllowed(boolean b) {
        modify = b;
    }

    public boolean isExtractAllowed() {
        return extract;
    }

    public void setExtractAllowed(boolean b) {
        extract = b;
    }

    public boolean isAccessibilityExtractAllowed() {
        return accessibilityExtract;
    }

    public void setAccessibilityExtractAllowed(boolean b) {
        accessibilityExtract = b;
    }

    public boolean isAnnotateAllowed() {
        return annotate;
    }

    public void setAnnotateAllowed(boolean b) {
        annotate = b;
    }

    public boolean isFillFormsAllowed() {
        return fillForms;
    }

    public void setFillFormsAllowed(boolean b) {
        fillForms = b;
    }

    public boolean isAssembleAllowed() {
        return assemble;
    }

    public void setAssembleAllowed(boolean b) {
        assemble = b;
    }

    /** 0 when the permissions are valid for their revision, 1 when not. */
    public int getInvalid() {
        return invalid;
    }

    /**
     * Stores any int without checking it, not only 0 or 1.
     */
    public void setInvalid(int i) {
        invalid = i;
    }
}
