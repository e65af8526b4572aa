/*
 * Stand-in for the Liquid ADX SDK's report engine (an ad service, not rebuilt here): the app hands
 * one to AdLoader.initialize; the stand-in reports nothing.
 */
package com.lannevel.adx.sdk;

public interface ReportEngine {
}
