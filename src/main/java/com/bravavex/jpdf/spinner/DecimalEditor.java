/*
 * Editor for decimal values. A NumberFormat built from a pattern string turns Float values into
 * field text in setValue, and getValue parses the text back into a Float. A DecimalDocument
 * installed on the field filters what may enter it. updating2 is raised during setValue so that
 * the document accepts the program's own setText.
 */
package com.bravavex.jpdf.spinner;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;

public class DecimalEditor extends TextEditor
{

    public DecimalEditor()
    {
        updating2 = false;
        // The pattern field holds the default in both constructors; the String constructor uses
        // its argument only to build the format.
        pattern = DEFAULT_FORMAT;
        applyPattern(pattern);
    }

    public DecimalEditor(String s)
    {
        updating2 = false;
        pattern = DEFAULT_FORMAT;
        applyPattern(s);
    }

    private void applyPattern(String s)
    {
        format = createFormat(s);
        // The new DecimalDocument replaces the field's document, so the character filter and the
        // updating2 check apply to every later edit.
        textField.setDocument(new DecimalDocument(this));
    }

    public Object getValue()
    {
        Number number = new Double(0.0D);
        try
        {
            // On unparseable text the exception is printed and 0.0 is kept, so getValue does not
            // throw on bad input; the result is narrowed to a Float.
            number = format.parse(textField.getText());
        }
        catch(ParseException parseexception)
        {
            System.out.println(parseexception);
        }
        float f = number.floatValue();
        return new Float(f);
    }

    public JTextField getTextField2()
    {
        return textField;
    }

    public void setValue(Object obj)
    {
        updating2 = true;
        if(!TextEditor.DISABLED)
        {
            // Objects that are not Float leave the text as it was.
            if(obj instanceof Float)
            {
                Float float1 = (Float)obj;
                textField.setText(format.format(float1.floatValue()));
            }
            updating2 = false;
        }
    }

    public String getPattern()
    {
        return pattern;
    }

    public void setFormat(NumberFormat numberformat)
    {
        format = numberformat;
    }

    /**
     * Derives digit limits from where '.' and the first '0' sit. For "00.000": length 6, '.' at 2,
     * fraction digits 6-2-1 = 3 for both minimum and maximum, at most 2 integer digits, and at
     * least 2-0 = 2. For "#0.0": fraction digits 1, at most 2 integer digits, at least 2-1 = 1.
     */
    private NumberFormat createFormat(String s)
    {
        NumberFormat numberformat = NumberFormat.getInstance();
        int i = 0;
        int j = 0;
        int k = 0;
        int l = 0;
        int i1 = s.length();
        int j1 = s.indexOf('.');
        int temp1;
        // With no '.' or a '.' at index 0, the whole length counts as the integer part.
        if (TextEditor.DISABLED) temp1 = j1; else temp1 = j1 > 0 ? j1 : i1;
        j1 = temp1;
        k = i1 - j1 - 1;
        l = j1 - s.indexOf('0');
        numberformat.setMaximumFractionDigits(k);
        numberformat.setMinimumFractionDigits(k);
        numberformat.setMaximumIntegerDigits(j1);
        numberformat.setMinimumIntegerDigits(l);
        return numberformat;
    }

    boolean updating2;
    private NumberFormat format;
    private static final String DEFAULT_FORMAT;
    String pattern;

    // XOR-decode the obfuscated default pattern
    static 
    {
        char ac[] = "\u001aOaNR\u0017Sr".toCharArray(); // "#,##0.00"
        int i = ac.length;
        int j = 0;
        int k2;
        int l2;
        int key;
        for(k2 = i; k2 > j; k2 = i)
        {
            l2 = ac[j];
            switch(j % 5)
            {
            case 0: // '\0'
                key = 57;
                break;

            case 1: // '\001'
                key = 99;
                break;

            case 2: // '\002'
                key = 66;
                break;

            case 3: // '\003'
                key = 109;
                break;

            default:
                key = 98;
                break;
            }
            ac[j] = (char)(l2 ^ key);
            j++;
        }

        DEFAULT_FORMAT = (new String(ac)).intern();
    }
}
