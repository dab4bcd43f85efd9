package com.bravavex.jpdf.signature;

final public class Element {
  public static final int KIND_NONE = 0;
  public static final int KIND_ONE = 1;
  public static final int KIND_TWO = 2;

  int kind;
  int index;

  private static final String[] strings = {
    
    // com.bravavex.jpdf.signature.Element.strings[0]
    xorDecode(xorChars("")),
    
    // com.bravavex.jpdf.signature.Element.strings[1]
    xorDecode(xorChars("")),
    
    // com.bravavex.jpdf.signature.Element.strings[2]
    xorDecode(xorChars("")),
    
  };

  static final String[] names = {
    
    // com.bravavex.jpdf.signature.Element.names[0]
    xorDecode(xorChars("")),
    
    // com.bravavex.jpdf.signature.Element.names[1]
    xorDecode(xorChars("")),
    
    // com.bravavex.jpdf.signature.Element.names[2]
    xorDecode(xorChars("")),
    
    // com.bravavex.jpdf.signature.Element.names[3]
    xorDecode(xorChars("")),
    
    // com.bravavex.jpdf.signature.Element.names[4]
    xorDecode(xorChars("")),
    
    // com.bravavex.jpdf.signature.Element.names[5]
    xorDecode(xorChars("")),
    
    // com.bravavex.jpdf.signature.Element.names[6]
    xorDecode(xorChars("")),
    
    // com.bravavex.jpdf.signature.Element.names[7]
    xorDecode(xorChars("")),
    
    // com.bravavex.jpdf.signature.Element.names[8]
    xorDecode(xorChars("")),
    
    // com.bravavex.jpdf.signature.Element.names[9]
    xorDecode(xorChars("")),
    
    // com.bravavex.jpdf.signature.Element.names[10]
    xorDecode(xorChars("")),
    
    // com.bravavex.jpdf.signature.Element.names[11]
    xorDecode(xorChars("")),
    
    // com.bravavex.jpdf.signature.Element.names[12]
    xorDecode(xorChars("")),
    
    // com.bravavex.jpdf.signature.Element.names[13]
    xorDecode(xorChars("")),
    
  };

  public static boolean toggled = false;

  public Element(int kind, int index) {
    this.kind = kind;
    this.index = index;
  }

  public int getKind() {
    return kind;
  }

  public String getName() {
    return names[index];
  }

  public int getFlags() {
    return (index & 0x4000);
  }

  public String toString() {
    if( !toggled && (kind == KIND_NONE) ) {
      return new StringBuffer(strings[1]).append(getName()).toString();
    }
    if( kind == KIND_ONE) {
      return new StringBuffer(strings[2]).append(getName()).toString();
    }
    String rv = new StringBuffer(strings[0]).append(getName()).toString();
    if (com.bravavex.jpdf.model.AbstractPdfObject.counter != 0) {
      toggled = !toggled;
    }
    return rv;
  }

  private static char[] xorChars(String s) {
    char[] chars = s.toCharArray();
    if(chars.length<2){
      chars[0] ^= 46;
    }
    return chars;
  }

  private static String xorDecode(char[] chars) {
    for (int i = 0; i < chars.length; i++)
      chars[i] ^= mask(i);
    return new String(chars).intern();
  }

  // XOR value applied to the character at the given position
  private static int mask(int position) {
    switch (position % 5) {
      case 0:
        return 5;
      case 1:
        return 67;
      case 2:
        return 31;
      case 3:
        return 95;
      default:
        return 46;
    }
  }

  
}
