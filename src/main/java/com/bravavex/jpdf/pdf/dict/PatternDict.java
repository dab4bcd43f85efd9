/*
 * Pattern dictionary with type code 4353 that holds a PageNode under key A. When it is copied into
 * another document, it rebuilds that node for the destination.
 */
package com.bravavex.jpdf.pdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation2.PageNode;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

public final class PatternDict extends PdfDictBase {
    /**
     * With the shared flag at zero, this returns true only for type 4353, the value getType below
     * reports.
     */
    public static boolean isPattern(PdfObject obj) {
        int t = obj.getType();
        if (PdfDictBase.flag == 0) {
            if (t == 4353) {
                return true;
            }
            t = 0;
        }
        return (t & 1) != 0;
    }

    public PatternDict() {
    }

    @Override
    public PdfObject copy() {
        return new PatternDict(this);
    }

    private PatternDict(PatternDict copy) {
        super(copy);
    }

    @Override
    public int getType() {
        return 4353;
    }

    @Override
    public PdfDictBase copyTo(PdfDocument destDoc) throws PdfException, IOException {
        PatternDict r = (PatternDict) super.copyTo(destDoc);
        int i = PdfDictBase.flag;
        PatternDict thisPattern = this;
        if (i == 0) {
            if (thisPattern.getDict() != null) {
                thisPattern = this;
                if (i != 0) {
                    return thisPattern;
                }
                // The rebuild happens only when there is a backing dict and the two document ids
                // compare unequal. A same-document copy keeps the entry produced by super.copyTo.
                if (thisPattern.getDocument().getId().compareTo(destDoc.getId()) != 0) {
                    r.setPattern(getPattern().inheritAttributes(destDoc));
                }
            }
            thisPattern = r;
        }
        return thisPattern;
    }

    public PageNode getPattern() throws PdfException, IOException {
        // The entry is read as a page node and then cast.
        return (PageNode) get(PdfNames.A, Constants.PAGE_NODE);
    }

    public void setPattern(PageNode function) throws PdfException, IOException {
        put(PdfNames.A, function);
    }
}
