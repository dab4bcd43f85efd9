package com.bravavex.jpdf.font;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.factory.ButtonField2;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.page.PdfPage;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

public class FormField extends Annotation {

    static Class fieldClass;

    /** Stringhe codificate */
    private static final String[] strings =     {decode("\u001c\u007fcek\rqx*\u007f\u001ah !y\u001bv *g\u0011\u007fz*}\u0016\u007f`eo\u001esz${\u0006>L>}\u000b\u007f`\r`\u001a|jy"), // "com.bravavex.jpdf.annotation.factory.ButtonField2"
        decode("+xkkh\u0013yi%d\u001a~zkd\nczkk\u001a0>k!\u0013uh? S0?k!\u001cu`?{\u001a9.${_\".c{\u0016wf? "), // "The alignment must be 0 (left), 1 (centre) or 2 (right)"
        decode("+xkkk\u0010bj.{_cz2e\u001a0c>z\u000b0l.)O<.z)\u0010b.y"), // "The border style must be 0, 1 or 2"
    };

    /** @param page pagina */
    FormField(PdfObject page) {
        super(page);
    }

    /** @param com impostazioni con il documento 
        @param id identificativo 
        @param par valore intero 
        @param pma rettangolo 
        @return field */
    public static FormField create(DocumentSettings com, String id, int par, Rectangle2D pma) throws PdfException, IOException {
        PdfDocument dc = com.document;
        Class az;
        if(Annotation.fastPath) {
            az = fieldClass;
        }
        else {
            az = fieldClass;
            if (az == null) {
                try {
                    az = Class.forName(strings[0]);
                    fieldClass = az;
                }
                catch(ClassNotFoundException t) {
                    throw new NoClassDefFoundError(t.getMessage());
                }
            }
        }
        return (FormField)Annotation.create(dc, az, id, new Integer(par), pma);
    }

    /**
     * Ritorna il valore del campo.
     * Ritorna stringa vuota se il valore manca.
     * @return valore del campo
     */
    public String getValue() throws PdfException, IOException {
        PdfObject obj = ((PdfPage)getObject()).getContentStream();
        if(!Annotation.fastPath) {
            if (obj == null) {
                return "";
            }
        }
        return obj.toString();
    }

    /** @return lunghezza massima */
    public int getMaxLength() throws PdfException, IOException {
        return ((ButtonField2)getObject()).getMaxLength();
    }

    /** @return valore intero letto dal widget */
    public int getOptionCount() throws PdfException, IOException {
        return ((PdfPage)getObject()).getUserUnit().intValue();
    }

    /** @param dc pdf document */
    public static FormField createFrom(Object dc, String par, Object pma, Rectangle2D typ) throws PdfException, IOException {
        Class az;
        if(Annotation.fastPath) {
            az = fieldClass;
        }
        else {
            az = fieldClass;
            if (az == null) {
                try {
                    az = Class.forName(strings[0]);
                    fieldClass = az;
                }
                catch(ClassNotFoundException t) {
                    throw new NoClassDefFoundError(t.getMessage());
                }
            }
        }
        return (FormField)Annotation.create((PdfDocument)dc, az, par, pma, typ);
    }

    /** @return se multilinea */
    public boolean isMultiline() {
        return ((ButtonField2)getObject()).isMultiline();
    }

    /** @return true se il valore predefinito e' impostato */
    public boolean hasValue() throws IOException, PdfException {
        if(((PdfPage)getObject()).get(com.bravavex.jpdf.model.PdfNames.DEFAULT_VALUE_KEY) == null) {
            return false;
        }
        return true;
    }

    /** @return default field value */
    public String getDefaultValue() throws PdfException, IOException {
        PdfObject num = ((PdfPage)getObject()).get(com.bravavex.jpdf.model.PdfNames.DEFAULT_VALUE_KEY);
        if(!Annotation.fastPath) {
            if (num == null) {
                return "";
            }
        }
        return num.toString();
    }

