/* Stand-in for the RxHttp library: when a request reads its cached reply. */
package rxhttp.wrapper.cahce;

public enum CacheMode {
    /** network only, nothing cached */
    ONLY_NETWORK,
    /** replies are cached; the cached one is used when the network request fails */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
