package com.bravavex.jpdf.core;

import com.bravavex.jpdf.model.PdfDocument;

/**
 * Класс-обертка над документом {@linkplain PdfDocument}
 */
public class ResourceHolder {

	
	/**
	 * Обрабатываемый {@linkplain PdfDocument}
	 */
	PdfDocument resource = null;
	
	/**
	 * Конструктор класса по-умолчанию (защищенный)
	 */
	protected ResourceHolder() {
	
		super();
	
	}
	
	/**
	 * 
	 * Конструктор класса
	 * 
	 * @param document обрабатываемый {@linkplain PdfDocument}
	 */
	public ResourceHolder(
	
		final PdfDocument document
	
	) {
	
		super();
		
		this.resource = document;
		
	}

	/**
	 * Возвращение обрабатываемого документа
	 */
	protected PdfDocument getResource() {

		return this.resource;
		
	}

}
