// Stand-in for the in-app billing service: the result of a billing operation.
package billing;

public class IabResult {
    /** The operation succeeded. */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /** The item was not paid for (the user cancelled). */
    public static final int IABHELPER_USER_CANCELLED = -1005;
    /** The helper was disposed, so billing is unavailable. */
    public static final int IABHELPER_UNAVAILABLE = -1009;

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
