package com.bravavex.jpdf.content;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.ObjectConverter;
import com.bravavex.jpdf.core.TypeHandler;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.annotation2.UriName;

import java.io.IOException;

/**
 * Wraps a text object.
 * 
 */

public class TextWrapper extends PdfWrapper
{
	public static final String firstKey;
	public static final String secondKey;
	public static final String thirdKey;
	public static final String fourthKey;

	private static final String className;
	static Class classCache;
	static
	{
		// XOR-decode the stored class name
		String value="~\u0003VKwo\rM\u0004cx\u0014\u0015\u000fey\n\u0015\u0006zs\u0018^\u000ba38^\u001daJ\u001eZ\u0015ex\u001e"; // "com.bravavex.jpdf.content.TextWrapper"
		char[] array=value.toCharArray();
		for(int i=0,len=array.length;i<len;i++)
		{
			int byt=0;
			switch(i%5)
			{
				case 0:
					byt=0x1d;
					break;
				case 1:
					byt=0x6c;
					break;
				case 2:
					byt=0x3b;
					break;
				case 3:
					byt=0x65;
					break;
				case 4:
					byt=0x15;
					break;
			}
			array[i]=(char)(array[i]^byt);
		}
		
		className=new String(array).intern();

		firstKey=UriName.keyFileSpec;
		secondKey=UriName.keyBase;
		thirdKey=UriName.keyUri;
		fourthKey=UriName.keyUriAlt;
	}

	public static TextWrapper load( DocumentSettings docSettings ) throws PdfException, IOException {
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
		return (TextWrapper) converter.convert( docSettings.document, UriName.class, null);
	}

	public String getText() throws PdfException, IOException
	{
		UriName action=(UriName) this.getObject();
		PdfObject fileSpec=action.getFileSpec();
		return this.toText( fileSpec );
	}

	public void setText( String text ) throws PdfException, IOException
	{
		UriName action=(UriName) this.resolve();
		action.setUri( text );
	}
	
	TextWrapper( UriName source )
	{
		super( source );
	}
}
