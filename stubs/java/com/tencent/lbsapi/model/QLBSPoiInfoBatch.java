package com.tencent.lbsapi.model;

/**
 * Stand-in for the Tencent location SDK (com.tencent.lbsapi): the app only names this type in
 * callbacks it leaves empty, and no POI list is ever delivered.
 */
public class QLBSPoiInfoBatch {
}
