package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.collection.PdfDictionary;
import com.bravavex.jpdf.font2.FontStyles;
import com.bravavex.jpdf.font3.FontNameMapper;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.util.DebugLog;

import java.io.IOException;
import java.io.InputStream;

final class ResourceLoader {
	private static final ResourceLoader instance = new ResourceLoader();
	private PdfDictionary cache = new PdfDictionary(14);
	private static final String[] strings;

	static {
		String[] values = new String[4];
		values[0] = decode("");
		values[1] = decode("");
		values[2] = decode("");
		values[3] = decode("");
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
