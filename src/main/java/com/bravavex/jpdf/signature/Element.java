package com.bravavex.jpdf.signature;

final public class Element {
  public static final int KIND_NONE = 0;
  public static final int KIND_ONE = 1;
  public static final int KIND_TWO = 2;

  int kind;
  int index;

  private static final String[] strings = {
    
    // com.bravavex.jpdf.signature.Element.strings[0]
    xorDecode(xorChars("@1m0\\?c")), // "Error: "
    
    // com.bravavex.jpdf.signature.Element.strings[1]
    xorDecode(xorChars("J\010%\177")), // "OK: "
    
    // com.bravavex.jpdf.signature.Element.strings[2]
    xorDecode(xorChars("R\"m1Gk$%\177")), // "Warning: "
    
  };

  static final String[] names = {
    
    // com.bravavex.jpdf.signature.Element.names[0]
    xorDecode(xorChars("Q+z\177]l$q>Zp1z\177Cd7|7Kvck7K%0v8@`'?=Wq&le\016q+z\177]l$q:J%3~-Z%4~,\016k,k\177Mm\"q8Ka")), // "The signature matches the signed bytes: the signed part was not changed"
    
    // com.bravavex.jpdf.signature.Element.names[1]
    xorDecode(xorChars("Q+z\177]l$q>Zp1z\177Jj&l\177@j7?2Oq w\177Zm&?,Gb-z;\016g:k:]?ck7K%'p<[h&q+\016r\"l\177Mm\"q8Kacp-\016q+z\177]l$q>Zp1z\177Gvc{>Cd$z;")), // "The signature does not match the signed bytes: the document was changed or the signature is damaged"
    
    // com.bravavex.jpdf.signature.Element.names[2]
    xorDecode(xorChars("Q+z\177L|7z\177\\d-x:]%'p\177@j7?-Kd w\177Zm&?:@acp9\016q+z\177Hl/ze\016l7?(Ovc|7Ok$z;\016d%k:\\%0v8@l-x")), // "The byte ranges do not reach the end of the file: it was changed after signing"
    
    // com.bravavex.jpdf.signature.Element.names[3]
    xorDecode(xorChars("Q+z\177L|7z\177\\d-x:]%/z>X`cp*Z%.p-K%7w>@%7w:\016v*x1Oq6m:\016s\"s*K")), // "The byte ranges leave out more than the signature value"
    
    // com.bravavex.jpdf.signature.Element.names[4]
    xorDecode(xorChars("Q+z\177L|7z\177\\d-x:]%/z>X`cp*Z%,q3W%7w:\016v*x1Oq6m:\016s\"s*K")), // "The byte ranges leave out only the signature value"
    
    // com.bravavex.jpdf.signature.Element.names[5]
    xorDecode(xorChars("R+~+\016q+z\177L|7z\177\\d-x:]%/z>X`cp*Z%*l\177@j7?+F`cl6Ik\"k*\\`ci>Bp&")), // "What the byte ranges leave out is not the signature value"
    
    // com.bravavex.jpdf.signature.Element.names[6]
    xorDecode(xorChars("Q+z\177M`1k6Hl ~+K%*l\177]`/yr]l$q:J%\"q;\016l7l\177]l$q>Zp1z\177Gvci>Bl'")), // "The certificate is self-signed and its signature is valid"
    
    // com.bravavex.jpdf.signature.Element.names[7]
    xorDecode(xorChars("Q+z\177]l$q>Zp1z\177Acck7K%0z3H(0v8@`'?<Kw7v9Gf\"k:\016l0?1Aqci>Bl'")), // "The signature of the self-signed certificate is not valid"
    
    // com.bravavex.jpdf.signature.Element.names[8]
    xorDecode(xorChars("Q+z\177Mm\"v1\016m,s;]%,q:\016f&m+Gc*|>Z`o?(Fl w\177Gvcq0Z%0z3H(0v8@`'")), // "The chain holds one certificate, which is not self-signed"
    
    // com.bravavex.jpdf.signature.Element.names[9]
    xorDecode(xorChars("Dc|:\\q*y6Md7z\177Acck7K% w>Gkcv,\016k,k\177]l$q:J%!f\177Zm&?1K}7?0@`")), // "A certificate of the chain is not signed by the next one"
    
    // com.bravavex.jpdf.signature.Element.names[10]
    xorDecode(xorChars("@\"|7\016f&m+Gc*|>Z`cp9\016q+z\177Mm\"v1\016l0?,Gb-z;\016g:?+F`cq:Vqcp1K")), // "Each certificate of the chain is signed by the next one"
    
    // com.bravavex.jpdf.signature.Element.names[11]
    xorDecode(xorChars("Q+z\177M`1k6Hl ~+Kvch:\\`ci>Bl'?>Z%7w:\016v*x1Gk$?+Gh&")), // "The certificates were valid at the signing time"
    
    // com.bravavex.jpdf.signature.Element.names[12]
    xorDecode(xorChars("Dc|:\\q*y6Md7z\177Yd0?1Aqci>Bl'?>Z%7w:\016v*x1Gk$?+Gh&")), // "A certificate was not valid at the signing time"
    
    // com.bravavex.jpdf.signature.Element.names[13]
    xorDecode(xorChars("Q+z\177]l$q>Zp1z\177Mj6s;\016k,k\177L`c|7Kf(z;")), // "The signature could not be checked"
    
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
