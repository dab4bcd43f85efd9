/*
 * Wraps a resolved PDF object; wrapPage turns only a PageContent into a PdfPage, and every other
 * object yields null.
 */
package com.bravavex.jpdf.render;

import com.bravavex.jpdf.core.ObjectResolver;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfObject;

public class PageWrapper extends ObjectResolver {
   protected PageWrapper(PdfObject obj) {
      super(obj);
   }

   protected PageWrapper wrapPage(PdfObject obj) {
      if (obj instanceof PageContent) {
         return new PdfPage((PageContent) obj);
      } else {
        return null;
      }
   }
}
