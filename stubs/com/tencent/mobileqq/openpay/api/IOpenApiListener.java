// Stand-in for the QQ Wallet pay SDK (com.tencent.mobileqq.openpay, not served on Maven Central):
// IOpenApiListener. The callers use it only as the listener type passed to IOpenApi.handleIntent.
package com.tencent.mobileqq.openpay.api;

public interface IOpenApiListener {
}
