/*
 * Stand-in for Google's User Messaging Platform (consent), which no registry serves; the code names it consent.*. No consent form
 * exists here, so none is shown and the dismissed listener hears no error.
 */
package consent;

import android.app.Activity;

public class ConsentManager {
	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(ConsentFormError formError);
	}

	private static ConsentInformation information;

	public static ConsentInformation getConsentInformation(Activity activity) {
		if (information == null)
			information = new ConsentInformation();
		return information;
	}

	public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
		listener.onConsentFormDismissed(null);
	}
}
