// Stand-in for the Bmob SDK (cn.bmob.android:bmob-sdk), which no registry serves: only the members this app calls.
package cn.bmob.v3.exception;

/**
 * A failed Bmob call. Codes used by this stand-in: 101 object not found or wrong user name /
 * password, 202 user name already taken, 304 user name or password empty, 9015 other errors; 0 for
 * one made from a message alone.
 */
public class BmobException extends Exception {

    private final int errorCode;

    public BmobException(String message) {
        this(0, message);
    }

    public BmobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ",errorMsg:" + getMessage();
    }
}
