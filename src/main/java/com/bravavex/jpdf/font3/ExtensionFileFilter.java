/*
 * Accepts directories and any file whose lowercased name ends with one of
 * FallbackFont.fileExtensions.
 */
package com.bravavex.jpdf.font3;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Filtro de extensiones de archivos
 */
class ExtensionFileFilter implements FileFilter{

    public boolean accept( File file ){
        if( !JpdfFont.isBreak&&file.isDirectory() )
            return true;
        // Locale.ENGLISH avoids locale-specific case rules such as the Turkish dotless i.
        String string=file.getName().toLowerCase( Locale.ENGLISH );
        for( int i=0; i<FallbackFont.fileExtensions.length; i++)
            if( string.endsWith( FallbackFont.fileExtensions[ i ] ) )
                return true;
        return false;
    }

}
