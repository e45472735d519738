// Stand-in for RxHttp's parser (the RxHttp library is not served): the body as JSON of the subclass's type argument.
package rxhttp.wrapper.parse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rxhttp.wrapper.utils.GsonUtil;

public abstract class SimpleParser<T> {
    private final Type type;

    protected SimpleParser() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    protected SimpleParser(Type type) {
        this.type = type;
    }

    public T parse(String body) {
        return GsonUtil.fromJson(body, type);
    }
}
