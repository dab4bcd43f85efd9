package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.prefs.Log;
import com.bravavex.jpdf.model.PdfDocument;

/**
 * Реестр обработчиков документа
 *
 */
public final class HandlerRegistry {

    /**
     * Список обработчиков
     */
    private Handler []handlers = null;

    /**
     * Инициализация списка
     */
    public HandlerRegistry(

        final PdfDocument document

    ) {

        /**
         * Проверка повторной инициализации
         */
        if (this.handlers != null) { return; }

        /**
         * Инициализация реестра
         */
        this.handlers = new Handler[10];

        /**
         * Помещение обработчиков
         */
        this.handlers[0] = new TypeHandler(document);
        this.handlers[1] = new PdfPageList(document);
        this.handlers[2] = new AcroFormEditor(document);
        this.handlers[3] = new FormHandler(document);
        this.handlers[4] = new PageExtractor(document);
        this.handlers[5] = new LinkHandler(document);
        this.handlers[6] = new SignatureCertificates(document);
        this.handlers[7] = new BookmarkHandler(document);
        this.handlers[8] = new Optimizer(document);
        this.handlers[9] = new AnnotationHandler(document);

    }

    /**
     * Получение обработчика по имени
     *
     * @param name имя обработчика {@linkplain String}
     * @param silence флаг, передаваемый в журнал {@linkplain Boolean}
     *
     * @return {@linkplain Handler}
     *
     * @throws PdfException если обработчик не найден
     *
     * @see Handler
     *
     */
    public Handler findHandler(

         final String name,

         final boolean silence

    ) throws PdfException {

        /**
         * Перебор зарегистрированных обработчиков с конца списка
         */
        for (
            int total =
                this.handlers.length;
            total-- > 0;
        ) {

            final Handler current =
                this.handlers[total];

            /**
             * Найден обработчик с заданным именем
             */
            if (
                current.getName().equals(name) == true
            ) {

                Log.getInstance().log(
                    HandlerConstants.strings[1],
                    current.getName(),
                    silence
                );

                return current;

            }

        }

        throw new PdfException(
            new StringBuffer(
                HandlerConstants.strings[0]
            ).append(
                name
            ).toString()
        );

    }

    /**
     * Внутренний класс текстовых констант
     *
     */
    private final static class HandlerConstants {

        /**
         * Ключ декодирования строк
         */
        private final static char[] KEY = { 71, 79, 53, 79, 24 };

        /**
         * Набор внутренних текстовых констант
         */
        public final static String[]strings =
            {

                decode("\011 \025'y)+Y*jg!T\042}#o"), // "No handler named "
                decode("\017.[+t\042=g*\177.<A=a") // "HandlerRegistry"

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
