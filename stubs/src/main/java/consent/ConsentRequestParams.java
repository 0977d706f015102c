/*
 * Stand-in for Google's User Messaging Platform (consent), which no registry serves; the code names it consent.*.
 */
package consent;

/** No consent form exists here, so the under-age tag changes nothing. */
public class ConsentRequestParams {
	public static class Builder {
		public Builder setTagForUnderAgeOfConsent(boolean tag) {
			return this;
		}

		public ConsentRequestParams build() {
			return new ConsentRequestParams();
		}
	}
}
