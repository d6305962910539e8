package playservices;

/** Play services can't supply what was asked, but the user can mend it (a resolution intent exists). */
public class RepairableException extends Exception {
    public final int errorCode;

    public RepairableException(int errorCode) {
        super("Google Play Services not available");
        this.errorCode = errorCode;
    }
}
