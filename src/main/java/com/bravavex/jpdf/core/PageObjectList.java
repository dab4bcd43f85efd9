package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics.DocumentPage;
import com.bravavex.jpdf.model.BitmapPageBuilder;
import com.bravavex.jpdf.model.IndirectReference;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.font4.PdfFont;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Список ссылок на объекты шрифтов, используемых страницами
 *
 * @see BitmapPageBuilder
 *
 */
public final class PageObjectList extends ArrayList {

	/**
	 * Дескриптор документа Pdf
	 */
	private PdfDocument document = null;


	/**
	 * Конструктор класса c установкой ссылки на
	 * дескриптор разобранного документа
	 *
	 * @param document {@linkplain PdfDocument}
	 *
	 * @throws IOException ошибка ввода-вывода
	 * @throws PdfException ошибка обработки документа
	 *
	 */
	PageObjectList(

	    final PdfDocument document

    ) throws IOException, PdfException {

		super();

		this.document = document;

		/**
		 * Заполнение списка данными
		 */
		this.collectPages();

	}

    /**
	 *
	 * Конструктор класса со считыванием ссылок из одной страницы
	 *
	 * @param page {@linkplain DocumentPage}
	 *
	 * @throws IOException ошибка ввода-вывода
	 * @throws PdfException ошибка обработки документа
	 *
	 */
	public PageObjectList(

	    final PageContent page

    ) throws IOException, PdfException {

		 super();

		 /**
		  * Заполнение списка данными
		  */
		 this.collectContents(page);

	}

	/**
	 *
	 * Добавление в список ссылок на шрифты страницы,
	 * которые еще не содержатся в списке
	 *
	 * @param page {@linkplain DocumentPage}
	 *
	 * @throws IOException ошибка ввода-вывода
	 * @throws PdfException ошибка обработки документа
	 *
	 */
	private final void collectContents(

	    final PageContent page

    ) throws IOException, PdfException {

        final BitmapPageBuilder builder = page.getResources();

        /**
		 * Проверка наличия построителя страницы
		 */
		if (builder != null) {

            /**
             * Установки итератора
             */
            final Iterator iter = builder.iteratePages();

            /**
             * Циклическая обработка коллекции
             */
            while (iter.hasNext()) {

                /**
                 * Поиск объекта по имени
                 */
                final PdfObject obj =
                    builder.getPage((PdfName) iter.next());

                /**
                 * Пропуск отсутствующих объектов и объектов, не являющихся шрифтами
                 */
                if ((obj == null) || !PdfDictionary.isFontOf((PdfFont)obj)) {

                    continue;

                }

                final IndirectReference reference = obj.getDict();

                /**
                 * Пропуск пустых и уже добавленных ссылок
                 */
                if ((reference == null) ||
                    (this.contains(reference) == true)) {

                    continue;

                }

                this.add(reference);

            }

		}

    }

	/**
	 * 
	 * Заполнение списка объектов последовательным обходом
	 * всех страниц документа
	 * 
	 * @throws IOException ошибка ввода-вывода
	 * @throws PdfException ошибка обработки документа
	 * 
	 */
	private final void collectPages(

	) throws IOException, PdfException {
		
		this.clear();
		
		/**
		 * Проверка наличия страниц в документе
		 */
		if ((this.document.getNumberOfPages() > 0) == false) {
			
			return;
			
		}
		
		/**
		 * Установка дескриптора текущей страницы
		 */
		PageContent current = 
			this.document.getPageList(true).getPage(1);  
		
		/**
		 * Циклическая обработка
		 */
		while (current != null) {
			
			/**
			 * Извлечение объектов из страницы
			 */
			this.collectContents(current);
			
			/**
			 * Переход к новой странице
			 */
			current = current.getNext();
			
		}
		
	}

}
