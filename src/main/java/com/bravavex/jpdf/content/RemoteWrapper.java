package com.bravavex.jpdf.content;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation2.ImageObject;
import com.bravavex.jpdf.layout.ElementConverter;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.codec.ElementCodec;

import java.io.IOException;

/**
 * Proxy for a go-to-remote action (/GoToR): the file of the other document,
 * the destination in it (a page number gives a {@link com.bravavex.jpdf.layout.PageEntry})
 * and whether it opens in a new window.
 */

public class RemoteWrapper extends PdfWrapper
{
	/**
	 * Creates a new action in the settings' document, with no context properties, and returns its
	 * wrapper.
	 */
	public static RemoteWrapper load( DocumentSettings docSettings ) throws PdfException, IOException {
		return (RemoteWrapper) docSettings.document.getTypeHandler().resolveFor( RemoteWrapper.class )
			.convert( docSettings.document, ImageObject.class, null );
	}

	/** The file of the other document: the /F string, or the file name of its file specification. */
	public String getFile() throws PdfException, IOException
	{
		ImageObject action=(ImageObject) this.getObject();
		PdfObject file=action.get( PdfNames.FILE_SPEC );
		// /F may be a plain string or a file specification dictionary; for a dictionary, its own
		// /F entry names the file.
		if( file!=null && PdfDictionary.isDictionary( file ) )
			file=action.getFileSpec().get( PdfNames.F );
		return this.toText( file );
	}

	public void setFile( String file ) throws PdfException, IOException
	{
		ImageObject action=(ImageObject) this.resolve();
		// Always writes a plain string, which replaces any file specification dictionary.
		action.put( PdfNames.FILE_SPEC, new PdfString( file ) );
	}

	/** The destination in the other document, or null. */
	public ElementConverter getDestination() throws PdfException, IOException
	{
		ImageObject action=(ImageObject) this.getObject();
		// Null when /D is absent; otherwise the destination is given as a wrapper.
		return action.containsKey( PdfNames.D ) ? (ElementConverter) this.resolverFor( action.getImage() ) : null;
	}

	public void setDestination( ElementConverter destination ) throws PdfException, IOException
	{
		ImageObject action=(ImageObject) this.resolve();
		action.setImage( (ElementCodec) this.objectOf( destination ) );
	}

	public boolean isNewWindow() throws PdfException, IOException
	{
		return ((ImageObject) this.getObject()).isFlagSet();
	}

	public void setNewWindow( boolean flag ) throws PdfException, IOException
	{
		((ImageObject) this.resolve()).setNewWindow( flag );
	}

	/**
	 * Instances come from the converter of the type handler, as in load.
	 */
	RemoteWrapper( ImageObject source )
	{
		super( source );
	}
}
