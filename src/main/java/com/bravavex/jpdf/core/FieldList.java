/*
 * Flattens a PDF node tree into a list of form fields by a depth-first walk, then finds a field by
 * its qualified name or lists all names. Each constructor gets a kids array and passes it to
 * addFields, which skips null before addFieldsFrom recurses. Nodes that CheckBox or RadioButton
 * recognise are not descended into. findField throws with a message built once in the static
 * initializer.
 */
package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.FieldNotFoundException;
import com.bravavex.jpdf.annotation.factory.CheckBox;
import com.bravavex.jpdf.annotation.factory.RadioButton;
import com.bravavex.jpdf.model.PageTreeNode;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;
import java.util.ArrayList;

public final class FieldList extends ArrayList
{

	public FieldList(PageTreeNode root) throws PdfException, IOException
	{
		super(10);

		addFields(root.getKids());
	}
	
	public FieldList(PdfArray kids) throws PdfException, IOException
	{
		super(10);

		addFields(kids);
	}

	public FieldList(PdfDocument document) throws PdfException, IOException
	{
		super(10);

		// If the catalog returns no node here, the list stays empty instead of failing.
		PageTreeNode root = document.getCatalog().getResources();
		
		if( root != null )	
			addFields(root.getKids());
	}

	private void addFields(PdfArray kids) throws PdfException, IOException
	{
		if( kids != null )
			addFieldsFrom(kids);
	}

	/**
	 * Collects the fields of the given array and, except for check boxes and
	 * radio buttons, recurses into their kids.
	 */
	private void addFieldsFrom(PdfArray kids) throws PdfException, IOException
	{
		int kidCount = kids.size();

		int i = 0;
		
		while( i < kidCount )
		{
			// Any element that is not a PdfPage throws ClassCastException.
			PdfPage kid = (PdfPage) kids.get(i, Constants.FIELD_KEY);

			// A node is kept only if it has both a node name and a subtype. Recursion below still
			// runs for nodes without them, so their children are collected, with parents added
			// before their children.
			if( kid.getNodeName() != null && kid.getSubtype()!= null )
			{
				add(kid);
			}

			if( !CheckBox.isCheckBox(kid) )
			{
				if( !RadioButton.isRadioButton(kid) )
				{
					PdfArray childKids = kid.getKids();
		
					if( childKids != null )
					{
						addFieldsFrom(childKids);
					}
				}
			}
			 
			i++;
		}
	}



	/**
	 * Returns the last collected field whose qualified name equals the given one.
	 */
	public PdfPage findField(String qualifiedName) throws PdfException, FieldNotFoundException, IOException
	{
		int end = size();

		// Scanning from the end means that when names repeat, the most recently added node is
		// returned.
		while( --end >= 0 )
		{
			if( ((PdfPage) get(end)).getQualifiedName().equals(qualifiedName) )
			{
				return (PdfPage) get(end);
			}
		}

		throw new FieldNotFoundException(qualifiedName, missingFieldMessage);
	}




	/**
	 *
	 * @return A list of Strings containing the qualified names of all collected fields.
	 */
	public ArrayList fieldNames() throws PdfException, IOException
	{
		ArrayList fieldNames = new ArrayList(size());

		int i = 0;

		while( i < size() )
		{
			PdfPage field = (PdfPage)get(i);

			fieldNames.add(field.getQualifiedName());
			
			i++;
		}
		
		return fieldNames;
	}

	private static final String missingFieldMessage;



	static
	{
		char[] chars = "\035Dw\010`6G3N~:_?N};Nw\037|2G>\010`6Ow\000h>NmN".toCharArray(); // "No field with the qualified name: "

		// Each char is XORed with a key chosen by index mod 5, so index 7 (7 mod 5 = 2) uses 87.
		for( int i = 0; i < chars.length; i++ )
		{
			int key;

			switch( i % 5 )
			{
				case 0:
					key = 83;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 9;
					break;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		// Runs once at class load, before any findField call can need the message.
		missingFieldMessage	= new String(chars).intern();
	}


}
