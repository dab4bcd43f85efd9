/*
 * Base for annotation-backed actions; createAction returns an ActionImpl only when
 * WidgetAnnotation.isSupported accepts the annotation, else null. The static trackingEnabled flag
 * is shared with ActionImpl.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.core.ObjectResolver;
import com.bravavex.jpdf.page.Annotation;
import com.bravavex.jpdf.page.WidgetAnnotation;

public abstract class ActionBase extends ObjectResolver {
    public static boolean trackingEnabled;

    protected ActionBase(Annotation annot) {
        super(annot);
    }

    protected ActionBase createAction(Annotation annot) {
        if (WidgetAnnotation.isSupported(annot)) {
            return new ActionImpl((WidgetAnnotation) annot);
        }
        return null;
    }
}
