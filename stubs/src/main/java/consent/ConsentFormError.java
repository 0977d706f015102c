/*
 * Stand-in for Google's User Messaging Platform (consent), which no registry serves; the code names it consent.*.
 */
package consent;

public class ConsentFormError {
	private final int errorCode;
	private final String message;

	public ConsentFormError(int errorCode, String message) {
		this.errorCode = errorCode;
		this.message = message;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}
}
