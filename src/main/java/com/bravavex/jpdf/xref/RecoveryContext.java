package com.bravavex.jpdf.xref;

import com.bravavex.jpdf.model.PdfNumber;

/**
 * The trailer of a rebuilt cross-reference table: it holds what the scan of
 * the document found (catalog, document info, encryption dictionary) and the
 * offset of the last cross-reference stream met on the way.
 */
final class RecoveryContext extends XRefStream2 {
	/**
	 * The offset of the last cross-reference stream found, or null.
	 */
	private PdfNumber streamOffset;

	RecoveryContext() {
	}

	void setStreamOffset(PdfNumber offset) {
		if(streamOffset == null || streamOffset.intValue() < offset.intValue()) {
			streamOffset = offset;
		}
	}

	PdfNumber getStreamOffset() {
		return streamOffset;
	}
}
