package com.bravavex.jpdf.view.scroll;

import java.awt.Cursor;
import java.awt.Rectangle;

/**
 * Componente de página exibido na interface.
 */
public interface PageComponent {

  /**
   * @return retorna um <b>boolean</b> indicando se a página deste componente está visível ou não.
   */
  boolean isInteractive();

  /**
   * @return Retorna um <b>Rectangle</b> que representa os limites atuais da página deste componente.
   */
  Rectangle getPageBounds();

  /**
   * @return Retorna um índice(inteiro) de uma página contida por este componente.
   * @see PageView
   */
  int getPageIndex();

  /**
   * Move o componente para o local especificado pelos parâmetros <code>x</code> e <code>y</code> em coordenadas pai.
   * @param x the x-coordinate of the new position in the parent's coordinate space
   * @param y the y-coordinate of the new position in the parent's coordinate space
   * @see PageView#setPosition(int, int)
   */
  void setPosition(int x, int y);

  /**
   * Configura o Cursor de imagem para exibição cada vez que o ponteiro estiver sobre este componente.
   * @param cursor
   *          Um objeto do tipo <b>Cursor</b>
   * @see PageView#setCursor(java.awt.Cursor)
   */
  void setCursor(Cursor cursor);
}
