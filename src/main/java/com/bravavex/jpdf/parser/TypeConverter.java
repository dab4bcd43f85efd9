/*
 * Turns a raw dictionary read from a PDF file into the typed model object for a requested
 * Constants value, using the one shared converter returned by getInstance. convert is the only
 * public conversion method. It handles some types inline and passes the rest down a fixed chain of
 * private wrap helpers; each helper returns null for types it does not cover, so the first
 * non-null answer wins. For every type, the input is kept when that type's own check accepts it;
 * otherwise a new instance, or one that ObjectFactory builds from the entry map, takes its place.
 * The chosen object then receives the input's dict, document, entries and, for streams, its data;
 * a type that no branch matches ends in a PdfException.
 */
package com.bravavex.jpdf.parser;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.AcroForm;
import com.bravavex.jpdf.model.BitmapPageBuilder;
import com.bravavex.jpdf.model.ButtonWidget;
import com.bravavex.jpdf.model.DocumentInfo;
import com.bravavex.jpdf.model.FieldDictionary;
import com.bravavex.jpdf.model.FileSpec;
import com.bravavex.jpdf.model.FormWidget;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PageObject;
import com.bravavex.jpdf.model.PageTree;
import com.bravavex.jpdf.model.PageTreeNode;
import com.bravavex.jpdf.model.Border2;
import com.bravavex.jpdf.model.Page;
import com.bravavex.jpdf.model.PdfBoolean;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.jpdf.model.PdfStreamObject;
import com.bravavex.jpdf.model.ResourceUpdater;
import com.bravavex.jpdf.model.UriAction;
import com.bravavex.jpdf.annotation2.AnnotationArrays;
import com.bravavex.jpdf.annotation2.Title;
import com.bravavex.jpdf.annotation2.UriName;
import com.bravavex.jpdf.annotation2.ExternalLinks;
import com.bravavex.jpdf.annotation2.GroupedItems;
import com.bravavex.jpdf.annotation2.ImageArray;
import com.bravavex.jpdf.annotation2.ImageFlag;
import com.bravavex.jpdf.annotation2.ImageObject;
import com.bravavex.jpdf.annotation2.ImageObject2;
import com.bravavex.jpdf.annotation2.ImageValue;
import com.bravavex.jpdf.annotation2.IndexedItems;
import com.bravavex.jpdf.annotation2.ItemDictionary;
import com.bravavex.jpdf.annotation2.Metadata;
import com.bravavex.jpdf.annotation2.NamedItems;
import com.bravavex.jpdf.annotation2.NamedString;
import com.bravavex.jpdf.annotation2.Outlines;
import com.bravavex.jpdf.annotation2.PageNode;
import com.bravavex.jpdf.annotation2.ReferenceDictionary;
import com.bravavex.jpdf.annotation2.UriStream;
import com.bravavex.jpdf.annotation2.Zoomable;
import com.bravavex.jpdf.tree2.KeyBranch;
import com.bravavex.jpdf.tree2.KeyLeaf;
import com.bravavex.jpdf.tree2.KeyNode;
import com.bravavex.jpdf.tree2.RootNode;
import com.bravavex.jpdf.tree2.TreeElement;
import com.bravavex.jpdf.annotation.factory.AppearanceDict;
import com.bravavex.jpdf.annotation.factory.CheckBox;
import com.bravavex.jpdf.annotation.factory.DecodeParms;
import com.bravavex.jpdf.annotation.factory.RadioButton;
import com.bravavex.jpdf.crypt.EncryptionDictionary;
import com.bravavex.jpdf.image.PdfImage;
import com.bravavex.jpdf.image.StencilImage;
import com.bravavex.jpdf.function.FunctionBase;
import com.bravavex.jpdf.xref.XRefStream;
import com.bravavex.jpdf.xref.XRefStream2;
import com.bravavex.jpdf.page.Annotation;
import com.bravavex.jpdf.page.WidgetAnnotation;
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.font4.CIDFont;
import com.bravavex.jpdf.font4.FontDescriptor;
import com.bravavex.jpdf.pdf.dict.PatternDict;
import com.bravavex.jpdf.pdf.dict.PdfMarkedContent;
import com.bravavex.jpdf.pdf.dict.PdfDictBase;
import com.bravavex.jpdf.pdf.dict.ShadingDict;
import com.bravavex.jpdf.pdf.dict.ColorSpaceDict;

