// Stand-in for RxHttp's cache modes (the RxHttp library is not served).
package rxhttp.wrapper.cahce;

public enum CacheMode {
    ONLY_NETWORK,
    REQUEST_NETWORK_FAILED_READ_CACHE
}
