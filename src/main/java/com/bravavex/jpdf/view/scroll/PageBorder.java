package com.bravavex.jpdf.view.scroll;

import com.bravavex.jpdf.model.AbstractPdfObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * Herda de <code>javax.swing.border.AbstractBorder</code> para realizar o controle das bordas das páginas visíveis.
 * 
 * @see javax.swing.border.AbstractBorder
 */
public final class PageBorder extends AbstractBorder {

  private static Border cachedInstance;
  private static final int BORDER_SIZE = 2;

  private Color lightColor = Color.gray;

  private Color darkColor = Color.darkGray;

  /**
   * Retorna a instância compartilhada, criando-a na primeira chamada.
   * 
   * @return A variável cachedInstance.
   */
  public static Border getInstance() {
    Border value = cachedInstance;
    boolean bol = PageView.enabled;

    if (!bol) {
      if (value == null) {
        cachedInstance = new PageBorder();
      }
    }

    value = cachedInstance;

    return value;
  }

  public Color getLightColor() {
    return lightColor;
  }

  /**
   * Criar um objeto do tipo <code>Insets</code>e configura suas posições nas direções top, left, bottom e right.
   * 
   * @see Insets
   */
  public Insets getBorderInsets(Component component) {
    Insets insets = new Insets(BORDER_SIZE - 1, BORDER_SIZE - 1, BORDER_SIZE + 1, BORDER_SIZE + 1);
    return insets;
  }

  /**
   * Configura as posições top, left, bottom e right em um objeto do tipo <code>Insets</code>.
   * 
   * @see Insets
   */
  public Insets getBorderInsets(Component component, Insets insets) {
    insets.top = insets.left = BORDER_SIZE - 1;
    insets.bottom = insets.right = BORDER_SIZE + 1;
    return insets;
  }

  /**
   * Retorna a cor escura relativa a cor leve da página.
   * 
   * @return Um cor do tipo <code>Color</code>.
   * @see #lightColor
   * @see Color
   */
  public Color getDarkColor() {
    return darkColor;
  }

  /**
   * Informa que a borda pintará todo o campo de fundo dentro da borda.
   * 
   * @return Retorna SEMPRE true.
   */
  public boolean isBorderOpaque() {
    return true;
  }

  /**
   * Pinta o contorno e a sombra da página.
   */
  public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
    boolean bol = PageView.enabled;
    Color old = graphics.getColor();
    graphics.setColor(darkColor);
    graphics.drawRect(x, y, width - 1 - BORDER_SIZE, height - 1 - BORDER_SIZE);

    graphics.fillRect(x + width - BORDER_SIZE, y + BORDER_SIZE, BORDER_SIZE, height);
    graphics.fillRect(x + BORDER_SIZE, y + height - BORDER_SIZE, width, BORDER_SIZE);

    graphics.setColor(lightColor);
    graphics.fillRect(x + width - BORDER_SIZE, y, BORDER_SIZE, BORDER_SIZE);
    graphics.fillRect(x, y + height - BORDER_SIZE, BORDER_SIZE, BORDER_SIZE);
    graphics.setColor(old);

    if (AbstractPdfObject.counter != 0) {
      PageView.enabled = !bol;
    }
  }

  /**
   * Configura a nova cor leve da página que foi passado no seu parâmetro.
   * 
   * @param lightColor
   *          Um cor do tipo <code>Color</code>.
   * @see Color
   */
  public void setLightColor(Color lightColor) {
    this.lightColor = lightColor;
  }

  /**
   * Configuração so novo valor da cor escura relativa a cor leve da página.
   * 
   * @param dstRect
   *          Um cor do tipo <code>Color</code>.
   * @see Color
   */
  public void setDarkColor(Color dstRect) {
    this.darkColor = dstRect;
  }
}