import java.io.IOException;

/**
 * Factory class to convert raw PdfDictionaries read from the pdf file into strongtyped objects.
 */
public final class TypeConverter {

	/**
	 * Text placed before the requested type in the PdfException that convert throws when no branch
	 * produces a result; the static block below builds it once while the class loads.
	 */
	private static final String errorMessage;
	static {
		// decode the error message
		char[] chars = "pux/\027Ru3$\000U~p5\035A;g8\010@!3".toCharArray(); // "Unknown expected type: "
		int length = chars.length;
		int index = 0;
		while (length > index) {
			char c = chars[index];
			// Each character is XORed with a key chosen by its position: index%5 values 0 to 4
			// pick 37, 27, 19, 65 and 120, so position 7 uses 19 and position 10 uses 37 again;
			// the loop rewrites the array in place.
			chars[index] = (char)(c ^ (index%5 == 0? 37 : (index%5 == 1? 27 : (index%5 == 2? 19 : (index%5 == 3? 65 : 120)))));
			index++;
		}
		// intern() returns the pooled copy of the text, so equal strings share one instance.
		String decoded = new String(chars).intern();
		errorMessage = decoded;
	}
	
	/**
	 * Static initializers run in textual order, so errorMessage exists before this instance is
	 * made in the next block; TypeConverter has no instance fields, so sharing this one object
	 * carries no per-call state.
	 */
	private static final TypeConverter INSTANCE;
	static {
		INSTANCE = new TypeConverter();
	}
	
	/**
	 * Gets the single instance of TypeConverter.
	 * 
	 */
	public static TypeConverter getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Private, so getInstance is the only way to get a converter.
	 */
	private TypeConverter() {
	}

	

	/**
	 * Covers annotations, widget annotations and PDF pages, and returns null for any other type so
	 * convert can try the next helper; for annotations and PDF pages, ObjectFactory builds the
	 * replacement from the entry map instead of a plain constructor.
	 */
	private PdfDictionary wrapDocument(PdfDictionary dict, Constants type) {
		if (type == Constants.ANNOTATION) {
			PdfDictionary obj = Annotation.isCalibrated(dict) ? dict : ObjectFactory.getInstance().createAnnotation(dict.getMap());
			return obj;
		} else if (type == Constants.WIDGET_ANNOTATION) {
			PdfDictionary obj = WidgetAnnotation.isSupported(dict) ? dict : new WidgetAnnotation();
			return obj;
		} else if (type == Constants.PDF_PAGE) {
			PdfDictionary obj = PdfPage.hasAnnotationFlag(dict) ? dict : ObjectFactory.getInstance().createFormField(dict.getMap());
			return obj;
		}
		return null;
	}
	
	/**
	 * The first helper convert tries: it covers form fields, radio buttons and check boxes. A
	 * dictionary that fails its type's check is replaced by ObjectFactory output for form fields
	 * and by an empty new object for the other two.
	 */
	private PdfDictionary wrapCollection(PdfDictionary dict, Constants type) {
		if (type == Constants.FORM_FIELD) {
			PdfDictionary obj = PdfPage.hasAnnotationFlag(dict) ? dict : ObjectFactory.getInstance().createFormField(dict.getMap());
			return obj;
		} else if (type == Constants.RADIO_BUTTON) {
			PdfDictionary obj = RadioButton.isRadioButton(dict) ? dict : new RadioButton();
			return obj;
		} else if (type == Constants.CHECK_BOX) {
			PdfDictionary obj = CheckBox.isCheckBox(dict) ? dict : new CheckBox();
			return obj;
		}
		return null;
	}

