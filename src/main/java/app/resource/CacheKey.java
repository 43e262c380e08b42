/*
 * Cache key for ThemeResolver's resource cache: keys match on name and type code alone, ignoring
 * owner, and the hash is the name hash times type plus one.
 */
package app.resource;

final class CacheKey
{

    int type;
    String name;
    final ThemeResolver owner;

    public CacheKey(ThemeResolver owner, int type, String name)
    {
        super();
        this.owner = owner;
        this.type = type;
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj)
    {
        CacheKey cachekey = (CacheKey)obj;
        return cachekey.name.equals(name) && cachekey.type == type;
    }

    @Override
    public final int hashCode()
    {
        return name.hashCode() * (1 + type);
    }
}
