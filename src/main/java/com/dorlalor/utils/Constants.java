package com.dorlalor.utils;

public final class Constants {


    /**
     * INTENT extra name for pass data
     */
    public static final String EXTRA_BUNDLE = "launchBundle";

    /**
     * Values for MAN and WOMAN; any other int matches neither.
     */
    public static final int MAN = 1;
    public static final int WOMAN = 2;

    /**
     * 登录方式
     */
    public static enum LOGINMODE {
        NONE

    }

}
