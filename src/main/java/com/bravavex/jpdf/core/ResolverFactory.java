package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;
import java.util.Map;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.render.PageWrapper;

import java.io.IOException;

/**
 * Фабрика {@linkplain ObjectResolver} для объектов {@linkplain PdfObject}
 *
 */
public final class ResolverFactory extends PageWrapper implements ObjectConverter {

    /**
     * Экземпляр фабрики
     */
    private final static ResolverFactory INSTANCE = new ResolverFactory();

    /**
     * Возвращение экземпляра фабрики
     *
     * @return {@linkplain ResolverFactory}
     */
    public static ResolverFactory getInstance(

    ) { return ResolverFactory.INSTANCE; }

    /**
     * Конструктор службы
     */
    private ResolverFactory() {

        super(null);

    }

    /**
     * Возвращение разрешителя для объекта
     *
     * @param object элемент представления {@linkplain PdfObject}
     *
     * @return {@linkplain ObjectResolver} или null для пустого объекта
     *
     */
    public ObjectResolver convert(

        final PdfObject object

    ) { return object == null ? null : this.wrapPage(object); }

    /**
     * Создание объекта заданного класса, его регистрация в документе
     * и получение разрешителя для него
     *
     * @param modifier {@linkplain PdfDocument}
     * @param resolverClass класс создаваемого объекта {@linkplain PdfObject}
     * @param dictionary контекстный словарь {@linkplain ContextDictionary}
     *
     * @return {@linkplain ObjectResolver}
     *
     * @throws PdfException если экземпляр класса не может быть создан
     *
     */
    public ObjectResolver convert(

        final PdfDocument modifier,

        final Class resolverClass,

        final Map dictionary

    ) throws PdfException, IOException {

        try {

            final PdfObject object = (PdfObject) resolverClass.newInstance();

            modifier.register(object);

            return
                (object == null) ?
                null :
                this.convert(object);

        } catch (final InstantiationException exception) {

            throw new PdfException(
                exception.getMessage()
            );

        } catch (final IllegalAccessException exception) {

            throw new PdfException(
                exception.getMessage()
            );

        }

    }

    /**
     * Получение объекта разрешителя
     *
     * @param resolver {@linkplain ObjectResolver}
     *
     * @return {@linkplain PdfObject}
     */
    public PdfObject toObject(

        final ObjectResolver resolver

    ) { return this.objectOf(resolver); }

}
