package image.loader;

import android.database.Cursor;
import android.net.Uri;

/**
 * An interface that provides cursors for querying content.
 */
public interface CursorProvider {

    /** Returns a cursor for querying the content at the given uri. */
    Cursor query(Uri uri);
}
