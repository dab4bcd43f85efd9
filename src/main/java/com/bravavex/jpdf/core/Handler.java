package com.bravavex.jpdf.core;

import com.bravavex.jpdf.model.PdfDocument;

/**
 * Обработчик, связанный с документом {@linkplain PdfDocument}
 *
 * @see TypeHandler
 * @see HandlerRegistry
 *
 */
public abstract class Handler {

	/**
	 * Обрабатываемый {@linkplain PdfDocument}
	 */
	protected PdfDocument resource;

	/**
	 * 
	 * Конструктор с установкой обрабатываемого документа
	 *
	 */
	protected Handler(
		
		final PdfDocument resource
		
	) {
	
		super();

		this.resource = resource;
		
	}

	/**
	 * Возвращение обрабатываемого документа
	 */
	protected PdfDocument getResource() {

		return this.resource;
		
	}
	
    /**
     * Имя обработчика
     * 
     * @return {@linkplain String}
     * 
     */
    public abstract String getName(

    );

}
