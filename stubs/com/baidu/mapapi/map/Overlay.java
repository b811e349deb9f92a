// Stand-in for the Baidu map SDK's Overlay: the common type of the layers in MapView.getOverlays().
package com.baidu.mapapi.map;

public class Overlay {
}
