package com.valvalio.hodo.android.client.ui.manager.number.svc;

/**
 * @Description: 号卡搜索接口
 */
public class NumSearchSvcImpl {
}
