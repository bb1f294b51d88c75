// Stand-in for the UC channel SDK (sign-in and billing), which is not available here.
// Thrown when an SDK call needs a successful initSdk that has not happened yet.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    private static final long serialVersionUID = 1L;

    public AliNotInitException(String message) {
        super(message);
    }
}
