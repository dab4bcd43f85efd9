package com.bravavex.jpdf.graphics2;

import com.bravavex.jpdf.PdfException;

public final class CodedException extends PdfException
{

  /**
   * Exception code.
   */
  private int code;

  static private final String[] decodedStrings = {
      decode("\u0002G$l\u000e\u0019X3>") /* "operator " */,  unmask("M^2>\u0001\u0002Ca\u007f\u0003\u0001X6{\u000bM^/>\u001c\u0019V5{O") /* " is not allowed in state " */,
      unmask("") /* "" */};


  /**
   * Creates a new <code>CodedException</code> object.
   *
   * @param message the exception message
   * @param code the exception code
   */
  public CodedException (String message, int code)
  {
    super(message);
    this.code = code;
  }


  /**
   * Returns the message together with the exception code.
   *
   * @return the message and the code
   */
  public String toString ()
  {
    return new StringBuffer(
       CodedException.decodedStrings[0]).append(
       this.getMessage()).append(
       CodedException.decodedStrings[1]).append(
       this.code).append(
       CodedException.decodedStrings[2]).toString();
  }

  private static String decode(String x) {
	    char[] chars = x.toCharArray();
	    for (int i = 0; i < chars.length; i++) {
	      switch (i % 5) {
	        case 0:
	          chars[i] = (char) (chars[i] ^ 'm');
	          break;
	        case 1:
	          chars[i] = (char) (chars[i] ^ '7');
	          break;
	        case 2:
	          chars[i] = (char) (chars[i] ^ 'A');
	          break;
	        case 3:
	          chars[i] = (char) (chars[i] ^ '\u001E');
	          break;
	        case 4:
	          chars[i] = (char) (chars[i] ^ 'o');
	          break;
	      }
	    }
	    return new String(chars).intern();
	  }

	  private static String unmask(String x) {
	    char[] chars = x.toCharArray();
	    for (int i = 0; i < chars.length; i++) {
	      switch (i % 5) {
	        case 0:
	          chars[i] = (char) (chars[i] ^ 'm');
	          break;
	        case 1:
	          chars[i] = (char) (chars[i] ^ '7');
	          break;
	        case 2:
	          chars[i] = (char) (chars[i] ^ 'A');
	          break;
	        case 3:
	          chars[i] = (char) (chars[i] ^ '\u001E');
	          break;
	        case 4:
	          chars[i] = (char) (chars[i] ^ 'o');
	          break;
	      }
	    }
	    return new String(chars).intern();
	  }
}
