/*
 * Callers pass each message part and value as its own argument instead of joining them first.
 */
package com.baidu.mobads.interfaces.utils;

/** Logs its arguments joined: text, values, and throwables with their stack. */
public interface IXAdLogger {
    void d(Object... args);

    void i(Object... args);

    void w(Object... args);

    void e(Object... args);
}
