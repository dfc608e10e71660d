package com.dorlalor.vo;

/**
 * The own profile read by the settings screens. It is the same /my/info reply as PersonalInfoVo.
 */
public class MyChangeVo extends PersonalInfoVo {
}
