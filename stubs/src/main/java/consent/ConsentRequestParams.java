/*
 * Stand-in for Google's User Messaging Platform (consent), which no registry serves; the code names it consent.*.
 */
package consent;

public class ConsentRequestParams {
	final boolean tagForUnderAgeOfConsent;

	ConsentRequestParams(boolean tagForUnderAgeOfConsent) {
		this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
	}

	public static class Builder {
		private boolean tagForUnderAgeOfConsent;

		public Builder setTagForUnderAgeOfConsent(boolean tag) {
			tagForUnderAgeOfConsent = tag;
			return this;
		}

		public ConsentRequestParams build() {
			return new ConsentRequestParams(tagForUnderAgeOfConsent);
		}
	}
}
