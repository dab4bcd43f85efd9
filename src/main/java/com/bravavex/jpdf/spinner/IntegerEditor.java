/*
 * Editor for whole numbers. A US-locale NumberFormat set to parse integers only formats Integer
 * values into the field and parses the text back. A NumericDocument is installed as the field's
 * document.
 */
package com.bravavex.jpdf.spinner;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;

public class IntegerEditor extends TextEditor
{

    public IntegerEditor()
    {
        updating3 = false;
        format = NumberFormat.getNumberInstance(Locale.US);
		format.setParseIntegerOnly(true);
		textField.setDocument(new NumericDocument(this));
    }

    public Object getValue()
    {
        Number number = new Long(0L);
        try
        {
            // On a parse failure the exception is printed and the value stays 0.
            number = format.parse(textField.getText());
        }
        catch(ParseException parseexception)
        {
            System.out.println(parseexception);
        }
        // The cast expects parse to return a Long; narrowing to int then wraps values outside the
        // int range.
        int i = (int)((Long)number).longValue();
        return new Integer(i);
    }

    public JTextField getTextField3()
    {
        return textField;
    }

    public void setValue(Object obj)
    {
        // updating3 is true only while the new text is set; objects that are not Integer leave the
        // text unchanged.
        updating3 = true;
        if(!TextEditor.DISABLED)
        {
            if(obj instanceof Integer)
            {
                Integer integer = (Integer)obj;
                textField.setText(format.format(integer.intValue()));
            }
            updating3 = false;
        }
    }

    boolean updating3;
    private NumberFormat format;
}
