/* Stand-in for the Baidu map 2.x point of interest; the stand-in map has none. */
package com.baidu.mapapi.map;

public class MapPoi {
}
