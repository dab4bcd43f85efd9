package com.bravavex.jpdf;

import com.bravavex.jpdf.recent.Mnemonics;
import com.bravavex.jpdf.layout2.ScreenLayout;
import com.bravavex.jpdf.ui.SearchPanel;
import com.bravavex.jpdf.ui.ToolPanel;
import com.bravavex.jpdf.ui.ViewPanel;
import com.bravavex.jpdf.ui.listeners.ChangeRelay;
import com.bravavex.jpdf.viewer.PdfViewer;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.screens.AbstractInstallerOrUninstallerScreen;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The screen showing the PDF viewer.
 */
public class PdfScreen extends AbstractInstallerOrUninstallerScreen {

    private static final String[] strings;

    static {
        String[] processedStrings = new String[]{
            "w@\u0012c{b]".intern(), // "toolbar"
            "uF\u0018x|q".intern(), // "viewer"
            "`@\u0010bvm{\u0012`uaN\u000f".intern(), // "commonToolbar"
            "g@\u001eztfA\u0009".intern(), // "document"
            "@N\u0013avw\u000f\u0012\u007f|m\u000f\u0009g|#\u007f9I9eF\u0011j##".intern(), // "Cannot open the PDF file: "
            "mN\u000bf~b[\u0014`wW@\u0012c{b]".intern(), // "navigationToolbar"
            "nN\u0009}p{{\u0012`uaN\u000f".intern(), // "matrixToolbar"
            "y@\u0012bjW@\u0012c{b]".intern() // "zoomsToolbar"
        };
        for (int i = 0; i < processedStrings.length; ++i) {
            char[] str = processedStrings[i].toCharArray();
            for (int j = 0, n = str.length; j < n; ++j) {
                switch (j % 0x5) {
                case 0x0: {
                    str[j] ^= (char) 0x03;
                    break;
                }
                case 0x1: {
                    str[j] ^= (char) 0x2f;
                    break;
                }
                case 0x2: {
                    str[j] ^= (char) 0x7d;
                    break;
                }
                case 0x3: {
                    str[j] ^= (char) 0x0f;
                    break;
                }
                default: {
                    str[j] ^= (char) 0x19;
                    break;
                }
                }
            }
            processedStrings[i] = new String(str).intern();
        }
        strings = processedStrings;
    }

    /**
     * The title.
     */
    private String title = "";

    /**
     * The sub-title.
     */
    private String subTitle = "";

    /**
     * Flag if navigationtoolbar should be visible.
     */
    private boolean showNavigationToolbar = false;
    /**
     * Flag if matrixtoolbar should be visible.
     */
    private boolean showMatrixToolbar = false;
    /**
     * Flag if zoomstoolbar should be visible.
     */
    private boolean showZoomsToolbar = false;

    /**
     * The Pdf file of the project.
     */
    private ExternalFile pdfFile;

    /**
     * The pdfviewer instance.
     */
    private PdfViewer viewer = null;
    /**
     * The changerelay.
     */
    private ChangeRelay changeRouter;
    /**
     * The panel with the extra zoom buttons (i.e. only if show set).
     */
    private ViewPanel zoomsPanel;
    /**
     * The common buttons panel, shown if any of the toolbars is shown.
     */
    private ToolbarButtonPanel commonPanel;
    /**
     * The panel with the extra matrix buttons (i.e. only if show set).
     */
    private ToolPanel matrixPanel;
    private SearchPanel navigationPanel;

    /**
     * Creates the component for the PDF viewer panel.
     *
     * @return The created component
     */
    public JComponent createComponent() {
        boolean bypass = PdfException.bypass;
        // Set up a router for change events from different components
        changeRouter = new ChangeRelay();

        JPanel outPanel = new JPanel();
        boolean unattended = ((AbstractInstallerOrUninstallerScreen) this).getContext().isUnattended();
        if (!bypass) {
            if (unattended) {
                return outPanel;
            }
            try {
                outPanel.setLayout(new ScreenLayout());
                // Set up the pdf viewer instance and connect it with the changerouter
                this.viewer = new PdfViewer();
                this.registerComponent(viewer);
            } catch (Exception ioex) {
                ioex.printStackTrace();
                System.err.println(ioex.toString());
                return outPanel;
            }
        }
        try {
            boolean showCommon;
            if (!bypass) {
                if (showNavigationToolbar) {
                    outPanel.add(this.createNavigationPanel(), strings[0]);
                    registerComponent(this.createNavigationPanel());
                }
                if (showZoomsToolbar) {
                    outPanel.add(this.createZoomsPanel(), strings[0]);
                    registerComponent(this.createZoomsPanel());
                }
                if (showMatrixToolbar) {
                    outPanel.add(this.createMatrixPanel(), strings[0]);
                    registerComponent(this.createMatrixPanel());
                }
                showCommon = showNavigationToolbar | showZoomsToolbar | showMatrixToolbar;
            } else {
                showCommon = unattended;
            }
            if (showCommon) {
                // the buttons panel
                outPanel.add(this.createCommonPanel(), strings[0]);
            }

            outPanel.add(viewer, strings[1]);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println(ex.toString());
        }

        return outPanel;
    }

