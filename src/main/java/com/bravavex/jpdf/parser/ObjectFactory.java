/*
 * Builds typed PDF model objects from parsed dictionaries. Each public create method reads one or
 * two keys of the given ObjectMap, picks a concrete class, hands the whole map to setEntries and
 * returns the result. createAnnotation hands form-field subtypes to createFormField, which relies
 * on seven private field-type tests run in a fixed order. Every method reads the shared static
 * Constants.state on entry, and the key checks sit in branches guarded by state == 0. createWidget
 * can raise that value, which changes how every later call behaves. createRootObject may also
 * write a guessed Type entry back into the caller's map.
 */
package com.bravavex.jpdf.parser;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.util.ObjectMap;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.model.ButtonWidget;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.FormWidget;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PageTree;
import com.bravavex.jpdf.model.PdfBoolean;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.annotation2.AnnotationArrays;
import com.bravavex.jpdf.annotation2.ExternalLinks;
import com.bravavex.jpdf.annotation2.ImageArray;
import com.bravavex.jpdf.annotation2.ImageFlag;
import com.bravavex.jpdf.annotation2.ImageObject;
import com.bravavex.jpdf.annotation2.ImageObject2;
import com.bravavex.jpdf.annotation2.ImageValue;
import com.bravavex.jpdf.annotation2.Metadata;
import com.bravavex.jpdf.annotation2.NamedString;
import com.bravavex.jpdf.annotation2.Outlines;
import com.bravavex.jpdf.annotation2.Page;
import com.bravavex.jpdf.annotation2.PageNode;
import com.bravavex.jpdf.annotation2.ReferenceDictionary;
import com.bravavex.jpdf.annotation2.Title;
import com.bravavex.jpdf.annotation2.UriName;
import com.bravavex.jpdf.annotation2.UriStream;
import com.bravavex.jpdf.annotation2.Zoomable;
import com.bravavex.jpdf.annotation.factory.ButtonField2;
import com.bravavex.jpdf.annotation.factory.CheckBox;
import com.bravavex.jpdf.annotation.factory.ChoiceField;
import com.bravavex.jpdf.annotation.factory.ListBoxField;
import com.bravavex.jpdf.annotation.factory.RadioButton;
import com.bravavex.jpdf.annotation.factory.SignatureField;
import com.bravavex.jpdf.annotation.factory.TextField;
import com.bravavex.jpdf.function.ExponentialFunction;
import com.bravavex.jpdf.function.PostScriptCalculator;
import com.bravavex.jpdf.function.SampledFunction;
import com.bravavex.jpdf.function.StitchingFunction;
import com.bravavex.jpdf.image.PdfImage;
import com.bravavex.jpdf.image.StencilImage;
import com.bravavex.jpdf.page.Annotation;
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.page.WidgetAnnotation;
import com.bravavex.jpdf.pdf.dict.ColorSpaceDict;
import com.bravavex.jpdf.pdf.dict.PatternDict;
import com.bravavex.jpdf.pdf.dict.ShadingDict;
import com.bravavex.jpdf.tree2.KeyBranch;
import com.bravavex.jpdf.tree2.KeyLeaf;
import com.bravavex.jpdf.tree2.KeyNode;
import com.bravavex.jpdf.tree2.RootNode;
import com.bravavex.jpdf.tree2.TreeElement;
import com.bravavex.util.DebugLog;

import java.io.IOException;

// Referenced classes of package com.bravavex.jpdf.parser:
//            Constants

public final class ObjectFactory
{

    /**
     * Private, so the only instance is the one made in the static block and returned by
     * getInstance. The class has no instance fields, so that single object can be shared.
     */
    private ObjectFactory()
    {
    }

