package com.bravavex.jpdf.view.scroll;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Um painel que contém uma grade de componentes
 * 
 *
 */
public final class PageGridPanel extends JPanel implements LayoutConstants, ViewerHolder {

  /**
   * Constructs a grid panel.
   */
  public PageGridPanel() {
    super(new PageLayout(MODE_SINGLE, 1));
    setBackground(Color.gray);
  }

  /**
   * @return Retorna o número de células da grade.
   */
  public int getCellCount() {
    PageLayout gl = (PageLayout) getLayout();
    return gl.getColumns() * gl.getRows();
  }

  /**
   * @return Retorna a dimensão preferida para este componente.
   */
  public Dimension getPreferredSize() {
    return getLayout().preferredLayoutSize(this);
  }

  public int getColumns() {
    PageLayout gl = (PageLayout) getLayout();
    return gl.getMargin();
  }

  public float getScale() {
    PageLayout gl = (PageLayout) getLayout();
    return gl.getScale();
  }

  public int getRows() {
    PageLayout gl = (PageLayout) getLayout();
    return gl.getFitMode();
  }

  public void setGrid(int spacing, int opacity) {
    PageLayout gl = (PageLayout) getLayout();
    gl.setGridSize(spacing, opacity);
  }

  public void setColumns(int columns) {
    PageLayout gl = (PageLayout) getLayout();
    gl.setMargin(columns);
  }

  public void setScale(float scale) {
    PageLayout gl = (PageLayout) getLayout();
    gl.setScale(scale);
  }

  public void setSpacing(int spacing) {
    PageLayout gl = (PageLayout) getLayout();
    gl.setFitMode(spacing);
  }
  
  /**
   * Sobe três níveis de contêiner até o visualizador; retorna null se algum deles faltar.
   */
  public PageComponent getViewer(){
    if (PageView.enabled) {
      return (PageComponent) getParent();
    }
    Component fetched = this;
    int i = 3;
    while (--i >= 0) {
      if (fetched == null) break;
      fetched = fetched.getParent();
    }
    return i == -1 ? (PageComponent) fetched : null;
  }

}
