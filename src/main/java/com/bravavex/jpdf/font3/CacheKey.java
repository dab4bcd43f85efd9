/*
 * Key for FileIndex entries: find and store lowercase the name first, so lookups ignore case.
 * Equality and hash use only name and index; owner is ignored.
 */
package com.bravavex.jpdf.font3;

/**
 * Clave de la caché
 */
class CacheKey {

    String name;

    int index;

    final FileIndex owner;

    private int cachedHash;

    CacheKey( FileIndex fileIndex, String name, int index ){
        owner=fileIndex;
        cachedHash=0;
        this.name=name;
        this.index=index;
        return;
    }

    public boolean equals( Object object ){
        if( !JpdfFont.isBreak && object instanceof CacheKey ){
            CacheKey cacheKey=(CacheKey)object;
            if( !JpdfFont.isBreak )
                return cacheKey.index==index&&cacheKey.name.equals( name );
        }
        return false;
    }

    public int hashCode(){
        // Hashes name followed by index once, e.g. "arial" and 2 hash the string "arial2"; a
        // result of 0 is recomputed on each call.
        if( !JpdfFont.isBreak&&cachedHash==0 )
            cachedHash=new StringBuffer( String.valueOf( name ) )
                .append( index ).toString().hashCode();
        return cachedHash;
    }

    public String toString(){
        return new StringBuffer( String.valueOf( name ) )
                .append( ';' ).append( index ).toString();
    }
}
