package com.tencent.mapapi.service.businfo;

/**
 * Stand-in for the Tencent map SDK (com.tencent.mapapi): the app only names this type in a
 * Search.SearchListener callback it leaves empty; no such search is offered.
 */
public class BusLineInfo {
}
