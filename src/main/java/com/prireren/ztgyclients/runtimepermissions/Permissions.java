package com.prireren.ztgyclients.runtimepermissions;

/**
 * Enumeration for the permission states.
 */
enum Permissions {
    GRANTED,DENIED,NOT_FOUND; //已授权,拒绝授权,未找到
}
