/*
 * Stand-in for the SDSES Bluetooth ID-card reader SDK's result enum, which can't be had here.
 * Written from the app's use in ExpertOpenAccount2Activity: BtReaderClient.ReadCard() returns
 * one of these, and the caller compares it with == to GetDataSuccess. Only the two constants the
 * app names exist.
 */
package com.sdses;

public enum globalEnum {
    /** A card was read. */
    GetDataSuccess,
    /** No card could be read. */
    GetIndentiyCardData_GetData_Failed
}
