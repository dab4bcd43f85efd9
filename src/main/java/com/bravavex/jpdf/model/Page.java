package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation2.GroupedItems;
import com.bravavex.jpdf.annotation2.PageNode;
import com.bravavex.jpdf.pdf.dict.PdfMarkedContent;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.util.DebugLog;

import java.io.IOException;

public final class Page extends PdfDictionary
{
    private final static String[] labels;

    protected Page(Page pg)
    {
        super(pg);
    }

    public Page()
    {
    }

    public void writeContents(PageNode node)
        throws IOException, PdfException
    {
        boolean flag = PdfReferencedObject.enabled;
        boolean hasContents = containsKey(PdfNames.OPEN_ACTION);
        PdfObject pdo;

        lookup:
        {
            if (!flag)
            {
                if (!hasContents)
                {
                    getDocument().register(node);
                    put(PdfNames.OPEN_ACTION, node);

                    if (!flag)
                    {
                        return;
                    }
                }

                pdo = get(PdfNames.OPEN_ACTION);

                if (flag)
                {
                    break lookup;
                }

                hasContents = PdfArray.isArray(pdo);
            }

            if (hasContents)
            {
                ContentList list = new ContentList();
                getDocument().register(list);
                list.setEntries(ArrayConverter.fromArray((PdfArray) get(PdfNames.OPEN_ACTION)));
                put(PdfNames.OPEN_ACTION, list);
            }

            pdo = get(PdfNames.OPEN_ACTION, Constants.PAGE_NODE);
        }

        // Follows the chain to its last node and links the new node there.
        PageNode pg = (PageNode) pdo;
        int i = flag ? 0 : 1;

        while (true)
        {
            PageNode next;

            if (i != 0)
            {
                if (pg.hasParent())
                {
                    i = 0;

                    continue;
                }

                getDocument().register(node);
                next = pg;

                if (!flag)
                {
                    next.setParent(node);

                    break;
                }
            }
            else
            {
                next = pg.getParent();
            }

            pg = next;
            i = 1;
        }
    }

    public void clearContents()
        throws IOException, PdfException
    {
        remove(PdfNames.OPEN_ACTION);
    }

    public PdfObject copy()
    {
        return new Page(this);
    }

    public static final boolean isPageType(PdfObject obj)
    {
        int type = obj.getType();

        if (!PdfReferencedObject.enabled)
        {
            if (type == 266)
            {
                return true;
            }

            type = 0;
        }

        return ((type & 1) != 0) ? true : false;
    }

    public void ensureFontSize(float size)
        throws NumberFormatException, IOException, PdfException
    {
        if (size > getFontSize())
        {
            setFontSize(size);
        }
    }

    public PageTreeNode getResources()
        throws IOException, PdfException
    {
        return (PageTreeNode) get(PdfNames.ACRO_FORM,
                Constants.PAGE_TREE_NODE);
    }

    public GroupedItems getAnnotations()
        throws IOException, PdfException
    {
        return (GroupedItems) get(PdfNames.AA,
                Constants.GROUPED_ITEMS);
    }

    public PdfObject getContents()
        throws PdfException, IOException
    {
        boolean flag = PdfReferencedObject.enabled;
        boolean contentsPresent = containsKey(PdfNames.OPEN_ACTION);
        PdfObject pdo;

        if (!flag)
        {
            if (!contentsPresent)
            {
                return null;
            }

            pdo = get(PdfNames.OPEN_ACTION);

            if (flag)
            {
                return pdo;
            }

            contentsPresent = PdfArray.isArray(pdo);
        }

        if (contentsPresent)
        {
            return get(PdfNames.OPEN_ACTION);
        }

        pdo = get(PdfNames.OPEN_ACTION, Constants.PAGE_NODE);

        return pdo;
    }

    public PdfDictionary getCropBox()
        throws IOException, PdfException
    {
        return (PdfDictionary) get(PdfNames.DESTS_KEY);
    }

    public PdfDictionary getTrimBox()
        throws IOException, PdfException
    {
        return (PdfDictionary) get(PdfNames.TRIM_BOX);
    }

    public PdfDictionary getBleedBox()
        throws IOException, PdfException
    {
        return (PdfDictionary) get(PdfNames.BLEED_BOX);
    }

    public PdfStringObject getThumbnail()
        throws PdfException, IOException
    {
        return (PdfStringObject) get(PdfNames.METADATA);
    }

    public ResourceUpdater getGroup()
        throws PdfException, IOException
    {
        ResourceUpdater group = (ResourceUpdater) get(PdfNames.NAMES,
                Constants.RESOURCE_UPDATER);
        PdfDictionary dict = group;

        if (!PdfReferencedObject.enabled)
        {
            if (dict != null)
            {
                return group;
            }

            dict = getCropBox();
        }

        if (dict != null)
        {
            DebugLog.logError(labels[1], labels[0]);
        }

        return null;
    }

    public FieldDictionary getTransition()
        throws PdfException, IOException
    {
        return (FieldDictionary) get(PdfNames.OC_PROPERTIES,
                Constants.FIELD_DICTIONARY);
    }

    public PdfMarkedContent getParentTree()
        throws IOException, PdfException
    {
        return (PdfMarkedContent) get(PdfNames.OUTLINES,
                Constants.MARKED_CONTENT);
    }