	/**
	 * Covers the annotation2 types plus PAGE_NODE and PAGE_ENTRY, each following the
	 * keep-or-create rule, with PAGE_NODE building its replacement through ObjectFactory from the
	 * entry map; it is the only helper declared to throw IOException, which convert passes on to
	 * its caller.
	 */
	private PdfDictionary wrapBasic(PdfDictionary dict, Constants type) throws PdfException, IOException {
		if (type == Constants.PAGE_NODE) {
			PdfDictionary obj = PageNode.isPageNode(dict) ? dict : ObjectFactory.getInstance().createAction(dict.getMap());
			return obj;
		} else if (type == Constants.PAGE_ENTRY) {
			// Written fully qualified because the imported model Page already takes the simple
			// name.
			PdfDictionary obj = com.bravavex.jpdf.annotation2.Page.isPage(dict) ? dict : new com.bravavex.jpdf.annotation2.Page();
			return obj;
		} else if (type == Constants.IMAGE_OBJECT) {
			PdfDictionary obj = ImageObject.isOfType(dict) ? dict : new ImageObject();
			return obj;
		} else if (type == Constants.IMAGE_OBJECT2) {
			PdfDictionary obj = ImageObject2.acceptsObject(dict) ? dict : new ImageObject2();
			return obj;
		} else if (type == Constants.URI_STREAM) {
			PdfDictionary obj = UriStream.isType(dict) ? dict : new UriStream();
			return obj;
		} else if (type == Constants.NAMED_STRING) {
			PdfDictionary obj = NamedString.isType(dict) ? dict : new NamedString();
			return obj;
		} else if (type == Constants.ZOOMABLE) {
			PdfDictionary obj = Zoomable.isZoomType(dict) ? dict : new Zoomable();
			return obj;
		} else if (type == Constants.ANNOTATION_ENTRY) {
			PdfDictionary obj = Title.acceptsObject(dict) ? dict : new Title();
			return obj;
		} else if (type == Constants.IMAGE_ARRAY) {
			PdfDictionary obj = ImageArray.isOfType(dict) ? dict : new ImageArray();
			return obj;
		} else if (type == Constants.ANNOTATION_RECORD) {
			PdfDictionary obj = UriName.acceptsObject(dict) ? dict : new UriName();
			return obj;
		} else if (type == Constants.EXTERNAL_LINKS) {
			PdfDictionary obj = ExternalLinks.isType(dict) ? dict : new ExternalLinks();
			return obj;
		} else if (type == Constants.ANNOTATION_ARRAYS) {
			PdfDictionary obj = AnnotationArrays.isAllowedType(dict) ? dict : new AnnotationArrays();
			return obj;
		} else if (type == Constants.IMAGE_FLAG) {
			PdfDictionary obj = ImageFlag.isOfType(dict) ? dict : new ImageFlag();
			return obj;
		} else if (type == Constants.IMAGE_VALUE) {
			PdfDictionary obj = ImageValue.isOfType(dict) ? dict : new ImageValue();
			return obj;
		} else if (type == Constants.OUTLINES) {
			PdfDictionary obj = Outlines.isOutlineType(dict) ? dict : new Outlines();
			return obj;
		} else if (type == Constants.METADATA) {
			PdfDictionary obj = Metadata.acceptsObject(dict) ? dict : new Metadata();
			return obj;
		} else if (type == Constants.REFERENCE_DICTIONARY) {
			PdfDictionary obj = ReferenceDictionary.isType(dict) ? dict : new ReferenceDictionary();
			return obj;
		}
		return null;
	}
	
