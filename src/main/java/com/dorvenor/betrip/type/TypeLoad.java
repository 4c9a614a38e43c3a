/*
 * How a recycler list takes new rows: REFRESH replaces the list, LOAD_MORE appends a page.
 */
package com.dorvenor.betrip.type;

public enum TypeLoad {
    REFRESH,
    LOAD_MORE
}
