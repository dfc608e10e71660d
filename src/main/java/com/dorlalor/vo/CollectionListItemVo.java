package com.dorlalor.vo;

/**
 * One collected skill or reward. It is the same item as in the participation list.
 */
public class CollectionListItemVo extends PartinItemVo {
}
