/*
 * Replacement for part of Huawei's network kit (com.huawei.hms.network, not served): a file request. FileTask carries one; nothing reads its members here.
 */
package com.huawei.hms.network.file.api;

public class Request {
}
