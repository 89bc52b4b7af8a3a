/*
 * Callback whose one method receives a single string parameter.
 */
package com.jalderio.amld.myactivity;

public interface ISdkBridgeCallback {

 public void OnCall(String param);

}
