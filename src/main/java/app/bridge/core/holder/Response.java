/*
 * Holds a success flag and message; ActionHandler keeps one in its descriptor field.
 */
package app.bridge.core.holder;

import app.bridge.core.ErrorInfo;

public class Response {

    public boolean success;
    public String message;

    public ErrorInfo getError() {
        throw null;
    }

}
