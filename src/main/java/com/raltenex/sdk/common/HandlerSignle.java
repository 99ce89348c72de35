/*
 * Declares a public class that has no fields or methods of its own.
 */
package com.raltenex.sdk.common;

public class HandlerSignle {

}
