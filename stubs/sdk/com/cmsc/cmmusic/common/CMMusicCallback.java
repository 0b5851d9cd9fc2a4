/*
 * Stand-in for the China Mobile music SDK (not the real SDK): the callback of an operation.
 */
package com.cmsc.cmmusic.common;

public interface CMMusicCallback<T> {
    void operationResult(T result);
}
