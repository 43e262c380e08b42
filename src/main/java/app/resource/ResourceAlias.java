/*
 * Pair of names that ThemeResolver's alias table swaps in for a requested resource name.
 */
package app.resource;

final class ResourceAlias
{

    String alternateName;
    String compatibleName;

    public ResourceAlias()
    {
    }
}