    /**
     * Chooses the class for a page-tree dictionary. A Type equal to pagesType gives a PageTree,
     * and pageType gives a PageContent. Any other Type, or none, falls through to guessing from
     * keys: Kids together with Count marks a tree node, and otherwise Contents marks a page. A
     * guessed Type is put into the given map before setEntries, and with neither clue a plain
     * PdfDictionary is built. Example: {Kids, Count} with no Type yields a PageTree and Type set
     * to pagesType.
     */
    public PdfDictionary createRootObject(ObjectMap pdfdictionary)
        throws IOException, PdfException
    {
        // Read once here. The branches guarded by state == 0 are the ones that hold the key tests
        // described in these comments.
        int state = Constants.state;
        boolean flag = PdfNames.pagesType.equals(pdfdictionary.get(PdfNames.typeKey));
        PdfDictionary result;
        Object obj;
        typeCheck:
        {
            if(state == 0)
            {
                if(flag)
                {
                    result = new PageTree();
                    if(state == 0)
                    {
                        result.setEntries(pdfdictionary);
                        return result;
                    }
                }
                // The same Type value is compared again, now against pageType, so a dictionary
                // typed as a page never reaches the key guessing.
                obj = PdfNames.pageType;
                if(state != 0)
                    break typeCheck;
                flag = ((PdfName)obj).equals(pdfdictionary.get(PdfNames.typeKey));
            }
            if(flag)
            {
                result = new PageContent();
                if(state == 0)
                {
                    result.setEntries(pdfdictionary);
                    return result;
                }
            }
            // Reached for any Type other than the two page kinds. Kids is the first clue, but it
            // is not enough on its own for a tree node.
            obj = pdfdictionary.get(PdfNames.kidsKey);
        }
        // no type entry: guess the node kind from its keys and record it
        if(state == 0)
        {
            if(obj != null)
            {
                obj = pdfdictionary.get(PdfNames.countKey);
                if(state == 0)
                {
                    if(obj != null)
                    {
                        // Writing Type into the caller's map means later readers of that map, and
                        // not only the returned PageTree, see it as a page tree node.
                        pdfdictionary.put(PdfNames.typeKey, PdfNames.pagesType);
                        result = new PageTree();
                        if(state == 0)
                        {
                            result.setEntries(pdfdictionary);
                            return result;
                        }
                    }
                    // Kids without Count is not taken as a tree node, but the dictionary can still
                    // be a page if it has Contents.
                    obj = pdfdictionary.get(PdfNames.contentsKey);
                }
            } else
            {
                obj = pdfdictionary.get(PdfNames.contentsKey);
            }
        }
        pageCheck:
        {
            if(state == 0)
            {
                if(obj == null)
                    break pageCheck;
                // This replaces any Type already present, since only the two page kinds were ruled
                // out above.
                pdfdictionary.put(PdfNames.typeKey, PdfNames.pageType);
            }
            result = new PageContent();
            if(state == 0)
            {
                result.setEntries(pdfdictionary);
                return result;
            }
        }
        // With no page type, no Kids-plus-Count and no Contents, the entries are still kept, in an
        // untyped dictionary.
        result = new PdfDictionary();
        result.setEntries(pdfdictionary);
        return result;
    }

