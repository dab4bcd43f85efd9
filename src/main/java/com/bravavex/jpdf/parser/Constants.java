/*
 * Defines a fixed set of identity-compared marker objects and a table of integer codes for the
 * parser. Each Constants instance is distinct, and the private constructor means no others can be
 * made, so callers can test a marker with ==. Many later fields are not new instances but other
 * names for earlier ones, so two names with the same identity pass the same == check. The int
 * codes are named by their hexadecimal value, and each code is a group value plus a small index.
 * Three mutable static ints hold shared state, and PageCache reads cacheFlag.
 */
package com.bravavex.jpdf.parser;

/**
 * Final with a private constructor, so the instances below are the only values this type can ever
 * have.
 */
public final class Constants {
	// Distinct marker instances, compared by identity
	public static final Constants NONE = new Constants();

	/**
	 * Also reachable as STRUCTURE_NODE, which is not a separate instance, so an == test against
	 * either name matches both.
	 */
	public static final Constants XREF_STREAM2 = new Constants();

	public static final Constants XREF_STREAM = new Constants();

	/**
	 * CATALOG is another name for this same instance, so a page check and a catalog check cannot
	 * tell the two apart.
	 */
	public static final Constants PAGE = new Constants();

	/**
	 * Shares its identity with seven other fields: BITMAP_PAGE, RESOURCES, RESOURCES_TYPE,
	 * BUILDER_TYPE, RESOURCE_DICTIONARY, FONT_RESOURCES and md. That makes it the most aliased
	 * marker here.
	 */
	public static final Constants BITMAP_PAGE_BUILDER = new Constants();

	public static final Constants FONT_DESCRIPTOR = new Constants();

	public static final Constants BUTTON_WIDGET = new Constants();

	/**
	 * Also named XOBJECT and DEFAULT_TYPE, so all three names compare equal by ==.
	 */
	public static final Constants FORM_WIDGET = new Constants();

	public static final Constants DOCUMENT_INFO = new Constants();

	public static final Constants PAGE_TREE_NODE = new Constants();

	public static final Constants BORDER = new Constants();

	public static final Constants FIELD_DICTIONARY = new Constants();

	public static final Constants ACRO_FORM = new Constants();

	/**
	 * PAGE_TYPE, FIELD_KEY and KIDS all point at this instance. Changing any of them to a new
	 * Constants would split them apart for every == comparison.
	 */
	public static final Constants FORM_FIELD = new Constants();

	public static final Constants RADIO_BUTTON = new Constants();

	public static final Constants CHECK_BOX = new Constants();

	/**
	 * ACTION, PAGE_NODE_TYPE and DEFAULT_RESOLVER are the same object as this field.
	 */
	public static final Constants PAGE_NODE = new Constants();

	public static final Constants PAGE_ENTRY = new Constants();

	public static final Constants IMAGE_OBJECT = new Constants();

	public static final Constants IMAGE_OBJECT2 = new Constants();

	public static final Constants URI_STREAM = new Constants();

	public static final Constants NAMED_STRING = new Constants();

	public static final Constants ZOOMABLE = new Constants();

	public static final Constants ANNOTATION_ENTRY = new Constants();

	public static final Constants IMAGE_ARRAY = new Constants();

	public static final Constants ANNOTATION_RECORD = new Constants();

	public static final Constants EXTERNAL_LINKS = new Constants();

	public static final Constants ANNOTATION_ARRAYS = new Constants();

	public static final Constants IMAGE_FLAG = new Constants();

	public static final Constants IMAGE_VALUE = new Constants();

	public static final Constants OUTLINES = new Constants();

	public static final Constants METADATA = new Constants();

	public static final Constants REFERENCE_DICTIONARY = new Constants();

	public static final Constants ITEM_DICTIONARY = new Constants();

	public static final Constants NAMED_ITEMS = new Constants();

	public static final Constants INDEXED_ITEMS = new Constants();

