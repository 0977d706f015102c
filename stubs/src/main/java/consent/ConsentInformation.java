/*
 * Stand-in for Google's User Messaging Platform (consent), which no registry serves; the code names it consent.*. No consent form
 * exists here, so an update finds consent not required and ads may then be requested.
 */
package consent;

import android.app.Activity;

public class ConsentInformation {
	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(ConsentFormError formError);
	}

	private boolean notRequired;

	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParams params,
			OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
		notRequired = true;
		success.onConsentInfoUpdateSuccess();
	}

	public boolean canRequestAds() {
		return notRequired;
	}
}
