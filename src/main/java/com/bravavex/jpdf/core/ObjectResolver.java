package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.annotation.factory.AnnotationFactory;
import com.bravavex.jpdf.annotation.factory.SignatureField;
import com.bravavex.jpdf.v.codec.InstanceFactory;
import com.bravavex.jpdf.model.codec.ElementCodec;
import com.bravavex.jpdf.crypt.SecurityOptions;
import com.bravavex.jpdf.page.Annotation;
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.annotation2.PageFactory;
import com.bravavex.jpdf.annotation2.PageNode;

import java.io.IOException;

/**
 * Обертка объекта {@linkplain PdfObject} с проверкой параметров
 * безопасности документа при разрешении
 *
 */
public class ObjectResolver {

    /**
     * Оборачиваемый объект
     */
    PdfObject object = null;

	/**
	 * Конструктор класса по-умолчанию (защищенный)
	 */
	protected ObjectResolver() {

		super();

	}

    /**
     * Глобальный флаг хода выполнения (по умолчанию false)
     */
    public static boolean bypass;

	/**
     * Конструктор класса с установкой оборачиваемого объекта
     *
	 * @param object {@linkplain PdfObject}
     */
    protected ObjectResolver(

        final PdfObject object

    ) {

        super();

        this.setObject(object);

    }

    /**
	 * Возврат указателя на объект
	 * <em>object</em>
	 *
     * @return {@linkplain PdfObject}
	 *
	 */
	protected PdfObject getObject(

	) {

	    return
	        this.object;

	}

    /**
     * Разрешение объекта.
     * Учитываются параметры безопасности документа
     * и тип разрешаемого объекта
     *
     * @return {@linkplain PdfObject}
     *
     * @throws IOException ошибка ввода-вывода
     * @throws PdfException если параметры безопасности не допускают разрешения
     *
     */
    protected PdfObject resolve(

    ) throws IOException, PdfException  {

        if (this.object.getDocument() != null) {

            final SecurityOptions options = this.object.getDocument().getSecurityOptions();

            final boolean hidden;

            if (PdfPage.hasAnnotationFlag(this.object)) {

                if (options.allowsFormFill() == false) {

                    throw new PdfException(
                        ObjectResolver.ResolutionConstants.strings[1]
                    );

                }

                hidden = SignatureField.isHidden(this.object);

            } else if (this.object instanceof Annotation) {

                if (options.allowsAnnotations() == false) {

                    throw new PdfException(
                        ObjectResolver.ResolutionConstants.strings[0]
                    );

                }

                hidden = SignatureField.isHidden(this.object);

            } else {

                if (options.allowsModifying() == false) {

                    throw new PdfException(
                        ObjectResolver.ResolutionConstants.strings[2]
                    );

                }

                hidden = SignatureField.isHidden(this.object);

            }

            if (hidden) {

                ((com.bravavex.jpdf.model.PdfGraphicsState) this.object).markModified();

            } else if (this.object instanceof PdfPage) {

                ((com.bravavex.jpdf.model.PdfGraphicsState) this.object).markModified();

            }

        }

        return this.object;

    }

	/**
	 * Получение объекта другого разрешителя
	 *
	 * @param resolver {@linkplain ObjectResolver}
	 *
	 * @return {@linkplain PdfObject}
	 *
	 */
	protected PdfObject objectOf(

        final ObjectResolver resolver

    ) { return resolver.getObject(); }

    /**
     * Получение разрешителя для объекта в зависимости от его типа
     *
     * @param object {@linkplain PdfObject}
     *
     * @return {@linkplain ObjectResolver} или null для неподдерживаемого типа
     *
     */
    protected ObjectResolver resolverFor(

        final PdfObject object

    ) {

        if (object instanceof PageNode) {

            return PageFactory.getInstance().convert(object);

        }

        if (object instanceof PdfPage) {

            return AnnotationFactory.getInstance().convert(object);

        }

        if (object instanceof Annotation) {

            return com.bravavex.jpdf.page.ObjectFactory.getInstance().convert(object);

        }

        if (object instanceof ElementCodec) {

            return InstanceFactory.getInstance().convert(object);

        }

        return null;

    }

    /**
     * Установка оборачиваемого объекта
     *
     * @param object {@linkplain PdfObject}
     */
    protected void setObject(

        final PdfObject object

    ) { this.object = object; }

    /**
     * Внутренний класс текстовых констант
     *
     */
    private final static class ResolutionConstants {

        /**
         * Ключ декодирования строк
         */
        private final static char[] KEY = { 115, 10, 104, 100, 42 };

        /**
         * Набор общих текстовых констант
         */
        public final static String[] strings = {

            decode("'b\rDN\u001ci\u001d\u0009O\u001d~O\u0017\n\u0003o\u001a\u0009C\u0000y\u0001\u000bD\u0000*\u000c\u000b\n\u001de\u001cDK\u001ff\u0007\u0013\n\u0010b\u0009\nM\u001ad\u000fDK\u001dd\u0007\u0010K\u0007c\u0007\nY"), // "The document's permissions do not allow changing annotations"
            decode("'b\rDN\u001ci\u001d\u0009O\u001d~O\u0017\n\u0003o\u001a\u0009C\u0000y\u0001\u000bD\u0000*\u000c\u000b\n\u001de\u001cDK\u001ff\u0007\u0013\n\u0015c\u0004\u0008C\u001dmH\rDSl\u0007\u0016GSl\u0001\u0001F\u0017y"), // "The document's permissions do not allow filling in form fields"
            decode("'b\rDN\u001ci\u001d\u0009O\u001d~O\u0017\n\u0003o\u001a\u0009C\u0000y\u0001\u000bD\u0000*\u000c\u000b\n\u001de\u001cDK\u001ff\u0007\u0013\n\u0010b\u0009\nM\u001ad\u000fD^\u001boH\u0000E\u0010\u007f\u0005\u0001D\u0007") // "The document's permissions do not allow changing the document"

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