    /**
     * Maps the Subtype name to a PageNode subclass by testing it with sameHash against a fixed
     * list of names in order, so the first match decides. A missing Subtype, or one matching none
     * of the names, gives a plain PageNode.
     */
    public PageNode createAction(ObjectMap pdfdictionary)
        throws IOException, PdfException
    {
        int state = Constants.state;
        // The cast assumes any Subtype present is a PdfName; another object type throws
        // ClassCastException here.
        PdfName pdfname = (PdfName)pdfdictionary.get(PdfNames.subtypeKey);
        PageNode pagenode;
        select:
        {
            if(state == 0)
            {
                // This early exit keeps the sameHash call below from being made on null.
                if(pdfname == null)
                {
                    pagenode = new PageNode();
                    break select;
                }
            }
            boolean flag = pdfname.sameHash(PdfNames.kindPage);
            if(state == 0)
            {
                if(flag)
                {
                    pagenode = new Page();
                    break select;
                }
                flag = pdfname.sameHash(PdfNames.kindImageObject);
            }
            if(state == 0)
            {
                if(flag)
                {
                    pagenode = new ImageObject();
                    break select;
                }
                flag = pdfname.sameHash(PdfNames.kindImageObject2);
            }
            if(state == 0)
            {
                if(flag)
                {
                    pagenode = new ImageObject2();
                    break select;
                }
                flag = pdfname.sameHash(PdfNames.kindUriStream);
            }
            if(state == 0)
            {
                if(flag)
                {
                    pagenode = new UriStream();
                    break select;
                }
                flag = pdfname.sameHash(PdfNames.kindNamedString);
            }
            if(state == 0)
            {
                if(flag)
                {
                    pagenode = new NamedString();
                    break select;
                }
                flag = pdfname.sameHash(PdfNames.kindZoomable);
            }
            if(state == 0)
            {
                if(flag)
                {
                    pagenode = new Zoomable();
                    break select;
                }
                flag = pdfname.sameHash(PdfNames.kindTitle);
            }
            if(state == 0)
            {
                if(flag)
                {
                    pagenode = new Title();
                    break select;
                }
                flag = pdfname.sameHash(PdfNames.kindImageArray);
            }
            if(state == 0)
            {
                if(flag)
                {
                    pagenode = new ImageArray();
                    break select;
                }
                flag = pdfname.sameHash(PdfNames.kindUriAction);
            }
            if(state == 0)
            {
                if(flag)
                {
                    pagenode = new UriName();
                    break select;
                }
                flag = pdfname.sameHash(PdfNames.kindExternalLinks);
            }
            if(state == 0)
            {
                if(flag)
                {
                    pagenode = new ExternalLinks();
                    break select;
                }
                flag = pdfname.sameHash(PdfNames.kindAnnotationArrays);
            }
            if(state == 0)
            {
                if(flag)
                {
                    pagenode = new AnnotationArrays();
                    break select;
                }
                flag = pdfname.sameHash(PdfNames.kindImageFlag);
            }
            if(state == 0)
            {
                if(flag)
                {
                    pagenode = new ImageFlag();
                    break select;
                }
                flag = pdfname.sameHash(PdfNames.kindImageValue);
            }
            if(state == 0)
            {
                if(flag)
                {
                    pagenode = new ImageValue();
                    break select;
                }
                flag = pdfname.sameHash(PdfNames.kindOutlines);
            }
            if(state == 0)
            {
                if(flag)
                {
                    pagenode = new Outlines();
                    break select;
                }
                flag = pdfname.sameHash(PdfNames.kindMetadata);
            }
            if(state == 0)
            {
                if(flag)
                {
                    pagenode = new Metadata();
                    break select;
                }
                flag = pdfname.sameHash(PdfNames.kindReferenceDictionary);
            }
            // Last name in the list. Anything unrecognised still becomes a PageNode, so a node
            // with entries is returned in every case.
            if(flag)
                pagenode = new ReferenceDictionary();
            else
                pagenode = new PageNode();
        }
        // Every branch ends here, so each returned node receives the full map exactly once.
        pagenode.setEntries(pdfdictionary);
        return pagenode;
    }

    /**
     * Picks an annotation class from the annotation subtype. kindWidget gives a WidgetAnnotation,
     * and kindFormWidget returns the result of createFormField unchanged. A missing or other
     * subtype gives a plain Annotation. setEntries is called here for every case except the form
     * field, where createFormField calls it, so it is never applied twice.
     */
    public Annotation createAnnotation(ObjectMap pdfdictionary)
    {
        int state = Constants.state;
        Annotation annotation = null;
        PdfName pdfname = (PdfName)pdfdictionary.get(PdfNames.annotationSubtypeKey);
        select:
        {
            if(state == 0)
            {
                if(pdfname == null)
                    break select;
            }
            boolean flag = pdfname.sameHash(PdfNames.kindWidget);
            if(state == 0)
            {
                if(flag)
                {
                    annotation = new WidgetAnnotation();
                    break select;
                }
                flag = pdfname.sameHash(PdfNames.kindFormWidget);
            }
            // Returned at once, skipping the setEntries below, because createFormField has already
            // filled this object.
            if(flag)
                return createFormField(pdfdictionary);
        }
        // annotation is still null here both when the subtype was missing and when it matched
        // neither widget name; those two cases share the plain Annotation fallback.
        Annotation result = annotation;
        if(state == 0)
        {
            if(result == null)
                annotation = new Annotation();
            annotation.setEntries(pdfdictionary);
            result = annotation;
        }
        return result;
    }

