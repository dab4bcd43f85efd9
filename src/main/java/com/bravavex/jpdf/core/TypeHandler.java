package com.bravavex.jpdf.core;

import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.v.codec.InstanceFactory;
import com.bravavex.jpdf.annotation2.PageFactory;

/**
 * Обработчик выбора фабрики {@linkplain ObjectConverter}
 * по классу объекта
 *
 */
public class TypeHandler extends Handler {

	/**
	 * Имя обработчика
	 */
	public static final String typeName =
		TypeConstants.decode("");

	/**
	 * Кэшированный класс для выбора {@linkplain PageFactory}
	 */
	static Class pageFactoryType = null;
	
	/**
	 * Кэшированный класс для выбора фабрики объектов страницы
	 */
	static Class pageObjectFactoryType = null;

	/**
	 * Кэшированный класс для выбора {@linkplain InstanceFactory}
	 */
	static Class instanceFactoryType = null;

	/**
	 * Кэшированный класс для выбора фабрики объектов словаря
	 */
	static Class dictObjectFactoryType = null;

	/**
	 * 
	 * Конструктор с установкой обрабатываемого документа
	 * 
	 */
	protected TypeHandler(
		
		final PdfDocument resource
		
	) { super(resource); }
	
    /**
     * Имя обработчика
     * 
     * @return {@linkplain String}
     * 
     */
    public String getName(

    ) { return typeName; }

	/**
	 * Определение фабрики {@linkplain ObjectConverter}
	 * 
	 * @param reference {@linkplain Class} класс объекта
	 * 
	 * @return {@linkplain ObjectConverter} или null для неподдерживаемого класса
	 * 
	 */
	public ObjectConverter resolveFor(
	
	    final Class reference
	    
	) {

		try {
		
			if (
				((pageFactoryType == null ? 
						pageFactoryType = Class.forName(TypeConstants.strings[3]) : 
				pageFactoryType).isAssignableFrom(reference)) == true
			) { return PageFactory.getInstance(); }
			
			if (
				((pageObjectFactoryType == null ? 
					pageObjectFactoryType = Class.forName(TypeConstants.strings[1]) : 
				pageObjectFactoryType).isAssignableFrom(reference)) == true
			) { return com.bravavex.jpdf.model.page.ObjectFactory.getInstance(); }

			if (
				((instanceFactoryType == null ? 
						instanceFactoryType = Class.forName(TypeConstants.strings[0]) : 
				instanceFactoryType).isAssignableFrom(reference)) == true
			) { return InstanceFactory.getInstance(); }

			if (
				((dictObjectFactoryType == null ? 
						dictObjectFactoryType = Class.forName(TypeConstants.strings[2]) : 
				dictObjectFactoryType).isAssignableFrom(reference)) == true
			) { 
				
				return com.bravavex.jpdf.model.dict.ObjectFactory.getInstance(); 
				
			}
						
} catch (final ClassNotFoundException exception) {

	throw new NoClassDefFoundError(exception.getMessage());

}

		return null;
		
	}
	
    /**
     * Внутренний класс текстовых констант
     * 
     */
    private final static class TypeConstants {

        /**
         * Ключ декодирования строк
         */
        private final static char[] KEY = { 45, 97, 123, 101, 26 };
    	
        /**
         * Имена классов для выбора фабрики
         */
        public final static String[] strings = {

            decode(""),
            decode(""),
            decode(""),
            decode(""),

        };

        /**
         * Декодирование строки побайтовым XOR с ключом
         */
        private static String decode(

            final String text

        ) {

            final char[] chars = text.toCharArray();

            for (int i = 0; i < chars.length; i++) {

                chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);

            }

            return new String(chars).intern();

        }

    }
	
}
