package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font3.FontNameMapper;
import com.bravavex.jpdf.font3.FontStyles;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.util.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

final class ResourceLoader {
	private static final ResourceLoader instance = new ResourceLoader();
	private HashMap cache = new HashMap(14);
	private static final String[] strings;

	static {
		String[] values = new String[4];
		values[0] = decode("q\u001b\u0015 YZ\u0011\u000f&\u0010T\u0007[:\u0016CT\u001d;\u000cY\u0010At"); // "Font metrics not found: "
		values[1] = decode("\u0019\u0015\u001d9"); // ".afm"
		values[2] = decode("e\u0011\u0008;\u000cE\u0017\u001e\u0018\u0016V\u0010\u001e&"); // "ResourceLoader"
		values[3] = decode("\u0018\u0017\u00149VU\u0006\u001a\"\u0018A\u0011\u0003{\u0013G\u0010\u001d{\u001fX\u001a\u000f`VV\u0012\u0016{"); // "/com/bravavex/jpdf/font4/afm/"
		strings = values;
	}

	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for(int index = 0; index < chars.length; index++) {
			int key;
			switch(index % 5) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 123;
					break;
				case 3:
					key = 84;
					break;
				default:
					key = 121;
					break;
			}

			chars[index] = (char)(chars[index] ^ key);
		}

		return new String(chars).intern();
	}

	public static ResourceLoader getInstance() {
		return instance;
	}

	private ResourceLoader() {
	}

	public FontFile load(PdfName name) throws PdfException, IOException {
		FontFile cached = (FontFile)this.cache.get(name);
		FontFile result = cached;
		if(!PdfFont.flowFlag) {
			if(result != null) {
				return cached;
			}

			FontFile loaded = this.loadResource(name.toString());
			this.cache.put(name, loaded);
			result = loaded;
		}

		return result;
	}

	private FontFile loadResource(String name) throws PdfException, IOException {
		int style = FontStyles.styleFlags(name);
		String baseName = FontStyles.baseName(name);
		String mapped = FontNameMapper.getInstance().mapName(baseName);
		String resourceName = new StringBuffer(String.valueOf(mapped.toLowerCase())).append('-').append(FontStyles.styleName(style))
				.append(strings[1]).toString();
		InputStream input = this.getClass().getResourceAsStream((new StringBuffer(strings[3])).append(resourceName).toString());
		if(!PdfFont.flowFlag) {
			if(input != null) {
				try {
					return new FontFile(input);
				} finally {
					input.close();
				}
			}

			DebugLog.logMessage(strings[2], (new StringBuffer(strings[0])).append(resourceName).toString());
		}

		return null;
	}
}
