package com.bravavex.jpdf.core;

import com.bravavex.jpdf.BaseConverter;
import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import java.io.IOException;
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
		
	) throws IOException, PdfException {
		// the facades in the order of the getters of DocumentSettings
		final DocumentSettings settings = new DocumentSettings(document);
		switch (newState) {
			case 0: return settings.getDocumentInfo();
			case 1: return settings.getConverter();
			case 2: return settings.getPagePrinter();
			case 3: return settings.getPrintSettings();
			case 4: return settings.getLayerManager();
			case 5: return settings.getTempFileExporter();
			case 6: return settings.getCertificateStore();
			default: throw new PdfException("Unknown facade type " + newState);
		}
	}

}
