package com.bravavex.jpdf.annotation.factory;

import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.util.DebugLog;

import java.util.Comparator;

final class ObjectComparator implements Comparator {
    public ObjectComparator() {
    }
    
    public int compare(Object entity1, Object entity2) {
        final int flag = PageElementBase.state;
        PdfString str1=null, str2=null;
        
        try {
            // an array entry is compared by its second element
            str1 = flag!=0
                    ? (PdfString)entity1 :
                    (entity1 instanceof PdfArray ? (PdfString)((PdfArray)entity1).get(1) : 
                        (PdfString)entity1);
            str2 = flag!=0
                    ? (PdfString)entity2 :
                    (entity2 instanceof PdfArray ? (PdfString)((PdfArray)entity2).get(1) : 
                        (PdfString)entity2);
        } catch (Exception oops) {
            DebugLog.logMessage(encodedStrings[1],encodedStrings[0]);
            oops.printStackTrace();
        }
       
        return str1.compareTo(str2);
    }
    
    private static final String[] encodedStrings;
    static {
        char hash = '\\';
        char[] s = "%\u000b\u0000W,\u0010\u000cOV|\u000b\u0003\u0000Y|\u0007\rOQ?\u0001EFQ9\u0008\u0001\u0000Q/D\u000bEQ(\u000c\u0000R\u0018=D\u0016TJ5\n\u0002\u0000V3\u0016EAV|\u0005\u0017RY%".toCharArray(); // "An option of a choice field is neither a string nor an array"
        for (int i=0,l=s.length,r=s.length; i<l; i++,l=r) {
            s[i] = (char)(s[i]^
                (i%5==0 ? 'd' :
                (i%5==1 ? 'e' :
                    (i%5==2 ? ' ' :
                        (i%5==3 ? '8' : hash)))));
        }
        String val = new String(s).intern();
        String[] arr = new String[2];
        arr[0] = val;
        s = "+\u0007J]?\u0010&OU,\u0005\u0017AL3\u0016".toCharArray(); // "ObjectComparator"
        for (int i=0,l=s.length,r=s.length; i<l; i++,l=r) {
            s[i] = (char)(s[i]^
                (i%5==0 ? 'd' :
                (i%5==1 ? 'e' :
                    (i%5==2 ? ' ' :
                        (i%5==3 ? '8' : hash)))));
        }
        val = new String(s).intern();
        arr[1] = val;
        encodedStrings = arr;
    }
}
