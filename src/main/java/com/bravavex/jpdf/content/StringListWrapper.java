package com.bravavex.jpdf.content;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.ObjectConverter;
import com.bravavex.jpdf.core.TypeHandler;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.annotation2.ImageObject2;

import java.io.IOException;

/*
 * Wrapper for string collections
 * 
 */

public class StringListWrapper extends PdfWrapper
{
	public static final int KIND_FIRST=0;
	public static final int KIND_SECOND=1;
	public static final int KIND_THIRD=2;
	public static final int KIND_FOURTH=3;
	public static final String labelKey;
	public static final String valueKey;

	private static final String className;
	static Class classCache;
	static
	{
		// XOR-decode the stored class name
		String value="G\u0005VtIV\u000bM;]A\u0012\u00150[@\u000c\u00159DJ\u001e^4_\n9O(BJ\rw3XP=I;[T\u000fI"; // "com.bravavex.jpdf.content.StringListWrapper"
		char[] array=value.toCharArray();
		for(int i=0,len=array.length;i<len;i++)
		{
			int byt=0;
			switch(i%5)
			{
				case 0:
					byt=0x24;
					break;
				case 1:
					byt=0x6a;
					break;
				case 2:
					byt=0x3b;
					break;
				case 3:
					byt=0x5a;
					break;
				case 4:
					byt=0x2b;
					break;
			}
			array[i]=(char)(array[i]^byt);
		}
		
		className=new String(array).intern();

		String value2="";
		char[] array2=value2.toCharArray();
		for(int i=0,len=array2.length;i<len;i++)
		{
			int byt=0;
			switch(i%5)
			{
				case 0:
					byt=0x24;
					break;
				case 1:
					byt=0x6a;
					break;
				case 2:
					byt=0x3b;
					break;
				case 3:
					byt=0x5a;
					break;
				case 4:
					byt=0x2b;
					break;
			}
			array2[i]=(char)(array2[i]^byt);
		}
		
		valueKey=new String(array2).intern();

		String value3="";
		char[] array3=value3.toCharArray();
		for(int i=0,len=array3.length;i<len;i++)
		{
			int byt=0;
			switch(i%5)
			{
				case 0:
					byt=0x24;
					break;
				case 1:
					byt=0x6a;
					break;
				case 2:
					byt=0x3b;
					break;
				case 3:
					byt=0x5a;
					break;
				case 4:
					byt=0x2b;
					break;
			}
			array3[i]=(char)(array3[i]^byt);
		}
		
		labelKey=new String(array3).intern();
	}

	public static StringListWrapper load( DocumentSettings docSettings ) throws PdfException, IOException {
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
		return (StringListWrapper) converter.convert( docSettings.document, ImageObject2.class, null);
	}

	public boolean isFlagged() throws PdfException, IOException
	{
		ImageObject2 dict=(ImageObject2) this.getObject();
		return dict.getFlag();
	}
	
	public String getLabel() throws PdfException, IOException
	{
		ImageObject2 dict=(ImageObject2) this.getObject();
		return dict.getStream().getUrl().toString();
	}
	
	public String getItemAt( int slot ) throws PdfException, IOException
	{
		ImageObject2 resource=(ImageObject2) this.getObject();
		PdfObject entry=resource.getEntry( slot );
		return this.toText( entry );
	}
	
	public void setFlagged( boolean flag ) throws PdfException, IOException
	{
		ImageObject2 resource=(ImageObject2) this.resolve();
		resource.setNewWindow( flag );
	}

	public void setValue( String value ) throws PdfException, IOException
	{
		ImageObject2 resource=(ImageObject2) this.resolve();
		resource.setUrl( value );
	}

	public void setItemAt( int slot, String value ) throws PdfException, IOException
	{
		ImageObject2 resource=(ImageObject2) this.resolve();
		resource.setEntry( slot, value );
	}
	
	StringListWrapper( ImageObject2 source )
	{
		super( source );
	}
}
