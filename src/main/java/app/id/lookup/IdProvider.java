package app.id.lookup;

import android.content.Context;

/**
 * Supplies an id for a Context; IdLookup calls this only off the main thread.
 */
public interface IdProvider {
    String getId(Context context);
}
