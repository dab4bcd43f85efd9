package com.bravavex.jpdf.view.scroll;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Restaura a visualização de um <code>PageScrollPane</code> quando ele é redimensionado.
 * 
 * @see PageScrollPane
 */
final class ResizeListener extends ComponentAdapter {

  /**
   * O painel de rolagem observado.
   */
  final PageScrollPane scrollPane;

  /**
   * Construtor padrão.
   * 
   * @param scrollPane
   *          - <code>PageScrollPane</code> cuja visualização será restaurada.
   * @see PageScrollPane#restoreViewState()
   */
  ResizeListener(PageScrollPane scrollPane) {
    this.scrollPane = scrollPane;
  }

  public void componentResized(ComponentEvent e) {    
    scrollPane.restoreViewState();
  }

}
