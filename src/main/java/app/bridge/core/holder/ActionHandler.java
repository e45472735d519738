/*
 * Abstract handler that turns a Failure, a retry flag and Bundle metadata into a result of type T.
 */
package app.bridge.core.holder;

import android.os.Bundle;

public abstract class ActionHandler<T> {

    public Response descriptor;

    public abstract T  handle(Failure error, boolean couldRetry, Bundle metadata);

}
