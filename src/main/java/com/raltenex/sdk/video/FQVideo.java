/*
 * Declares FQVideo, an empty public class with no fields or methods.
 */
package com.raltenex.sdk.video;

public class FQVideo {

}
