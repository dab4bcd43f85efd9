package com.bravavex.jpdf.outline;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Goes to the page of a clicked thumbnail.
*/
final class ThumbnailClickListener extends MouseAdapter
{
    final ThumbnailView view;

    ThumbnailClickListener(ThumbnailView view)
    {
        this.view = view;
    }

    public void mouseClicked(MouseEvent event)
    {
        view.onThumbnailClicked(event);
    }
}
