/*
 * Pairs a context with a resource id from it; id 0 means not found.
 */
package app.resource;

import android.content.Context;

public final class ResourceRef
{
    Context context;
    int resId;

    public ResourceRef(Context context, int resId)
    {
        this.context = context;
        this.resId = resId;
    }
}
