// Stand-in for the ad service's callback interface (the ad service can't be had here).
package com.dradetor.mobile.register.common.libary.adhelper;

/**
 * Marks a receiver of ad data; the stand-in ADHelper never calls it, so it has no methods.
 */
public interface GetADDataCallBack {
}
