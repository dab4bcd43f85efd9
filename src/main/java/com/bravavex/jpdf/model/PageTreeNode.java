package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font4.PdfFont;
import com.bravavex.jpdf.font4.SymbolicFont;
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.util.DigitFormatter;

import java.io.IOException;

public final class PageTreeNode extends PdfDictionary {
    
    public static final int TYPE_LEAF=1;
    
    public static final int TYPE_NODE=2;

    public static final boolean isNode(PdfObject object) {
        return object.getType()==257;
    }
    
    public PageTreeNode() {
    }

    private PageTreeNode(PageTreeNode original) {
        super(original);
    }

    public void resolveNames(PdfPage page) throws PdfException, IOException {
        PdfString nameObject;
        String fullName;
        
        if( !page.isIndirect() ) throw new PdfException(STRINGS[1]);
        PdfArray kids = this.getKids();
        this.setKids(kids);
        fullName = ((nameObject=page.getNodeName()) == null
                ? null
                : nameObject.toString()
                );
        if(fullName==null) {
            kids.add(page);
            return;
        }
        if(DigitFormatter.split(fullName, ".").length>1) {
            String d = fullName.substring(0, fullName.lastIndexOf('.'));
            PdfPage parent = ensurePath(d);
            parent.addChild(page);
            page.setNodeName(new PdfString(fullName.substring(fullName.lastIndexOf('.')+1)));
            page.setParent(parent);
            return;
        }
        kids.add(page);
    }

    private void collectNames(
            PdfPage node,
            String prefix,
            com.bravavex.jpdf.util.ObjectMap map) throws PdfException, IOException {
        
        if(node.getType()==17152){
            PdfArray kids;
            String qualifiedName = new String(prefix);
            PdfString rawName;
            if((rawName = node.getNodeName())!=null){
                
                map.put(qualifiedName=(new StringBuffer(String.valueOf(qualifiedName))).append(
                                    qualifiedName.length()>0
                                    ? "."
                                    :""
                            ).append(rawName.toString()).toString(),
                        node
                        );
                
            }
            if((kids = node.getKids())==null) {
                return;
            }
            if(kids.size()<=0) {
                return;
            }
            for(int e = 0; e<kids.size(); e++){
                PdfPage child = (PdfPage)kids.get(e, Constants.PAGE_TYPE);
                collectNames(child, qualifiedName, map);
            }
            
        }
    }

    public PdfObject copy() {
        return new PageTreeNode(this);
    }

    private PdfPage ensurePath(String path) throws PdfException, IOException {
        com.bravavex.jpdf.util.ObjectMap map;
        PdfArray list;
        int e;
        String[] segments = DigitFormatter.split(path, ".");
        // qualified name of each ancestor level
        String[] pref = new String[segments.length];
        pref[0] = new String(segments[0]);

        for(int i = 1; i<segments.length; i++){
            pref[i] = new String((new StringBuffer(String.valueOf(pref[i-1]))).append(".").append(segments[i]).toString());
        }
        
        map = new com.bravavex.jpdf.util.ObjectMap(20);
        list = this.getKids();
        for(e = 0; e<list.size(); e++) {
            collectNames((PdfPage)list.get(e, Constants.PAGE_TYPE), "", map);
        }
        e=-1;
        
        // deepest existing ancestor
        for(int k = pref.length-1; k>=0; k--){
        
            if(e!=-1)
                break;
            if(map.containsKey(pref[k])) {
                e=k;
            }
            
        }
        
        PdfPage current;
        if(e == -1) {
            current = new PdfPage();
            this.getDocument().addObject(current);
            list.add(current);
            current.setNodeName(new PdfString(segments[0]));
            e = 0;
        }else{
            current = (PdfPage)map.get(pref[e]);
        }
        
        for(int c = e+1; c<segments.length; c++) {
            PdfPage fresh=new PdfPage();
            this.getDocument().addObject(fresh);
            current.addChild(fresh);
            fresh.setParent(current);
            fresh.setNodeName(new PdfString(segments[c]));
            current=fresh;
        }
        return current;
    }

    public PdfString getTitle() throws PdfException, IOException {
        return (PdfString)this.get(PdfNames.DA);
    }