    /**
     * Runs seven private tests in order and builds the class paired with the first one that holds,
     * or a plain PdfPage if none do. The order matters because the tests overlap. isPlainField
     * also accepts any field having both Contents and Options, so such a choice-typed field
     * becomes a RadioButton before the choice tests run. buttonFieldType fields are always settled
     * by the second to fourth tests.
     */
    public PdfPage createFormField(ObjectMap pdfdictionary)
    {
        int state = Constants.state;
        // First test: a field type matching textFieldType selects ButtonField2.
        boolean flag = isSignatureField(pdfdictionary);
        PdfPage field;
        select:
        {
            if(state == 0)
            {
                if(flag)
                {
                    field = new ButtonField2();
                    break select;
                }
                // Second test: a match selects RadioButton.
                flag = isPlainField(pdfdictionary);
            }
            if(state == 0)
            {
                if(flag)
                {
                    field = new RadioButton();
                    break select;
                }
                // Third test: a button field with bit 0x8000 set and 0x10000 clear selects
                // CheckBox.
                flag = isRadioButton(pdfdictionary);
            }
            if(state == 0)
            {
                if(flag)
                {
                    field = new CheckBox();
                    break select;
                }
                // Fourth test: a button field with 0x10000 set selects ListBoxField. Flags
                // 0x18000, which fail both earlier button tests, land here.
                flag = isPushButton(pdfdictionary);
            }
            if(state == 0)
            {
                if(flag)
                {
                    field = new ListBoxField();
                    break select;
                }
                // Fifth test: a choice field with 0x20000 set selects TextField.
                flag = isComboBox(pdfdictionary);
            }
            if(state == 0)
            {
                if(flag)
                {
                    field = new TextField();
                    break select;
                }
                // Sixth test: a choice field with 0x20000 clear, or with no flags, selects
                // ChoiceField.
                flag = isNotComboBox(pdfdictionary);
            }
            if(state == 0)
            {
                if(flag)
                {
                    field = new ChoiceField();
                    break select;
                }
                // Seventh test: a match selects SignatureField.
                flag = isCheckBoxField(pdfdictionary);
            }
            if(flag)
                field = new SignatureField();
            else
                field = new PdfPage();
        }
        // A single setEntries call covers whichever class was picked, including the PdfPage
        // fallback.
        field.setEntries(pdfdictionary);
        return field;
    }

    /**
     * Builds a function object from the numeric function type: 0 gives SampledFunction, 2
     * ExponentialFunction, 3 StitchingFunction and 4 PostScriptCalculator. Any other value, 1
     * included, is logged and then built as a SampledFunction.
     */
    public PdfDictionary createFunction(ObjectMap pdfdictionary)
        throws IOException, PdfException
    {
        int state = Constants.state;
        PdfDictionary function;
        // The entry is cast to PdfNumber and read with intValue. A non-numeric entry throws
        // ClassCastException, and a null from get throws NullPointerException.
        switch(((PdfNumber)pdfdictionary.get(PdfNames.functionTypeKey)).intValue())
        {
        default:
            // unsupported types are logged and then handled as sampled functions
            DebugLog.logError(decodedStrings[1], decodedStrings[0]);

        // The default label falls through into this case, which is how the logged fallback ends up
        // with a SampledFunction.
        case 0: // '\0'
            function = new SampledFunction();
            if(state == 0)
                break;

        case 2: // '\002'
            function = new ExponentialFunction();
            if(state == 0)
                break;

        case 3: // '\003'
            function = new StitchingFunction();
            if(state == 0)
                break;

        case 4: // '\004'
            function = new PostScriptCalculator();
            break;
        }
        // Every case reaches this one setEntries call.
        function.setEntries(pdfdictionary);
        return function;
    }

