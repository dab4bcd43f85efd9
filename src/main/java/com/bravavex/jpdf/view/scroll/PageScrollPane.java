package com.bravavex.jpdf.view.scroll;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.Stack;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * extends JScrollPane para controlar os scroll's utilizados para a nevegação pela interface. Controla suas posições e os
 * tamanhos padrões de incremento.
 * 
 */
public final class PageScrollPane extends JScrollPane {

  /**
   * Atributo estático com o valor do número de scroll.
   */
  private static final int SCROLL_STEP = 15;

  /**
   * Constante do tipo "String" decodificada na inicialização da classe.
   */
  public static final String lookupKey;
  
  /**
   * Atributo privado com uma Pilha para o histórico.
   */
  private Stack history = new Stack();

  /**
   * Nomes das propriedades notificadas ao restaurar a visualização.
   */
  private static final String[] propertyNames;

  /**
   * Construtor responsável por iniciar algumas variáveis. O argumento é o <code>JPanel</code> onde a imagem está disposta.
   * Responsável por fazer o tratamento direto no <code>JSrollPane</code>.
   * 
   * @param pageGridPanel
   *          Objeto do tipo <code>JPanel</code> onde a imagem está disposta.
   * @see JScrollPane
   * @see JViewport
   * @see PageComponent
   */
  public PageScrollPane(PageGridPanel pageGridPanel) {
    super(pageGridPanel, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);

    ViewportScrollListener handler = new ViewportScrollListener(this);

    this.setDoubleBuffered(false);
    this.getHorizontalScrollBar().addAdjustmentListener(handler);

    JScrollBar scrollBar = this.getVerticalScrollBar();
    scrollBar.addAdjustmentListener(handler);
    scrollBar.setUnitIncrement(30);
    scrollBar.setBlockIncrement(30);

    this.addComponentListener(new ResizeListener(this));
  }

  /**
   * Sobrescreve o método da classe. Cria um <code>PageViewPort</code> para tratar da posição de Grid dentro do
   * <code>ViewPort</code>.
   * 
   * @see JViewport
   * @see PageGridPanel
   * @see PageViewport
   */
  protected JViewport createViewport() {
    return new PageViewport();
  }

  /**
   * Retorna uma objeto do tipo <code>PageLocation</code> que contém a localização da página.
   * 
   * @return Retorna um objeto do tipo <code>PageLocation</code> que contém a localização da página.
   * @see PageLocation
   * @see PageViewport
   * @see #getCenterPoint()
   */
  public PageLocation getPageAtCenter() {
    return ((PageViewport) getViewport()).locate(getCenterPoint());
  }

  /**
   * Calcula o ponto central da área visível a partir das posições das barras de rolagem.
   * 
   * @return Retorna o ponto central da área visível.
   * @see Point
   */
  private Point getCenterPoint() {        
    int x0 = getHorizontalScrollBar().getValue();
    int y0 = getVerticalScrollBar().getValue();
    Rectangle r = getVisibleRect();
    int x = x0 + r.width / 2;
    int y = y0 + r.height / 2;
    return new Point(x, y);
  }

  /**
   * Retorna a posição horizontal relativa da barra de rolagem.
   */
  public float getHorizontalFraction() {
    JScrollBar hbar = getHorizontalScrollBar();
    int max = hbar.getMaximum() - hbar.getVisibleAmount();
    if (PageView.enabled) {
      return (float) max / max;
    }
    return max <= 0 ? 0F : (float) hbar.getValue() / max;
  }

  /**
   * Retorna a posição vertical relativa da barra de rolagem.
   */
  public float getVerticalFraction() {
    JScrollBar vbar = getVerticalScrollBar();
    int max = vbar.getMaximum() - vbar.getVisibleAmount();
    if (PageView.enabled) {
      return (float) max / max;
    }
    return max <= 0 ? 0F : (float) vbar.getValue() / max;
  }

  /**
   * Move a barra de rolagem, se houver área para rolar.
   * 
   * @param bar
   *          Objeto do tipo <code>JScrollBar</code> representando a barra de rolagem.
   * @param relativeAmount
   *          Inteiro representando o número de posições relativas para mover a barra de rolagem. Valores negativos
   *          movem a barra para trás.
   * @see JScrollBar
   */
  private void scrollBarBy(JScrollBar bar, int relativeAmount) {
    int visibleAmount = bar.getVisibleAmount();
    int maximum = bar.getMaximum();
    int value = visibleAmount;
    
    if (!PageView.enabled) {
      if (visibleAmount >= maximum) return;
      value = bar.getValue();
    }
    bar.setValue(value + relativeAmount);
  }

  /**
   * Atualiza a exibição do scroll para baixo.
   * 
   * @see #scrollVertical(int)
   * @see #SCROLL_STEP
   */
  public void scrollDown() {
    scrollVertical(SCROLL_STEP);
  }

  /**
   * Atualiza a exibição do scroll horizontal.
   * 
   * @param relativeAmount
   *          Inteiro representando o número de posições relativas para mover a barra de rolagem.
   * @see #getHorizontalScrollBar()
   * @see #scrollBarBy(JScrollBar, int)
   */
  private void scrollHorizontal(int relativeAmount) {
    scrollBarBy(getHorizontalScrollBar(), relativeAmount);
  }

