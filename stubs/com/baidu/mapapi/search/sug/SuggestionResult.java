// Stand-in for the Baidu Map SDK's SuggestionResult; the app keeps only SuggestionInfo as a holder of city, district and key.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
    }
}
