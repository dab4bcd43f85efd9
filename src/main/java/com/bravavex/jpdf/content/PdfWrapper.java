package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.ObjectResolver;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.annotation2.AnnotationArrays;
import com.bravavex.jpdf.annotation2.ExternalLinks;
import com.bravavex.jpdf.annotation2.ImageArray;
import com.bravavex.jpdf.annotation2.ImageObject;
import com.bravavex.jpdf.annotation2.ImageObject2;
import com.bravavex.jpdf.annotation2.ImageValue;
import com.bravavex.jpdf.annotation2.NamedString;
import com.bravavex.jpdf.annotation2.Page;
import com.bravavex.jpdf.annotation2.PageNode;
import com.bravavex.jpdf.annotation2.UriName;

import java.io.IOException;

/**
 * 
 * Generic wrapper to proxy PDF content management.
 * 
 */

public abstract class PdfWrapper extends ObjectResolver
{
	public static int guard = 0;

	protected static PageNode unwrap( PdfWrapper wrapper )
	{
		return (PageNode)wrapper.getObject();
	}

	// -------------------------------------------------------------
	// Factory
	// -------------------------------------------------------------

	/**
	 * Wraps the object if it matches one of many kinds of objects
	 * @param source the object to wrap
	 * @return a generic wrapper or null if no wrapper was found
	 */
	protected PdfWrapper wrap( PageNode source )
	{
		if( Page.isPage( source ) )
			return new DictionaryWrapper( (Page) source );

		if( ImageArray.isOfType( source ) )
			return new ArrayWrapper( (ImageArray)source );

		if( ImageValue.isOfType(  source ))
			return new StringWrapper( (ImageValue) source );

		if( ImageObject2.acceptsObject( source ) )
			return new StringListWrapper( (ImageObject2)source );

		if( UriName.acceptsObject( source ))
			return new TextWrapper( (UriName)source );

		if( AnnotationArrays.isAllowedType( source ) )
			return new PageListWrapper((AnnotationArrays)source);

		if( ExternalLinks.isType( source ))
			return new ActionWrapper( (ExternalLinks)source);

		if( NamedString.isType( source ))
			return new UriWrapper( (NamedString)source);

		if( ImageObject.isOfType( source ))
			return new RemoteWrapper( (ImageObject)source);

		return null;
	}
	
	// -------------------------------------------------------------
	// Public Methods
	// -------------------------------------------------------------

	/**
	 * Returns a wrapper for the parent object.
	 * @return the next PdfWrapper, or null if no wrapper matches it
	 * @throws PdfException
	 * @throws IOException
	 */
	
	public PdfWrapper getNextWrapper() throws PdfException, IOException
	{
		PageNode node=(PageNode)this.getObject();
		return this.wrap( node.getParent( ));
	}
	
	protected PdfObject getObject()
	{
		return super.getObject();
	}
	
	protected PdfObject resolve() throws IOException, PdfException
	{
		return super.resolve();
	}

	/**
	 * Returns true if the object has a parent
	 * @return boolean true if the object has a parent
	 */
	
	public boolean hasValue()
	{
		PageNode node=(PageNode)this.getObject();
		return node.hasParent();
	}

	/**
	 * Sets the parent of this object
	 * @param wrapper the parent to assign this object to
	 * @throws PdfException
	 * @throws IOException
	 */
	
	public void assign( PdfWrapper wrapper ) throws PdfException, IOException
	{
		PageNode node=(PageNode)this.resolve();
		node.setParent( (PageNode) wrapper.getObject());
	}

	// -------------------------------------------------------------
	// Utilities
	// -------------------------------------------------------------

	protected String toText( PdfObject value )
	{
		return ( value==null ? null : String.valueOf(value));
	}

	protected PdfWrapper( PageNode source ) {
		super( source ); 
	}
}
