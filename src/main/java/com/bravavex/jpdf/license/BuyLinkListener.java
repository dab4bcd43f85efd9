package com.bravavex.jpdf.license;

import com.bravavex.jpdf.client.EvaluationDialog;
import com.bravavex.jpdf.viewer.BrowserLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

final class BuyLinkListener implements ActionListener
{
    private static final String url;
    final EvaluationDialog dialog;
    
    BuyLinkListener(final EvaluationDialog dialog) {
        this.dialog = dialog;
    }
    
    public void actionPerformed(final ActionEvent e) {
        try {
            BrowserLauncher.a(BuyLinkListener.url);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    static {
        url = "".intern();
    }
}