	public static final Constants GROUPED_ITEMS = new Constants();

	public static final Constants PATTERN = new Constants();

	public static final Constants SHADING = new Constants();

	public static final Constants SHADING_DICT = new Constants();

	public static final Constants COLOR_SPACE = new Constants();

	public static final Constants ANNOTATION = new Constants();

	public static final Constants WIDGET_ANNOTATION = new Constants();

	public static final Constants PDF_PAGE = new Constants();

	public static final Constants TREE_ELEMENT = new Constants();

	public static final Constants ROOT_NODE = new Constants();

	public static final Constants KEY_NODE = new Constants();

	public static final Constants KEY_LEAF = new Constants();

	public static final Constants KEY_BRANCH = new Constants();

	public static final Constants URI_ACTION = new Constants();

	public static final Constants ENCRYPTION = new Constants();

	public static final Constants CID_FONT = new Constants();

	public static final Constants MARKED_CONTENT = new Constants();

	public static final Constants RESOURCE_UPDATER = new Constants();

	public static final Constants FILE_SPEC = new Constants();

	public static final Constants APPEARANCE = new Constants();

	/**
	 * PAGE_TREE is assigned from this field, so the two names are one marker.
	 */
	public static final Constants PAGE_DICTIONARY = new Constants();

	public static final Constants PAGE_ATTRIBUTES = new Constants();

	public static final Constants DECODE_PARMS = new Constants();

	public static final Constants STREAM_OBJECT = new Constants();

	public static final Constants PAGES = new Constants();

	public static final Constants FUNCTION = new Constants();

	public static final Constants PAGE_OBJECT = new Constants();

	/**
	 * Assigned from an existing marker rather than built with new, so STRUCTURE_NODE ==
	 * XREF_STREAM2 is true.
	 */
	public static final Constants STRUCTURE_NODE = XREF_STREAM2;

	public static final Constants BITMAP_TEMPLATE = new Constants();

	public static final Constants SORTED_ITEMS = new Constants();

	/**
	 * PAGE_DICTIONARY is declared earlier in the class, so it is already set when this static
	 * initializer runs.
	 */
	public static final Constants PAGE_TREE = PAGE_DICTIONARY;

	public static final Constants PAGE_LEAF = new Constants();

	public static final Constants PATTERN_OBJECT = new Constants();

	public static final Constants OUTLINE_ITEM = new Constants();

	public static final Constants NAME_TREE = new Constants();

	public static final Constants NUMBER_TREE = new Constants();

	public static final Constants GENERIC = new Constants();

	/**
	 * MARKER_74 through MARKER_84 are eleven separate instances, and none of them has another
	 * name.
	 */
	public static final Constants MARKER_74 = new Constants();

	public static final Constants MARKER_75 = new Constants();

	public static final Constants MARKER_76 = new Constants();

	public static final Constants MARKER_77 = new Constants();

	public static final Constants MARKER_78 = new Constants();

	public static final Constants MARKER_79 = new Constants();

	public static final Constants MARKER_80 = new Constants();

	public static final Constants MARKER_81 = new Constants();

	public static final Constants MARKER_82 = new Constants();

	public static final Constants MARKER_83 = new Constants();

	public static final Constants MARKER_84 = new Constants();

	// Other names of the expected types above
	public static final Constants UNTYPED = NONE;

	/**
	 * UNTYPED, DEFAULT, DEFAULT_KEY, ANY, OBJECT, TOP_LEVEL and CONTENT_STREAM all equal NONE. A
	 * test for any of these seven names accepts exactly what a test for NONE accepts.
	 */
	public static final Constants DEFAULT = NONE;

	public static final Constants DEFAULT_KEY = NONE;

	public static final Constants ANY = NONE;

	public static final Constants OBJECT = NONE;

	public static final Constants TOP_LEVEL = NONE;

	public static final Constants CONTENT_STREAM = NONE;

