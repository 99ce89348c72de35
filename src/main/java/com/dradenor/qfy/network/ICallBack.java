/*
 * Callback with a completion method taking a key-value map and a separate error method.
 */
package com.dradenor.qfy.network;

import java.util.Map;

public interface ICallBack {
	
	public void complete(Map<String, Object> kv);

	public void error();
	
}
