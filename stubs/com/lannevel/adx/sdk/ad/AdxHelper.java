/*
 * Stand-in for the Liquid ADX SDK's AdxHelper (an ad service, not rebuilt here): only the type
 * AdLoader.initialize takes.
 */
package com.lannevel.adx.sdk.ad;

public class AdxHelper {

    public interface ConfigBack {
    }
}
