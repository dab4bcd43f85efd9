package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.cache.AreaCache;
import com.bravavex.util.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Holds a map of unicode character names
 */
public final class CharacterMap
{
	private static final CharacterMap instance;
	
	//returned by getName() for codes without a name
	public static final String fallback;
	
	public static final char replacementChar='\ufffd';
	
	private AreaCache namesByCode=new AreaCache(4300);
	private StringIntMap codesByName=new StringIntMap(4300);
	
	
	public static CharacterMap getInstance()
	{
		return instance;
	}
	
	private CharacterMap()
	{
		loadTable(strings[0]);
	}
	
	public String getName(int code)
	{
		String name=(String)this.namesByCode.get(code);
		
		if ((!PdfFont.guard)&&(name==null))
			name=fallback;
		
		
		return name;
	}
	
	public char charForName(String name)
	{
		boolean test1=PdfFont.guard;
		int unicode=name.length();
		
		
			if (!test1)
			{
				if (unicode!=0)
				{
					int dot=name.indexOf('.');
					
					if (dot>=0)
						name=name.substring(0,dot);
					
					unicode=(char)codesByName.lookup(name);
					
					if (this.codesByName.found)
						return (char)unicode;
		
					try
					{
						if (name.startsWith(strings[1]))
							return (char)Integer.parseInt(name.substring(3),16);
		
						if (name.startsWith("u"))
						{
							//hex encoding
							return (char)Integer.parseInt(name.substring(1),16);
						}
					}
					catch (NumberFormatException e)
					{
						//falls through to the replacement character
					}
				}
				
				unicode=replacementChar;
			}
			
		return (char)unicode;
	}
	
	
	
	
	private void loadTable(String name)
	{
		InputStream in=getClass().getResourceAsStream(new StringBuffer(strings[3]).append(name).toString());
		
		if (in==null)
		{
			DebugLog.logMessage(strings[6],new StringBuffer(strings[5]).append(name).append(strings[4]).toString());
			return;
		}
		
		BufferedReader reader=new BufferedReader(new InputStreamReader(in));
		
		try
		{
			String line;
			
			while ((line=reader.readLine())!=null)
			{
				if ((line.length()>0)&&(!line.startsWith("#")))
				{
					line=line.trim();
					
					StringTokenizer tokenizer=new StringTokenizer(line,strings[2]);
					String charName=tokenizer.nextToken().intern();
					
					int unicode=Integer.parseInt(tokenizer.nextToken(),16);
					
					namesByCode.put(unicode,charName);
					
					
					if (!this.codesByName.containsKey(charName))
						this.codesByName.put(charName,unicode);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch (IOException io)
			{
				io.printStackTrace();
			}
		}
	}
	
	private static final String strings[];
	
	static
	{
		fallback=decode("\u0009V0q B^"); // ".notdef"
		strings=new String[]{decode("@T&u,KQ,qjS@+"),decode("RV6"),decode("\u001c\u0018"),decode("\u0008[0hkEJ>s%Q]'*.W\\9*\"HV+1k"),decode("\u0007V0qdAW*k "),decode("`T&u,\u0007T6v0\u0007"),decode("dP>w%DL:w\u0009FH")}; // "glyphlist.txt", "uni", "; ", "/com/bravavex/jpdf/font4/", " not found", "Glyph list ", "CharacterMap"
		instance=new CharacterMap();
	}
	
	private static final String decode(String text)
	{
		char[] buffer=text.toCharArray();
		
		for (int i=0,l=buffer.length;i<l;i++)
		{
			int key;
			
			switch (i%5)
			{
				case 0:
					key=39;
					break;
				case 1:
					key=56;
					break;
				case 2:
					key=95;
					break;
				case 3:
					key=5;
					break;
				default:
					key=68;
					break;
			}
			
			buffer[i]^=key;
		}
			
		return new String(buffer).intern();
	}
}
