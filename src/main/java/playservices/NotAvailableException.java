package playservices;

/** Play services can't supply what was asked, and nothing can mend it. */
public class NotAvailableException extends Exception {
    public final int errorCode;

    public NotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
