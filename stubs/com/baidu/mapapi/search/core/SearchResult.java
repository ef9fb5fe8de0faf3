// Stand-in for the Baidu Map SDK's SearchResult: the outcome of a search (here computed locally, so always NO_ERROR).
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        /**
         * Only two of the SDK's many error codes exist here.
         */
        NO_ERROR, AMBIGUOUS_ROURE_ADDR
    }
}