	/**
	 * CATALOG == PAGE holds, so code that branches on one of them also takes the branch for the
	 * other.
	 */
	public static final Constants CATALOG = PAGE;

	public static final Constants INFO = DOCUMENT_INFO;

	public static final Constants BITMAP_PAGE = BITMAP_PAGE_BUILDER;

	public static final Constants RESOURCES = BITMAP_PAGE_BUILDER;

	public static final Constants RESOURCES_TYPE = BITMAP_PAGE_BUILDER;

	public static final Constants BUILDER_TYPE = BITMAP_PAGE_BUILDER;

	public static final Constants RESOURCE_DICTIONARY = BITMAP_PAGE_BUILDER;

	public static final Constants FONT_RESOURCES = BITMAP_PAGE_BUILDER;

	public static final Constants md = BITMAP_PAGE_BUILDER;

	public static final Constants XOBJECT = FORM_WIDGET;

	public static final Constants DEFAULT_TYPE = FORM_WIDGET;

	public static final Constants RADIO_GROUP = RADIO_BUTTON;

	public static final Constants ACTION = PAGE_NODE;

	public static final Constants PAGE_NODE_TYPE = PAGE_NODE;

	public static final Constants DEFAULT_RESOLVER = PAGE_NODE;

	public static final Constants FIELD = FIELD_DICTIONARY;

	public static final Constants FORM_TYPE = ACRO_FORM;

	public static final Constants PAGE_TYPE = FORM_FIELD;

	public static final Constants FIELD_KEY = FORM_FIELD;

	public static final Constants KIDS = FORM_FIELD;

	/**
	 * ANNOTATIONS is the PDF_PAGE instance, not an annotation marker of its own.
	 */
	public static final Constants ANNOTATIONS = PDF_PAGE;

	/**
	 * THUMBNAIL and CONTENTS both resolve to INDEXED_ITEMS, so an == test cannot tell them apart
	 * from each other or from INDEXED_ITEMS.
	 */
	public static final Constants THUMBNAIL = INDEXED_ITEMS;

	public static final Constants CONTENTS = INDEXED_ITEMS;

	public static final Constants IMAGE_VALUE_TYPE = IMAGE_VALUE;

	public static final Constants URI_ACTION_TYPE = URI_ACTION;

	public static final Constants DECODE_PARMS_TYPE = DECODE_PARMS;

	/**
	 * DICTIONARY is the same object as APPEARANCE.
	 */
	public static final Constants DICTIONARY = APPEARANCE;

	/**
	 * PAGE_TREE_TYPE aliases PAGES, while PAGE_TREE aliases PAGE_DICTIONARY, so the two page-tree
	 * names are different markers.
	 */
	public static final Constants PAGE_TREE_TYPE = PAGES;

	public static final Constants TREE_TYPE = TREE_ELEMENT;

	public static final Constants TREE_NODE = TREE_ELEMENT;

	public static final Constants FUNCTION_TYPE = FUNCTION;

	public static final Constants T = CID_FONT;

	public static final Constants STREAM = STREAM_OBJECT;

	public static final Constants PAGE_TREE_NODE_TYPE = PAGE_TREE_NODE;

	public static final Constants MARKED_CONTENT_TYPE = MARKED_CONTENT;

	// Group values; the codes below are a group value plus a small index
	public static final int GROUP_0100 = 256;

	/**
	 * Each group value is the hexadecimal number in its name: for example, GROUP_0200 is 0x200,
	 * which is 512.
	 */
	public static final int GROUP_0200 = 512;

	public static final int GROUP_0400 = 1024;

	public static final int GROUP_0800 = 2048;

	public static final int GROUP_1000 = 4096;

	public static final int GROUP_2000 = 8192;

	public static final int GROUP_4000 = 16384;

	public static final int GROUP_8000 = 32768;

	public static final int GROUP_10000 = 65536;

	public static final int GROUP_20000 = 131072;