    /**
     * Picks the class by key presence: DEST gives ColorSpaceDict, otherwise A gives PatternDict,
     * otherwise ShadingDict. DEST is checked first, so a map with both keys becomes a
     * ColorSpaceDict, and a map with neither key still succeeds as a ShadingDict.
     */
    public PdfDictionary createPattern(ObjectMap pdfdictionary)
    {
        Object obj = pdfdictionary.get(PdfNames.DEST);
        PdfDictionary pattern;
        if(Constants.state == 0)
        {
            if(obj != null)
            {
                pattern = new ColorSpaceDict();
                pattern.setEntries(pdfdictionary);
                return pattern;
            }
            obj = pdfdictionary.get(PdfNames.A);
        }
        if(obj != null)
            pattern = new PatternDict();
        else
            pattern = new ShadingDict();
        pattern.setEntries(pdfdictionary);
        return pattern;
    }

    /**
     * Classifies a tree node from its NAMES, LIMITS and Kids keys. With NAMES present, LIMITS
     * decides between KeyBranch and KeyNode. Without NAMES, Kids is required, and LIMITS then
     * decides between KeyLeaf and RootNode. Examples: {Kids, LIMITS} gives a KeyLeaf, {Kids} a
     * RootNode, and {LIMITS} alone throws.
     */
    public TreeElement createCryptFilter(ObjectMap pdfdictionary)
        throws PdfException
    {
        int state = Constants.state;
        Object obj = pdfdictionary.get(PdfNames.NAMES);
        TreeElement element;
        if(state == 0)
        {
            if(obj != null)
            {
                if(pdfdictionary.get(PdfNames.LIMITS) != null)
                {
                    element = new KeyBranch();
                    element.setEntries(pdfdictionary);
                    return element;
                }
                element = new KeyNode();
                element.setEntries(pdfdictionary);
                return element;
            }
            obj = pdfdictionary.get(PdfNames.kidsKey);
        }
        if(state == 0)
        {
            // A node with neither NAMES nor Kids cannot be classified, so it is rejected with the
            // message at index 2 instead of being built.
            if(obj == null)
                throw new PdfException(decodedStrings[2]);
            obj = pdfdictionary.get(PdfNames.LIMITS);
        }
        if(obj != null)
            element = new KeyLeaf();
        else
            element = new RootNode();
        element.setEntries(pdfdictionary);
        return element;
    }

    /**
     * Builds a widget-like object from the annotation subtype. kindButtonWidget gives a
     * ButtonWidget, and any subtype other than kindButtonWidget or IMAGE_NAME gives a plain
     * FormWidget. For IMAGE_NAME, an IMAGE_MASK value of true gives a StencilImage, and a missing
     * or false value gives a PdfImage. After setEntries this method may raise Constants.state,
     * which every method here reads on entry.
     */
    public FormWidget createWidget(ObjectMap pdfdictionary)
    {
        int state = Constants.state;
        PdfName pdfname = (PdfName)pdfdictionary.get(PdfNames.annotationSubtypeKey);
        // sameHash is called on the constant with the looked-up name as its argument, so no null
        // check on pdfname comes first here, unlike in createAction.
        boolean flag = PdfNames.kindButtonWidget.sameHash(pdfname);
        FormWidget widget;
        select:
        {
            PdfObject pdfobject;
            valueLookup:
            {
                if(state == 0)
                {
                    if(flag)
                    {
                        widget = new ButtonWidget();
                        break select;
                    }
                    pdfobject = PdfNames.IMAGE_NAME;
                    if(state != 0)
                        break valueLookup;
                    flag = ((PdfName)pdfobject).sameHash(pdfname);
                }
                if(!flag)
                {
                    widget = new FormWidget();
                    break select;
                }
                pdfobject = (PdfObject)pdfdictionary.get(PdfNames.IMAGE_MASK);
            }
            valueCheck:
            {
                if(state == 0)
                {
                    if(pdfobject == null)
                        break valueCheck;
                }
                // IMAGE_MASK must be a PdfBoolean; any other object type throws ClassCastException
                // at this cast.
                if(((PdfBoolean)pdfobject).booleanValue())
                {
                    widget = new StencilImage();
                    break select;
                }
            }
            // Reached both when IMAGE_MASK is absent and when it is false.
            widget = new PdfImage();
        }
        widget.setEntries(pdfdictionary);
        FormWidget result = widget;
        // When AbstractPdfObject.counter is non-zero, Constants.state becomes one more than the
        // value read on entry. Later calls to any method here then skip their state == 0 branches;
        // for example, the private field tests return the bare field-type match without looking at
        // flags.
        if(AbstractPdfObject.counter != 0)
        {
            state++;
            Constants.state = state;
        }
        return result;
    }

