/*
 * Multi-page signing model for one PdfDocument. The constructor registers four pages in a fixed
 * order, all sharing one id and one icon. The object also carries the chosen ImageData settings, a
 * name, and an enabled flag that is mirrored into the base class. The page titles, the id, the
 * icon key and the toString prefix are six strings rebuilt from XOR-coded literals when the class
 * loads.
 */
package com.bravavex.jpdf.signature.ui;

import javax.swing.ImageIcon;

import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.recent.IconRegistry;
import com.bravavex.jpdf.image2.ImageData;

public class SignatureOptionsPanel extends SignatureOptionsBase {

	/**
	 * Null until setSettings is called.
	 */
	private ImageData settings;
	private String name;
	private PdfDocument document;
	/**
	 * Starts false; only setEnabled changes it.
	 */
	private boolean enabled = false;

	public SignatureOptionsPanel(PdfDocument document) {
		this.document = document;
		// The same string serves as the model's id and as the id passed to every page.
		String page = strings[0];
		setId(page);
		// strings[3] is the registry key for the icon that all four pages share.
		ImageIcon icon = IconRegistry.getInstance().getIcon(strings[3]);
		// The order of the addPage calls sets the order of the steps; the options page comes third
		// and takes a literal title instead of a built string.
		addPage(new FirstStepPage(page, strings[4], icon));
		addPage(new SecondStepPage(page, strings[1],icon));
		addPage(new OptionsPanel(page, "Options", icon));
		addPage(new ThirdStepPage(page, strings[2],icon));
	}

	/**
	 * @return the document
	 */
	public PdfDocument getDocument() {
		return document;
	}

	/**
	 * @return the settings
	 */
	public ImageData getSettings() {
		return settings;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		// Kept locally so that isEnabled reads this field rather than the base class.
		this.enabled = enabled;
		// the model's own state: the current page may be left
		super.setEnabled(enabled);
	}

	/**
	 * @param settings the settings to set
	 */
	public void setSettings(ImageData settings) {
		this.settings = settings;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		// A null name is appended as the text "null" by StringBuffer.
		sb.append(strings[5]).append(name);
		return sb.toString();
	}
	
	private final static String[] strings;
	
	static {
		String[] temp = new String[6];
		// Each char is XOR-ed with a key chosen by index mod 5, and all six literals share the
		// same keys, so index 7 of any of them uses the slot-2 key. XOR undoes itself, so encoding
		// a new label means XOR-ing it with these same keys.
		char[] tmpchar = "p@WMZWAU\003\036LJEN\037M]".toCharArray(); // "Sign the document"
		for (int i = 0; i < tmpchar.length; i++) {
			int k = i % 5;
			int c = ((int) (tmpchar[i]));
			switch (k) {
			case 0:
				c = c ^ 35;
				break;
			case 1:
				c = c ^ 41;
				break;
			case 2:
				c = c ^ 48;
				break;
			case 3:
				c = c ^ 35;
				break;
			case 4:
				c = c ^ 122;
			}
			tmpchar[i] = (char) c;
		}
		temp[0] = (new String(tmpchar)).intern();
		tmpchar = "p@WM\033W\\BF".toCharArray(); // "Signature"
		for (int i = 0; i < tmpchar.length; i++) {
			int k = i % 5;
			int c = ((int) (tmpchar[i]));
			switch (k) {
			case 0:
				c = c ^ 35;
				break;
			case 1:
				c = c ^ 41;
				break;
			case 2:
				c = c ^ 48;
				break;
			case 3:
				c = c ^ 35;
				break;
			case 4:
				c = c ^ 122;
			}
			tmpchar[i] = (char) c;
		}
		temp[1] = (new String(tmpchar)).intern();
		tmpchar = "l\\DS\017W\011VJ\026F".toCharArray(); // "Output file"
		for (int i = 0; i < tmpchar.length; i++) {
			int k = i % 5;
			int c = ((int) (tmpchar[i]));
			switch (k) {
			case 0:
				c = c ^ 35;
				break;
			case 1:
				c = c ^ 41;
				break;
			case 2:
				c = c ^ 48;
				break;
			case 3:
				c = c ^ 35;
				break;
			case 4:
				c = c ^ 122;
			}
			tmpchar[i] = (char) c;
		}
		temp[2] = (new String(tmpchar)).intern();
		tmpchar = "P@WM".toCharArray(); // "sign"
		for (int i = 0; i < tmpchar.length; i++) {
			int k = i % 5;
			int c = ((int) (tmpchar[i]));
			switch (k) {
			case 0:
				c = c ^ 35;
				break;
			case 1:
				c = c ^ 41;
				break;
			case 2:
				c = c ^ 48;
				break;
			case 3:
				c = c ^ 35;
				break;
			case 4:
				c = c ^ 122;
			}
			tmpchar[i] = (char) c;
		}
		temp[3] = (new String(tmpchar)).intern();
		tmpchar = "hLI\003\033MM\020S\033PZGL\010G".toCharArray(); // "Key and password"
		for (int i = 0; i < tmpchar.length; i++) {
			int k = i % 5;
			int c = ((int) (tmpchar[i]));
			switch (k) {
			case 0:
				c = c ^ 35;
				break;
			case 1:
				c = c ^ 41;
				break;
			case 2:
				c = c ^ 48;
				break;
			case 3:
				c = c ^ 35;
				break;
			case 4:
				c = c ^ 122;
			}
			tmpchar[i] = (char) c;
		}
		temp[4] = (new String(tmpchar)).intern();
		tmpchar = "p@WM\033W\\BFZE@UO\036\031\011".toCharArray(); // "Signature field: "
		for (int i = 0; i < tmpchar.length; i++) {
			int k = i % 5;
			int c = ((int) (tmpchar[i]));
			switch (k) {
			case 0:
				c = c ^ 35;
				break;
			case 1:
				c = c ^ 41;
				break;
			case 2:
				c = c ^ 48;
				break;
			case 3:
				c = c ^ 35;
				break;
			case 4:
				c = c ^ 122;
			}
			tmpchar[i] = (char) c;
		}
		temp[5] = (new String(tmpchar)).intern();
			
		// Assigned only after all six entries are filled, so the final field never holds a partly
		// built array.
		strings = temp;
	}

}
