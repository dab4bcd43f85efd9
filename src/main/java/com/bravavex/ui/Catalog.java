/*
 * Declares a catalog of items with start, stop, pause and reload controls, a current item,
 * membership and emptiness queries, listener registration by all or named properties, and
 * selection clearing.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeListener;
import java.util.Iterator;

public interface Catalog {
	boolean isEditable();

	boolean isRunning();

	boolean isEmpty();

	void start();

	void stop();

	void pause();

	boolean isPaused();

	void reload();

	Item getCurrent();

	boolean contains(Item item);

	/**
	 * Returns a raw Iterator, so callers must cast each element it yields.
	 */
	Iterator iterator2();

	void addListener(PropertyChangeListener listener);

	void removeListener(PropertyChangeListener listener);

	void addNamedListener(String name, PropertyChangeListener listener);

	void removeNamedListener(String name, PropertyChangeListener listener);

	void clearSelection();
}