	/**
	 * Covers the four item dictionary types and returns null for every other type.
	 */
	private PdfDictionary wrapExtended(PdfDictionary dict, Constants type) {
		if (type == Constants.ITEM_DICTIONARY) {
			PdfDictionary obj = ItemDictionary.isType(dict) ? dict : new ItemDictionary();
			return obj;
		} else if (type == Constants.NAMED_ITEMS) {
			PdfDictionary obj = NamedItems.isType(dict) ? dict : new NamedItems();
			return obj;
		} else if (type == Constants.INDEXED_ITEMS) {
			PdfDictionary obj = IndexedItems.isType(dict) ? dict : new IndexedItems();
			return obj;
		} else if (type == Constants.GROUPED_ITEMS) {
			PdfDictionary obj = GroupedItems.isType(dict) ? dict : new GroupedItems();
			return obj;
		}
		return null;
	}
	
	/**
	 * Covers the tree2 types. TREE_ELEMENT is kept only when the object already is a TreeElement
	 * instance; otherwise ObjectFactory.createCryptFilter builds the replacement from the entry
	 * map. The flagged node types fall back to empty new objects.
	 */
	private PdfDictionary wrapContent(PdfDictionary dict, Constants type) throws PdfException {
		if (type == Constants.TREE_ELEMENT) {
			PdfDictionary obj = dict instanceof TreeElement ? dict : ObjectFactory.getInstance().createCryptFilter(dict.getMap());
			return obj;
		} else if (type == Constants.ROOT_NODE) {
			PdfDictionary obj = RootNode.isRootFlagged(dict) ? dict : new RootNode();
			return obj;
		} else if (type == Constants.KEY_NODE) {
			PdfDictionary obj = KeyNode.isNodeFlagged(dict) ? dict : new KeyNode();
			return obj;
		} else if (type == Constants.KEY_LEAF) {
			PdfDictionary obj = KeyLeaf.isLeafFlagged(dict) ? dict : new KeyLeaf();
			return obj;
		} else if (type == Constants.KEY_BRANCH) {
			//key branch
			PdfDictionary obj = KeyBranch.isBranchFlagged(dict) ? dict : new KeyBranch();
			return obj;
		}
		return null;
	}
	