    /**
     * Called if the screen is not the active screen any more.
     */
    public void deactivated() {
        super.deactivated();
        if (!PdfException.bypass && viewer == null) {
            // Nothing has been created that could be deactivated
            return;
        }
        this.viewer.deactivate();
    }

    /**
     * Called if the screen gets the active screen.
     */
    public void willActivate() {
        boolean bypass = PdfException.bypass;
        super.willActivate();
        if (!bypass && this.viewer == null) {
            // If the viewer is not initialized, we cannot initialize the document
            return;
        }
        // Fetch the external pdf file of the project
        final File pdfF = ((AbstractInstallerOrUninstallerScreen) this).getContext().getExternalFile(this.pdfFile, false);
        if (pdfF.exists()) {
            try {
                final DocumentSettings settings = new DocumentSettings(pdfF);
                // Load the document into the viewer and show the first page
                viewer.load(settings);
                viewer.goToPage(0);
                // Inform the ui panels about the change of the document
                this.changeRouter.propertyChange(new PropertyChangeEvent(this, strings[3], null, settings.document));
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
                System.err.println(ex.toString());
                if (!bypass) {
                    return;
                }
            }
        }
        // Info for the user in case of an invalid file
        final String fError = strings[4] + pdfF.getAbsolutePath();
        System.err.println(fError);
        Mnemonics.showError(null, fError);
    }

    /**
     * "Lazy" initialization of the panel.
     * 
     * @return The created component for the panel.
     */
    private Component createNavigationPanel() {
        if (!PdfException.bypass && navigationPanel == null) {
            // Create the panel only if really needed.

            this.navigationPanel = new SearchPanel();

            this.navigationPanel.setName(strings[5]);
        }

        return navigationPanel;
    }

    /**
     * "Lazy" initialization of the panel.
     * @return The created component for the panel.
     */
    private ViewPanel createZoomsPanel() {
        if (!PdfException.bypass && this.zoomsPanel == null) {
            // Create the panel only if really needed.
            this.zoomsPanel = new ViewPanel();

            this.zoomsPanel.setName(strings[7]);
        }

        return this.zoomsPanel;
    }

    /**
     * "Lazy" initialization of the panel.
     * @return The created component for the panel.
     */
    private ToolbarButtonPanel createCommonPanel() {
        if (!PdfException.bypass && this.commonPanel == null) {
            // Create the panel only if really needed.
            this.commonPanel = new ToolbarButtonPanel();

            this.commonPanel.setName(strings[2]);
        }

        return this.commonPanel;
    }

    /**
     * "Lazy" initialization of the panel.
     * @return The created component for the panel.
     */
    private ToolPanel createMatrixPanel() {
        if (!PdfException.bypass && this.matrixPanel == null) {
            // Create the panel only if really needed.
            this.matrixPanel = new ToolPanel();

            this.matrixPanel.setName(strings[6]);
        }

        return this.matrixPanel;
    }

    /**
     * Registers the given component.
     *
     * @param component the component to register
     */
    private void registerComponent(Component component) {
        this.changeRouter.register(component);
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the subTitle
     */
    public String getSubTitle() {
        return subTitle;
    }

    /**
     * @param subTitle the subTitle to set
     */
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * @return the pdfFile
     */
    public ExternalFile getPdfFile() {
        return pdfFile;
    }

    /**
     * @param pdfFile the pdfFile to set
     */
    public void setPdfFile(ExternalFile pdfFile) {
        this.pdfFile = pdfFile;
    }

    @Override
    public boolean isFillVertical() {
        return true;
    }

    @Override
    public boolean isFillHorizontal() {
        return true;
    }

    /**
     * @return the showMatrixToolbar
     */
    public boolean getShowMatrixToolbar() {
        return showMatrixToolbar;
    }

    /**
     * @param showMatrixToolbar the showMatrixToolbar to set
     */
    public void setShowMatrixToolbar(boolean showMatrixToolbar) {
        this.showMatrixToolbar = showMatrixToolbar;
    }

    /**
     * @return the showZoomsToolbar
     */
    public boolean getShowZoomsToolbar() {
        return showZoomsToolbar;
    }

    /**
     * @param showZoomsToolbar the showZoomsToolbar to set
     */
    public void setShowZoomsToolbar(boolean showZoomsToolbar) {
        this.showZoomsToolbar = showZoomsToolbar;
    }

    public boolean getShowNavigationToolbar() {
        return showNavigationToolbar;
    }

    public void setShowNavigationToolbar(boolean showNavigationToolbar) {
        this.showNavigationToolbar = showNavigationToolbar;
    }
}
