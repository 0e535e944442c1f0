package com.mivatia.model.personinfo.base;

/**
 * A teacher row of the VIP purchase list; the server sends the same fields as for WelfareTeacher.
 */
public class PurchaseVipTeacher extends WelfareTeacher {
}