    public BitmapPageBuilder getResources() throws PdfException, IOException {
        return (BitmapPageBuilder)(this.get(PdfNames.DR, Constants.BUILDER_TYPE));
    }

    public PdfPage getKid(int slot) throws PdfException, IOException {
        PdfArray kids = this.getKids();
        return (PdfPage)kids.get(slot, Constants.PAGE_TYPE);
    }

    public PdfArray getKids() throws PdfException, IOException {
        PdfArray kids=(PdfArray)this.get(PdfNames.FIELDS);
        if(kids==null)
            kids = new PdfArray();
        return kids;
    }

    public int getKidCount() throws PdfException, IOException {
        int n;
        PdfArray kids = this.getKids();
        if(kids==null)
            n = 0;
        else n = kids.size();
        return n;
    }

    public boolean isHidden() throws PdfException, IOException {
        PdfBoolean hidden = (PdfBoolean)this.get(PdfNames.NEED_APPEARANCES);
        boolean result;
        if(hidden==null)
            result = false;
        else result = hidden.booleanValue();
        return result;
    }

    public PdfNumber getOrdinal() throws PdfException, IOException {
        PdfNumber ordinal = (PdfNumber)this.get(PdfNames.Q);
        if(ordinal==null)
            ordinal = new PdfNumber(0);
        return ordinal;
    }

    public int getFlags() throws PdfException, IOException {
        int n;
        PdfObject flags = this.get(PdfNames.SIG_FLAGS);
        if(flags==null)
            n = 0;
        else n = ((PdfNumber)flags).intValue();
        return n;
    }

    public final int getType() {
        return 257;
    }

    public PdfObject getDestination() throws PdfException, IOException {
       return this.get(PdfNames.XFA);
    }

    public String getText() throws PdfException, IOException {
        PdfObject dest = this.getDestination();
        StringBuffer builder;
        if(dest==null)
            return null;
        
        if(PdfArray.isArray(dest)){
            
            PdfArray array = (PdfArray)dest;
            builder = new StringBuffer();
            for(int e = 0; e<array.size(); e++){
                PdfObject element = array.get(e);
                if(PdfStream.isEncrypted(element)){
                    builder.append(DigitFormatter.toText(((PdfStream)element).getDecodedBytes()));
                }
            }
            return builder.toString();
            
        }else if(PdfStream.isEncrypted(dest))
            return DigitFormatter.toText(((PdfStream)dest).getDecodedBytes());
        throw new PdfException(STRINGS[0]);
    }

    public void addPage() throws PdfException, IOException {
        
        BitmapPageBuilder builder =  new BitmapPageBuilder();
        this.setAttributes(builder);
        SymbolicFont font = new SymbolicFont();
        this.getDocument().addObject(font);
        font.setup(PdfNames.DEFAULT_FONT);
        PdfName id = builder.addPage((PdfFont)font);
        this.setTitle(new PdfString(new StringBuffer(String.valueOf('/')).append(id.toString()).append(STRINGS[2]).toString()));
        this.setKids(new PdfArray());
        
    }

    private void pruneEmpty(PdfPage node) throws PdfException, IOException {
        int flag=node.getKidCount();
        while(--flag>=0){
            PdfPage child = node.getKid(flag);
            
            if(child.getKids()!=null)
                pruneEmpty(child);
            
            if(child.isHidden()){
                if(child.isIntermediate()) {
                    child.updateAppearance();
                    child.setHidden2(false);
                }
            }
        }
        if(!node.isHidden() || !node.isIntermediate())
            return;
        node.updateAppearance();
        node.setHidden2(false);
    }

    public void addKid(PdfPage page) throws PdfException, IOException {
        PdfArray kids = this.getKids();
        this.setKids(kids);
        kids.append(page);
    }

    public void pruneAll() throws PdfException, IOException {
        int flag = this.getKids().size();
        for(int f=0; f<flag;f++) {
            
            PdfPage kid = this.getKid(f);
            if(kid.isHidden()) {
                pruneEmpty(kid);
            }
        }
    }

    public PdfArray collectLeaves() throws PdfException, IOException {
        PdfArray collected = new PdfArray(20);
        PdfArray kids = this.getKids();
        
        collectInto(kids, collected);
        collected.setDocument(this.getDocument());
        return collected;
    }