	/**
	 * Covers patterns, shadings and color spaces; SHADING and SHADING_DICT use the same check and
	 * the same class.
	 */
	private PdfDictionary wrapGraphics(PdfDictionary dict, Constants type) {
		if (type == Constants.PATTERN) {
			PdfDictionary obj = PatternDict.isPattern(dict) ? dict : ObjectFactory.getInstance().createPattern(dict.getMap());
			return obj;
		} else if (type == Constants.SHADING) {
			PdfDictionary obj = ShadingDict.isShading(dict) ? dict : new ShadingDict();
			return obj;
		} else if (type == Constants.SHADING_DICT) {
			PdfDictionary obj = ShadingDict.isShading(dict) ? dict : new ShadingDict();
			return obj;
		} else if (type == Constants.COLOR_SPACE) {
			PdfDictionary obj = ColorSpaceDict.isColorSpace(dict) ? dict : new ColorSpaceDict();
			return obj;
		}
		return null;
	}

	
	/**
	 * convert a dictionary to a strong typed dictionary. If the dictionary does not have the requested type yet, a new
	 *  instance of the strong typed object is created and the basic values are copied into it. Some entries are set
	 *  when the dictionary type cannot be determined otherwise.
	 * 
	 * @return The converted dictionary. Either return the same instance or a new instance of a dictionary.
	 * 
	 */
	public PdfObject convert(PdfObject obj, Constants type) throws PdfException, IOException {
		// An object that fails the dictionary test is returned unchanged, whatever type was asked
		// for.
		if (!PdfDictionary.isDictionary(obj))
			return obj;
		PdfDictionary dict = (PdfDictionary)obj;
		PdfDictionary result = null;
		
		if (type == Constants.UNTYPED) {
			//never converted
			return dict;
		} else if (type == Constants.XREF_STREAM2) {
			// From here each branch keeps dict when the type's check accepts it, and otherwise
			// starts from an empty instance that the copy step at the end fills.
			result = XRefStream2.isXRefStream(dict) ? dict : new XRefStream2();
		} else if (type == Constants.XREF_STREAM) {
			result = XRefStream.isXRefType(dict) ? dict : new XRefStream();
		} else if (type == Constants.PAGE) {
			result = Page.isPageType(dict) ? dict : new Page();
		} else if (type == Constants.BITMAP_PAGE_BUILDER) {
			result = BitmapPageBuilder.isRotated(dict) ? dict : new BitmapPageBuilder();
		} else if (type == Constants.FONT_DESCRIPTOR) {
			result = FontDescriptor.isFontDescriptor(dict) ? dict : new FontDescriptor();
		} else if (type == Constants.BUTTON_WIDGET) {
			result = ButtonWidget.isButton(dict) ? dict : new ButtonWidget();
		} else if (type == Constants.FORM_WIDGET) {
			// An accepted form widget is kept as it is; otherwise the class to create depends on
			// the entries, not only on the requested type.
			if (FormWidget.isFormWidget(dict)) {
				result = dict;
			} else {
				//the subtype decides which class is created
				PdfName subtype = (PdfName)dict.get(PdfNames.SUBTYPE);
				// Subtype Form yields a ButtonWidget. Image yields a StencilImage when ImageMask
				// is present and true, and a PdfImage when it is absent or false. Any other
				// subtype yields a plain FormWidget. The casts expect Subtype to be a name and
				// ImageMask a boolean, and throw ClassCastException for entries of other kinds.
				if (PdfNames.FORM.isEqualTo(subtype)) {
					result = new ButtonWidget();
				} else if (PdfNames.IMAGE_NAME.isEqualTo(subtype)) {
					PdfBoolean imageMask = (PdfBoolean)dict.get(PdfNames.IMAGE_MASK);
					if (imageMask == null || !imageMask.booleanValue()) {
						result = new PdfImage();
					} else {
						result = new StencilImage();
					}
				} else {
					result = new FormWidget();
				}
			}
		} else if (type == Constants.DOCUMENT_INFO) {
			result = DocumentInfo.isOfType(dict) ? dict : new DocumentInfo();
		} else if (type == Constants.PAGE_TREE_NODE) {
			result = PageTreeNode.isNode(dict) ? dict : new PageTreeNode();
		} else if (type == Constants.BORDER) {
			result = Border2.matchesType(dict) ? dict : new Border2();
		} else if (type == Constants.FIELD_DICTIONARY) {
			result = dict instanceof FieldDictionary ? dict : new FieldDictionary();
		} else if (type == Constants.ACRO_FORM) {
			result = dict instanceof AcroForm ? dict : new AcroForm();
		} else {
			// Types not handled inline go through the helpers in this fixed order, and a later
			// helper runs only while the earlier ones returned null. If a type were listed in two
			// helpers, the earlier one would decide it.
			PdfDictionary tempresult = wrapCollection(dict, type);
			if (tempresult == null) {
				tempresult = wrapBasic(dict, type);
			}
			if (tempresult == null) {
				tempresult = wrapExtended(dict, type);
			}
			if (tempresult == null) {
				tempresult = wrapGraphics(dict, type);
			}
			if (tempresult == null) {
				tempresult = wrapDocument(dict, type);
			}
			if (tempresult == null) {
				tempresult = wrapContent(dict, type);
			}
			// Reached only when no helper knew the type; the remaining types are matched here, and
			// a type missing from this list too leaves result null.
			if (tempresult == null) {
				if (type == Constants.URI_ACTION) {
					result = UriAction.isOfType(dict) ? dict : new UriAction();
				} else if (type == Constants.ENCRYPTION) {
					result = EncryptionDictionary.isEncryptionCandidate(dict) ? dict : new EncryptionDictionary();
				} else if (type == Constants.CID_FONT) {
					result = CIDFont.isCIDFont(dict) ? dict : new CIDFont();
				} else if (type == Constants.OUTLINE_ITEM) {
					// OUTLINE_ITEM keeps any PdfDictBase instance and otherwise builds its
					// replacement with ObjectFactory.createPattern from the entry map.
					result = dict instanceof PdfDictBase ? dict : ObjectFactory.getInstance().createPattern(dict.getMap());
				} else if (type == Constants.MARKED_CONTENT) {
					result = PdfMarkedContent.isMarkedContent(dict) ? dict : new PdfMarkedContent();
				} else if (type == Constants.RESOURCE_UPDATER) {
					result = ResourceUpdater.isCompositeType(dict) ? dict : new ResourceUpdater();
				} else if (type == Constants.FILE_SPEC) {
					result = FileSpec.isOfType(dict) ? dict : new FileSpec();
				} else if (type == Constants.APPEARANCE) {
					result = dict instanceof AppearanceDict ? dict : new AppearanceDict();
				} else if (type == Constants.PAGE_DICTIONARY) {
          // The page package's PageTree and Page are fully qualified because the imported model
          // PageTree and Page share their simple names.
          result = dict instanceof com.bravavex.jpdf.page.PageTree ? dict : new com.bravavex.jpdf.page.PageTree();
				} else if (type == Constants.PAGE_ATTRIBUTES) {
          result = dict instanceof com.bravavex.jpdf.page.Page ? dict : new com.bravavex.jpdf.page.Page();
				} else if (type == Constants.DECODE_PARMS) {
					result = DecodeParms.isInstance(dict) ? dict : new DecodeParms();
				} else if (type == Constants.STREAM_OBJECT) {
					result = PdfStreamObject.isStreamType(dict) ? dict : new PdfStreamObject();
				} else if (type == Constants.PAGES) {
					// A dictionary already accepted as either node kind is kept; otherwise the
					// node kind is inferred from its keys and written into dict itself.
					if (PageTree.isPages(dict)) {
						result = dict;
					} else if (PageContent.isPageContent(dict)) {
						result = dict;
					} else if (dict.containsKey(PdfNames.KIDS) && dict.containsKey(PdfNames.COUNT)) {
						//the node type is set from its entries
						dict.put(PdfNames.TYPE, PdfNames.PAGES);
						// Example: a dictionary holding both Kids and Count gets Type Pages and
						// becomes a PageTree, while one lacking either key gets Type Page and
						// becomes a PageContent. Because put changes dict, the caller's dictionary
						// changes too, and the map passed to setEntries below already holds the
						// new Type entry.
						result = new PageTree();
					} else {
						dict.put(PdfNames.TYPE, PdfNames.PAGE);
						result = new PageContent();
					}
				} else if (type == Constants.FUNCTION) {
					result = FunctionBase.isFunctionObject(dict) ? dict : ObjectFactory.getInstance().createFunction(dict.getMap());
				} else if (type == Constants.PAGE_OBJECT) {
					result = PageObject.isOfType(dict) ? dict : new PageObject();
				}
			} else {
				result = tempresult;
			}
		}
		// Result is still null for any type no branch matched, including one every helper returned
		// null for; the message is errorMessage followed by the type's string form.
		if (result == null) {
			throw new PdfException(errorMessage + type);
		}
		
		//copy the basic values into the instance
	    result.setDict(dict.getDict());
	    // Together with setDict above, the chosen object takes over the source's dict, its
	    // document and its entry map; when result is dict itself, these calls set its own values
	    // again.
	    result.setDocument(dict.getDocument());
	    result.setEntries(dict.getMap());
        // Stream data moves across only when both source and result are PdfStream; a result stream
        // built from a non-stream source gets no data here.
        if (result instanceof PdfStream) {
        	if (dict instanceof PdfStream)
        		((PdfStream)result).setData(((PdfStream)dict).getData());
        }
		// Callers must use this return value, since it may be a different object from the one
		// passed in.
		return result;
	}
    

}
