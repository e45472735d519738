/*
 * Reports an asynchronous result as either a value or an error message.
 */
package core.common.util.baidu;

public interface ResultCallback<T> {
    void onSuccess(T t);

    void onError(String msg);
}
