package com.bravavex.jpdf.content;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.ObjectConverter;
import com.bravavex.jpdf.core.TypeHandler;
import com.bravavex.jpdf.layout.IndexEntry;
import com.bravavex.jpdf.annotation2.Page;
import com.bravavex.jpdf.model.codec.ElementCodec;

import java.io.IOException;

/**
 * Proxy for PDF assets within an abstract dictionary object.
 * 
 */

public class DictionaryWrapper extends PdfWrapper
{
	private static final String className;
	static Class classCache;
	static
	{
		// XOR-decode the stored class name
		String value="T$a-\u0002E*zb\u0016R3\"i\u0010S-\"`\u000fY?im\u0014\u0019\u000fe`\u0014^$bb\u0012N\u001c~b\u0010G.~"; // "com.bravavex.jpdf.content.DictionaryWrapper"
		char[] array=value.toCharArray();
		for(int i=0,len=array.length;i<len;i++)
		{
			int byt=0;
			switch(i%5)
			{
				case 0:
					byt=0x37;
					break;
				case 1:
					byt=0x4b;
					break;
				case 2:
					byt=0x0c;
					break;
				case 3:
					byt=0x03;
					break;
				case 4:
					byt=0x60;
					break;
			}
			array[i]=(char)(array[i]^byt);
		}
		
		className=new String(array).intern();
	}

	public static DictionaryWrapper load( DocumentSettings docSettings ) throws PdfException, IOException {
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
		return (DictionaryWrapper) converter.convert( docSettings.document, Page.class, null);
	}

	public IndexEntry getDictionary() throws PdfException, IOException
	{
		Page page=(Page) this.getObject();

		ElementCodec dir=page.getContents();
		IndexEntry entry=null;
		if(dir!=null)
		{
			entry=(IndexEntry) this.resolverFor( dir );
		}

		return entry;
	}
	
	public void setDictionary( IndexEntry entry ) throws PdfException, IOException
	{
		ElementCodec dir=(ElementCodec) this.objectOf( entry );
		Page page=(Page) this.resolve();
		page.setContentStream( dir );
	}

	DictionaryWrapper( Page source )
	{
		super( source );
	}
}
