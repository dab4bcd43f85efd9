/*
 * Represents a marked-content operator with a tag and a property list, written as "tag properties
 * BDC". After setFromContext fills both fields from the stack, readBody acts only when the tag
 * matches the optional-content tag. In that case a property list given by name is replaced with
 * its entry from the resources. A warning is then added to the owning resources unless the result
 * is a field widget or a hidden type.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.FieldWidget;
import com.bravavex.jpdf.model.HiddenWidget;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.parser.MarkedStack;
import com.bravavex.jpdf.messages.ErrorMessage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Content stream object for a marked-content sequence with a property list
 */
public final class BeginMarkedContentProperties extends Operator {
    public BeginMarkedContentProperties() {
    }

    public BeginMarkedContentProperties(PdfName tag, PdfObject properties) {
        this.tag = tag;
        this.properties = properties;
    }

    public void write(OutputStream os) throws PdfException, IOException {
        writeObject(os, tag);
        os.write(' ');
        writeObject(os, properties);
        os.write(' ');
        writeString(os, getTypeName());
    }

    public String getTypeName() {
        return operatorNames[0];
    }

    /**
     * @return Returns the MC tag properties
     */
    public PdfObject getProperties() {
        return properties;
    }

    /**
     * @return Returns the MC tag name
     */
    public PdfName getTag() {
        return tag;
    }

    public void readBody(GraphicsState gs) throws PdfException, IOException {
        // With debugFlag set, the three guarded steps are skipped and matched keeps this tag
        // comparison. A matching tag then returns with no lookup, and any other tag falls through
        // to the warning.
        boolean matched = PdfNames.OC_TAG.sameHash(tag);
        if (!debugFlag) {
            if (!matched) {
                return;
            }
            matched = properties instanceof PdfName;
        }
        if (!debugFlag) {
            if (matched) {
                // a named property list is looked up in the resources
                properties = resolveEntry(PdfNames.PROPERTIES, (PdfName) properties);
            }
            matched = FieldWidget.isWidgetType(properties);
        }
        if (!debugFlag) {
            if (matched) {
                return;
            }
            matched = HiddenWidget.isHiddenType(properties);
        }
        if (matched) {
            return;
        }
        // Reached when the properties are neither a widget nor a hidden type; the message is built
        // from entries 2 and 1 of operatorNames.
        getOwnerResources().addWarning(new ErrorMessage(operatorNames[2],
            operatorNames[1]));
    }

    public void setFromContext(MarkedStack st) throws PdfException {
        // The property list is the last operand, so it is popped before the tag.
        properties = (PdfObject) st.pop();
        tag = requireReference(st);
    }

    private PdfName tag;
    private PdfObject properties;

    private final static String[] operatorNames = {
        "BDC".intern(),
        "unknown optional content properties".intern(),
        "Marked content".intern(),
    };
}
