// Stand-in for the Baidu Map SDK's IndoorRouteResult (the app reads nothing from it).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
