package com.valvalio.hodo.android.client.bean;

/**
 * 开户证件类型
 */
public class OpenCardType {
}