    public PageTree getMetadata()
        throws IOException, PdfException
    {
        return (PageTree) get(PdfNames.PAGES);
    }

    public PdfDictionary getSeparation()
        throws IOException, PdfException
    {
        return (PdfDictionary) get(PdfNames.SEPARATION);
    }

    public PdfDictionary getUserUnit()
        throws IOException, PdfException
    {
        return (PdfDictionary) get(PdfNames.Q);
    }

    public final int getType()
    {
        return 266;
    }

    public float getFontSize()
        throws IOException, PdfException
    {
        boolean flag = PdfReferencedObject.enabled;

        PdfName name = (PdfName) get(PdfNames.FONT_SIZE);

        if (!flag)
        {
            if (name == null)
            {
                return getDocument().getVersion().getVersion();
            }
        }

        String str = name.toString();

        if (!flag)
        {
            return Float.parseFloat(str);
        }

        return getDocument().getVersion().getVersion();
    }

    /**
     * Returns the document information dictionary of the trailer, or null.
     */
    public DocumentInfo getInfo()
        throws IOException, PdfException
    {
        return getDocument().getContext().getDictionary();
    }

    /**
     * Sets the document information dictionary of the trailer.
     */
    public void setInfo(DocumentInfo info)
        throws IOException, PdfException
    {
        getDocument().getContext().setDictionary(info);
    }

    public boolean isEmpty()
    {
        return containsKey(PdfNames.NAMES) | containsKey(PdfNames.DESTS_KEY);
    }

    public boolean hasStructure()
        throws PdfException, IOException
    {
        boolean flag = PdfReferencedObject.enabled;

        PdfMarkedContent content = getParentTree();

        if (!flag)
        {
            if (content == null)
            {
                return false;
            }
        }

        int count = content.getCount();

        if (flag)
        {
            return (count & 1) != 0;
        }

        return count != 0;
    }

    public void clearHeader()
        throws PdfException, IOException
    {
        remove(PdfNames.EXTENSIONS);
    }

    public void setResources(PageTreeNode resources)
        throws IOException, PdfException
    {
        if (!PdfReferencedObject.enabled)
        {
            if (!resources.isIndirect())
            {
                getDocument().register(resources);
            }

            put(PdfNames.ACRO_FORM, resources.getDict());
        }
    }

    public void setThumbnail(PdfStringObject thumbnail)
        throws PdfException, IOException
    {
        put(PdfNames.METADATA, thumbnail);
    }

    public void setGroup(ResourceUpdater resourceupdater)
        throws IOException, PdfException
    {
        put(PdfNames.NAMES,
            resourceupdater.getDict());
    }

    public void setTransition(FieldDictionary field)
        throws PdfException, IOException
    {
        put(PdfNames.OC_PROPERTIES, field);
        ensureFontSize(1.5F);
    }

    public void setParentTree(PdfMarkedContent mark)
        throws IOException, PdfException
    {
        put(PdfNames.OUTLINES, mark.getDict());
    }

    public void setMetadata(PageTree tree)
        throws IOException, PdfException
    {
        getDocument().register(tree);
        put(PdfNames.PAGES, tree);
    }

    public void setSeparation(PdfDictionary dict)
        throws IOException, PdfException
    {
        put(PdfNames.SEPARATION, dict);
    }

    public void setFontSize(float size)
        throws IOException, PdfException
    {
        put(PdfNames.FONT_SIZE,
            PdfName.forSlashedName(String.valueOf(size), true));
    }

    static
    {
        String[] s = new String[2];
        char[] arrChar = "9p`E\u007fWuhSo\u001e\u007flTr\u0018\u007f~\u0000r\u00191yH~WrlTz\u001b~j\u0007hWUhSo\u00041iIx\u0003xbNz\u0005h-Ai\u00121cOoWchA\u007f".toCharArray(); // "Named destinations in the catalog's Dests dictionary are not read"
        int max = arrChar.length;

        for (int i = 0; i < max; i++)
        {
            int step = i % 5;
            char c = arrChar[i];

            switch (step)
            {
                case 0:
                    c = (char) (c ^ 'w');

                    break;

                case 1:
                    c = (char) (c ^ '\u0011');

                    break;

                case 2:
                    c = (char) (c ^ '\r');

                    break;

                case 3:
                    c = (char) (c ^ ' ');

                    break;

                default:
                    c = (char) (c ^ 27);
            }

            arrChar[i] = c;
        }

        s[0] = new String(arrChar).intern();
        arrChar = "'pjE".toCharArray(); // "Page"
        max = arrChar.length;

        for (int i = 0; i < max; i++)
        {
            int step = i % 5;
            char c = arrChar[i];

            switch (step)
            {
                case 0:
                    c = (char) (c ^ 'w');

                    break;

                case 1:
                    c = (char) (c ^ '\u0011');

                    break;

                case 2:
                    c = (char) (c ^ '\r');

                    break;

                case 3:
                    c = (char) (c ^ ' ');

                    break;

                default:
                    c = (char) (c ^ 27);
            }

            arrChar[i] = c;
        }

        s[1] = new String(arrChar).intern();
        labels = s;
    }
}
