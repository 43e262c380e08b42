package app.resource;

/**
 * Cache identity is type plus name; equals and hashCode ignore the owning resolver.
 */
final class CacheKey
{

    int type;
    String name;
    final ThemeResolver owner;

    public CacheKey(ThemeResolver themeresolver, int i, String s)
    {
        super();
        owner = themeresolver;
        type = i;
        name = s;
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