    /** @return se campo password */
    public boolean isPassword() {
        return ((ButtonField2)getObject()).isPassword();
    }

    /** @return se combo */
    public boolean isCombo() {
        return ((ButtonField2)getObject()).isCombo();
    }

    /** @return se sola lettura */
    public boolean isReadOnly() {
        return ((ButtonField2)getObject()).isReadOnly();
    }

    /** @return se obbligatorio */
    public boolean isRequired() {
        return ((ButtonField2)getObject()).isRequired();
    }

    /** @param pma hidden to set */
    public void setHidden(boolean pma) throws PdfException, IOException {
        ((ButtonField2)resolve()).setHidden(pma);
    }

    /** @param pma field value */
    public void setValue(String pma) throws PdfException, IOException {
        com.bravavex.jpdf.annotation.factory.PageElementBase.setFieldValue((PdfPage)resolve(), null, pma);
    }

    /** @param num value set */
    public void setIndex(int num) throws PdfException, IOException {
        ButtonField2 coco = (ButtonField2)resolve();
        coco.setChanged(true);
        coco.setIndex(num);
    }

    /** @param pma flag multilinea */
    public void setMultiline(boolean pma) throws PdfException, IOException {
        ButtonField2 abc = (ButtonField2)resolve();
        abc.setChanged(true);
        abc.setMultiline(pma);
    }

    /** Azzera anche valore e valore predefinito.
        @param pma flag value */
    public void resetField(boolean pma) throws PdfException, IOException {
        ButtonField2 abc = (ButtonField2)resolve();
        abc.setChanged(true);
        abc.setResetFlag(pma);
        setDefaultValue("");
        setValue("");
    }

    /** @param pma flag value */
    public void setPassword(boolean pma) throws PdfException, IOException {
        ButtonField2 abc = (ButtonField2)resolve();
        abc.setChanged(true);
        abc.setPassword(pma);
    }

    /** @param pma flag value */
    public void setNoToggle(boolean pma) throws PdfException, IOException {
        ButtonField2 abc = (ButtonField2)resolve();
        abc.setChanged(true);
        abc.setNoToggle(pma);
    }

    /** @param pma allineamento (0-2) */
    public void setAlignment(int pma) throws PdfException, IOException {
        if((!Annotation.fastPath && pma<0) || (pma>2)) {
            throw new PdfException(strings[1]);
        }
        PdfPage pdf = (PdfPage)resolve();
        pdf.setHidden2(true);
        pdf.setUserUnit(new PdfNumber(pma));
    }

    /** @param pma style to set */
    public void setBorderStyle(int pma) throws PdfException, IOException {
        if((!Annotation.fastPath && pma<0) || (pma>2)) {
            throw new PdfException(strings[2]);
        }
        PdfPage pdf = (PdfPage)resolve();
        pdf.setHidden2(true);
        pdf.setDefaultScale(new PdfNumber(pma));
    }

    /** @param pma default value */
    public void setDefaultValue(String pma) throws PdfException, IOException {
        PdfPage pdf = (PdfPage)resolve();
        pdf.setHidden2(true);
        com.bravavex.jpdf.annotation.factory.PageElementBase.setFieldValue(pdf, pma, null);
    }

    /** @param str chars to decode */
    private static String decode(String str) {
        char[] buf = str.toCharArray();
        for(int a=0; a<buf.length; a++) {
            switch(a % 5) {
                case 0:{
                        buf[a] = (char)((int)buf[a]^0x7f);
                        break;
                    }
                case 1:{
                        buf[a] = (char)((int)buf[a]^0x10);
                        break;
                    }
                case 2: {
                        buf[a] = (char)((int)buf[a]^0x0e);
                        break;
                    }
                case 3: {
                        buf[a] = (char)((int)buf[a]^0x4b);
                        break;
                    }
                default: {
                        buf[a] = (char)((int)buf[a]^0x09);
                        break;
                    }
            }
        }
        return new String(buf).intern();
    }
}
