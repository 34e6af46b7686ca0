package com.pritania.plugs;

/**
 * One typed answer, for example the result of a request.
 */
public interface Callable<T> {
    void call(T t);
}
