/*
 * Stand-in for AlphaTabs' OnTabChangedListner (the library's spelling): told which tab was selected.
 */
package com.yinglan.alphatabs;

public interface OnTabChangedListner {
    void onTabSelected(int tabNum);
}
