package com.bravavex.jpdf.content;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.ObjectConverter;
import com.bravavex.jpdf.core.TypeHandler;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.annotation2.ImageValue;

import java.io.IOException;

/***
 * Proxy for string values within a dictionary object.
 * 
 */

public class StringWrapper extends PdfWrapper
{
	private static final String className;
	static Class classCache;
	static
	{
		// XOR-decode the stored class name
		String value="C\u000ed\u0010{R\u0000\u007f_oE\u0019'TiD\u0007']vN\u0015lPm\u000e2}LpN\u0006^LxP\u0011lL"; // "com.bravavex.jpdf.content.StringWrapper"
		char[] array=value.toCharArray();
		for(int i=0,len=array.length;i<len;i++)
		{
			int byt=0;
			switch(i%5)
			{
				case 0:
					byt=0x20;
					break;
				case 1:
					byt=0x61;
					break;
				case 2:
					byt=0x09;
					break;
				case 3:
					byt=0x3e;
					break;
				case 4:
					byt=0x19;
					break;
			}
			array[i]=(char)(array[i]^byt);
		}
		
		className=new String(array).intern();
	}

	public static StringWrapper load( DocumentSettings docSettings ) throws PdfException, IOException {
		TypeHandler handler=docSettings.document.getTypeHandler();
		if(classCache==null)
		{
			try
			{
				classCache=Class.forName( className );
			}
			catch(ClassNotFoundException exc)
			{
				throw new NoClassDefFoundError(exc.getMessage());
			}
		}
		ObjectConverter converter = handler.resolveFor( classCache );
		return (StringWrapper) converter.convert( docSettings.document, ImageValue.class, null);
	}

	public String getText() throws PdfException, IOException
	{
		ImageValue iv=(ImageValue) this.getObject();
		PdfObject obj=iv.getValue();
		return this.toText( obj );
	}
	
	public void setText( String text ) throws PdfException, IOException
	{
		ImageValue iv=(ImageValue)this.resolve();
		iv.setValue( new PdfString( text ) );
	}
	
	StringWrapper( ImageValue source )
	{
		super( source );
	}
}