  /**
   * Atualiza o scroll a direita do valor padrão <code>SCROLL_STEP</code>.
   * 
   * @see #scrollHorizontal(int)
   * @see #SCROLL_STEP
   */
  public void scrollRight() {
    scrollHorizontal(SCROLL_STEP);
  }

  /**
   * Atualiza o scroll a direita do valor padrão <code>SCROLL_STEP</code>.
   * 
   * @see #scrollHorizontal(int)
   * @see #SCROLL_STEP
   */
  public void scrollLeft() {    
    scrollHorizontal(-SCROLL_STEP);
  }

  /**
   * Atualiza o scroll para cima.
   * 
   * @see #scrollVertical(int)
   * @see #SCROLL_STEP
   */
  public void scrollUp() {
    scrollVertical(-SCROLL_STEP);
  }

  /**
   * Atualiza a exibição do scroll vertical.
   * 
   * @param relativeAmount
   *          - Inteiro representando o número de posições relativas para mover a barra de rolagem.
   * @see #getVerticalScrollBar()
   * @see #scrollBarBy(JScrollBar, int)
   */
  private void scrollVertical(int relativeAmount) {
    scrollBarBy(getVerticalScrollBar(), relativeAmount);
  }

  public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    super.firePropertyChange(propertyName, oldValue, newValue);
  }

  /**
   * Restaura a última localização guardada no histórico e notifica os ouvintes.
   */
  final void restoreViewState() {
    boolean enabled = PageView.enabled;
    Object top = history;
    if (!enabled) {
      if (history.size() <= 0) return;    	
      top = history.pop();
    }
    PageLocation location = (PageLocation) top;
    if (!enabled) {
      if (location == null) return;
      
      firePropertyChange(propertyNames[0], null, null);
      firePropertyChange(propertyNames[2], null, location);
    }
    
    firePropertyChange(propertyNames[1], null, null);
  }

  /**
   * Guarda a página central no histórico antes de alterar os limites.
   */
  public void setBounds(int x, int y, int width, int height) {    
    history.push(getPageAtCenter());
    super.setBounds(x, y, width, height);
  }

  /**
   * Rola a visualização até a localização de página informada.
   */
  public void scrollToPage(PageLocation location) {
    boolean enabled = PageView.enabled;
    if (!enabled && location == null) return;

    int pageIndex = location.getPageIndex();
    Point2D point = location.getPoint();

    JViewport viewport = getViewport();
    Component view = viewport;
    if (!enabled) {
      if (viewport.getComponentCount() <= 0) return;
      view = viewport.getComponent(0);
    }
    JPanel panel = (JPanel) view;
    if (pageIndex < panel.getComponentCount()) {
      PageView v = (PageView) panel.getComponent(pageIndex);
      scrollToPoint(v.toComponentPoint(point));
    }
  }

  /**
   * Centraliza as barras de rolagem no ponto informado.
   */
  private void scrollToPoint(Point point) {
    boolean enabled = PageView.enabled;

    JScrollBar bar = getHorizontalScrollBar();
    int visibleAmount = bar.getVisibleAmount();
    int maximum = bar.getMaximum();

    if (!enabled) {
      if (visibleAmount < maximum) {
        bar.setValue(Math.max(0, point.x - visibleAmount / 2));
      }

      bar = getVerticalScrollBar();
      visibleAmount = bar.getVisibleAmount();
      maximum = bar.getMaximum();
    }

    if (visibleAmount < maximum) {
      bar.setValue(Math.max(0, point.y - visibleAmount / 2));
    }
  }

  static {
    int[] keysTable = new int[] {0x16, 0x23, 0x42, 0x13, 0x2C};

    String key = "FB%v\u007fuQ-\u007f@FB,v".intern(); // "PageScrollPane"
    {
      char[] data = key.toCharArray();
      int[] keys = keysTable;

      for (int i = 0; i < data.length; i++) {
	    data[i] ^= keys[i % keys.length];
      }

      key = new String(data).intern();
    }
    lookupKey = key;

    String startName = "eW-c~sM&v^\u007fM%".intern(); // "stopRendering"
    {
      char[] data = startName.toCharArray();
      int[] keys = keysTable;

      for (int i = 0; i < data.length; i++) {
	    data[i] ^= keys[i % keys.length];
      }

      startName = new String(data).intern();
    }

    String endName = "dF2rExW".intern(); // "repaint"
    {
      char[] data = endName.toCharArray();
      int[] keys = keysTable;

      for (int i = 0; i < data.length; i++) {
	    data[i] ^= keys[i % keys.length];
      }

      endName = new String(data).intern();
    }

    String locationName = "qL\u0016|".intern(); // "goTo"
    {
      char[] data = locationName.toCharArray();
      int[] keys = keysTable;

      for (int i = 0; i < data.length; i++) {
	    data[i] ^= keys[i % keys.length];
      }

      locationName = new String(data).intern();
    }

    propertyNames = new String[] {startName, endName, locationName};
  }
}
