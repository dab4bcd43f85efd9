package com.bravavex.jpdf.core;

import com.bravavex.jpdf.BaseConverter;
import com.bravavex.jpdf.model.PdfDocument;

/**
 * 
 * Фабрика конвертеров {@linkplain BaseConverter}
 *
 */
public final class ControlFactory extends BaseConverter {

	/**
	 * 
	 * Экземпляр фабрики
	 * 
	 */
	private final static ControlFactory INSTANCE = new ControlFactory();
	
	/**
	 * 
	 * Возвращение экземпляра фабрики
	 * 
	 * @return {@linkplain ControlFactory}
	 * 
	 */
	public static ControlFactory getInstance() {
		
		return ControlFactory.INSTANCE;
		
	}
	
	/**
	 * 
	 * Конструктор по умолчанию
	 * 
	 */
	private ControlFactory() {
		
		super(null);
		
	}
	
	/**
	 * 
	 * Создание конвертера заданного типа
	 * 
	 * @param newState значение, обозначающее тип конвертера
	 * @param document {@linkplain PdfDocument}
	 * 
	 * @return {@linkplain BaseConverter}
	 * 
	 */
	public BaseConverter createFilter(
	
		final int newState,
		
		final PdfDocument document
		
	) { return BaseConverter.forType(newState, document); }

}
