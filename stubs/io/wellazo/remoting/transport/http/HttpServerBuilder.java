/* Stand-in for the maker's remoting module (io.wellazo.remoting). */
package io.wellazo.remoting.transport.http;

/**
 * http server 构建
 */
public class HttpServerBuilder {

    public static HttpServer create() {
        return new HttpServer();
    }
}