    private void collectInto(PdfArray list, PdfArray collected) throws PdfException, IOException {
        
        IndirectReference ref=null;
        PdfPage page = null;
        for(int e=0; e<list.size(); e++) {
            ref = (IndirectReference)list.getItem(e);
            page=(PdfPage)this.getDocument().getObject(ref, Constants.PAGE_TYPE);
            if(page.getNodeName()!=null){
                collected.add(ref);
            }else if(page.containsKey(PdfNames.KIDS))
                collectInto(page.getKids(), collected);
        }
    }

    public void setTitle(PdfString title) throws PdfException, IOException {
        this.put(PdfNames.DA,title);
    }

    public void setResources(BitmapPageBuilder resources) throws PdfException, IOException {
        this.put(PdfNames.DR, resources);
    }

    public void setAttributes(BitmapPageBuilder attributes) throws PdfException, IOException {
        this.put(PdfNames.DR, attributes);
    }

    public void setKids(PdfArray kids) throws PdfException, IOException {
        this.put(PdfNames.FIELDS, kids);
    }

    public void setHidden(boolean hidden) throws PdfException, IOException {
        if(this.isHidden()!=hidden){
            if(hidden) {
                this.put(PdfNames.NEED_APPEARANCES, new PdfBoolean(true));
            }else{
                this.remove(PdfNames.NEED_APPEARANCES);
            }
        }
        this.remove(PdfNames.XFA);
    }

    public void addFlags(int flags) throws PdfException, IOException {
        flags|=this.getFlags();
        this.put(PdfNames.SIG_FLAGS, new PdfNumber(flags));
        
    }

    // start init block
    private static final String[] STRINGS;
    static {
        String[] strings = new String[3];
        {
            char[] encoded = "0okf5\"F.#\u0003\u0010uwf\u0000\u0011tzf\u000f\u0001'of\u001e\u0010uk'\u0000Dh|f\u000c\n'o4\u001f\u0005~.)\u000bDtz4\u0008\u0005j}".toCharArray(); // "The XFA entry must be a stream or an array of streams"
            for(int e = 0; e<encoded.length; e++) {
                int m1;
                switch(e%5) {
                    case 0:
                        m1 = 100;
                        break;
                    case 1:
                        m1 = 7;
                        break;
                    case 2:
                        m1 = 14;
                        break;
                    case 3:
                        m1 = 70;
                        break;
                    default:
                        m1 = 109;
                        break;
                }
                encoded[e] = (char)(encoded[e]^m1);
            }
            strings[0] = (new String(encoded)).intern();
        }
        {
            char[] encoded = "%'h/\u0008\u0008c.+\u0018\u0017s.$\u0008Df`f\u0004\ncg4\u0008\u0007s.)\u000f\u000ebm2M\u000ba.2\u0005\u0001'j)\u000e\u0011jk(\u0019".toCharArray(); // "A field must be an indirect object of the document"
            for(int e = 0; e<encoded.length; e++) {
                int m1;
                switch(e%5) {
                    case 0:
                        m1 = 100;
                        break;
                    case 1:
                        m1 = 7;
                        break;
                    case 2:
                        m1 = 14;
                        break;
                    case 3:
                        m1 = 70;
                        break;
                    default:
                        m1 = 109;
                        break;
                }
                encoded[e] = (char)(encoded[e]^m1);
            }
            strings[1] = (new String(encoded)).intern();
        }
        {
            char[] encoded = "D7.\u0012\u000bD7.!".toCharArray(); // " 0 Tf 0 g"
            for(int e = 0; e<encoded.length; e++) {
                int m1;
                switch(e%5) {
                    case 0:
                        m1 = 100;
                        break;
                    case 1:
                        m1 = 7;
                        break;
                    case 2:
                        m1 = 14;
                        break;
                    case 3:
                        m1 = 70;
                        break;
                    default:
                        m1 = 109;
                        break;
                }
                encoded[e] = (char)(encoded[e]^m1);
            }
            strings[2] = (new String(encoded)).intern();
        }
        STRINGS = strings;
    }

    // end init block

}
