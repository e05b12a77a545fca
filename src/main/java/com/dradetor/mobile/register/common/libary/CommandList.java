/*
 * Holds two public static string identifiers that any code may reassign.
 */
package com.dradetor.mobile.register.common.libary;

public class CommandList 
{
public static String FlurryID="FLURRY_API_KEY_PLACEHOLDER";
public static String AdwhirlID="ADWHIRL_APP_ID_PLACEHOLDER";
}
