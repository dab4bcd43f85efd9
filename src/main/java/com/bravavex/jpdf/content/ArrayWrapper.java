package com.bravavex.jpdf.content;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.ObjectConverter;
import com.bravavex.jpdf.core.ObjectResolver;
import com.bravavex.jpdf.core.TypeHandler;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.annotation2.ImageArray;
import com.bravavex.jpdf.page.Annotation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Proxy for an array of elements
 * 
 */

public class ArrayWrapper extends PdfWrapper
{
	private static final String []classNames;
	static Class classCache;
	static
	{
		classNames=new String[2];
		
		// XOR-decode the stored class name
		String value="{\u007fuBNjqn\rZ}h6\u0006\\|v6\u000fCvd}\u0002X6Qj\u001eMaGj\r\\huj"; // "com.bravavex.jpdf.content.ArrayWrapper"
		char[] array=value.toCharArray();
		for(int i=0,len=array.length;i<len;i++)
		{
			int byt=0;
			switch(i%5)
			{
				case 0:
					byt=0x18;
					break;
				case 1:
					byt=0x10;
					break;
				case 2:
					byt=0x18;
					break;
				case 3:
					byt=0x6c;
					break;
				case 4:
					byt=0x2c;
					break;
			}
			array[i]=(char)(array[i]^byt);
		}
		
		classNames[0]=new String(array).intern();

		// XOR-decode the error message prefix
		value="v\u007flLMv0y\u0002Bwdy\u0018Ew~8\rX8yv\u0008I`0"; // "not an annotation at index "
		array=value.toCharArray();
		for(int i=0,len=array.length;i<len;i++)
		{
			int byt=0;
			switch(i%5)
			{
				case 0:
					byt=0x18;
					break;
				case 1:
					byt=0x10;
					break;
				case 2:
					byt=0x18;
					break;
				case 3:
					byt=0x6c;
					break;
				case 4:
					byt=0x2c;
					break;
			}
			array[i]=(char)(array[i]^byt);
		}
		
		classNames[1]=new String(array).intern();
	}

	public static ArrayWrapper load( DocumentSettings docSettings ) throws PdfException, IOException {
		TypeHandler handler=docSettings.document.getTypeHandler();
		if(classCache==null)
		{
			try
			{
				classCache=Class.forName( classNames[0] );
			}
			catch(ClassNotFoundException exc)
			{
				throw new NoClassDefFoundError(exc.getMessage());
			}
		}
		
		ObjectConverter converter = handler.resolveFor( classCache );
		return (ArrayWrapper) converter.convert(docSettings.document, ImageArray.class, null);
	}

	public boolean hasEntries() throws PdfException, IOException
	{
		ImageArray array=(ImageArray) this.getObject();
		return array.isFlagSet();
	}
	
	public List getItems() throws PdfException, IOException
	{
		ImageArray array=(ImageArray) this.getObject();
		Annotation []items=array.getItems();
		List list=null;
		if(items!=null)
		{
			list=new ArrayList(items.length);
			for(int i=0;i<items.length;i++)
			{
				list.add( this.resolverFor(items[i]));
			}
		}

		return list;
	}

	public void setFlag( boolean flag ) throws PdfException, IOException
	{
		ImageArray array=(ImageArray) this.resolve();
		array.setHide( flag );
	}
	
	public void setItems( List items ) throws PdfException, IOException
	{
		Annotation []array=null;
		
		if(items!=null)
		{
			int size=items.size();
			if(size>0)
			{
				array=new Annotation[items.size()];
				for(int i=0;i<array.length;i++)
				{
					PdfObject value=this.objectOf((ObjectResolver)items.get(i));
					if(!Annotation.isCalibrated( value ))
					{
						throw new PdfException(classNames[1]+i);
					}
					array[i]=(Annotation)value;
				}
			}
		}
		ImageArray imgArray=(ImageArray) this.resolve();
		imgArray.setItems( array );
	}
	
	ArrayWrapper( ImageArray source )
	{
		super( source );
	}
}
