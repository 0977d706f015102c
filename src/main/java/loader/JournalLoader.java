/*
 * A final Loader for Journal with no members of its own.
 */
package loader;

import loading.Loader;

public final class JournalLoader implements Loader<Journal> {
    
}
