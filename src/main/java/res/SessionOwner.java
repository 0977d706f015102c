package res;

import androidx.lifecycle.h_2;

/**
 * Extends h_2 with access to a Session through getSession.
 */
public interface SessionOwner extends h_2 {
    Session getSession();
}