    /**
     * True only for a buttonFieldType field whose flags have bit 0x10000 set. A missing field type
     * or flags entry gives false. Example: flags 0x18000 give true, and 0x8000 gives false.
     */
    private boolean isPushButton(ObjectMap pdfdictionary)
    {
        int state = Constants.state;
        PdfName pdfname = (PdfName)pdfdictionary.get(PdfNames.fieldTypeKey);
        if(state == 0)
            if(pdfname == null)
                return false;
        boolean flag = pdfname.sameHash(PdfNames.buttonFieldType);
        if(state != 0)
            return flag;
        if(flag)
        {
            PdfObject pdfobject = (PdfObject)pdfdictionary.get(PdfNames.flagsKey);
            if(pdfobject == null)
                return false;
            long l2 = ((PdfNumber)pdfobject).longValue();
            return (l2 & 0x10000L) != 0L;
        }
        return false;
    }

    /**
     * Applies two separate rules. For a buttonFieldType field it is true when flags are missing or
     * have neither 0x8000 nor 0x10000 set; for example, 0 or 0x4000 gives true and 0x8000 gives
     * false. For any other field type, or none, it is true when both Contents and Options are
     * present.
     */
    private boolean isPlainField(ObjectMap pdfdictionary)
    {
        int state = Constants.state;
        PdfName pdfname = (PdfName)pdfdictionary.get(PdfNames.fieldTypeKey);
        Object obj = pdfname;
        if(state == 0)
        {
            if(obj != null)
            {
                if(((PdfName)obj).sameHash(PdfNames.buttonFieldType))
                {
                    PdfObject pdfobject = (PdfObject)pdfdictionary.get(PdfNames.flagsKey);
                    if(pdfobject == null)
                        return true;
                    long l2 = ((PdfNumber)pdfobject).longValue();
                    return (l2 & 0x18000L) == 0L;
                }
                // Other field types fall to the same key test as a missing field type.
                obj = pdfdictionary.get(PdfNames.contentsKey);
            } else
            {
                obj = pdfdictionary.get(PdfNames.contentsKey);
            }
        }
        if(state == 0)
        {
            // Contents alone is not enough; Options must also be present.
            if(obj == null)
                return false;
            obj = pdfdictionary.get(PdfNames.optionsKey);
        }
        return obj != null;
    }

    /**
     * True only for a choiceFieldType field whose flags include 0x20000. Missing flags give false
     * here, while isNotComboBox treats them as true.
     */
    private boolean isComboBox(ObjectMap pdfdictionary)
    {
        int state = Constants.state;
        PdfName pdfname = (PdfName)pdfdictionary.get(PdfNames.fieldTypeKey);
        if(state == 0)
            if(pdfname == null)
                return false;
        boolean flag = pdfname.sameHash(PdfNames.choiceFieldType);
        if(state != 0)
            return flag;
        if(flag)
        {
            PdfObject pdfobject = (PdfObject)pdfdictionary.get(PdfNames.flagsKey);
            if(pdfobject == null)
                return false;
            long l2 = ((PdfNumber)pdfobject).longValue();
            return (l2 & 0x20000L) != 0L;
        }
        return false;
    }

