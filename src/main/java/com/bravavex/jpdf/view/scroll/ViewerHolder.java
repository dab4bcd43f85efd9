/*
 * Lets an implementer hand out its PageComponent viewer through one accessor.
 */
package com.bravavex.jpdf.view.scroll;

public interface ViewerHolder {

	PageComponent getViewer();

}