	/**
	 * GROUP_4300 is 0x4300, which is 17152 (0x4000 + 0x300), so it is not a power of two, unlike
	 * the groups above it.
	 */
	public static final int GROUP_4300 = 17152;

	public static final int GROUP_0500 = 1280;

	public static final int GROUP_0900 = 2304;

	public static final int GROUP_1100 = 4352;

	public static final int GROUP_2100 = 8448;

	public static final int GROUP_4100 = 16640;

	/**
	 * GROUP_8500 is 0x8500, which is 34048 (0x8000 + 0x500).
	 */
	public static final int GROUP_8500 = 34048;

	public static final int GROUP_10100 = 65792;

	public static final int GROUP_20100 = 131328;

	/**
	 * CODE_0101 is 257, which is GROUP_0100 (256) plus 1. This series ends at CODE_011D, which is
	 * 0x11D, or 285 (256 + 29).
	 */
	public static final int CODE_0101 = 257;

	public static final int CODE_0102 = 258;

	public static final int CODE_0103 = 259;

	public static final int CODE_0104 = 260;

	public static final int CODE_0105 = 261;

	public static final int CODE_0106 = 262;

	public static final int CODE_0107 = 263;

	public static final int CODE_0108 = 264;

	public static final int CODE_0109 = 265;

	public static final int CODE_010A = 266;

	public static final int CODE_010B = 267;

	public static final int CODE_010C = 268;

	public static final int CODE_010D = 269;

	public static final int CODE_010E = 270;

	public static final int CODE_010F = 271;

	public static final int CODE_0110 = 272;

	public static final int CODE_0111 = 273;

	public static final int CODE_0112 = 274;

	public static final int CODE_0113 = 275;

	public static final int CODE_0115 = 277;

	public static final int CODE_0116 = 278;

	public static final int CODE_0117 = 279;

	public static final int CODE_0118 = 280;

	public static final int CODE_0119 = 281;

	public static final int CODE_011A = 282;

	public static final int CODE_011B = 283;

	public static final int CODE_011C = 284;

	public static final int CODE_011D = 285;

	/**
	 * CODE_20101 is 131329, which is GROUP_20100 (131328) plus 1. The series runs up to
	 * CODE_2010B, at an offset of 11.
	 */
	public static final int CODE_20101 = 131329;

	public static final int CODE_20102 = 131330;

	public static final int CODE_20103 = 131331;

	public static final int CODE_20104 = 131332;

	public static final int CODE_20105 = 131333;

	public static final int CODE_20106 = 131334;

	public static final int CODE_20107 = 131335;

	public static final int CODE_20108 = 131336;

	public static final int CODE_20109 = 131337;

	public static final int CODE_2010A = 131338;

	public static final int CODE_2010B = 131339;

	/**
	 * CODE_4101 is 16641, which is GROUP_4100 (16640) plus 1. The last code, CODE_4116, is 16662,
	 * at offset 0x16, or 22.
	 */
	public static final int CODE_4101 = 16641;

	public static final int CODE_4102 = 16642;

	public static final int CODE_4103 = 16643;

	public static final int CODE_4104 = 16644;

	public static final int CODE_4105 = 16645;

	public static final int CODE_4106 = 16646;

	public static final int CODE_4107 = 16647;

	public static final int CODE_4108 = 16648;

	public static final int CODE_4109 = 16649;

	public static final int CODE_410A = 16650;

	public static final int CODE_410B = 16651;

	public static final int CODE_410C = 16652;

	public static final int CODE_410D = 16653;

	public static final int CODE_410E = 16654;

	public static final int CODE_410F = 16655;

	public static final int CODE_4110 = 16656;

	public static final int CODE_4111 = 16657;

	public static final int CODE_4112 = 16658;

	public static final int CODE_4113 = 16659;

	public static final int CODE_4114 = 16660;

	public static final int CODE_4115 = 16661;

	public static final int CODE_4116 = 16662;

