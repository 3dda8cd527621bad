/* Stand-in for the maker's core module (io.wellazo.core). */
package io.wellazo.core.exception;

/**
 * 系统异常
 */
public class SystemException extends RuntimeException {

    public SystemException(String message, Throwable cause) {
        super(message, cause);
    }
}
