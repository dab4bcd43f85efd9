package com.bravavex.jpdf.render;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.AcroForm;
import com.bravavex.jpdf.model.FieldDictionary;
import com.bravavex.jpdf.model.FieldWidget;

import java.io.IOException;

public final class DocumentFlags {
   private FieldDictionary owner;
   private FieldWidget target;

   public DocumentFlags(FieldDictionary owner, FieldWidget target) {
      this.owner = owner;
      this.target = target;
   }

   public String describe() throws PdfException, IOException {
      return target.getLabel().toString();
   }

   public boolean isHidden() {
      throw new RuntimeException(messages);
   }

   public boolean isLocked() {
      throw new RuntimeException(messages);
   }

   public boolean isSelected() {
      throw new RuntimeException(messages);
   }

   public void setVisible(boolean visible) throws PdfException, IOException {
      target.setHighlight(visible);
      AcroForm form = owner.getForm();
      if (!PdfGraphics.tracing) {
         if (form == null) {
            return;
         }
      }

      form.insertAfter(visible, target);
   }

   public void setEnabled(boolean enabled) throws PdfException, IOException {
      target.setFlags(enabled);
      AcroForm form = owner.getForm();
      if (!PdfGraphics.tracing) {
         if (form == null) {
            return;
         }
      }

      form.insertBefore(enabled, target);
   }

   public void setMarked(boolean marked) throws PdfException, IOException {
      target.setBorder(marked);
      AcroForm form = owner.getForm();
      if (!PdfGraphics.tracing) {
         if (form == null) {
            return;
         }
      }

      form.insertInto(marked, target);
   }

   private static final String messages;

   static {
      char[] buffer = "N`p6MU\u007ftyLTj`".toCharArray(); // "not supported"
      for (int x = 0, length = 0; (length = buffer.length) > x;
      ) {
         buffer[x] ^= (x % 5) == 0 ? ' ' : ((x % 5) == 1 ? '\u000f' : ((x % 5) == 2 ? '\u0004' : ((x % 5) == 3 ? '\u0016' : '>')));
         x++;
      }
      messages = new String(buffer).intern();
   }
}
