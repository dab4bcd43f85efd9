/*
 * Opens the purchase page, read once from the jpdf.license.buy system property when the class
 * loads, each time an action fires. If no page is set, it shows a status message in the evaluation
 * dialog and opens nothing.
 */
package com.bravavex.jpdf.license;

import com.bravavex.jpdf.client.EvaluationDialog;
import com.bravavex.jpdf.viewer.BrowserLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

public final class BuyLinkListener implements ActionListener
{
    private static final String url;
    final EvaluationDialog dialog;
    
    public BuyLinkListener(final EvaluationDialog dialog) {
        this.dialog = dialog;
    }
    
    public void actionPerformed(final ActionEvent e) {
        if (BuyLinkListener.url.length() == 0) {
            this.dialog.showStatus("No purchase page is set (system property jpdf.license.buy)");
            return;
        }
        try {
            BrowserLauncher.a(BuyLinkListener.url);
        }
        catch (IOException ex) {
            // A failure here is only printed to standard error, and the dialog shows nothing.
            ex.printStackTrace();
        }
    }
    
    static {
        // the purchase page is a setting too
        url = System.getProperty("jpdf.license.buy", "").intern();
    }
}
