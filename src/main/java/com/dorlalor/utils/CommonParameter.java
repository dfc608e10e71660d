/*
 * Static screen width and height, zero until some code assigns them.
 */
package com.dorlalor.utils;

public class CommonParameter {
    public static int sScreenWidth;
    public static int sScreenHeight;
}
