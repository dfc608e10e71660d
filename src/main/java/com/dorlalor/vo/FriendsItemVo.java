package com.dorlalor.vo;

/**
 * One phone contact of /friend/list. It is the same record that the contact list adapters show.
 */
public class FriendsItemVo extends FriendsConfirmListVo {
}
