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
		TypeConstants.decode("y\030\013\000RL\017\037\011\177_"); // "TypeHandler"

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
	public TypeHandler(
		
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
			) { return com.bravavex.jpdf.page.ObjectFactory.getInstance(); }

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
				
				return com.bravavex.jpdf.pdf.dict.ObjectFactory.getInstance(); 
				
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

            decode("N\016\026Kx_\000\015\004lH\031U\017jI\007U\011{T\016\016\0214h\015\036\010\177C\0258\012t[\004\011\021\177_"), // "com.bravavex.jpdf.layout.ElementConverter"
            decode("N\016\026Kx_\000\015\004lH\031U\017jI\007U\004yY\010\024\0134l\002\017\014uC#\032\026\177"), // "com.bravavex.jpdf.action.ActionBase"
            decode("N\016\026Kx_\000\015\004lH\031U\017jI\007U\021hH\004U5~K/\024\001\177"), // "com.bravavex.jpdf.tree.PdfNode"
            decode("N\016\026Kx_\000\015\004lH\031U\017jI\007U\006uC\025\036\013n\0031\037\003M_\000\013\025\177_"), // "com.bravavex.jpdf.content.PdfWrapper"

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