    /**
     * Mirrors isComboBox within choice fields: a choice field with flags 0x20000 meets only
     * isComboBox, and one with flags 0 or none meets only this test. Any other or missing field
     * type gives false.
     */
    private boolean isNotComboBox(ObjectMap pdfdictionary)
    {
        int state = Constants.state;
        PdfName pdfname = (PdfName)pdfdictionary.get(PdfNames.fieldTypeKey);
        if(state == 0)
            if(pdfname == null)
                return false;
        boolean flag = pdfname.sameHash(PdfNames.choiceFieldType);
        if(state != 0)
            return flag;
        if(flag)
        {
            PdfObject pdfobject = (PdfObject)pdfdictionary.get(PdfNames.flagsKey);
            if(pdfobject == null)
                return true;
            long l2 = ((PdfNumber)pdfobject).longValue();
            return (l2 & 0x20000L) == 0L;
        }
        return false;
    }

    /**
     * True for a buttonFieldType field whose flags have 0x8000 set and 0x10000 clear. Flags 0x8000
     * give true, and 0x18000 give false because the second bit rules them out.
     */
    private boolean isRadioButton(ObjectMap pdfdictionary)
    {
        int state = Constants.state;
        PdfName pdfname = (PdfName)pdfdictionary.get(PdfNames.fieldTypeKey);
        if(state == 0)
            if(pdfname == null)
                return false;
        boolean flag = pdfname.sameHash(PdfNames.buttonFieldType);
        if(state != 0)
            return flag;
        if(flag)
        {
            PdfObject pdfobject = (PdfObject)pdfdictionary.get(PdfNames.flagsKey);
            if(pdfobject == null)
                return false;
            long l2 = ((PdfNumber)pdfobject).longValue();
            return (l2 & 0x8000L) != 0L && (l2 & 0x10000L) == 0L;
        }
        return false;
    }

    /**
     * A plain name match with no flag check: true only when the field type equals
     * signatureFieldType.
     */
    private boolean isCheckBoxField(ObjectMap pdfdictionary)
    {
        int state = Constants.state;
        PdfName pdfname = (PdfName)pdfdictionary.get(PdfNames.fieldTypeKey);
        if(state == 0)
            if(pdfname == null)
                return false;
        boolean flag = pdfname.sameHash(PdfNames.signatureFieldType); // a signature field: the last test of createFormField
        if(state != 0)
            return flag;
        if(flag)
            return true;
        return false;
    }

    /**
     * A plain name match with no flag check: true only when the field type equals textFieldType,
     * and false when it is missing.
     */
    private boolean isSignatureField(ObjectMap pdfdictionary)
    {
        int state = Constants.state;
        PdfName pdfname = (PdfName)pdfdictionary.get(PdfNames.fieldTypeKey);
        if(state == 0)
            if(pdfname == null)
                return false;
        boolean flag = pdfname.sameHash(PdfNames.textFieldType); // a text field: the first test of createFormField
        if(state != 0)
            return flag;
        if(flag)
            return true;
        return false;
    }

    /**
     * Every caller shares this one instance. The factory methods keep no instance state, only the
     * static Constants.state.
     */
    public static ObjectFactory getInstance()
    {
        return ourInstance;
    }

    private static final ObjectFactory ourInstance;
    /**
     * Messages are indexed by position. Entries 0 and 1 are the message and the source name passed
     * together to createFunction's log call, and entry 2 is the exception text in
     * createCryptFilter. Reordering them changes what those calls report.
     */
    private static final String decodedStrings[] = {
        "Unsupported function type, a sampled function is used".intern(), "ObjectFactory".intern(), "A tree node has neither kids nor entries".intern()
    };

    /**
     * Runs at class initialisation, so the instance exists before getInstance can first return it.
     */
    static 
    {
        ourInstance = new ObjectFactory();
    }
}