	/**
	 * CODE_4301 is 17153, which is GROUP_4300 (17152) plus 1. The series stops at offset 7, with
	 * CODE_4307.
	 */
	public static final int CODE_4301 = 17153;

	public static final int CODE_4302 = 17154;

	public static final int CODE_4303 = 17155;

	public static final int CODE_4304 = 17156;

	public static final int CODE_4305 = 17157;

	public static final int CODE_4306 = 17158;

	public static final int CODE_4307 = 17159;

	/**
	 * CODE_0901 is 2305, which is GROUP_0900 (2304) plus 1. The series reaches CODE_0910, which is
	 * 2304 + 16, or 2320.
	 */
	public static final int CODE_0901 = 2305;

	public static final int CODE_0902 = 2306;

	public static final int CODE_0903 = 2307;

	public static final int CODE_0904 = 2308;

	public static final int CODE_0905 = 2309;

	public static final int CODE_0906 = 2310;

	public static final int CODE_0907 = 2311;

	public static final int CODE_0908 = 2312;

	public static final int CODE_0909 = 2313;

	public static final int CODE_090A = 2314;

	public static final int CODE_090B = 2315;

	public static final int CODE_090C = 2316;

	public static final int CODE_090D = 2317;

	public static final int CODE_090E = 2318;

	public static final int CODE_090F = 2319;

	public static final int CODE_0910 = 2320;

	/**
	 * CODE_1101 is 4353, which is GROUP_1100 (4352) plus 1.
	 */
	public static final int CODE_1101 = 4353;

	public static final int CODE_1102 = 4354;

	public static final int CODE_1103 = 4355;

	/**
	 * CODE_2101 is 8449, which is GROUP_2100 (8448) plus 1. The series ends at offset 7.
	 */
	public static final int CODE_2101 = 8449;

	public static final int CODE_2102 = 8450;

	public static final int CODE_2103 = 8451;

	public static final int CODE_2104 = 8452;

	public static final int CODE_2105 = 8453;

	public static final int CODE_2106 = 8454;

	public static final int CODE_2107 = 8455;

	/**
	 * CODE_0501 is 1281, which is GROUP_0500 (1280) plus 1.
	 */
	public static final int CODE_0501 = 1281;

	public static final int CODE_0502 = 1282;

	public static final int CODE_0503 = 1283;

	public static final int CODE_0504 = 1284;

	public static final int CODE_0505 = 1285;

	/**
	 * CODE_8501 is 34049, which is GROUP_8500 (34048) plus 1.
	 */
	public static final int CODE_8501 = 34049;

	public static final int CODE_8502 = 34050;

	public static final int CODE_8503 = 34051;

	/**
	 * CODE_10101 is 65793, which is GROUP_10100 (65792) plus 1. The series runs up to offset 4.
	 */
	public static final int CODE_10101 = 65793;

	public static final int CODE_10102 = 65794;

	public static final int CODE_10103 = 65795;

	public static final int CODE_10104 = 65796;

	/**
	 * The ordinals are the plain values 0 to 7 and carry no group part.
	 */
	public static final int ORDINAL_0 = 0;

	public static final int ORDINAL_1 = 1;

	public static final int ORDINAL_2 = 2;

	public static final int ORDINAL_3 = 3;

	public static final int ORDINAL_4 = 4;

	public static final int ORDINAL_5 = 5;

	public static final int ORDINAL_6 = 6;

	public static final int ORDINAL_7 = 7;

	/**
	 * This field is shared, mutable and not final, so any code can change it. It starts at 0, the
	 * default for a static int. PageCache.add stores entries only while it is 0, so a nonzero
	 * value turns caching off.
	 */
	public static int cacheFlag;

	/**
	 * Like cacheFlag, mode and state are shared static ints that start at 0. A write from any
	 * class is seen by every reader.
	 */
	public static int mode;

	public static int state;

	/**
	 * This is the only constructor, and it is private, so the marker fields declared above are the
	 * only instances.
	 */
	private Constants() {
	}

}
