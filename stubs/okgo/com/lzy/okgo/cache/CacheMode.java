package com.lzy.okgo.cache;

/*
 * Stand-in for OkGo's CacheMode (com.lzy.okgo.cache). Only the mode this app uses: every request
 * goes to the network, nothing is cached.
 */
public enum CacheMode {
    NO_CACHE
}
