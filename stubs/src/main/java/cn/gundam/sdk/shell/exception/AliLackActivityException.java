// Stand-in for the UC channel SDK (sign-in and billing), which is not available here.
// Thrown when an SDK call is given a null Activity.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    private static final long serialVersionUID = 1L;

    public AliLackActivityException(String message) {
        super(message);
    }
}
